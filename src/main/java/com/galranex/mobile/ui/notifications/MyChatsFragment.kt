/*
 * Shows the user's chat list in a RecyclerView fed by the activity-scoped NotificationsViewModel,
 * with endless scrolling and pull-to-refresh that ask ChatManager for more chats. onCreateView
 * inflates the binding, then onViewCreated builds the adapter and listeners before it starts
 * observing chats, because the observer relies on the adapter that setup creates. Each emitted
 * list resets the adapter's data and creates one banner AdView for each AdObj entry not yet backed
 * by a view. loadBannerAd then loads those banners one at a time, starting from nbLoad. A separate
 * native-ad path, loadAd, is throttled by time, by an in-flight flag and by daily and weekly caps.
 */
package com.galranex.mobile.ui.notifications

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.FragmentMyChatsBinding
import com.galranex.mobile.enums.AdSizeFormat
import com.galranex.mobile.managers.ChatManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.chat.Chat
import com.galranex.mobile.models.marketplace.AdObj
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.notifications.recyclerview.ChatsAdapter
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import java.util.Date

class MyChatsFragment : Fragment() {

    companion object {
        fun newInstance() = MyChatsFragment()
    }

    /**
     * Index of the next banner for loadBannerAd to load; it is reset to 0 each time the view is
     * created, so a new view starts the chain from the first banner.
     */
    var nbLoad = 0
    /**
     * loadBannerAd retries a failed banner only while this value is below 5.
     */
    var nbFails = 0
    private val viewModel: NotificationsViewModel by activityViewModels()

