/*
 * Kotlin extension helpers: null-safe collection callbacks, email validation, image URL resizing
 * driven by the user config, an EditText text listener, date-text conversion, permission-guarded
 * stream copying, and word capitalisation. toDate and formatTo work as a pair: formatTo renders a
 * Date as text in the device time zone and toDate parses such text, by default as UTC.
 */
package com.quarelix.utils.extensions

import android.Manifest
import android.content.pm.PackageManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.galranex.mobile.App
import com.galranex.mobile.managers.UserManager

import java.io.File
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone

/**
 * Get a random element from a list.
 */
fun <E> List<E>.random() = if (isNotEmpty()) this[Random().nextInt(size)] else null

/**
 * func runs only for a non-null collection with at least one element, and receives it already
 * smart-cast to non-null.
 */
fun <E, T : Collection<E>> T?.whenNotNullNorEmpty(func: (notNull: T) -> Unit) {
    if (this != null && this.isNotEmpty()) func(this)
}

/**
 * Passes the receiver as it is, so the callback can tell null from empty.
 */
fun <E, T : Collection<E>> T?.whenNullOrEmpty(func: (notNull: T?) -> Unit) {
    if (this == null || this.isEmpty()) func(this)
}

/**
 * Validate an email address.
 */
fun String.isValidEmail(): Boolean {
    return !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

/**
 * A missing config lets the resize go ahead; only a loaded config with resizeImage false returns
 * the URL unchanged. A URL containing imgix gets the compress, width and clip query appended, one
 * containing dublin has the literal text w=* replaced by the width, and any other is returned as
 * is; imgix wins when both appear.
 */
fun String.imageWidth(width: Int): String {
    // Seulement si l'option est active dans la config
    val config = UserManager.config
    if (config != null && !config.resizeImage) return this@imageWidth

    var mImg = this@imageWidth
    when {
        contains("imgix") -> mImg += "?auto=compress&w=$width&resize=clip"
        contains("dublin") -> mImg = mImg.replace("w=*", "w=$width", false)
    }
    return mImg
}

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        // Calling toString on a null Editable gives the text "null"; the other two callbacks are
        // empty, so only the final text reaches the lambda.
        override fun afterTextChanged(s: Editable?) {
            afterTextChanged.invoke(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    })
}

/**
 * Parses with the default locale in the given zone, which is UTC unless the caller passes another;
 * parse throws ParseException when the text does not fit dateFormat.
 */
fun String.toDate(dateFormat: String = "yyyy-MM-dd HH:mm:ss", timeZone: TimeZone = TimeZone.getTimeZone("UTC")): Date {
    val parser = SimpleDateFormat(dateFormat, Locale.getDefault())
    parser.timeZone = timeZone
    return parser.parse(this)
}

fun Date.formatTo(dateFormat: String = "yyyy-MM-dd HH:mm:ss", timeZone: TimeZone = TimeZone.getDefault()): String {
    val formatter = SimpleDateFormat(dateFormat, Locale.getDefault())
    formatter.timeZone = timeZone
    return formatter.format(this)
}

fun File.copyInputStreamToFile(inputStream: InputStream) {

    // The copy runs if either storage permission is granted; with neither, the method returns
    // without touching the file.
    val readPermission = ContextCompat.checkSelfPermission(App.instance.applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE)
    val writePermission = ContextCompat.checkSelfPermission(App.instance.applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    if (readPermission == PackageManager.PERMISSION_GRANTED
            || writePermission == PackageManager.PERMISSION_GRANTED) {

        try {
            // use closes the output file after copying; the input stream is left open for the
            // caller.
            this.outputStream().use { fileOut ->
                inputStream.copyTo(fileOut)
            }
        } catch (e: Exception) {
            // Copy failures are ignored
        }
    }
}

/**
 * Splits on single spaces and upper-cases only the first character of each piece, so "jean pierre"
 * becomes "Jean Pierre" and repeated spaces are kept.
 */
fun String.capitalizeWords(): String = split(" ").map { it.capitalize() }.joinToString(" ")
