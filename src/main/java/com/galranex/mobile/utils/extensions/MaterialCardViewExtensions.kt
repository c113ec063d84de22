/*
 * Switches a card's outline between two app colours depending on whether it has focus.
 */
package com.galranex.mobile.utils.extensions

import androidx.core.content.ContextCompat
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.google.android.material.card.MaterialCardView

fun MaterialCardView.updateStrokeColor(hasFocus: Boolean) {
    // Colours come from App.instance's context, which must be set before this runs.
    if (hasFocus) strokeColor = ContextCompat.getColor(App.instance.applicationContext, R.color.colorAqua)
    else strokeColor = ContextCompat.getColor(App.instance.applicationContext, R.color.colorGreyNew)
}
