/*
 * Keyboard helpers for FragmentActivity and Fragment, all calling InputMethodManager. Each one
 * uses the current focus, the fragment's view or a given view as the target. The fragment variants
 * depend on the fragment being attached to get a context or activity.
 */
package com.galranex.mobile.utils.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun FragmentActivity.closeKeyboard() {
    val inputManager: InputMethodManager? =
        applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    currentFocus?.let { inputManager?.hideSoftInputFromWindow(it.windowToken, 0) }
}

fun FragmentActivity.openKeyboardDeprecated() {
    val inputManager: InputMethodManager? =
        applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    currentFocus?.let {
        inputManager?.toggleSoftInputFromWindow(
            it.windowToken,
            InputMethodManager.SHOW_FORCED, 0
        )
    }
}

/**
 * Calls Fragment.openKeyboard after 300 ms through the view's message queue, if the fragment
 * is still attached to an activity by then.
 */
fun Fragment.openKeyboardDelayed(focusedView: View) {
    focusedView.postDelayed({
        if (activity != null) openKeyboard(focusedView)
    }, 300L)
}

/**
 * Uses the fragment view's application window token and does nothing if the view or context is
 * null.
 */
fun Fragment.closeKeyboard() {
    val inputManager: InputMethodManager? =
        context?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    view?.let { inputManager?.hideSoftInputFromWindow(it.applicationWindowToken, 0) }
}

fun Fragment.openKeyboardDeprecated() {
    val inputManager: InputMethodManager? =
        activity?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    activity?.currentFocus?.let {
        inputManager?.toggleSoftInputFromWindow(
            it.windowToken,
            InputMethodManager.SHOW_FORCED, 0
        )
    }
}

/**
 * Requires an attached fragment: with a null activity, the cast to a non-null InputMethodManager
 * throws.
 */
fun Fragment.openKeyboard(focusedView: View) {
    focusedView.requestFocus()
    val inputMethodManager =
        activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Unlike openKeyboard, it does not request focus first, so focusedView should already hold focus.
 * It uses SHOW_FORCED and has the same attachment requirement.
 */
fun Fragment.openKeyboardForced(focusedView: View) {
    val inputMethodManager =
        activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(focusedView, InputMethodManager.SHOW_FORCED)
}
