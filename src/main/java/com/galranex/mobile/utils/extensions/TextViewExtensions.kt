package com.galranex.mobile.utils.extensions

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.galranex.mobile.R
import com.galranex.mobile.utils.CustomTypefaceSpan

/**
 * Shows text with every occurrence of each of boldTexts in the app's bold font.
 */
fun TextView.setBoldText(context: Context, text: String, boldTexts: List<String>) {
    val font = ResourcesCompat.getFont(context, R.font.font_really_large_bold) ?: Typeface.DEFAULT_BOLD
    val spannable = SpannableString(text)
    boldTexts.filter { it.isNotEmpty() }.forEach { bold ->
        var index = text.indexOf(bold)
        while (index >= 0) {
            spannable.setSpan(CustomTypefaceSpan(font), index, index + bold.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            index = text.indexOf(bold, index + bold.length)
        }
    }
    this.text = spannable
}

/**
 * Shows the string text with the string bold, which it contains, in the app's bold font.
 */
fun TextView.setBold(context: Context, @StringRes text: Int, @StringRes bold: Int) =
    setBoldText(context, context.getString(text), listOf(context.getString(bold)))
