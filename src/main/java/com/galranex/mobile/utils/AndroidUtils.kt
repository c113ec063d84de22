/*
 * Gathers stateless helpers: unique ids, dp and pixel conversion against the screen density,
 * e-mail checks, French time labels, a MediaStore path lookup and a URL finder. The time helpers
 * share one pattern: take the gap between now and a date in whole seconds, then pick a label from
 * a ladder of thresholds (60, 3600, 86400, 604800, 2592000, 31536000, 63072000 seconds). Every one
 * except getFullTimeAgo first passes the date through the formatTo and toDate extensions. The
 * past-facing helpers subtract the date from now, while the remaining-time helpers subtract now
 * from the date.
 */
package com.galranex.mobile.utils

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Patterns
import com.galranex.mobile.utils.extensions.formatTo
import com.galranex.mobile.utils.extensions.toDate
import java.util.Date
import java.util.UUID
import java.util.regex.Pattern
import kotlin.math.ceil

object AndroidUtils {
    /**
     * Returns a random UUID in its 36-character hyphenated text form.
     */
    fun generateUniqueId(): String {
        return UUID.randomUUID().toString()
    }

    fun convertDpToPixel(dp: Float, context: Context): Float {
        // densityDpi divided by DENSITY_DEFAULT (160) is the scale factor. At 480 dpi the factor
        // is 3, so 10 dp gives 30 px.
        val density = context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
        return dp * density
    }

    fun convertPixelsToDp(px: Float, context: Context): Float {
        // Inverse of convertDpToPixel: at 480 dpi, 30 px gives 10 dp.
        val density = context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
        return px / density
    }

    fun isValidEmail(email: String): Boolean {
        // matches() needs the whole string to fit the platform pattern, so surrounding spaces make
        // the result false.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun isDateLessThanADay(date: Date): Boolean {
        val dateToCompareTo = date.formatTo().toDate()
        val nd = Date()
        val diff: Long = nd.time - dateToCompareTo.time
        val seconds = diff / 1000

        // 86400 s is one day. Any future date yields a negative count and also returns true.
        return seconds < 86400
    }

