/*
 * Builds a new GradientDrawable from the arguments and ignores the receiver's own state.
 */
package com.galranex.mobile.utils.extensions

import android.graphics.drawable.GradientDrawable

fun GradientDrawable.create(color: Int, radius: Float = 0f, stroke: Int = 0, strokeColor: Int = 0, shape: Int = GradientDrawable.RECTANGLE): GradientDrawable {
    val drawable = GradientDrawable()
    drawable.shape = shape
    drawable.setColor(color)
    drawable.cornerRadius = radius
    // A width or color of 0 means no stroke, so a fully transparent stroke cannot be set.
    if(stroke != 0 && strokeColor != 0) {
        drawable.setStroke(stroke, strokeColor)
    }
    return drawable
}
