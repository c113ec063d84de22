package com.galranex.mobile.utils.extensions

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

private const val SAFE_CLICK_INTERVAL_MS = 1000L

/**
 * Click listener that ignores taps coming within a second of the last one it passed on.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    var lastClick = -SAFE_CLICK_INTERVAL_MS
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < SAFE_CLICK_INTERVAL_MS) return@setOnClickListener
        lastClick = now
        onSafeClick(it)
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visibleOrGone(condition: Boolean) = if (condition) visible() else gone()

/**
 * Pads the chosen sides by the system bars (and, with keyboard, the keyboard at the bottom), on top
 * of the padding the view had when this was called. With consume, the insets stop at this view.
 */
fun View.applyInsetsPadding(
    left: Boolean = false,
    top: Boolean = false,
    right: Boolean = false,
    bottom: Boolean = false,
    keyboard: Boolean = false,
    consume: Boolean = false,
) {
    val start = intArrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val ime = if (keyboard) windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom else 0
        view.setPadding(
            start[0] + if (left) bars.left else 0,
            start[1] + if (top) bars.top else 0,
            start[2] + if (right) bars.right else 0,
            start[3] + if (bottom) maxOf(bars.bottom, ime) else 0,
        )
        if (consume) WindowInsetsCompat.CONSUMED else windowInsets
    }
    ViewCompat.requestApplyInsets(this)
}

/**
 * Adds the system bars to the margins of the chosen sides; those sides start from defaultMarginPx
 * when it is given, else from the margins the view had when this was called.
 */
fun View.applyInsetsMargin(
    left: Boolean = false,
    top: Boolean = false,
    right: Boolean = false,
    bottom: Boolean = false,
    defaultMarginPx: Int? = null,
) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    val start = intArrayOf(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin)
        .map { defaultMarginPx ?: it }
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            if (left) leftMargin = start[0] + bars.left
            if (top) topMargin = start[1] + bars.top
            if (right) rightMargin = start[2] + bars.right
            if (bottom) bottomMargin = start[3] + bars.bottom
        }
        windowInsets
    }
    ViewCompat.requestApplyInsets(this)
}

/**
 * Background in the given colour with rounded corners, the pressed colour as ripple and the
 * disabled colour when the view is disabled.
 */
fun View.setRippleDrawable(
    @ColorRes color: Int,
    @ColorRes pressedColor: Int,
    @ColorRes disabledColor: Int,
    @DimenRes radius: Int,
) {
    val cornerRadius = resources.getDimension(radius)
    fun shape(@ColorRes c: Int) = GradientDrawable().create(ContextCompat.getColor(context, c), cornerRadius)
    val content = StateListDrawable().apply {
        addState(intArrayOf(-android.R.attr.state_enabled), shape(disabledColor))
        addState(intArrayOf(), shape(color))
    }
    background = RippleDrawable(
        ColorStateList.valueOf(ContextCompat.getColor(context, pressedColor)),
        content,
        shape(color),
    )
}
