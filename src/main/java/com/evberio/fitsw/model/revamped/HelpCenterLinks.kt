package com.evberio.fitsw.model.revamped

/** The help center's pages and welcome video; showOnboarding 1 plays the video once on its own. */
data class HelpCenterLinks(
    val help: String?,
    val faq: String?,
    val welcome: String?,
    val youtube_id: String?,
    val showOnboarding: Int?
)
