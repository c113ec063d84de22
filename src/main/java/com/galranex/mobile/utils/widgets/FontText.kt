/*
 * Text view that reads a font asset path from its FontText styled attribute. It adjusts line
 * height, and sometimes letter spacing, from keywords in that path and the current text size, then
 * loads the typeface from assets and applies it. Typefaces live in a shared three-entry LRU cache
 * keyed by path, so views with the same path reuse one Typeface. The attribute array is recycled
 * in a finally block even when loading throws.
 */
package com.galranex.mobile.utils.widgets

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.LruCache
import androidx.appcompat.widget.AppCompatTextView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.utils.AndroidUtils

class FontText(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    companion object {
        /**
         * Shared by all instances; it holds at most three typefaces and evicts the least recently
         * used one when a fourth path is stored.
         */
        private val typefaceCached = LruCache<String, Typeface>(3)
    }

    init {
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.FontText,
            0, 0
        )

        try {
            // Index 0 is the first attribute of the FontText styleable. It is null when the
            // attribute is absent, which skips both line-height tuning and font loading.
            val typefaceAssetPath = a.getString(0)

            //manage line heights
            if (typefaceAssetPath != null) {
                if (typefaceAssetPath.contains("large")) {
                    val textSize = this.textSize

                    // Each comparison converts the pixel text size and truncates it to Int, so a
                    // converted size of 12.9 compares as 12 and gets the 19 line height.
                    if (AndroidUtils.convertPixelsToDp(textSize, App.instance!!.applicationContext).toInt() <= 11) {
                        this.setLineHeight(
                            AndroidUtils.convertDpToPixel(18f, App.instance!!.applicationContext).toInt())

                    } else if (AndroidUtils.convertPixelsToDp(textSize, App.instance!!.applicationContext).toInt() <= 12) {
                        this.setLineHeight(
                            AndroidUtils.convertDpToPixel(19f, App.instance!!.applicationContext).toInt())
                    } else if (AndroidUtils.convertPixelsToDp(textSize, App.instance!!.applicationContext).toInt() <= 14) {
                        this.setLineHeight(
                            AndroidUtils.convertDpToPixel(23f, App.instance!!.applicationContext).toInt())
                    } else if (AndroidUtils.convertPixelsToDp(textSize, App.instance!!.applicationContext).toInt() <= 18) {
                        this.setLineHeight(
                            AndroidUtils.convertDpToPixel(25f, App.instance!!.applicationContext).toInt())
                    } else {
                        this.setLineHeight(
                            AndroidUtils.convertDpToPixel(28f, App.instance!!.applicationContext).toInt())
                    }

                    this.setLetterSpacing(0.04f)

                }
                // This is a separate if, not an else-if. A path containing both "large" and
                // "really_black" gets its line height set twice, the later value winning, while
                // the 0.04 letter spacing stays.
                if (typefaceAssetPath.contains("really_black")) {
                    val textSize = this.textSize

                    // The line height is the converted text size plus 5 up to 17, plus 7 above it.
                    // For example, 16 gives 21 and 20 gives 27 before converting back to pixels.
                    if (AndroidUtils.convertPixelsToDp(textSize, App.instance!!.applicationContext).toInt() <= 17) {
                        this.setLineHeight(
                            AndroidUtils.convertDpToPixel(
                                AndroidUtils.convertPixelsToDp(textSize, App.instance!!.applicationContext) + 5,
                                App.instance!!.applicationContext).toInt())
                    } else {
                        this.setLineHeight(
                            AndroidUtils.convertDpToPixel(
                                AndroidUtils.convertPixelsToDp(textSize, App.instance!!.applicationContext) + 7,
                                App.instance!!.applicationContext).toInt())
                    }

                } else if (typefaceAssetPath.contains("really_bold")) {
                    val textSize = this.textSize

                    if (AndroidUtils.convertPixelsToDp(textSize, App.instance!!.applicationContext).toInt() <= 17) {
                        this.setLineHeight(
                            AndroidUtils.convertDpToPixel(
                                AndroidUtils.convertPixelsToDp(textSize, App.instance!!.applicationContext) + 5,
                                App.instance!!.applicationContext).toInt())
                    } else {
                        this.setLineHeight(
                            AndroidUtils.convertDpToPixel(
                                AndroidUtils.convertPixelsToDp(textSize, App.instance!!.applicationContext) + 7,
                                App.instance!!.applicationContext).toInt())
                    }

                }
            }

            // Font loading is skipped when isInEditMode is true (the layout editor) or the path is
            // empty.
            if (!isInEditMode && !TextUtils.isEmpty(typefaceAssetPath)) {

                var typeface = typefaceCached.get(typefaceAssetPath!!)

                // On a cache miss the asset is read once and stored, so later views with the same
                // path skip createFromAsset.
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(context.assets, typefaceAssetPath)
                    typefaceCached.put(typefaceAssetPath, typeface)
                }

                setTypeface(typeface)
                // The OR keeps the existing paint flags and adds subpixel positioning.
                paintFlags = paintFlags or Paint.SUBPIXEL_TEXT_FLAG
            }

        } finally {
            a.recycle()
        }
    }
}
