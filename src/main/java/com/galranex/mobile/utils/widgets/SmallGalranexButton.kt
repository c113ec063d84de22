/*
 * Builds the small button variant from an inflated layout holding an icon, a label and a progress
 * loader, configured once from XML attributes. init reads the styled attributes and passes them to
 * createView, which binds the child views, applies icon, text and colours, and records whether an
 * icon was supplied. startLoading and removeLoading, each guarded by isLoading, swap the icon and
 * label for the loader and back.
 */
package com.galranex.mobile.utils.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galranex.mobile.R

class SmallGalranexButton(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    lateinit var icon: ImageView
    lateinit var name: TextView
    var hasIcon = false
    private var isLoading = false
    private lateinit var loader: ProgressBar
    var coloredIcon = true


    init {
        // Attribute positions within R.styleable.GalranexButton
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.GalranexButton, 0, 0)
        coloredIcon = typedArray.getBoolean(4, true)
        val buttonName = typedArray.getString(2)
        val buttonNameColor =
            typedArray.getColor(3, ContextCompat.getColor(context, R.color.colorOldBackground))
        // Example: with only a label colour attribute set, both label and loader use that colour;
        // with neither set, both use colorOldBackground.
        val buttonLoaderColor = typedArray.getColor(1, buttonNameColor)
        val buttonIcon = typedArray.getDrawable(0)
        typedArray.recycle()
        createView(buttonName, buttonNameColor, buttonLoaderColor, buttonIcon)
    }

    private fun createView(buttonName: String?, buttonNameColor: Int, buttonLoaderColor: Int, buttonIcon: Drawable?) {
        LayoutInflater.from(context).inflate(
          R.layout.view_small_galranex_button,
          this, true
        ).apply {
            icon = findViewById(R.id.button_icon)
            name = findViewById(R.id.button_name)
            loader = findViewById(R.id.button_loader)
            icon.visibility = if (buttonIcon != null) {
                hasIcon = true
                icon.setImageDrawable(buttonIcon)
                if (coloredIcon) {
                    icon.setColorFilter(buttonNameColor)
                }
                View.VISIBLE
            } else View.GONE
            // A missing label attribute yields null from getString, shown here as empty text.
            name.text = buttonName ?: ""
            name.setTextColor(buttonNameColor)
            loader.indeterminateTintList = ColorStateList.valueOf(buttonLoaderColor)
        }
    }

    fun startLoading() {
        if (!isLoading) {
            isLoading = true
            icon.visibility = View.GONE
            name.visibility = View.INVISIBLE
            loader.visibility = View.VISIBLE
        }
    }

    fun removeLoading() {
        if (isLoading) {
            isLoading = false
            icon.visibility = if (hasIcon) View.VISIBLE else View.GONE
            name.visibility = View.VISIBLE
            loader.visibility = View.INVISIBLE
        }
    }

    /**
     * Tints with the label's current colour regardless of coloredIcon, so coloredIcon only governs
     * the icon supplied through XML.
     */
    fun setIcon(drawable: Drawable) {
        hasIcon = true
        icon.setImageDrawable(drawable)
        icon.visibility = View.VISIBLE
        icon.setColorFilter(name.currentTextColor)
    }

    /**
     * Clearing hasIcon keeps a later removeLoading from showing the emptied icon view.
     */
    fun removeIcon() {
        hasIcon = false
        icon.setImageDrawable(null)
        icon.visibility = View.GONE
    }
}
