/*
 * Shows a panel that slides in from the bottom where the user types a wishlist name, either to
 * create a new wishlist or, when edit is true, to rename the one passed in. newInstance sets the
 * mode, the target wishlist, the didCreate callback and the transition before the fragment is
 * shown. onViewCreated then fills in the labels, makes taps and panel collapse dismiss the panel,
 * and focuses the name field. The done button checks the name and calls WishlistsManager. Back on
 * the UI thread it closes the keyboard, ends the button's loading state, pops the fragment and
 * hands the wishlist to didCreate.
 */
package com.galranex.mobile.ui.wishlists

import android.os.Bundle
import android.os.Handler
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentWishlistNameBinding
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.WishlistsManager
import com.galranex.mobile.models.marketplace.Wishlist
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.openKeyboardDeprecated
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.sothree.slidinguppanel.SlidingUpPanelLayout

class WishlistCreateEditFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; manager callbacks can arrive after the
     * view is gone, so every access is null-safe.
     */
    private var binding: FragmentWishlistNameBinding? = null
    /**
     * Rename mode: the title, the button label, the prefilled text and the done action all branch
     * on this flag.
     */
    var edit: Boolean = false
    var wishlist: Wishlist? = null
    /**
     * Receives the new wishlist, or in edit mode the same instance after the rename attempt;
     * defaults to a no-op.
     */
    var didCreate: (Wishlist) -> Unit = {}

    companion object {
        /**
         * Settings are stored in plain properties, not in the arguments Bundle, so a fragment the
         * system recreates starts with the defaults: edit false, wishlist null and a no-op
         * callback.
         */
        fun newInstance(
            edit: Boolean,
            wishlist: Wishlist?,
            didCreate: (Wishlist) -> Unit = {},
            duration: Int,
        ): WishlistCreateEditFragment {
            return WishlistCreateEditFragment().apply {
                this.edit = edit
                this.wishlist = wishlist
                this.didCreate = didCreate
                // The same bottom Slide, with duration in milliseconds, serves both the enter and
                // the exit transition.
                val slide = Slide(Gravity.BOTTOM)
                slide.duration = duration.toLong()
                this.enterTransition = slide
                this.exitTransition = slide
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWishlistNameBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        configActions()
        manageEdgeToEdge()

        binding?.titleField?.requestFocus()
        // The keyboard opens after a fixed 700 ms delay, not at the same moment as the focus
        // request.
        Handler().postDelayed({ openKeyboardDeprecated() }, 700)
        TrackerManager.trackEvent("see_wishlist_create", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupViews() {
        // Skips setup when the fragment is detached, because getString needs an attached context.
        if (!isAdded) return

        val title = if (edit) getString(R.string.wishlists_edit_title) else getString(R.string.wishlists_create_title)
        binding?.title?.text = title

        val doneTitle = if (edit) getString(R.string.wishlists_edit_button) else getString(R.string.wishlists_create_button)
        binding?.doneButton?.setLabel(doneTitle)

        if (edit) {
            // A wishlist with no name, or a missing wishlist, prefills an empty field.
            binding?.titleField?.setText(wishlist?.name ?: "")
        }

        binding?.slidingUpPanelLayout?.addPanelSlideListener(object :
            SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {
            }

            override fun onPanelStateChanged(
                panel: View?,
                previousState: SlidingUpPanelLayout.PanelState?,
                newState: SlidingUpPanelLayout.PanelState?,
            ) {
                // Dragging the panel down to collapsed counts as dismissal, with the same keyboard
                // close and back press as the buttons.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    this@WishlistCreateEditFragment.closeKeyboard()
                    activity?.onBackPressed()
                }
            }
        })
    }

    private fun configActions() {
        // Back, cancel and background taps all dismiss the panel without saving.
        binding?.back?.setSafeOnClickListener {
            closeKeyboard()
            activity?.onBackPressed()
        }

        binding?.cancel?.setSafeOnClickListener {
            closeKeyboard()
            activity?.onBackPressed()
        }

        binding?.backgroundLayout?.setSafeOnClickListener {
            closeKeyboard()
            activity?.onBackPressed()
        }

        binding?.doneButton?.setSafeOnClickListener {
            val name = binding?.titleField?.text?.toString() ?: ""
            // Only a zero-length name is rejected; any other text is sent exactly as typed,
            // untrimmed.
            if (name.isEmpty()) {
                MessageManager.displayLongMessage("Vous devez donner un nom à votre liste.", false, App.instance.applicationContext)
                return@setSafeOnClickListener
            }

            // The loading state is cleared only inside the manager callbacks below.
            binding?.doneButton?.startLoading()

            if (edit) {
                wishlist?.apply {
                    TrackerManager.trackEvent("wishlist_renamed", this.trackingParameters())
                    // The local name is updated only when the rename succeeded; didCreate runs
                    // whatever the outcome.
                    WishlistsManager.renameWishlist(this, name) { _, success ->
                        activity?.runOnUiThread {
                            // A result that arrives after the fragment is detached is dropped,
                            // including the didCreate call.
                            if (!isAdded) return@runOnUiThread

                            if (success) this.name = name
                            didCreate(this)

                            this@WishlistCreateEditFragment.closeKeyboard()
                            binding?.doneButton?.removeLoading()
                            activity?.onBackPressed()
                        }
                    }
                }
            } else {
                // Tracking runs on the callback's own thread, and it also runs when
                // createdWishlist is null.
                WishlistsManager.createWishlist(name) { createdWishlist ->
                    TrackerManager.trackEvent("new_wishlist_created", createdWishlist?.trackingParameters())
                    activity?.runOnUiThread {
                        if (!isAdded) return@runOnUiThread

                        this@WishlistCreateEditFragment.closeKeyboard()
                        binding?.doneButton?.removeLoading()
                        activity?.onBackPressed()
                        // The fragment is popped before didCreate runs. A failed creation (null)
                        // dismisses the panel silently without calling didCreate.
                        if (createdWishlist != null) { didCreate(createdWishlist) }
                    }
                }
            }
        }
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(bottom = true)
    }
}
