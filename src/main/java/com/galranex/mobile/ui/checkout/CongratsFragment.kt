/*
 * Shows the order confirmation screen: the order and a hand-delivery flag come from the fragment
 * arguments, and the status bar turns yellow while the screen is up and white when it is
 * destroyed. onViewCreated picks one of three ad setups from the remote config. When
 * shopmakerActivated is on, it shows the small banner plus an overlay. When activateWebloyalty is
 * on, it adds a ShowBannerFragment child. Otherwise both ad containers are hidden. The done button
 * pops the screen, starts a background refresh of the marketplace home and opens the details of
 * the same order. newInstance is the way to build it, since it sets the arguments and the slide
 * transitions.
 */
package com.galranex.mobile.ui.checkout

import android.net.Uri
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentCongratsBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.cylemex.advertisementviews.base.listener.AdvertisementListener
import com.cylemex.advertisementviews.overlay.view.AdvertisementOverlay
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import wlsbanners.magil.webloyalty.com.wlsbannerlib.ShowBannerFragment

class CongratsFragment : Fragment() {
    /**
     * Set only by newInstance, in the fragment arguments, so a recreated instance keeps them.
     */
    val order: Order? get() = arguments?.getSerializable("order") as? Order
    /**
     * A missing key or missing arguments both give false.
     */
    val showHandDeliveryPopup: Boolean get() = arguments?.getBoolean("showHandDeliveryPopup") ?: false

    /**
     * Nothing in this class sets it back to false, so once this instance has saved state,
     * onViewCreated no longer shows the overlay.
     */
    var isSave = false
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isSave = true
    }

    // config loyalty
    private var showProductBoughtFragment: ShowBannerFragment? = null

    /**
     * hashId and keywords are passed as they are to ShowBannerFragment.newInstance.
     */
    var hashId = "WEBLOYALTY_HASH_ID_PLACEHOLDER"
    var keywords = ""

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?., so a click
     * or callback that arrives after the view is gone does nothing.
     */
    private var binding: FragmentCongratsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCongratsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        manageEdgeToEdge()

        binding?.doneButton?.setSafeOnClickListener {
            // Read before the pop: popped with no exit transition (as when recreated), the
            // fragment has no activity left to open the order details from.
            val activity = activity
            activity?.onBackPressed()
            // The refresh runs in GlobalScope, so leaving this fragment does not cancel it, and
            // showOrderDetails below does not wait for it.
            GlobalScope.launch {
                val deferred = async {
                    MarketplaceManager.retrieveHomeMarketplace()
                }
                deferred.await()
            }
            // Uses the activity captured before the pop, not the fragment's own activity property.
            NavigationManager.showOrderDetails(
                activity as? GalranexActivity,
                order,
                showHandDeliveryPopup = showHandDeliveryPopup,
            )
        }

        // The status bar colour only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set;
        // onDestroy repeats both steps to restore white.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor =
            ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorYellow)

        // A null config counts as off here and in the activateWebloyalty check below, because both
        // compare with == true.
        if (UserManager.contentfulRemoteConfig?.shopmakerActivated == true) {
            binding?.adContainer?.visibility = GONE
            binding?.adContainerLoyalty?.visibility = GONE
            binding?.smallBanner?.visibility = VISIBLE
            binding?.smallBanner?.setAdvertisementListener(object : AdvertisementListener {
                override fun adURLClicked(tagID: Int, uri: Uri) {
                }

                override fun adLoadingFailedWithError(tagID: Int, error: Error) {
                }

                override fun adLoadingCompleted(tagID: Int) {
                }

                override fun adWasClosed(tagID: Int) {
                }
            })
            val activity = activity
            // The overlay is created only when the fragment is attached and has not saved state.
            if (activity != null && isAdded && !isSave) {
                AdvertisementOverlay.newInstance(activity, 568, 5, object : AdvertisementListener {
                    override fun adURLClicked(tagID: Int, uri: Uri) {
                    }

                    override fun adLoadingFailedWithError(tagID: Int, error: Error) {
                    }

                    override fun adLoadingCompleted(tagID: Int) {
                    }

                    override fun adWasClosed(tagID: Int) {
                    }
                })
            }
        } else {
            if (UserManager.contentfulRemoteConfig?.activateWebloyalty == true) {
                // The banner is added only on first creation; after a recreation the child
                // fragment manager restores the fragment tagged "showProductsBought" by itself,
                // and adding it again would give a second copy.
                if (savedInstanceState == null) {
                    binding?.adContainer?.visibility = VISIBLE
                    showProductBoughtFragment = ShowBannerFragment.newInstance(hashId, keywords)
                    // The banner fragment gets adContainer as its container view, while its own
                    // fragment view goes into ad_container_loyalty.
                    showProductBoughtFragment?.setContainerView(binding?.adContainer)
                    val fragmentManager: FragmentManager? = activity?.supportFragmentManager
                    fragmentManager?.beginTransaction()
                    showProductBoughtFragment?.let {
                        // commitAllowingStateLoss does not throw if state was already saved, but
                        // then the add may be lost on recreation.
                        childFragmentManager
                            .beginTransaction()
                            .add(R.id.ad_container_loyalty, it, "showProductsBought")
                            ?.commitAllowingStateLoss()
                    }
                }
            } else {
                binding?.adContainer?.visibility = GONE
                binding?.adContainerLoyalty?.visibility = GONE
            }
        }
    }

    /**
     * Only left and right insets become padding.
     */
    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(left = true, right = true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs on destroy, not on onDestroyView, so the yellow bar stays through the exit slide until
     * the fragment itself goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor =
            ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorWhite)
    }

    companion object {
        /**
         * duration is in milliseconds and drives one Slide from the end edge, used for both enter
         * and exit. The order getter reads the order back with getSerializable, so Order has to go
         * into the bundle as a Serializable.
         */
        fun newInstance(duration: Int, order: Order, showHandDeliveryPopup: Boolean): CongratsFragment {
            val fragment = CongratsFragment()
            fragment.arguments = bundleOf("order" to order, "showHandDeliveryPopup" to showHandDeliveryPopup)
            val slide = Slide(Gravity.END).apply {
                this.duration = duration.toLong()
            }
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }
    }
}
