/*
 * Reacts to sliding-panel state changes. Collapsing the panel runs the host activity's back
 * action, and full expansion squares the card's corners. Every other state, including a null one,
 * restores the configured radius after converting it from dp to pixels.
 */
package com.galranex.mobile.utils.widgets

import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import com.galranex.mobile.utils.AndroidUtils
import com.sothree.slidinguppanel.SlidingUpPanelLayout

class ExpandedPanelSlideListener(
    private val activity: FragmentActivity?,
    private val cardView: CardView,
    private val radius: Float
) :
    SlidingUpPanelLayout.PanelSlideListener {
    private var previousState: SlidingUpPanelLayout.PanelState? = null
    private var newState: SlidingUpPanelLayout.PanelState? = null

    override fun onPanelSlide(
        panel: View?, slideOffset: Float
    ) {
    }

    override fun onPanelStateChanged(
        panel: View?,
        previousState: SlidingUpPanelLayout.PanelState?,
        newState: SlidingUpPanelLayout.PanelState?
    ) {
        // The reported states are kept in fields after each change; the when below branches only
        // on the incoming newState.
        this.previousState = previousState
        this.newState = newState
        when (newState) {
            SlidingUpPanelLayout.PanelState.COLLAPSED -> activity?.onBackPressed()
            SlidingUpPanelLayout.PanelState.EXPANDED -> cardView.radius = 0f
            else -> cardView.radius =
                AndroidUtils.convertDpToPixel(radius, activity!!.applicationContext)
        }
    }
}
