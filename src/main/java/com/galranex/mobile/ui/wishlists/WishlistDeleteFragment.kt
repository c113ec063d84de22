/*
 * Shows a confirmation panel that slides in from the bottom for deleting one wishlist. newInstance
 * sets it up with the target wishlist, a didDelete callback and the transition duration. Back taps
 * and collapsing the panel dismiss it without deleting. The done button asks WishlistsManager to
 * delete the wishlist; back on the UI thread it ends the button's loading state, calls didDelete
 * and pops the fragment. The view binding exists only between onCreateView and onDestroyView.
 */
package com.galranex.mobile.ui.wishlists

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galranex.mobile.databinding.FragmentWishlistDeleteBinding
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.WishlistsManager
import com.galranex.mobile.models.marketplace.Wishlist
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.sothree.slidinguppanel.SlidingUpPanelLayout

class WishlistDeleteFragment : Fragment() {
    private var binding: FragmentWishlistDeleteBinding? = null
    var wishlist: Wishlist? = null
    /**
     * Called after any delete response; both callback results are ignored, so it also runs when
     * the manager reports no success.
     */
    var didDelete: () -> Unit = {}

    companion object {
        /**
         * Settings are stored in properties, not Bundle arguments, so a fragment the system
         * recreates has a null wishlist and a no-op callback.
         */
        fun newInstance(
            wishlist: Wishlist?,
            didDelete: () -> Unit = {},
            duration: Int,
        ): WishlistDeleteFragment {
            return WishlistDeleteFragment().apply {
                this.wishlist = wishlist
                this.didDelete = didDelete
                val slide = Slide(Gravity.BOTTOM)
                slide.duration = duration.toLong()
                this.enterTransition = slide
                this.exitTransition = slide
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWishlistDeleteBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        configActions()

        TrackerManager.trackEvent("see_wishlist_delete", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupViews() {
        if (!isAdded) return

        binding?.slidingUpPanelLayout?.addPanelSlideListener(object :
            SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {
            }

            override fun onPanelStateChanged(
                panel: View?,
                previousState: SlidingUpPanelLayout.PanelState?,
                newState: SlidingUpPanelLayout.PanelState?,
            ) {
                // Dragging the panel down to collapsed dismisses it without deleting.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    activity?.onBackPressed()
                }
            }
        })
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        binding?.doneButton?.setSafeOnClickListener {
            // With no wishlist the tap does nothing, and the button never enters its loading
            // state.
            val wdl = wishlist ?: return@setSafeOnClickListener

            binding?.doneButton?.startLoading()
            WishlistsManager.deleteWishlist(wdl) { _, _ ->
                activity?.runOnUiThread {
                    // If the fragment was detached before the response arrives, didDelete is
                    // skipped.
                    if (!isAdded) return@runOnUiThread

                    binding?.doneButton?.removeLoading()
                    // didDelete runs before the pop, the reverse of the order used after creating
                    // a wishlist.
                    didDelete()
                    activity?.onBackPressed()
                }
            }
        }
    }
}
