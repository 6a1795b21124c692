package com.evberio.fitsw.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/** Dates as the backend keeps them ("yyyy-MM-dd") and as the screens show them ("Mar 5, 2024"). */
object DateHelper {

    /** "2024-03-05" → "Mar 5, 2024"; throws ParseException for anything else. */
    @JvmStatic
    @Throws(ParseException::class)
    fun prettifyDate(date: String?): String {
        if (date == null) throw ParseException("no date", 0)
        return SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)!!)
    }
}
