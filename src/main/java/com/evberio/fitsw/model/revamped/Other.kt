package com.evberio.fitsw.model.revamped

/** A member of a chat room. */
data class Other(
    val user_id_number: Int?,
    val user_name: String?,
    val profile_pic: String?,
    val gym: Int?,
    val trainer: Int?,
    val client: Int?,
    val email: String?,
    val joined_at: String?,
    val last_read: String?,
    val is_admin: Int?,
    var selected: Boolean?
)
