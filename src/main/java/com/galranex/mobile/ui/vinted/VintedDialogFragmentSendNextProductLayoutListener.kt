package com.galranex.mobile.ui.vinted

import android.view.View

// Sizes the gauge to the share of synced products once the view has been laid out.
class VintedDialogFragmentSendNextProductLayoutListener(private val fragment: VintedDialogFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Detached first so the requestLayout below does not size the gauge again.
        v.removeOnLayoutChangeListener(this)
        val width = v.measuredWidth
        // For example, 300 px wide with 2 of 4 synced gives 150 px.
        fragment.binding?.jauge?.getLayoutParams()?.width = (width * (fragment.totalSync.toDouble() / fragment.nbVintedProductsEligible)).toInt()
        fragment.binding?.jauge?.requestLayout()
    }
}
