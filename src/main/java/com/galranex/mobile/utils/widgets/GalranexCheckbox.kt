/*
 * Image view acting as a checkbox. It starts unchecked. Each click flips checked, swaps between
 * the checked and unchecked drawables, then notifies the optional listener with this view. Outside
 * code can change checked only by calling clicked().
 */
package com.galranex.mobile.utils.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.galranex.mobile.R

class GalranexCheckbox(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    private var changeListener: View.OnClickListener? = null
    var checked = false
        private set

    init {
        setImageResource(R.drawable.onboarding_checkbox_uncheck)
        setOnClickListener { clicked() }
    }

    fun setOnChangeListener(onChangeListener: View.OnClickListener) {
        changeListener = onChangeListener
    }

    fun clicked() {
        checked = !checked
        if (checked) setImageResource(R.drawable.onboarding_checkbox_checked) else setImageResource(
            R.drawable.onboarding_checkbox_uncheck
        )
        // The listener runs after the flag and image update, so it reads the new state.
        if (changeListener != null) changeListener!!.onClick(this)
    }
}
