/*
 * Forwards each scroll offset change to one optional listener, after ScrollView's own handling;
 * setScrollViewListener replaces the listener, or clears it with null.
 */
package com.galranex.mobile.utils.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * ScrollView that reports each scroll change to its ScrollViewListener.
 */
class ScrollViewExt(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    private var scrollViewListener: ScrollViewListener? = null

    fun setScrollViewListener(listener: ScrollViewListener?) {
        scrollViewListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // super runs first, so the listener is called after the view has scrolled.
        scrollViewListener?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
