package com.evberio.fitsw.utils

/** Whether a count is missing or zero. */
fun zeroOrNull(value: Int?): Boolean = value == null || value == 0

@JvmName("isZeroOrNull")
fun Int?.zeroOrNull(): Boolean = zeroOrNull(this)