    private var chatsAdapter: ChatsAdapter? = null
    /**
     * Cleared in onDestroyView so the fragment does not keep the view hierarchy; every access uses
     * safe calls, so late callbacks after that do nothing.
     */
    private var binding: FragmentMyChatsBinding? = null
    /**
     * initScrollListener reads this, so it must be set in setupRecyclerViews before
     * initScrollListener runs.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    /**
     * Assigned only inside loadAd when an ad config and a context are available.
     */
    lateinit var adLoader: AdLoader
    var loadingAd = false
    var lastLoad: Date? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMyChatsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        nbLoad = 0
        bindObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun loadAd(forceReload: Boolean = false) {
        // A load runs when the last native ad is at least 300000 ms (5 minutes) old, no load is in
        // flight and NavigationManager allows native ads; forceReload bypasses all three checks.
        // For example, with lastLoad 240000 ms ago and no force, nothing happens.
        if ((this.lastLoad == null || (Date().time - (this.lastLoad?.time
                ?: 0)) >= 300000 || forceReload) &&
            (!loadingAd || forceReload) &&
            (NavigationManager.canLoadNativeAds || forceReload)
        ) {
            val ads = UserManager.config?.ads?.myPub()
            if (ads != null) {
                // Both caps must still be open; addChatAdDate below records each ad actually
                // delivered, so only successful loads count toward them.
                if (!SharedPrefsManager.chatAdsDayLimitReached() && !SharedPrefsManager.chatAdsWeekLimitReached()) {
                    context?.let { context ->
                        adLoader = AdLoader.Builder(context, ads.messagingIdAndroid)
                            .forNativeAd { ad: NativeAd ->
                                loadingAd = false
                                // The ad can arrive after the host activity is gone, so the ad is
                                // destroyed rather than handed to the adapter.
                                if (activity?.isDestroyed == true) {
                                    // The activity has been destroyed, destroy the ad and cancel the refresh
                                    ad.destroy()
                                    return@forNativeAd
                                }
                                SharedPrefsManager.addChatAdDate()
                                chatsAdapter?.nativeAd = ad
                                this.lastLoad = Date()
                                // Run on UI thread to refresh the list
                                activity?.runOnUiThread {
                                    chatsAdapter?.notifyDataSetChanged()
                                }
                            }
                            .withAdListener(object : AdListener() {
                                // Clearing the flag lets a later loadAd call try again without
                                // forceReload.
                                override fun onAdFailedToLoad(adError: LoadAdError) {
                                    // Handle the failure.
                                    loadingAd = false
                                    TrackerManager.trackEvent("native_ad_load_failed", null)
                                }

                                override fun onAdOpened() {
                                    // Handle the open event.
                                    TrackerManager.trackEvent("native_ad_opened", null)
                                    super.onAdOpened()
                                }

                                override fun onAdClicked() {
                                    // Handle the click event.
                                    TrackerManager.trackEvent("native_ad_clicked", null)
                                    super.onAdClicked()
                                }
                            })
                            .withNativeAdOptions(NativeAdOptions.Builder().build())
                            .build()
                        // Set before the request starts so calls made while it is pending are
                        // rejected by the loadingAd check.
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
        activity?.let { activity ->
            layoutManager = LinearLayoutManager(activity)
            chatsAdapter = ChatsAdapter(activity)

            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = chatsAdapter

            // Long-pressing a Chat asks for confirmation before ChatManager deletes it by id;
            // other item types are ignored.
            chatsAdapter?.didLongClick = {
                if (it is Chat) {
                    AlertDialog.Builder(this@MyChatsFragment.activity)
                        .setMessage("Voulez-vous supprimer cette conversation ?")
                        .setPositiveButton("Oui") { _, _ ->
                            ChatManager.deleteChat(it.id)
                        }
                        .setNegativeButton(
                            "Non",
                            null
                        )
                        .show()
                }
            }

            // Every click is tracked, but only Chat items store the chat in NavigationManager and
            // open the conversation.
            chatsAdapter?.didClick = {
                TrackerManager.trackEvent("chat_clicked", null)
                if (it is Chat) {
                    NavigationManager.setChat(it)
                    this@MyChatsFragment.activity?.let {
                        // The host activity must be a GalranexActivity, or this cast throws.
                        NavigationManager.showConversation(it as GalranexActivity)
                    }
                }
            }
        }
        initScrollListener()
    }

    private fun initScrollListener() {
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            // Passes the id and lastMessageAt of the chat with the earliest created() value as the
            // paging point; if no chats are loaded, both arguments are null.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Load the chats older than the oldest one already loaded
                ChatManager.getChats(
                    ChatManager.chats.value?.minByOrNull {
                        it.created()
                    }?.id, ChatManager.chats.value?.minByOrNull {
                        it.created()
                    }?.lastMessageAt
                ) {}
            }
        }
        // The listener was assigned just above, so the non-null assertion holds here.
        binding?.recyclerView?.addOnScrollListener(scrollListener!!)
    }

    private fun setupPullRefresh() {
        binding?.let { binding ->
            binding.pullrefresh.setOnRefreshListener {
                // Resets the endless listener's paging state so scrolling after a refresh starts
                // counting pages again from the first page.
                scrollListener?.resetState()
                ChatManager.getChats {}
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun bindObservers() {
        // Observes through the view's lifecycle so updates stop when the view is destroyed; if
        // chatsData is null, nothing is observed.
        viewModel.chatsData?.nonNullObserve(viewLifecycleOwner) { chats ->
            activity?.runOnUiThread {
                chatsAdapter?.setData(chats)
                chatsAdapter?.notifyDataSetChanged()
                binding?.pullrefresh?.isRefreshing = false
                // The placeholder is visible only when the list is empty.
                binding?.placeholder?.visibility = if (chats.isEmpty()) View.VISIBLE else View.GONE
                val currentNumber = chatsAdapter?.adViews?.size ?: 0
                // Only missing views are created: with one AdView already held and three AdObj
                // entries, diff is 2, so two views are built for i = 0 and 1. A zero or negative
                // diff creates nothing and keeps the existing views.
                val diff = (chats.filterIsInstance<AdObj>().size) - currentNumber
                for (i in 0 until diff) {
                    context?.let { context ->
                        var size = AdSize.BANNER
                        // The first AdObj supplies the configuration for every banner created in
                        // this pass.
                        val ad = chats.filterIsInstance<AdObj>().firstOrNull()
                        if (ad == null) return@let
                        val adIds = ad.adIds ?: return@let
                        // Create a banner ad. The ad size and ad unit ID must be set before the
                        // AdView is loaded.
                        val mAdView = AdView(context)
                        mAdView.setTop(15)
                        mAdView.setBottom(15)
                        // BIG maps to MEDIUM_RECTANGLE and MEDIUM maps to LARGE_BANNER; any other
                        // format keeps BANNER.
                        if (adIds.sizeFormatActivity == AdSizeFormat.BIG) {
                            size = AdSize.MEDIUM_RECTANGLE
                        } else if (adIds.sizeFormatActivity == AdSizeFormat.MEDIUM) {
                            size = AdSize.LARGE_BANNER
                        }
                        mAdView.adSize = size
                        // The view at overall position i + currentNumber takes the unit id at that
                        // index. If that index is missing, it falls back to the first messaging id
                        // and then to resultsIdAndroid.
                        var code = adIds.messagingIdsAndroid?.getOrNull(i + currentNumber)
                        if (code == null) {
                            code = adIds.messagingIdsAndroid?.firstOrNull()
                            if (code == null) code = adIds.resultsIdAndroid
                        }
                        mAdView.adUnitId = code
                        // New banners stay hidden until onAdLoaded shows them.
                        mAdView.visibility = View.GONE
                        this.chatsAdapter?.adViews?.add(mAdView)
                    }
                }
                // Resumes the sequential loading chain at nbLoad after the views have been
                // updated.
                this.loadBannerAd(nbLoad)
            }
        }
    }

    /**
     * Loads banners one after another: each success moves on to index + 1, and the chain ends when
     * no view exists at the index. nbLoad tracks where the chain currently is.
     */
    private fun loadBannerAd(index: Int) {
        nbLoad = index
        this.chatsAdapter?.adViews?.getOrNull(index)?.let { adView ->
            adView.adListener = object : AdListener() {
                override fun onAdClicked() {
                    TrackerManager.trackEvent("ad_clicked", null)
                }

                override fun onAdClosed() {
                    TrackerManager.trackEvent("ad_closed", null)
                }

                // The failed view is removed, so the next view shifts into the same index and the
                // retry loads that view. For example, if A fails in [A, B, C], the list becomes
                // [B, C] and loadBannerAd(0) loads B.
                override fun onAdFailedToLoad(error: LoadAdError) {
                    if (nbFails < 5) {
                        adView.visibility = View.GONE
                        this@MyChatsFragment.chatsAdapter?.adViews?.remove(adView)
                        loadBannerAd(index)
                    }
                    TrackerManager.trackEvent("ad_failed_to_load", null)
                }

                override fun onAdImpression() {
                    TrackerManager.trackEvent("ad_impression", null)
                }

                // Shows the banner, starts loading the next one and refreshes the adapter so the
                // visible banner can appear.
                override fun onAdLoaded() {
                    adView.visibility = View.VISIBLE
                    loadBannerAd(index + 1)
                    this@MyChatsFragment.chatsAdapter?.notifyDataSetChanged()
                }

                override fun onAdOpened() {
                    TrackerManager.trackEvent("ad_opened", null)
                }
            }

            // Create an ad request.
            val adRequest: AdRequest = AdRequest.Builder()
                .build()

            // Start loading the ad in the background.
            adView.loadAd(adRequest)
        }
    }
}
