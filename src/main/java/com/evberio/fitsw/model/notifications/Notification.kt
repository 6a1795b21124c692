package com.evberio.fitsw.model.notifications

/**
 * One entry of the notifications feed. type is what it points to: an event ("workout", "task",
 * "nutrition"), "picture" or "live_class", with item_id that event's, picture's or class's id.
 * reaction_id is the user's reaction, if any.
 */
data class Notification(
    val notification_id: String?,
    val type: String?,
    val message: String?,
    val item_id: String?,
    val client_id: String?,
    val reaction_id: String?
)
