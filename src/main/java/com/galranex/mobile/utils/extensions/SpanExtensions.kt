/*
 * Builds a ClickableSpan from a lambda, with a choice of underline.
 */
package com.galranex.mobile.utils.extensions

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * @param underline: [Boolean]
 * @param onClick: Function0<[Unit]>
 */

fun clickableSpan(
    underline: Boolean = true,
    onClick: () -> Unit
): ClickableSpan = object : ClickableSpan() {
    override fun onClick(widget: View) = onClick.invoke()

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Set after super, which applies the link colour and turns underlining on, so this choice
        // wins.
        ds.isUnderlineText = underline
    }
}
