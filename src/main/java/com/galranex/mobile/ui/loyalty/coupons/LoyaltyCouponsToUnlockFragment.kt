/*
 * Shows the coupons the user's available loyalty points can pay for, a boost entry once points
 * reach the boost threshold, and a placeholder when neither threshold is met. setupViews rebuilds
 * all of this from the current user and loyalty values. It runs once when the view is created and
 * again each time user data changes. Generating a coupon chains several manager calls and only
 * then shows a popup on the UI thread. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.galranex.mobile.ui.loyalty.coupons

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentLoyaltyCouponsToUnlockBinding
import com.galranex.mobile.databinding.ViewCouponToUnlockBinding
import com.galranex.mobile.managers.LoyaltyManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class LoyaltyCouponsToUnlockFragment: Fragment() {
    companion object {
        fun newInstance(): LoyaltyCouponsToUnlockFragment = LoyaltyCouponsToUnlockFragment()
    }

    private var binding: FragmentLoyaltyCouponsToUnlockBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLoyaltyCouponsToUnlockBinding.inflate(inflater, container, false)
        // The non-null assertion holds because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupObservers()
        // Tracks the user's current points, then opens the dressing screen with the current user;
        // when there is no user, nothing is opened.
        binding?.boostButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("loyalty_boost_clicked", UserManager.galranexUser?.loyaltyPoints?.trackingParameters())
            UserManager.galranexUser?.let {
                NavigationManager.showDressing(activity as? GalranexActivity, it, true, false, openLookProposalOnClosed = true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes later observer or network callbacks that go through binding?.
        // do nothing after the view is gone.
        binding = null
    }

    private fun setupViews() {
        binding?.pointsButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("loyalty_how_it_works_clicked", null)
            NavigationManager.showWebView(activity as? GalranexActivity, "https://www.marketplace.example/blog/loyalty-club")
        }
        // Missing user or loyalty data counts as 0. With no loyalty object, boostPoints is 0, so
        // the boost entry shows for any non-negative points.
        val points = UserManager.galranexUser?.loyaltyPoints?.availablePoints ?: 0
        val couponPoints = LoyaltyManager.loyalty?.couponPoints ?: 0
        val amount = LoyaltyManager.loyalty?.couponAmount ?: 0
        val boostPoints = LoyaltyManager.loyalty?.boostPoints ?: 0

        binding?.boostPointsToUnlock?.text = String.format(getString(R.string.loyalty_coupon_need_points), boostPoints)
        if (points >= boostPoints) {
            binding?.boostToUnlock?.visibility = View.VISIBLE
        } else {
            binding?.boostToUnlock?.visibility = View.GONE
        }

        // The list is emptied first so repeated calls from the observer do not stack duplicate
        // rows.
        binding?.list?.removeAllViewsInLayout()
        // One coupon entry for each batch of couponPoints the user can spend
        val couponCount = if (couponPoints > 0) points / couponPoints else 0
        // Example: 250 points with couponPoints 100 gives 2 identical rows; couponPoints 0 gives
        // no rows instead of dividing by zero.
        for (i in 0 until couponCount) {
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            ViewCouponToUnlockBinding.inflate(inflater, binding?.list, false).apply {
                couponAmount.text = String.format(getString(R.string.loyalty_coupon_amount), amount)
                minCoupon.text = String.format(getString(R.string.loyalty_coupon_unlocked_min), LoyaltyManager.loyalty?.couponMinimum ?: 0)
                nbPoints.text = String.format(getString(R.string.loyalty_coupon_unlocked_points), LoyaltyManager.loyalty?.couponPoints ?: 0)
                generateCouponButton.setSafeOnClickListener {
                    TrackerManager.trackEvent("loyalty_generate_coupon", null)
                    generateCouponButton.startLoading()
                    // Each call starts only from the previous one's callback: generate, then
                    // actions, then coupons, then a user refresh. The isAdded check keeps the
                    // popup and the loading reset from running on a detached fragment.
                    LoyaltyManager.generateCoupon {
                        LoyaltyManager.loyaltyActions {
                            LoyaltyManager.loyaltyCoupons {
                                UserManager.getMe {
                                    activity?.runOnUiThread {
                                        if (isAdded) {
                                            generateCouponButton.removeLoading()
                                            NavigationManager.showLoyaltyCouponPopup(activity as? GalranexActivity)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                binding?.list?.addView(root)
            }
        }
        // Example: 50 points with boostPoints 80 and couponPoints 100 shows the placeholder; 90
        // points hides it because the boost threshold is met.
        if (points < boostPoints && points < couponPoints) {
            binding?.placeholder?.visibility = View.VISIBLE
        } else {
            binding?.placeholder?.visibility = View.GONE
        }
    }

    private fun setupObservers() {
        // Tied to viewLifecycleOwner, so updates stop at onDestroyView; each update rebuilds the
        // whole screen through setupViews.
        UserManager.userDataUpdated.nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread {
                setupViews()
            }
        }
    }
}
