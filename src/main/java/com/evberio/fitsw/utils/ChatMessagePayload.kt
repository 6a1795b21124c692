package com.evberio.fitsw.utils

import com.evberio.fitsw.model.Message

/** What a tap on a chat message's voice bubble, picture or reaction button does. */
fun interface OnAudioClickListener {
    fun onClick(message: Message?)
}

fun interface OnImageClickListener {
    fun onClick(message: Message?)
}

fun interface OnReactionClickListener {
    fun onClick(message: Message?)
}

/** The listeners every chat message holder is given. */
class ChatMessagePayload(
    val onAudioClickListener: OnAudioClickListener,
    val onImageClickListener: OnImageClickListener,
    val onReactionClickListener: OnReactionClickListener
)
