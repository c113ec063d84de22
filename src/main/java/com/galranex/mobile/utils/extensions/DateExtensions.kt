/*
 * Converts between strings and Dates with SimpleDateFormat. Parsing defaults to UTC, formatting
 * defaults to the device zone, and event labels show "Aujourd'hui" for dates falling on the
 * current day.
 */
package com.galranex.mobile.utils.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun String.toDate(
    dateFormat: String = "yyyy-MM-dd HH:mm:ss",
    timeZone: TimeZone = TimeZone.getTimeZone("UTC")
): Date {
    val parser = SimpleDateFormat(dateFormat, java.util.Locale.getDefault())
    parser.setTimeZone(timeZone)
    // Throws ParseException when the text does not match dateFormat, and a new parser is built on
    // each call.
    return parser.parse(this)
}

fun Date.formatTo(
    dateFormat: String = "yyyy-MM-dd HH:mm:ss",
    timeZone: TimeZone = TimeZone.getDefault()
): String {
    val formatter = SimpleDateFormat(dateFormat, java.util.Locale.getDefault())
    formatter.timeZone = timeZone
    return formatter.format(this)
}

/**
 * Format a date for events.
 * If the date is today, return "Aujourd'hui HH:mm"
 * Else return the date in the given format, or "dd/MM/yyyy HH:mm" if none is given
 */
fun Date.formatDateForEvents(
    format: String? = null,
    timeZone: TimeZone = TimeZone.getTimeZone("UTC")
): String {
    val today = Calendar.getInstance()
    val date = Calendar.getInstance()
    date.time = this
    val formatter = SimpleDateFormat("HH:mm", java.util.Locale.getDefault())
    formatter.timeZone = timeZone
    // "Today" is judged by year and day-of-year in the device zone. The HH:mm part uses timeZone,
    // which defaults to UTC, while the fallback format uses the device zone.
    return if (today.get(Calendar.YEAR) == date.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == date.get(
            Calendar.DAY_OF_YEAR
        )
    ) {
        "Aujourd'hui " + formatter.format(this)
    } else {
        SimpleDateFormat(format ?: "dd/MM/yyyy HH:mm", java.util.Locale.getDefault()).format(this)
    }

}
