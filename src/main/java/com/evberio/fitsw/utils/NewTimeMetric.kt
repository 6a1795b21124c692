package com.evberio.fitsw.utils

/** Told the total seconds picked in the time metric dialog. */
interface NewTimeMetric {
    fun setTimeSeconds(seconds: Int)
}
