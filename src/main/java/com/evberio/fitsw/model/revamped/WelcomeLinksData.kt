package com.evberio.fitsw.model.revamped

/** The welcome-video links the account shows to its clients and to its trainers. */
data class WelcomeLinksData(val client: WelcomeLink?, val trainer: WelcomeLink?) {
    data class WelcomeLink(val welcome_link: String?)
}
