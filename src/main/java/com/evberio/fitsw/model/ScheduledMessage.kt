package com.evberio.fitsw.model

/** A message to several clients that the backend sends at send_at ("yyyy-MM-dd HH:mm:ss"). */
data class ScheduledMessage(
    val id: Int?,
    val message: String?,
    val send_at: String?,
    val send_to_all: Int?,
    val recipients: List<Recipient>?
) {
    data class Recipient(val user_id_number: String?, val user_name: String?)
}
