package com.evberio.fitsw.model.revamped.user

/** A tag of the account for grouping clients; color is hex RRGGBB without "#". */
data class AccountTag(val id: Int?, val name: String?, val color: String?)
