package com.galranex.mobile.utils.widgets

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.galranex.mobile.R

/**
 * EditText twin of FontText: draws its text in the typeface whose asset path is given by the
 * FontText attribute.
 */
class EditFontText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {
    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.FontText, 0, 0)
        try {
            val typefaceAssetPath = a.getString(0)
            if (!isInEditMode && !typefaceAssetPath.isNullOrEmpty()) {
                typeface = Typeface.createFromAsset(context.assets, typefaceAssetPath)
                paintFlags = paintFlags or Paint.SUBPIXEL_TEXT_FLAG
            }
        } finally {
            a.recycle()
        }
    }
}
