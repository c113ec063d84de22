/*
 * Callback receiving the new and previous scroll offsets of a ScrollViewExt.
 */
package com.galranex.mobile.utils.widgets

interface ScrollViewListener {
    fun onScrollChanged(
        scrollView: ScrollViewExt?,
        x: Int,
        y: Int,
        oldx: Int,
        oldy: Int
    )
}