    fun getFormattedTime(date: Date): String {
        val dateToCompareTo = date.formatTo().toDate()
        val nd = Date()
        val diff: Long = nd.time - dateToCompareTo.time
        val seconds = diff / 1000

        // Everything under a day, including future dates, shows the clock time. Under a week the
        // French weekday name is shown, and anything older shows the full date. The later branches
        // all share the same format.
        return when {
            seconds < 0 -> {
                // Format: HH:mm
                java.text.SimpleDateFormat("HH:mm", java.util.Locale.FRENCH).format(date)
            }
            seconds < 60 -> {
                // Format: HH:mm
                java.text.SimpleDateFormat("HH:mm", java.util.Locale.FRENCH).format(date)
            }
            seconds < 3600 -> {
                // Format: HH:mm
                java.text.SimpleDateFormat("HH:mm", java.util.Locale.FRENCH).format(date)
            }
            seconds < 86400 -> {
                // Format: HH:mm
                java.text.SimpleDateFormat("HH:mm", java.util.Locale.FRENCH).format(date)
            }
            seconds < 604800 -> {
                // Format: Day of the week
                java.text.SimpleDateFormat("EEEE", java.util.Locale.FRENCH).format(date)
            }
            seconds < 2592000 -> {
                // Format: DD/MM/YYYY
                java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.FRENCH).format(date)
            }
            seconds < 31536000 -> {
                // Format: DD/MM/YYYY
                java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.FRENCH).format(date)
            }
            seconds < 63072000 -> {
                // Format: DD/MM/YYYY
                java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.FRENCH).format(date)
            }
            else -> {
                // Format: DD/MM/YYYY
                java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.FRENCH).format(date)
            }
        }
    }

    fun getTimeAgo(date: Date): String {
        val dateToCompareTo = date.formatTo().toDate()
        val nd = Date()
        val diff: Long = nd.time - dateToCompareTo.time
        val seconds = diff / 1000

        return when {
            seconds < 0 -> {
                // A date under a week ahead (clock skew) is now; a later one, an expected baby's,
                // gives the week of pregnancy (41 at the date).
                val weeks = (seconds / 604800).toInt()
                // Division truncates toward zero. Ten days ahead is -864000 s, so weeks is -1 and
                // the label is "40 sem". Twenty days ahead gives weeks -2 and "39 sem".
                if (weeks == 0) "0 s" else "${(weeks + 41).toString()} sem"
            }
            // Labels use integer division, so values round down. For example, 90 s gives "1 m", 10
            // days (864000 s) gives "1 sem", and 40 days gives "1 mois", with a month counted as
            // 30 days.
            seconds < 60 -> {
                "${seconds.toInt()} s"
            }
            seconds < 3600 -> {
                "${(seconds / 60).toInt()} m"
            }
            seconds < 86400 -> {
                "${(seconds / 3600).toInt()} h"
            }
            seconds < 604800 -> {
                "${(seconds / 86400).toInt()} j"
            }
            seconds < 2592000 -> {
                "${(seconds / 604800).toInt()} sem"
            }
            seconds < 31536000 -> {
                "${(seconds / 2592000).toInt()} mois"
            }
            // Between 365 and 730 days the label is fixed at one year. Past that, years are
            // 365-day blocks, so 800 days gives "2 ans".
            seconds < 63072000 -> {
                "1 an"
            }
            else -> {
                val years = (seconds / 31536000).toInt()
                "${years.toString()} ans"
            }
        }
    }

    /**
     * Unlike getTimeAgo, this uses the raw date and full French words, with the singular form for
     * a count of 0 or 1. A future date falls into the first branch and gives a negative count of
     * seconds.
     */
    fun getFullTimeAgo(date: Date): String {
        val nd = Date()
        val diff: Long = nd.time - date.time
        val seconds = diff / 1000

        return when {
            seconds < 60 -> {
                "${seconds.toInt()} secondes"
            }
            seconds < 3600 -> {
                val minutes = (seconds / 60).toInt()
                if (minutes > 1) {
                    "$minutes minutes"
                } else {
                    "$minutes minute"
                }
            }
            seconds < 86400 -> {
                val hours = (seconds / 3600).toInt()
                if (hours > 1) {
                    "$hours heures"
                } else {
                    "$hours heure"
                }
            }
            // Days run up to 14 here, so 10 days gives "10 jours". From 14 to 29 days, whole weeks
            // are used, so 20 days gives "2 semaines".
            seconds < 1209600 -> {
                val days = (seconds / 86400).toInt()
                if (days > 1) {
                    "$days jours"
                } else {
                    "$days jour"
                }
            }
            seconds < 2592000 -> {
                val weeks = (seconds / 604800).toInt()
                if (weeks > 1) {
                    "$weeks semaines"
                } else {
                    "$weeks semaine"
                }
            }
            seconds < 31536000 -> {
                "${(seconds / 2592000).toInt()} mois"
            }
            seconds < 63072000 -> {
                "1 an"
            }
            else -> {
                val years = (seconds / 31536000).toInt()
                "${years.toString()} ans"
            }
        }
    }

    /**
     * Counts down to the date, rounding up with ceil so that a partly elapsed unit still counts.
     * For example, 61 s left gives "2m" and 3601 s gives "2h". From one day on only days are
     * shown, so 40 days gives "40j".
     */
    fun getRemainingTime(date: Date): String {
        val nd = Date()
        val dateToCompareTo = date.formatTo().toDate()
        val diff: Long = dateToCompareTo.time - nd.time
        val seconds = diff / 1000

        return when {
            seconds < 0 -> {
                // A past date gives whole days back, truncated toward zero, with an s suffix. Two
                // and a half days ago gives "-2s", and less than a day ago gives "0s".
                val weeks = (seconds / 86400).toInt()
                "${weeks}s"
            }
            seconds < 60 -> {
                "${seconds.toInt()}s"
            }
            seconds < 3600 -> {
                "${ceil(seconds.toDouble() / 60).toInt()}m"
            }
            seconds < 86400 -> {
                "${ceil(seconds.toDouble() / 3600).toInt()}h"
            }
            seconds < 604800 -> {
                "${ceil(seconds.toDouble() / 86400).toInt()}j"
            }
            seconds < 2592000 -> {
                "${ceil(seconds.toDouble() / 86400).toInt()}j"
            }
            seconds < 31536000 -> {
                "${ceil(seconds.toDouble() / 86400).toInt()}j"
            }
            seconds < 63072000 -> {
                "${ceil(seconds.toDouble() / 86400).toInt()}j"
            }
            else -> {
                "${ceil(seconds.toDouble() / 86400).toInt()}j"
            }
        }
    }

    /**
     * Uses the same ladder and rounding as getRemainingTime, but with full French words that are
     * always plural; 90 s left gives "2 minutes".
     */
    fun getFullRemainingTime(date: Date): String {
        val nd = Date()
        val dateToCompareTo = date.formatTo().toDate()
        val diff: Long = dateToCompareTo.time - nd.time
        val seconds = diff / 1000

        return when {
            // Past dates give the same short day-count label with an s suffix as getRemainingTime.
            seconds < 0 -> {
                val weeks = (seconds / 86400).toInt()
                "${weeks}s"
            }
            seconds < 60 -> {
                "${seconds.toInt()} secondes"
            }
            seconds < 3600 -> {
                "${ceil(seconds.toDouble() / 60).toInt()} minutes"
            }
            seconds < 86400 -> {
                "${ceil(seconds.toDouble() / 3600).toInt()} heures"
            }
            seconds < 604800 -> {
                "${ceil(seconds.toDouble() / 86400).toInt()} jours"
            }
            seconds < 2592000 -> {
                "${ceil(seconds.toDouble() / 86400).toInt()} jours"
            }
            seconds < 31536000 -> {
                "${ceil(seconds.toDouble() / 86400).toInt()} jours"
            }
            seconds < 63072000 -> {
                "${ceil(seconds.toDouble() / 86400).toInt()} jours"
            }
            else -> {
                "${ceil(seconds.toDouble() / 86400).toInt()} jours"
            }
        }
    }

    /**
     * Reads the MediaStore DATA column of the first row. Returns null when contentUri is null or
     * the query gives no cursor or no row, and the cursor is closed even if a call throws.
     */
    fun getRealPathFromUri(context: Context, contentUri: Uri?): String? {
        var cursor: Cursor? = null
        return try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = contentUri?.let {
                context.contentResolver.query(
                    it,
                    proj,
                    null,
                    null,
                    null
                )
            }
            // A result without the DATA column makes getColumnIndexOrThrow throw an
            // IllegalArgumentException. That exception is not caught here, so callers see it
            // instead of null.
            val column_index = cursor?.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            if (column_index != null && cursor?.moveToFirst() == true) {
                cursor?.getString(column_index)
            } else {
                null
            }
        } finally {
            cursor?.close()
        }
    }

    private val urlPattern: Pattern = Pattern.compile(
        "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
                + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
                + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
        Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL
    )

    fun findUrl(text: String): String {
        val matcher = urlPattern.matcher(text)
        if (matcher.find()) {
            var matchStart = matcher.start(1)
            var matchEnd = matcher.end()
            return text.substring(matchStart, matchEnd)
        }
        return ""
    }
}
