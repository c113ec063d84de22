/*
 * Shows the user's active loyalty coupons in a paged vertical list, with pull-to-refresh and a
 * button that opens a web page. Views are built in onViewCreated. Scrolling near the end and
 * pulling to refresh both ask LoyaltyManager for 50 coupons, but their callbacks are empty. The
 * list, spinner and empty placeholder change only when the view model's couponData emits. The
 * binding is held only between onCreateView and onDestroyView, and every access goes through it
 * with safe calls.
 */
package com.galranex.mobile.ui.loyalty.coupons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.FragmentLoyaltyCouponsActiveBinding
import com.galranex.mobile.managers.LoyaltyManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.CouponCode
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.loyalty.coupons.recyclerview.LoyaltyCouponsAdapter
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener

class LoyaltyCouponsActiveFragment : Fragment() {
    companion object {
        fun newInstance(): LoyaltyCouponsActiveFragment {
            return LoyaltyCouponsActiveFragment()
        }
    }

    /**
     * Nullable so the view tree can be released in onDestroyView; any callback that fires after
     * that finds null and does nothing.
     */
    private var binding: FragmentLoyaltyCouponsActiveBinding? = null

    private val viewModel: LoyaltyCouponsViewModel by viewModels()

    /**
     * Assigned only inside setupRecyclerViews when activity is non-null, and it must be set before
     * initScrollListener reads it. That is why initScrollListener is called at the end of
     * setupRecyclerViews.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    private var couponsAdapter: LoyaltyCouponsAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentLoyaltyCouponsActiveBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before observers so the adapter exists when couponData first emits;
        // otherwise that first list would be dropped by the null-safe adapter call.
        setupViews()
        bindObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupViews() {
        setupRecyclerViews()
        setupPullRefresh()
        binding?.pointsButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("loyalty_how_it_works_clicked", null)
            NavigationManager.showWebView(activity as? GalranexActivity, "https://www.marketplace.example/blog/loyalty-club")
        }
    }

    private fun setupRecyclerViews() {
        activity?.apply {
            layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            couponsAdapter = LoyaltyCouponsAdapter(this).apply {
                // The click is tracked before the type check, so a clicked item that is not a
                // CouponCode is still counted but opens nothing.
                didClick = didClick@{
                    TrackerManager.trackEvent("loyalty_coupon_clicked", null)
                    NavigationManager.showCouponDetails(activity as? GalranexActivity, it as? CouponCode ?: return@didClick)
                }
            }
            binding?.recyclerView?.apply {
                layoutManager = this@LoyaltyCouponsActiveFragment.layoutManager
                adapter = couponsAdapter
            }
        }
        initScrollListener()
    }

    private fun initScrollListener() {
        // Loads the next page of coupons from the current offset when the list end is reached
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // The request is 50 items at the offset LoyaltyManager keeps, and the page and
                // count arguments are ignored.
                LoyaltyManager.loyaltyCoupons(50, LoyaltyManager.offsetCoupons) {
                }
            }
        }.also {
            binding?.recyclerView?.addOnScrollListener(it)
        }
    }

    private fun setupPullRefresh() {
        binding?.pullrefresh?.apply {
            setOnRefreshListener {
                // The listener state is reset before the request from offset 0, so paging restarts
                // together with the refreshed data.
                scrollListener?.resetState()
                LoyaltyManager.loyaltyCoupons(50, 0) {
                }
            }
        }
    }

    private fun bindObservers() {
        viewModel.couponData.nonNullObserve(viewLifecycleOwner) {
            activity?.apply {
                // Each emission replaces the whole adapter data and stops the refresh spinner,
                // even when it came from scroll paging. An empty list shows the placeholder, for
                // example.
                runOnUiThread {
                    couponsAdapter?.setData(it)
                    couponsAdapter?.notifyDataSetChanged()
                    binding?.pullrefresh?.isRefreshing = false
                    binding?.placeholder?.visibility = if (it.isEmpty())  View.VISIBLE else View.GONE
                }
            }
        }
    }
}
