/*
 * Shows Snackbar messages at the top of whichever view was last registered through setCurrentView.
 * The three public entry points differ only in duration, with null text becoming empty, and all
 * funnel into displayMessage. That method drops the message when no live view is held or when the
 * duplicate or context checks fail.
 */
package com.galranex.mobile.managers

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.galranex.mobile.R
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference

object MessageManager {
    private var currentView: WeakReference<View>? = null
    private var lastMessage: String = ""

    fun displayShortMessage(text: String?, unique: Boolean, context: Context?) {
        displayMessage(text ?: "", unique, context, Snackbar.LENGTH_SHORT)
    }

    fun displayLongMessage(text: String?, unique: Boolean, context: Context?) {
        displayMessage(text ?: "", unique, context, Snackbar.LENGTH_LONG)
    }

    fun displayVeryLongMessage(text: String, unique: Boolean, context: Context?) {
        displayMessage(text, unique, context, 5000)
    }

    private fun displayMessage(text: String, unique: Boolean, context: Context?, length: Int) {
        // With no view set, or a collected one, the message is silently dropped.
        val view = currentView?.get() ?: return

        // Example: with unique set, "Saved" after "saved" is skipped, and a null context always
        // returns here.
        if (context == null || unique) {
            // Skip a message identical to the last one shown
            if (lastMessage.equals(text, ignoreCase = true)) return
            // With unique set, an Activity context must still have a window.
            if (context == null || (context is Activity && context.window == null)) return
        }
        lastMessage = text

        val snackbar = Snackbar.make(view, text, length)
        val color = ContextCompat.getColor(context, R.color.colorGreen)
        snackbar.setActionTextColor(color)
        snackbar.setTextMaxLines(4)

        val layoutParams = snackbar.view.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.TOP
        snackbar.view.layoutParams = layoutParams
        // Posting to the context's main looper makes the show run on the UI thread.
        val handler = Handler(context.mainLooper)
        handler.post { snackbar.setAction(R.string.alert_close) { snackbar.dismiss() }.show() }
    }

    fun setCurrentView(currentView: WeakReference<View>) {
        this.currentView = currentView
    }
}
