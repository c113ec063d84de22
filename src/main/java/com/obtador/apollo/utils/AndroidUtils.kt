/*
 * Groups stateless helpers: dp and pixel conversion, phone, email and URL checks, price
 * formatting, regex strings for form validation, a media-store path lookup, and French
 * relative-time labels. Every time helper first round-trips the date through formatTo and toDate.
 * It then takes the difference with the current clock in whole seconds and picks a label by the
 * fixed second range that difference falls in. The only state is the compiled URL pattern and the
 * period formatter, both built once when the object is first used.
 */
package com.obtador.apollo.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Patterns

import com.quarelix.utils.extensions.formatTo
import com.quarelix.utils.extensions.toDate

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import org.joda.time.format.PeriodFormatter
import org.joda.time.format.PeriodFormatterBuilder

object AndroidUtils {

    private val urlPattern: Pattern = "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*\$~@!:/{};']*)".toPattern(Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL)
    /**
     * Prints a Joda Period as hours:minutes:seconds, each field padded to at least two digits and
     * printed even when zero, so 1 h 5 min 3 s gives 01:05:03; parsing reads at most two digits
     * per field.
     */
    val periodFormatter: PeriodFormatter = PeriodFormatterBuilder()
                .printZeroAlways().minimumPrintedDigits(2).maximumParsedDigits(2).appendHours().appendSuffix(":")
                .appendMinutes().appendSuffix(":").printZeroAlways().minimumPrintedDigits(2).maximumParsedDigits(2)
                .appendSeconds().printZeroAlways().minimumPrintedDigits(2).maximumParsedDigits(2)
                .toFormatter()

    /**
     * Convert DP (display variable pixels) to traditional pixels.

     * @param dp the dp
     * *
     * @param context the context
     * *
     * @return the float
     */
    fun convertDpToPixel(dp: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        // densityDpi over 160 is the scale factor, so 10 dp on a 480 dpi screen gives 10 * 3 = 30
        // px.
        return dp * (metrics.densityDpi / 160f)
    }

    fun convertPixelsToDp(px: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        // Inverse of convertDpToPixel: 30 px at 480 dpi gives 10 dp.
        return px / (metrics.densityDpi / 160f)
    }

    fun isValidPhone(phone: String): Boolean {
        // Uses matches, so the whole string must fit the platform phone pattern; a number inside
        // other text fails.
        return Patterns.PHONE.matcher(phone).matches()
    }

    fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Permet de formatter un prix

     * @param format
     * *            format à utiliser via string.xml
     * *
     * @param price
     * *            prix à formater
     * *
     * @return
     */
    fun formatPrice(format: String, price: Double): String {
        // The price is first rounded to two decimals with the default locale, then that text fills
        // format, so format needs one string placeholder; with "%s €" and 3.5 the result is "3.50
        // €" where the locale uses a dot.
        return String.format(format, String.format("%.2f", price))
    }

    /**
     * Compare une date a maintenant

     * @param date
     * *            date à comparer

     * @return - true si la date est antérieure de moins d'un jour (ou future)

     *         - false sinon
     */
    fun isDateLessThanADay(date: Date): Boolean {
        // formatTo writes the date as local wall-clock text to the second and toDate reads that
        // text back as UTC, so the instant used here is shifted by the device's UTC offset and
        // loses its milliseconds.
        val convertedDate = date.formatTo().toDate().time
        // Integer division truncates, so a gap of 86399999 ms gives 86399 s and still counts as
        // under a day.
        val secondes = (Date().time - convertedDate) / 1000
        return secondes < 24 * 3600
    }

    /**
     * Permet d'obtenir une date formatée ex: 14/02/2012, le jour de la semaine
     * ou 12:30 selon l'ancienneté de la date

     * @param date

     * @return
     */
    fun getFormattedTime(date: Date): String {
        // The range test uses the shifted instant, but each label is formatted from the original
        // date.
        val convertedDate = date.formatTo().toDate().time
        val secondes = (Date().time - convertedDate) / 1000

        // Only three outcomes exist despite the many ranges: under 86400 s, future dates included,
        // gives HH:mm; 86400 to 604799 s gives the French weekday name; anything older gives
        // dd/MM/yyyy.
        if (secondes < 60) {
            return SimpleDateFormat("HH:mm", Locale.FRENCH).format(date)
        }

        if (secondes in 60..3599) {
            return SimpleDateFormat("HH:mm", Locale.FRENCH).format(date)
        }

        if (secondes in 3600..86399) {
            return SimpleDateFormat("HH:mm", Locale.FRENCH).format(date)
        }

        if (secondes in 86400..604799) {
            return SimpleDateFormat("EEEE", Locale.FRENCH).format(date)
        }

        if (secondes in 604800..2591999) {
            return SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH).format(date)
        }

