package com.evberio.fitsw.model.revamped.user

/** A Google Fit data type the user shares: value 0 = off, 1 or 2 = on. */
data class Permission(val type: String?, val value: Int?)
