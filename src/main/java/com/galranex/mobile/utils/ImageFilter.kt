/*
 * Picker filter that applies only to image types. It checks the byte size first, then the pixel
 * bounds, and returns the cause to show for a refused image or null for an accepted one.
 */
package com.galranex.mobile.utils

import android.content.Context
import android.graphics.BitmapFactory
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

/**
 * Refuses in the picker the images narrower than minWidth, lower than minHeight or heavier than
 * maxSize bytes.
 */
class ImageFilter(private val minWidth: Int, private val minHeight: Int, private val maxSize: Int) : Filter() {

    override fun constraintTypes(): Set<MimeType> = MimeType.ofImage()

    override fun filter(context: Context, item: Item): IncapableCause? {
        // The shown limit is in whole megabytes by integer division, e.g. maxSize 5_500_000
        // displays 5.
        if (item.size > maxSize) return IncapableCause("Image trop lourde (${maxSize / 1_000_000} Mo maximum)")
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(item.contentUri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        // A decode error sets the bounds to -1, which lies outside 0 until min, so such an image
        // is not refused as too small.
        if (bounds.outWidth in 0 until minWidth || bounds.outHeight in 0 until minHeight) {
            return IncapableCause("Image trop petite")
        }
        return null
    }
}
