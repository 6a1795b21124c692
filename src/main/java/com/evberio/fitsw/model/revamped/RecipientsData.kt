package com.evberio.fitsw.model.revamped

/** The ids of the users a message to several clients went to. */
data class RecipientsData(val recipients: List<String>?)
