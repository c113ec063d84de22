/*
 * Sets a drawable resource and optionally tints it by resolving tint as a color resource id.
 */
package com.galranex.mobile.utils.extensions

import android.widget.ImageView

import androidx.core.content.ContextCompat

fun ImageView.setVectorDrawable(drawable: Int, tint: Int?) {
    this.setImageResource(drawable)
    tint?.let {
        this.setColorFilter(ContextCompat.getColor(this.context, it))
    }
}
