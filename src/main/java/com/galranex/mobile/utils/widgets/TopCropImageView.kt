/*
 * Recomputes a scale-only image matrix each time the frame is set, so the image covers the view
 * from its top edge.
 */
package com.galranex.mobile.utils.widgets

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that scales its image to fill the view and keeps the image's top edge, cropping below.
 */
class TopCropImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        val image = drawable ?: return changed
        if (image.intrinsicWidth > 0 && image.intrinsicHeight > 0) {
            // The larger ratio covers both sides: a 1080×600 view and a 540×540 image give max(2,
            // 1.11) = 2, so the image becomes 1080×1080. With no translation its lower 480 pixels
            // fall outside the view.
            val scale = maxOf(
                (r - l).toFloat() / image.intrinsicWidth,
                (b - t).toFloat() / image.intrinsicHeight,
            )
            imageMatrix = Matrix().apply { setScale(scale, scale) }
        }
        return changed
    }
}
