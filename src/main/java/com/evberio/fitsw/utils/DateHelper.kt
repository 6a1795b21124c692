package com.evberio.fitsw.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates and times of day as the backend keeps them ("yyyy-MM-dd", "HH:mm:ss") and as the screens
 * show them ("Mar 5, 2024", "9:05 AM").
 */
object DateHelper {

    private const val SERVER_TIME = "HH:mm:ss"
    private const val SHOWN_TIME = "h:mm a"

    @JvmStatic
    fun formatDate(date: Date, pattern: String, locale: Locale): String = SimpleDateFormat(pattern, locale).format(date)

    /** The date in the pattern; throws ParseException when it is not one. */
    @JvmStatic
    @Throws(ParseException::class)
    fun parseDate(date: String?, pattern: String): Date =
        SimpleDateFormat(pattern, Locale.getDefault()).parse(date ?: throw ParseException("no date", 0))!!

    /** The date in the pattern "from" written in the pattern "to"; throws ParseException when it is not one. */
    @JvmStatic
    @Throws(ParseException::class)
    fun prettify(date: String?, from: String, to: String): String = formatDate(parseDate(date, from), to, Locale.getDefault())

    /** A "yyyy-MM-dd" date. */
    @JvmStatic
    @Throws(ParseException::class)
    fun parseDate(date: String?): Date = parseDate(date, "yyyy-MM-dd")

    /** Today as "yyyy-MM-dd". */
    @JvmStatic
    fun getTodayFormatted(): String = formatDate(Date(), "yyyy-MM-dd", Locale.ENGLISH)

    /** The day the given number of days before today, as "yyyy-MM-dd". */
    @JvmStatic
    fun getTodayFormattedMinusDays(days: Int): String =
        formatDate(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -days) }.time, "yyyy-MM-dd", Locale.ENGLISH)

    /** Sets the calendar to 23:59:59 of its day. */
    @JvmStatic
    fun setTimeToEndOTheDay(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
    }

    /** Sets the date to 23:59:59 of its day. */
    @JvmStatic
    fun setTimeToEndOTheDay(date: Date?) {
        if (date != null) date.time = Calendar.getInstance().apply { time = date; setTimeToEndOTheDay(this) }.timeInMillis
    }

    /** "2024-03-05" → "Mar 5, 2024"; throws ParseException for anything else. */
    @JvmStatic
    @Throws(ParseException::class)
    fun prettifyDate(date: String?): String {
        if (date == null) throw ParseException("no date", 0)
        return SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)!!)
    }

    /** "9:5:00" or "09:05:00" → "9:05 AM"; throws ParseException for anything else. */
    @JvmStatic
    @Throws(ParseException::class)
    fun prettifyTime(time: String?): String {
        if (time == null) throw ParseException("no time", 0)
        return SimpleDateFormat(SHOWN_TIME, Locale.getDefault()).format(SimpleDateFormat(SERVER_TIME, Locale.getDefault()).parse(time)!!)
    }

    /** A shown time ("9:05 AM") or a server time → "09:05:00"; text that is neither comes back as it is. */
    @JvmStatic
    fun normalizeTime(time: String): String {
        for (pattern in arrayOf(SHOWN_TIME, SERVER_TIME)) {
            try {
                val date = SimpleDateFormat(pattern, Locale.getDefault()).parse(time)
                if (date != null) return SimpleDateFormat(SERVER_TIME, Locale.getDefault()).format(date)
            } catch (e: ParseException) {
            }
        }
        return time
    }

    /** "2024-03-05 14:30:00" → "Mar 5, 2024 2:30 PM"; throws ParseException for anything else. */
    @JvmStatic
    @Throws(ParseException::class)
    fun prettifyDateTime(dateTime: String?): String {
        if (dateTime == null) throw ParseException("no date", 0)
        return formatDate(parseDate(dateTime, "yyyy-MM-dd HH:mm:ss"), "MMM d, yyyy $SHOWN_TIME", Locale.getDefault())
    }
}
