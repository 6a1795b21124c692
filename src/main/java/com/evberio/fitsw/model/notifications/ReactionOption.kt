package com.evberio.fitsw.model.notifications

/** A reaction the user can give to a notification. */
data class ReactionOption(val id: String?, val name: String?)
