/*
 * Renders a detached view to a bitmap. It measures the view against the screen, lays it out at the
 * origin, and draws it onto a canvas backed by a new bitmap.
 */
package com.galranex.mobile.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup

object ImageHelper {
    /**
     * Draws a view that is not on screen (e.g. a map marker layout) into a bitmap of its wrapped size.
     */
    fun createDrawableFromView(context: Context?, view: View): Bitmap {
        val metrics = (context ?: view.context).resources.displayMetrics
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // AT_MOST with the screen size lets the wrap-content view choose its own size, capped at
        // the display.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST),
        )
        // createBitmap throws on a zero dimension, so an empty view still yields a 1 by 1 bitmap.
        val width = view.measuredWidth.coerceAtLeast(1)
        val height = view.measuredHeight.coerceAtLeast(1)
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
