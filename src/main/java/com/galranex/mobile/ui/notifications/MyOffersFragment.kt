/*
 * Shows the user's offers in a vertical RecyclerView fed by the activity-scoped
 * NotificationsViewModel, where pull-to-refresh and endless scrolling both request data through
 * MarketplaceManager and results come back through the observed offersData. Each delivery refills
 * the adapter, toggles the empty placeholder, and adds banner AdViews until there is one per AdObj
 * item. Banners then load one at a time, and each success starts the next index. nbLoad keeps the
 * index the chain has reached, so a later delivery resumes there. A separate native-ad loader,
 * gated by time, in-flight state and day/week limits, hands its ad to the adapter.
 */
package com.galranex.mobile.ui.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.FragmentMyOffersBinding
import com.galranex.mobile.enums.AdSizeFormat
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.AdObj
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.notifications.recyclerview.OffersAdapter
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdOptions
import java.util.Date

class MyOffersFragment : Fragment() {

    companion object {
        fun newInstance() = MyOffersFragment()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; every access uses ?. so callbacks arriving
     * after the view is gone do nothing.
     */
    private var binding: FragmentMyOffersBinding? = null

    private lateinit var layoutManager: LinearLayoutManager
    private var offersAdapter: OffersAdapter? = null

    private val viewModel: NotificationsViewModel by activityViewModels()

    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    /**
     * Index of the banner the load chain is on; reset to 0 in onViewCreated so a new view starts
     * from the first banner.
     */
    var nbLoad = 0
    /**
     * Counts banner load failures; onViewCreated does not reset it.
     */
    var nbFails = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMyOffersBinding.inflate(inflater,container,false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nbLoad = 0
        // setupViews must run before bindObservers so the adapter and layoutManager exist when the
        // first data arrives.
        setupViews()
        bindObservers()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases every banner AdView held by the adapter before the binding is dropped.
        offersAdapter?.adViews?.forEach { it.destroy() }
        binding = null
    }

    var loadingAd = false
    lateinit var adLoader: AdLoader
    var lastLoad: Date? = null

    // Native ads are reloaded at most every 5 minutes unless forced
    private fun loadAd(force:Boolean = false) {
        // Example: lastLoad 4 minutes ago and not forced gives 240000 < 300000, so nothing loads.
        // force bypasses the age, in-flight and NavigationManager checks.
        if ((lastLoad == null || Date().time - lastLoad!!.time >= (300 * 1000) || force) && (!loadingAd || force) && (NavigationManager.canLoadNativeAds || force)) {
            UserManager.config?.ads?.myPub()?.let {
                // Unlike the checks above, the day and week limits are not bypassed by force.
                if (!SharedPrefsManager.chatAdsDayLimitReached() && !SharedPrefsManager.chatAdsWeekLimitReached()) {
                    context?.let { activityContext ->

                        adLoader = AdLoader.Builder(activityContext, it.offerIdAndroid)
                            .forNativeAd { ad ->
// Show the ad.
                                loadingAd = false
                                // If the activity died while the request was pending, the ad is
                                // destroyed instead of shown. loadingAd is already cleared, so a
                                // later call can retry.
                                if (activity?.isDestroyed == true) {
                                    ad.destroy()
                                    return@forNativeAd
                                }
                                // lastLoad is set only on success, so the five-minute window
                                // starts from a shown ad.
                                SharedPrefsManager.addChatAdDate()
                                offersAdapter?.nativeAd = ad
                                lastLoad = Date()
                                // The refresh is posted to the UI thread because the adapter is
                                // redrawn from this callback.
                                activity?.runOnUiThread {
                                    offersAdapter?.notifyDataSetChanged()
                                }
                            }
                            .withAdListener(object : AdListener() {
                                override fun onAdFailedToLoad(adError: LoadAdError) {
                                    // Clearing the flag lets the next call retry. lastLoad is
                                    // unchanged, so a failure does not start the five-minute wait.
                                    loadingAd  = false
                                    TrackerManager.trackEvent("native_ad_load_failed", null)
                                }

                                override fun onAdOpened() {
                                    TrackerManager.trackEvent("native_ad_opened", null)
                                    super.onAdOpened()
                                }

                                override fun onAdClicked() {
                                    TrackerManager.trackEvent("native_ad_clicked", null)
                                    super.onAdClicked()
                                }
                            })
                            .withNativeAdOptions(NativeAdOptions.Builder().build())
                            .build()
                        // Set before the request so overlapping calls are skipped while it is
                        // pending.
                        loadingAd = true
                        adLoader.loadAd(AdRequest.Builder().build())
                    }

                }
            }
        }
    }

    private fun setupViews() {
        setupRecyclerViews()
        setupPullRefresh()
    }

    private fun setupRecyclerViews() {
        activity?.let {
            layoutManager = LinearLayoutManager(
                it,
                LinearLayoutManager.VERTICAL,
                false
            )

            offersAdapter = OffersAdapter(it)
            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = offersAdapter
            offersAdapter?.didClick = {
                TrackerManager.trackEvent("offer_clicked", null)
                NavigationManager.showOfferDetails(activity as? GalranexActivity?, it)
            }
        }
        initScrollListener()
    }

    private fun initScrollListener() {
        // Uses the layoutManager assigned in setupRecyclerViews.
        scrollListener = object:EndlessRecyclerViewScrollListener(layoutManager){
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // The offset comes from MarketplaceManager.offsetOffers, not from page or
                // totalItemsCount. New items reach the list through offersData.
                MarketplaceManager.getOffers(offset = MarketplaceManager.offsetOffers)
            }
        }
        binding?.recyclerView?.addOnScrollListener(scrollListener!!)
    }

