/*
 * Shows the user's orders in a paged list, with a wallet row and banner ads mixed in by
 * OrdersAdapter. onViewCreated builds the list, insets, back button and observers, in that order.
 * Order lists come from the shared view model. Each list update refreshes the adapter and creates
 * an AdView for each new AdObj. Ads then load one at a time from index nbLoad: a success moves on
 * to the next index, and a failure removes that view and retries the same index. Scrolling to the
 * end fetches more orders from MarketplaceManager.offsetOrders, while pull-to-refresh reloads from
 * the start.
 */
package com.galranex.mobile.ui.notifications

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.FragmentMyOrdersBinding
import com.galranex.mobile.enums.AdSizeFormat
import com.galranex.mobile.enums.WalletType
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.AdObj
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.notifications.recyclerview.OrdersAdapter
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import java.util.Date

class MyOrdersFragment : Fragment() {
    /**
     * Every access uses safe calls, so UI updates are skipped while no view is inflated.
     */
    private var binding: FragmentMyOrdersBinding? = null
    /**
     * Scoped to the host activity, so the order data is shared with other fragments of that
     * activity.
     */
    private val viewModel: NotificationsViewModel by activityViewModels()

    private var ordersAdapter: OrdersAdapter? = null

    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * Assigned only inside setupRecyclerViews when an activity is attached, and it must be set
     * before initScrollListener reads it.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Set to true only by newInstance(duration). It shows the header, clears the list padding and
     * hides the wallet row.
     */
    var showHeader = false

