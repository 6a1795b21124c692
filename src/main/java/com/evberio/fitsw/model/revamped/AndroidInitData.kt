package com.evberio.fitsw.model.revamped

/** Settings the backend gives this app's Android version: the key its video players use. */
data class AndroidInitData(val secretKey: String?)