    private fun setupPullRefresh() {
        binding?.pullrefresh?.let {
            it.setOnRefreshListener {
                // Fetches from the start and resets the endless listener so paging counts again.
                // The spinner is stopped when data arrives.
                MarketplaceManager.getOffers()
                scrollListener?.resetState()
            }
        }
    }

    private fun bindObservers() {
        viewModel.offersData?.nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread {
                // The adapter gets its own copy of the delivered list.
                offersAdapter?.setData(ArrayList(it))
                offersAdapter?.notifyDataSetChanged()
                binding?.pullrefresh?.isRefreshing = false

                binding?.placeholder?.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE

                // Create one banner view for each ad slot that has none yet
                val nbAds = offersAdapter?.adViews?.size ?: 0
                val allAds = it.filterIsInstance<AdObj>()
                // Example: 3 AdObj items and 1 existing view give nb = 2, so two views are added.
                // A negative nb makes repeat do nothing, so views are never removed here.
                val nb = allAds.size - nbAds
                repeat(nb){
                    context?.let { activityContext ->
                        allAds.firstOrNull()?.adIds?.let { adIds ->
                            val adView = AdView(activityContext)
                            adView.top = 15
                            adView.bottom = 15
                            // Size and unit ids come from the first AdObj for every new view: BIG
                            // maps to MEDIUM_RECTANGLE, MEDIUM to LARGE_BANNER, anything else to
                            // BANNER.
                            adView.adSize = if(adIds.sizeFormatActivity == AdSizeFormat.BIG) AdSize.MEDIUM_RECTANGLE else if(adIds.sizeFormatActivity == AdSizeFormat.MEDIUM) AdSize.LARGE_BANNER else AdSize.BANNER
                            // it + nbAds is the view's absolute slot, e.g. nbAds 1 and it 0 use
                            // offersIdsAndroid[1]. Otherwise the first id is used, then
                            // resultsIdAndroid.
                            adView.adUnitId = adIds.offersIdsAndroid.getOrNull(it + nbAds) ?: adIds.offersIdsAndroid.firstOrNull() ?: adIds.resultsIdAndroid
                            // Stays hidden until onAdLoaded makes it visible.
                            adView.visibility = View.GONE
                            offersAdapter?.adViews?.add(adView)
                        }
                    }
                }
                // Resumes the chain at the stored index instead of reloading earlier banners.
                loadBannerAd(nbLoad)
            }

        }

        UserManager.userDataUpdated.nonNullObserve(viewLifecycleOwner) {
            // Any user data update refetches offers from the start.
            MarketplaceManager.getOffers()
        }
    }

    private fun loadBannerAd(index: Int) {
        nbLoad = index
        // An index past the end yields null, which ends the chain.
        offersAdapter?.adViews?.getOrNull(index)?.let {
            it.adListener = object : AdListener() {
                override fun onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    TrackerManager.trackEvent("ad_clicked", null)
                }

                override fun onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    TrackerManager.trackEvent("ad_closed", null)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Code to be executed when an ad request fails.
                    if (nbFails < 5) {
                        it.visibility = View.GONE
                        offersAdapter?.adViews?.remove(it)
                        loadBannerAd(index)
                    }
                    nbFails++

                    TrackerManager.trackEvent("ad_failed_to_load", null)
                }

                override fun onAdImpression() {
                    // Code to be executed when an impression is recorded
                    // for an ad.
                    TrackerManager.trackEvent("ad_impression", null)
                }

                override fun onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    it.visibility = View.VISIBLE
                    // Success moves on to the next index, so banners load strictly one after
                    // another.
                    loadBannerAd(index+1)
                    offersAdapter?.notifyDataSetChanged()
                }

                override fun onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    TrackerManager.trackEvent("ad_opened", null)
                }
            }
            // Create an ad request.
            val adRequest = AdRequest.Builder().build()

// Start loading the ad in the background.
            it?.loadAd(adRequest)
        }

    }
}
