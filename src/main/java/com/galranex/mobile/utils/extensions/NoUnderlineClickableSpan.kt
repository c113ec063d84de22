/*
 * A clickable span that draws its text without an underline and passes clicks on to an optional
 * listener.
 */
package com.galranex.mobile.utils.extensions

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

open class NoUnderlineClickableSpan: ClickableSpan() {
    private var listener: View.OnClickListener? = null

    override fun updateDrawState(ds: TextPaint) {
        // Skipping super keeps the text's own colour instead of the link colour.
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        listener?.onClick(widget)
    }
}
