package com.evberio.fitsw.model.revamped

/** A chat message as the backend sends it; align "right" marks the user's own messages. */
data class ChatData(
    val message_id: String?,
    val sender: String?,
    val dateTime: String?,
    val align: String?,
    val message: String?,
    val senderProfilePic: String?,
    val url: String?,
    val voiceUrl: String?,
    val isShowAvatar: Boolean,
    val isShowUsername: Boolean,
    val isMediaRemoved: Boolean,
    val reactions: Map<String, Reaction>?,
    val userReaction: Reaction?
) {
    /** The kind of attachment; id is the backend's media_type. */
    enum class MessageType(val id: Int, val extension: String) {
        IMAGE(1, "jpg"), VIDEO(2, "mp4"), AUDIO(3, "mp4")
    }
}
