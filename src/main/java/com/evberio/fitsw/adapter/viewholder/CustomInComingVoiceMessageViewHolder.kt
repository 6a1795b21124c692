/*
 * Shows an incoming chat message as a voice item by reusing the library's incoming text holder.
 * Name, avatar and reactions are filled through the shared helper, and the item carries a fixed
 * "Voice" duration label. Taps are routed by selection state. Outside selection mode, the bubble
 * opens the audio and the reaction button opens its reaction handler, both through the
 * ChatMessagePayload. In selection mode, touches go to the item view instead.
 */
package com.evberio.fitsw.adapter.viewholder

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.viewholder.helper.BaseMassageViewHelper
import com.evberio.fitsw.adapter.viewholder.helper.MessageType
import com.evberio.fitsw.model.Message
import com.evberio.fitsw.utils.ChatMessagePayload
import com.stfalcon.chatkit.messages.MessageHolders

class CustomInComingVoiceMessageViewHolder(
    itemView: View, payload: Any?
) : MessageHolders.IncomingTextMessageViewHolder<Message>(
    itemView, payload
), BaseMassageViewHelper {
    private val user: TextView? = itemView.findViewById(R.id.user)
    private val duration: TextView? = itemView.findViewById(R.id.duration)
    private val reactionsContainer: LinearLayout? = itemView.findViewById(R.id.reactionsContainer)
    private val userReaction: Button? = itemView.findViewById(R.id.userReaction)
    
    override fun onBind(message: Message?) {
        super.onBind(message)
        setUsernameView(user, message)
        setAvatarImageView(MessageType.INCOMING, imageLoader, userAvatar, message)
        setReactionsView(reactionsContainer, userReaction, itemView.context, message)
        setListeners(message)
        
        duration?.text = "Voice"
        // The caption view is hidden for blank or null text, so a voice item without a caption
        // shows no empty line.
        text.visibility = if (message?.text.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    fun setListeners(message: Message?) {
        userReaction?.setOnClickListener {
            // While selecting, or when this bubble is already selected, the tap is passed to the
            // item view so it toggles selection instead of opening reactions.
            if (isSelectionModeEnabled || bubble.isSelected) {
                itemView.performClick()
            } else {
                // Any other payload type leaves the tap with no effect.
                if (payload is ChatMessagePayload) {
                    (payload as ChatMessagePayload).onReactionClickListener.onClick(message)
                }
            }
        }
        userReaction?.setOnLongClickListener {
            itemView.performLongClick()
            true
        }
        
        bubble?.setOnClickListener {
            // Outside selection, a tap on the bubble plays the audio instead of selecting the
            // message.
            if (!isSelectionModeEnabled && !bubble.isSelected) {
                if (payload is ChatMessagePayload) {
                    (payload as ChatMessagePayload).onAudioClickListener.onClick(message)
                }
            }
        }
        bubble?.setOnLongClickListener {
            if (!isSelectionModeEnabled && !bubble.isSelected) itemView.performLongClick()
            true
        }
        // In selection mode the event is handed to the item view and consumed, so the bubble's own
        // click and long-click listeners do not fire.
        bubble?.setOnTouchListener { _, event ->
            if (isSelectionModeEnabled) {
                itemView.onTouchEvent(event)
                true
            } else {
                false
            }
        }
    }
}
