package com.galranex.mobile.utils.views

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearSmoothScroller that adds extra left and right space around the target view.
 */
class CustomLinearSmoothScroller constructor(
    context: Context,
    private val left: Int,
    private val right: Int
) : LinearSmoothScroller(context) {
    
    /**
     * Widens the target span by the view's margins plus the extra left and right space. The view
     * then scrolls fully clear of its neighbours.
     */
    override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
        val layoutManager = layoutManager
        // Without a layout manager, or when it cannot scroll horizontally, no horizontal move is
        // made.
        return if (layoutManager == null || !layoutManager.canScrollHorizontally()) {
            0
        } else {
            val params = view.layoutParams as RecyclerView.LayoutParams
            calculateDtToFit(
                layoutManager.getDecoratedLeft(view) - params.leftMargin - this.left,
                layoutManager.getDecoratedRight(view) + params.rightMargin + this.right,
                layoutManager.paddingLeft,
                layoutManager.width - layoutManager.paddingRight,
                snapPreference
            )
        }
    }
}
