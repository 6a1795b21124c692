package com.evberio.fitsw.model

/** Where to send a file (signed_url), the id of the pending upload, and the URL it is served at once sent. */
data class SignedUrlData(
    val upload_id: Int?,
    val signed_url: String,
    val url: String?
)
