/*
 * Marks whether a chat message was received or sent.
 */
package com.evberio.fitsw.adapter.viewholder.helper

enum class MessageType {
    INCOMING,
    OUTCOMING
}
