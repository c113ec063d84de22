/*
 * Picks slide animations for starting or finishing an activity from a TransitionType, and uses
 * SLIDE_FROM_RIGHT when the type is null. On API 34 and above it registers them through
 * overrideActivityTransition; older versions fall back to overridePendingTransition. The start and
 * finish functions have the same branching but pass the open or close flag respectively.
 */
package com.galranex.mobile.utils.extensions

import android.app.Activity.OVERRIDE_TRANSITION_CLOSE
import android.app.Activity.OVERRIDE_TRANSITION_OPEN
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.galranex.mobile.R

fun AppCompatActivity.overrideFinishPendingTransition(transitionType: TransitionType?) {
    when (transitionType ?: TransitionType.SLIDE_FROM_RIGHT) {
        // The bottom slide uses the same pair of animations on finish as on start.
        TransitionType.SLIDE_FROM_BOTTOM -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.anim.screen_slide_up, R.anim.screen_slide_down)
            } else {
                overridePendingTransition(R.anim.screen_slide_up, R.anim.screen_slide_down)
            }
        }
        TransitionType.SLIDE_FROM_RIGHT -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Finishing uses screen_slide_from_left and screen_slide_to_right, the mirror of
                // the start pair, so the motion runs the other way.
                overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.anim.screen_slide_from_left, R.anim.screen_slide_to_right)
            } else {
                overridePendingTransition(R.anim.screen_slide_from_left, R.anim.screen_slide_to_right)
            }
        }
    }
}

fun AppCompatActivity.overrideStartPendingTransition(transitionType: TransitionType?) {
    when (transitionType ?: TransitionType.SLIDE_FROM_RIGHT) {
        TransitionType.SLIDE_FROM_BOTTOM -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.screen_slide_up, R.anim.screen_slide_down)
            } else {
                overridePendingTransition(R.anim.screen_slide_up, R.anim.screen_slide_down)
            }
        }
        TransitionType.SLIDE_FROM_RIGHT -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.screen_slide_from_right, R.anim.screen_slide_to_left)
            } else {
                overridePendingTransition(R.anim.screen_slide_from_right, R.anim.screen_slide_to_left)
            }
        }
    }
}