        if (secondes in 2592000..31535999) {
            return SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH).format(date)
        }

        if (secondes in 31536000..63071999) {
            return SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH).format(date)
        } else {
            return SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH).format(date)
        }
    }

    /**
     * Permet d'obtenir la différence entre maintenant et une date passée en paramètre

     * @param date
     * *            date à partir de laquelle les diff seront calculés

     * @return une string permettant de mesurer les différents écart de temps

     */
    fun getTimeAgo(date: Date): String {
        // Each branch below divides the elapsed seconds by its unit with integer truncation.
        val convertedDate = date.formatTo().toDate().time

        val secondes = (Date().time - convertedDate) / 1000

        // A date under a week ahead (clock skew) is now; a later one, an expected baby's, gives the
        // week of pregnancy (41 at the date).
        if (secondes < 0) {
            // Division truncates toward zero, so a date 10 days ahead gives -864000 / 604800 = -1,
            // then -1 + 41 = 40 sem.
            return if (secondes > -(3600 * 24 * 7)) "0 s" else (secondes / (3600 * 24 * 7) + 41).toString() + " sem"
        }

        if (secondes in 0..59) {
            return "" + secondes + " s"
        }

        if (secondes in 60..3599) {
            val minutes = secondes / 60
            return "" + minutes + " m"
        }

        // For example 5000 s gives 5000 / 3600 = 1, so "1 h".
        if (secondes in 3600..86399) {
            val heures = secondes / 3600
            return "" + heures + " h"
        }

        if (secondes in 86400..604799) {
            val jours = secondes / 86400
            return "" + jours + " j"
        }

        if (secondes in 604800..2591999) {
            val semaines = secondes / (3600 * 24 * 7)
            return "" + semaines + " sem"
        }

        if (secondes in 2592000..31535999) {
            // Months are fixed 30-day blocks: 40 days (3456000 s) gives "1 mois", and 364 days
            // gives 12.
            val mois = secondes / (3600 * 24 * 30)
            return "" + mois + " mois"
        }

        if (secondes in 31536000..63071999) {
            return "1 an"
        } else {
            // Years are fixed 365-day blocks, so 70000000 s gives "2 ans".
            val mois = secondes / (3600 * 24 * 365)
            return "" + mois + " ans"
        }
    }

    /**
     * Uses the same idea as getTimeAgo with full French words, except that days run up to 13 and
     * weeks start at 14 days (2 semaines); a future date falls into the first branch and prints a
     * negative seconds count.
     */
    fun getFullTimeAgo(date: Date): String {
        val convertedDate = date.formatTo().toDate().time

        val secondes = (Date().time - convertedDate) / 1000

        if (secondes < 60) {
            return "" + secondes + " secondes"
        }

        if (secondes in 60..3599) {
            val minutes = secondes / 60
            // Only counts above one take the plural, so 60 to 119 s gives "1 minute".
            return minutes.toString() + if (minutes > 1) " minutes" else " minute"
        }

        if (secondes in 3600..86399) {
            val heures = secondes / 3600
            return heures.toString() + if (heures > 1) " heures" else " heure"
        }

        if (secondes in 86400..1209599) {
            val jours = secondes / 86400
            return jours.toString() + if (jours > 1) " jours" else " jour"
        }

        if (secondes in 1209600..2591999) {
            val semaines = secondes / (3600 * 24 * 7)
            return semaines.toString() + if (semaines > 1) " semaines" else " semaine"
        }

        if (secondes in 2592000..31535999) {
            val mois = secondes / (3600 * 24 * 30)
            return "" + mois + " mois"
        }

        if (secondes in 31536000..63071999) {
            return "1 an"
        } else {
            val mois = secondes / (3600 * 24 * 365)
            return "" + mois + " ans"
        }
    }

    /**
     * Counts down to the date instead of up from it, and ceil rounds each unit up so a partial
     * unit counts whole: 61 s gives 2m and 90000 s gives 2j. From one day onward every range
     * prints days, so 60 days left prints 60j.
     */
    fun getRemainingTime(date: Date): String {
        val convertedDate = date.formatTo().toDate().time

        val secondes = (convertedDate - Date().time) / 1000

        if (secondes < 0) {
            return (secondes / (3600 * 24)).toString() + "s"
        }

        if (secondes in 0..59) {
            return "" + secondes + "s"
        }

        if (secondes in 60..3599) {
            val minutes = Math.ceil(secondes.toDouble() / 60).toInt()
            return "" + minutes + "m"
        }

        if (secondes in 3600..86399) {
            val heures = Math.ceil(secondes.toDouble() / 3600).toInt()
            return "" + heures + "h"
        }

        if (secondes in 86400..604799) {
            val jours = Math.ceil(secondes.toDouble() / 86400).toInt()
            return "" + jours + "j"
        }

        if (secondes in 604800..2591999) {
            val jours = Math.ceil(secondes.toDouble() / 86400).toInt()
            return "" + jours + "j"
        }

        if (secondes in 2592000..31535999) {
            val jours = Math.ceil(secondes.toDouble() / 86400).toInt()
            return "" + jours + "j"
        }

        if (secondes in 31536000..63071999) {
            val jours = Math.ceil(secondes.toDouble() / 86400).toInt()
            return "" + jours + "j"
        } else {
            val jours = Math.ceil(secondes.toDouble() / 86400).toInt()
            return "" + jours + "j"
        }
    }

    /**
     * Same ranges and ceil rounding as getRemainingTime with full French unit words, so 3599 s
     * left gives ceil(59.98) = 60 minutes.
     */
    fun getFullRemainingTime(date: Date): String {
        val convertedDate = date.formatTo().toDate().time

        val secondes = (convertedDate - Date().time) / 1000

        if (secondes < 0) {
            return (secondes / (3600 * 24)).toString() + "s"
        }

        if (secondes in 0..59) {
            return "" + secondes + " secondes"
        }

        if (secondes in 60..3599) {
            val minutes = Math.ceil(secondes.toDouble() / 60).toInt()
            return "" + minutes + " minutes"
        }

        if (secondes in 3600..86399) {
            val heures = Math.ceil(secondes.toDouble() / 3600).toInt()
            return "" + heures + " heures"
        }

        if (secondes in 86400..604799) {
            val jours = Math.ceil(secondes.toDouble() / 86400).toInt()
            return "" + jours + " jours"
        }

        if (secondes in 604800..2591999) {
            val jours = Math.ceil(secondes.toDouble() / 86400).toInt()
            return "" + jours + " jours"
        }

        if (secondes in 2592000..31535999) {
            val jours = Math.ceil(secondes.toDouble() / 86400).toInt()
            return "" + jours + " jours"
        }

        if (secondes in 31536000..63071999) {
            val jours = Math.ceil(secondes.toDouble() / 86400).toInt()
            return "" + jours + " jours"
        } else {
            val jours = Math.ceil(secondes.toDouble() / 86400).toInt()
            return "" + jours + " jours"
        }
    }

    /**
     * Queries the content resolver for the MediaStore DATA column and returns the first row's
     * value. A null uri, a null cursor or an empty cursor gives null; getColumnIndexOrThrow throws
     * if the column is absent, and the finally block still closes the cursor before the exception
     * leaves.
     */
    fun getRealPathFromUri(context: Context, contentUri: Uri?): String? {

        var res: String? = null
        val cursor = contentUri?.let { context.contentResolver.query(it, arrayOf(MediaStore.Images.Media.DATA), null, null, null) }

        if (null != cursor) {
            try {
                val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                if (cursor.moveToFirst()) {
                    res = cursor.getString(column_index)
                }
            } finally {
                cursor.close()
            }
        }

        return res
    }

    fun findUrl(text: String): String {

        val matcher = urlPattern.matcher(text)
        if (matcher.find()) {
            return text.substring(matcher.start(1), matcher.end())
        }
        return ""
    }

    /**
     * Returns a regex string for callers: the first character is a word character or one of ' - ,
     * . and every later character must avoid digits, underscore and the listed punctuation and
     * symbols.
     */
    fun validNamePattern(): String = "^[\\w'\\-,.][^0-9_!¡?÷?¿/\\\\+=@#\$%ˆ&*(){}|~<>;:]*\$"

    // Only numbers : 10215.30
    fun validPricePattern(): String = "^(\\d+\\.?\\d{0,2})$"

    // A letter followed by letters or digits
    fun validUserTagPattern(): String = "^[A-Za-z][A-Za-z0-9]*$"
}