    /**
     * Index of the first ad view loaded after each order update.
     */
    var nbLoad = 0
    var loadingAd = false
    /**
     * Counts failed ad loads. onViewCreated does not reset it, so the limit of five retries covers
     * every view this fragment creates.
     */
    var nbFails = 0
    var lastLoad: Date? = null
    lateinit var adLoader: AdLoader

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMyOrdersBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reset before the observers are bound, so the first update starts loading ads from the
        // first ad view.
        nbLoad = 0
        setupViews()
        manageEdgeToEdge()
        setupActions()
        bindObservers()
    }

    private fun manageEdgeToEdge() {
        binding?.header?.applyInsetsMargin(
            top = true
        )
    }

    private fun setupViews() {
        setupRecyclerViews()
        setupPullRefresh()
        // When the header is shown, the list padding is cleared as a side effect of choosing
        // VISIBLE.
        binding?.header?.visibility = if (!showHeader) {
            View.GONE
        } else {
            binding?.recyclerView?.setPadding(0, 0, 0, 0)
            View.VISIBLE
        }
    }

    private fun setupActions() {
        binding?.back?.setSafeOnClickListener {
            @Suppress("DEPRECATION")
            activity?.onBackPressed()
        }
    }

    private fun setupRecyclerViews() {
        activity?.let { activity ->
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            ordersAdapter = OrdersAdapter(activity).apply {
                // The `as?` cast passes null to NavigationManager when the host is not a
                // GalranexActivity.
                didClickOrder = {
                    TrackerManager.trackEvent("order_clicked", null)
                    NavigationManager.showOrderDetails(this@MyOrdersFragment.activity as? GalranexActivity, it)
                }
            }
            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = ordersAdapter

            // Opens the wallet at once when the account status is known and not pending. Otherwise
            // it shows a loader in the adapter, fetches the status again and opens the wallet when
            // the fetch finishes.
            ordersAdapter?.didClickWallet = {
                if (UserManager.accountStatus.value != null && UserManager.accountStatus.value?.pending() == false) {
                    NavigationManager.showWallet(activity = this@MyOrdersFragment.activity as? GalranexActivity)
                } else {
                    ordersAdapter?.showKycLoader = true
                    ordersAdapter?.notifyDataSetChanged()

                    UserManager.retrieveAccountStatus {
                        // The callback may run off the main thread, so UI work is posted back to
                        // it and skipped once the fragment is detached.
                        this@MyOrdersFragment.activity?.runOnUiThread {
                            if (isAdded) {
                                // if the loader is still shown, open the wallet directly
                                if (ordersAdapter?.showKycLoader == true) {
                                    ordersAdapter?.showKycLoader = false
                                    ordersAdapter?.notifyDataSetChanged()
                                    NavigationManager.showWallet(activity = this@MyOrdersFragment.activity as? GalranexActivity)
                                }
                            }
                        }
                    }
                }
            }
        }
        initScrollListener()
    }

    private fun initScrollListener() {
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            // The page and item count are ignored; the offset kept by MarketplaceManager decides
            // what is fetched next.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                MarketplaceManager.getOrders(offset = MarketplaceManager.offsetOrders)
            }
        }
        binding?.recyclerView?.addOnScrollListener(scrollListener!!)
    }

    private fun setupPullRefresh() {
        binding?.pullrefresh?.setOnRefreshListener {
            // The wallet refresh result arrives through the UserManager.wallets observer, not this
            // callback.
            UserManager.retrieveWallet {
                // nothing to do here
            }

            MarketplaceManager.getOrders()
            // Resets the endless listener so paging counts again from the reloaded first page.
            scrollListener?.resetState()
        }
    }

    private fun bindObservers() {
        viewModel.ordersData.nonNullObserve(viewLifecycleOwner) { objs ->
            activity?.runOnUiThread {
                // A copy is passed, so the adapter keeps its own list apart from the emitted one.
                ordersAdapter?.setData(ArrayList(objs))
                ordersAdapter?.notifyDataSetChanged()
                binding?.pullrefresh?.isRefreshing = false
                // The wallet row always comes first, so only a longer list holds an order.
                binding?.placeholder?.visibility = if (objs.size > 1) View.GONE else View.VISIBLE
            }

            // Only the difference gets new views. With 2 existing views and 3 AdObj items, one
            // view is created for slot 2. With fewer ads than views the range is empty and old
            // views stay.
            val previousAdViewsSize = ordersAdapter?.adViews?.size ?: 0
            val currentAdViewsSize = objs.filterIsInstance<AdObj>().size

            // create an AdView for each ad slot that has none yet
            for (i in 0 until (currentAdViewsSize - previousAdViewsSize)) {
                context?.let { ctx ->
                    objs.filterIsInstance<AdObj>().firstOrNull()?.adIds?.let { adIds ->
                        val item = AdView(ctx)
                        item.setTop(15)
                        item.setBottom(15)
                        // BIG maps to MEDIUM_RECTANGLE, MEDIUM to LARGE_BANNER and any other
                        // format to BANNER.
                        item.adSize = if (adIds.sizeFormatActivity == AdSizeFormat.BIG) AdSize.MEDIUM_RECTANGLE else if (adIds.sizeFormatActivity == AdSizeFormat.MEDIUM) AdSize.LARGE_BANNER else AdSize.BANNER
                        // Picks the id by absolute slot. With one orders id and slot 2, getOrNull
                        // fails and the first id is used. The results id is used only if the
                        // orders list is empty.
                        item.adUnitId = adIds.ordersIdsAndroid.getOrNull(i + previousAdViewsSize) ?: adIds.ordersIdsAndroid.firstOrNull() ?: adIds.resultsIdAndroid
                        // Stays hidden until onAdLoaded succeeds.
                        item.visibility = View.GONE
                        ordersAdapter?.adViews?.add(item)
                    }
                }
            }
            // Runs after every update, starting again at nbLoad even for views loaded earlier.
            loadBannerAd(nbLoad)
        }
        // Any user data change reloads the orders from the start.
        UserManager.userDataUpdated.nonNullObserve(viewLifecycleOwner) { _ ->
            MarketplaceManager.getOrders()
        }
        UserManager.wallets.nonNullObserve(viewLifecycleOwner) { wallets ->
            activity?.runOnUiThread {
                // The wallet row is shown only when a MAIN wallet exists. Its amount is the total
                // of all wallets, formatted in the default locale, so the decimal separator varies
                // by locale.
                wallets.firstOrNull { it.walletType == WalletType.MAIN }?.let {
                    ordersAdapter?.walletLayoutVisible = !showHeader
                    ordersAdapter?.walletAmountText = String.format("%.2f €", UserManager.totalAmountInWallets())
                    binding?.placeholder?.visibility = View.GONE
                } ?: run {
                    ordersAdapter?.walletLayoutVisible = false
                }
                ordersAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Load banner ad at i position
     */
    private fun loadBannerAd(i: Int) {
        // An index past the end stops the loading chain.
        ordersAdapter?.adViews?.getOrNull(i)?.let { adView ->
            adView.adListener = object : AdListener() {
                override fun onAdClicked() {
                    TrackerManager.trackEvent("ad_clicked", null)
                }

                override fun onAdClosed() {
                    TrackerManager.trackEvent("ad_closed", null)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // After five failures in total, a failed view stays in the list hidden and the
                    // chain stops. Every failure is still tracked below.
                    if (nbFails < 5) {
                        nbFails++
                        // The failed view is removed first, so index i now points at the
                        // following view, shifted down by the removal.
                        adView.visibility = View.GONE
                        ordersAdapter?.adViews?.remove(adView)
                        loadBannerAd(i)
                    }

                    TrackerManager.trackEvent("ad_failed_to_load", null)
                }

                override fun onAdImpression() {
                    TrackerManager.trackEvent("ad_impression", null)
                }

                // Shows this banner, starts loading the next index and redraws the list so the
                // banner appears.
                override fun onAdLoaded() {
                    adView.visibility = View.VISIBLE
                    loadBannerAd(i + 1)
                    ordersAdapter?.notifyDataSetChanged()
                }

                override fun onAdOpened() {
                    TrackerManager.trackEvent("ad_opened", null)
                }
            }

            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }
    }

    companion object {
        /**
         * Plain variant with no header and no transitions.
         */
        fun newInstance(): MyOrdersFragment {
            return MyOrdersFragment()
        }

        /**
         * Header variant that slides in and out from the end edge over `duration` milliseconds.
         */
        fun newInstance(duration: Int): MyOrdersFragment {
            val fragment =  MyOrdersFragment()
            fragment.showHeader = true

            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment

        }
    }

}
