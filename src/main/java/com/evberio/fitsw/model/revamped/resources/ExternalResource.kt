package com.evberio.fitsw.model.revamped.resources

/** A resource of the library: a link with its title, description, video length and category (0: none). */
data class ExternalResource(
    val title: String?,
    val description: String?,
    val video_length: String?,
    val category_id: Int,
    val category_name: String?,
    val link: String?
)
