package com.evberio.fitsw.model.achievements

/** An achievement of a user; datetime is "yyyy-MM-dd HH:mm:ss". */
data class Achievement(
    val datetime: String?,
    val title: String?,
    val body: String?,
    val icon: String?,
    val iconOverlay: Any?,
    val social_media_links: ShareableImageLinks?
)
