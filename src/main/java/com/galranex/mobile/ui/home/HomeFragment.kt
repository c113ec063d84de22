/*
 * Runs the marketplace home screen: a staggered product grid filled from the activity-scoped
 * HomeViewModel, with banner ads mixed in, pull-to-refresh, endless paging and header shortcuts to
 * search, help and holidays. onViewCreated builds the adapter and listeners before it binds
 * observers, so each emission from the view model finds an adapter to fill. Each emission creates
 * AdViews for any new AdObj entries and restarts the one-at-a-time ad loading chain at nbLoad. The
 * lifecycle callbacks pause, resume and destroy those same views. User, config and product state
 * is read from the shared managers; the fragment also edits the signed-in user's favourites and
 * shows dialogs based on that state.
 */
package com.galranex.mobile.ui.home

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentHomeBinding
import com.galranex.mobile.enums.AdSizeFormat
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.managers.WishlistsManager
import com.galranex.mobile.models.marketplace.AdObj
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.services.responses.galranex.GetProductResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.GenericDialogFragment
import com.galranex.mobile.ui.account.AddKYCFragment
import com.galranex.mobile.ui.home.recyclerview.HomeAdapter
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.views.MarginItemDecoration
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import com.galranex.mobile.utils.widgets.HorizontalHandleScrollRecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

import java.util.Calendar

import zendesk.configurations.Configuration
import zendesk.support.CustomField
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.request.RequestActivity

/**
 * Every view access goes through the nullable binding, because the binding exists only between
 * onCreateView and onDestroyView, while callbacks and observers can fire outside that window.
 */
class HomeFragment : Fragment() {
    companion object {
        /// clé où stocker la date du dernier dialog affiché à l'utilisateur
        private const val MANGO_PAY_BLOCKED_DIALOG_KEY = "mangopay_dialog_display_time"
        /// la durée entre 2 dialogs 3 jours ~= 3_600_000 * 24 * 3
        private const val MANGO_PAY_BLOCKED_WAIT_MS_TIME = 259_200_000

        fun newInstance() = HomeFragment()
    }

    private var binding: FragmentHomeBinding? = null
    private var homeAdapter: HomeAdapter? = null
    private lateinit var layoutManager: StaggeredGridLayoutManager
    var start: Boolean = false
    private lateinit var consentInformation: ConsentInformation
    /**
     * Index into homeAdapter.adViews of the ad currently being loaded. loadBannerAd stores it, and
     * bindObservers reads it so a new emission resumes the chain where it stopped.
     * setupRecyclerViews resets it to 0 together with the adapter.
     */
    var nbLoad: Int = 0
    /**
     * Counts ad load failures across all views for the fragment's lifetime. Nothing in this class
     * resets it, so once it reaches 5 a failed view is no longer removed and the loading chain
     * ends.
     */
    var nbFails: Int = 0
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    /**
     * Scoped to the activity, so the same HomeViewModel instance and its data survive when this
     * fragment's view is recreated.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()

    /**
     * Once true, showHolidaysAlert does nothing for the rest of this fragment instance.
     */
    var shownHolidaysAlert = false
    /**
     * Null whenever the fragment has no view, because it reads through the binding.
     */
    val recyclerView: HorizontalHandleScrollRecyclerView?
        get() = binding?.activitiesRecyclerView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // lives on, for example on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        configActions()
        bindObservers()
        showHolidaysAlert()
        checkMangoPayUserBlocked()
        manageEdgeToEdge()
        // Consent is requested only for users without a subscription kind, the same users for whom
        // ads are loaded.
        if (UserManager.galranexUser?.subscriptionKind == null) setupConsentAds()
        TrackerManager.trackEvent("launch_home", null)
    }

    override fun onDestroy() {
        // Ad views hold native resources, so each one is destroyed here before the fragment goes
        // away.
        this.homeAdapter?.adViews?.forEach {
            it.destroy()
        }
        super.onDestroy()
    }

    override fun onPause() {
        // Ad views are paused while the fragment is not in the foreground, and onResume resumes
        // them.
        this.homeAdapter?.adViews?.forEach {
            it.pause()
        }
        super.onPause()
    }

    private fun manageEdgeToEdge() {
        this.binding?.headerComponents?.applyInsetsPadding(false, true, false)
    }

    /**
     * Asks the User Messaging Platform for an updated consent status. Only when that succeeds does
     * it show the consent form, and the platform shows it only if it is required. A failure is
     * only logged, and ad loading goes on regardless. consentInformation is assigned only when the
     * fragment is attached to an activity.
     */
    private fun setupConsentAds() {
        val params = ConsentRequestParameters.Builder()
            .build()
        this.activity?.let { activity ->
            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) {
                    }
                },
                {
                    Log.d("consent", "error consent")
                }
            )
        }
    }

    /**
     * Ads load one view at a time. Each load or failure callback calls this again for the next
     * view, and getOrNull ends the chain once the index passes the last view.
     */
    private fun loadBannerAd(index: Int) {
        // The index is stored before the getOrNull check, so after the chain ends nbLoad sits one
        // past the last view. The next data emission then starts with the first view it added.
        this.nbLoad = index
        this.homeAdapter?.adViews?.getOrNull(index)?.let { adView ->
            adView.adListener = object : AdListener() {
                override fun onAdClicked() {
                    TrackerManager.trackEvent("ad_clicked", null)
                }

                override fun onAdClosed() {
                    TrackerManager.trackEvent("ad_closed", null)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Removing the failed view shifts the list left, so retrying the same index
                    // loads the next view. With views [A, B, C] and B failing at index 1, C moves
                    // to index 1 and is loaded next.
                    if (nbFails < 5) {
                        adView.visibility = View.GONE
                        homeAdapter?.adViews?.remove(adView)
                        loadBannerAd(index)
                    }
                    nbFails += 1
                    TrackerManager.trackEvent("ad_failed_to_load", null)
                }

                override fun onAdImpression() {
                    TrackerManager.trackEvent("ad_impression", null)
                }

                override fun onAdLoaded() {
                    adView.visibility = View.VISIBLE
                    // The next view is requested only after this one has loaded, so at most one ad
                    // request is in flight in this chain.
                    loadBannerAd(index + 1)
                    TrackerManager.trackEvent("ad_loaded", null)
                }

                override fun onAdOpened() {
                    TrackerManager.trackEvent("ad_opened", null)
                }
            }
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }
    }

    /**
     * Shows the end-of-holidays question once per fragment instance, and only to a user who is on
     * vacation. "Oui" asks UserManager to clear the vacation, and "Pas encore" just closes the
     * dialog.
     */
    fun showHolidaysAlert() {
        val user = UserManager.galranexUser
        if (user?.isOnVacation() == true) {
            if (!shownHolidaysAlert) {
                shownHolidaysAlert = true
                AlertDialog.Builder(activity)
                    .setMessage("C'est la fin de vos vacances ?")
                    .setPositiveButton("Oui") { dialog, which ->
                        UserManager.removeVacation {}
                    }
                    .setNegativeButton("Pas encore") { dialog, which -> }.show()
            }
        }
    }

    private fun checkMangoPayUserBlocked() {
        val galranexUser = UserManager.galranexUser
        if (galranexUser?.status == GalranexUser.Status.BLOCKED_BY_PAYMENT_PROVIDER) {
            // The default of 0 means a user who has never seen the dialog gets it as soon as the
            // blocked status is seen.
            val lastShowTime = SharedPrefsManager.getLong(MANGO_PAY_BLOCKED_DIALOG_KEY, 0)
            val currentDate = Calendar.getInstance()
            val nowTime: Long = currentDate.timeInMillis
            // The dialog shows again only after the full wait has passed. If it was last shown at
            // time T, nothing appears until now is greater than T + 259,200,000 ms.
            if (lastShowTime + MANGO_PAY_BLOCKED_WAIT_MS_TIME < nowTime) {
                // The timestamp is saved before the dialog opens, so the wait starts even if the
                // user dismisses it without tapping.
                SharedPrefsManager.setLong(MANGO_PAY_BLOCKED_DIALOG_KEY, nowTime)
                TrackerManager.trackEvent("id_check_HP_popin_displayed", null)
                NavigationManager.showGenericDialog(
                    activity = activity as GalranexActivity,
                    color = GenericDialogFragment.Companion.DialogColor.RED,
                    chipGradientColors = null,
                    chipIcon = null,
                    chipTitle = getString(R.string.home_mangopay_blocked_chip),
                    chipColor = GenericDialogFragment.Companion.ChipColor.RED,
                    title = getString(R.string.home_mangopay_blocked_title),
                    subtitle = getString(R.string.home_mangopay_blocked_subtitle),
                    boldParts = listOf(getString(R.string.home_mangopay_blocked_subtitle_bold1),
                        getString(R.string.home_mangopay_blocked_subtitle_bold2),
                        getString(R.string.home_mangopay_blocked_subtitle_bold3)),
                    primaryButtonText = getString(R.string.home_mangopay_blocked_button),
                    onPrimaryClick = {
                        TrackerManager.trackEvent("id_check_button_clicked", null)
                        NavigationManager.showAddKYC(
                            purpose = AddKYCFragment.Companion.KYCPurpose.ADD_ID,
                            KYCId = "",
                            activity = activity as GalranexActivity
                        )
                    },
                    onSecondaryClick = {  },
                    dismissible = true
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        this.homeAdapter?.adViews?.forEach { view ->
            view.resume()
        }
        // The delay is posted on the application's main looper, not on the view, so it runs even
        // if the view is gone. The activity?.let inside therefore checks again at run time whether
        // the fragment is still attached.
        Handler(App.instance.applicationContext.mainLooper).postDelayed(
            {
                activity?.let {
                    // This cast throws if the host activity is not a GalranexActivity.
                    NavigationManager.showScreenIfNecessary(it as GalranexActivity)
                }
            },
            300
        )
    }

    private fun setupViews() {
        this.setupRecyclerViews()
        this.setupPullRefresh()
        // The holiday shortcut shows only for users on vacation. bindObservers keeps it in step
        // when user data changes.
        this.binding?.holidays?.visibility =
            if (UserManager.galranexUser?.isOnVacation() == true) View.VISIBLE else View.GONE
        this.binding?.listingInfos?.text = UserManager.config?.listingMessage
    }

    private fun setupRecyclerViews() {
        activity?.let { myActivity ->
            this.layoutManager = StaggeredGridLayoutManager(
                if (UserManager.remoteConfig.getString("listv2") ==
                    "triplev22"
                ) 3 else 2,
                StaggeredGridLayoutManager.VERTICAL
            )

            // The old adapter's ad views are destroyed, and the load index is reset, before they
            // are replaced. Otherwise views left from a previous view hierarchy would keep their
            // resources, and the chain would start at a stale index.
            this.homeAdapter?.adViews?.forEach {
                it.destroy()
            }
            this.nbLoad = 0
            this.homeAdapter = HomeAdapter(myActivity).apply {
                didPressProfile = {
                    val mActivity = activity as GalranexActivity
                    NavigationManager.showProfile(galranexProfile = it, activity = mActivity)
                }

                this.didClick = { product, position ->
                    activity?.let {
                        // The position in the grid and the current home config are added to the
                        // product's own tracking parameters before the click event is sent.
                        val customParams = product.trackingParameters()
                        customParams["position"] = position
                        customParams["config"] = MarketplaceManager.homeConfig
                        TrackerManager.trackEvent("home_product_clicked", customParams)
                        NavigationManager.showProductDetails(
                            it as GalranexActivity,
                            product,
                            true,
                            false,
                            true,
                            false,
                            false
                        ) {}
                    }
                }

                this.didFavorite = { product ->
                    UserManager.user?.let { user ->
                        if (user.favorites.contains(product.id ?: 0)) {
                            user.favorites.remove(product.id ?: 0)

                            // The fresh product fetch gives the user's wishlists for this product.
                            // The first of them is the one the product is removed from, with an
                            // empty string passed when there is none.
                            MarketplaceManager.getProduct(product, fresh = true) { response, _ ->
                                if (response is GetProductResponse) {
                                    val lastWishlistId: String =
                                        response.data.currentUserWishlists?.firstOrNull() ?: ""
                                    WishlistsManager.removeProductFromWishlist(
                                        wishlist = lastWishlistId,
                                        product = product,
                                        callback = {}
                                    )
                                }
                            }

                            UserManager.updateFirestoreUser(user)
                            TrackerManager.trackEvent(
                                name = "favorite_removed_v2",
                                properties = product.trackingParameters()
                            )
                            // The count is changed locally so the grid shows the new number
                            // without reloading the data.
                            product.nbFavorites -= 1
                            activity?.runOnUiThread {
                                // RecyclerView does not allow adapter notifications while it is
                                // computing layout. In that case the refresh is skipped, and the
                                // next notification picks up the change.
                                if (binding?.activitiesRecyclerView?.isComputingLayout == false) {
                                    homeAdapter?.notifyDataSetChanged()
                                }
                            }
                        } else {
                            TrackerManager.trackEvent("favorite_clicked", null)
                            // Adding a favourite goes through the wishlist picker. The local
                            // favourites, count, observers and Firestore user are updated only in
                            // its callback, once the product has been added.
                            NavigationManager.showWishlistAdd(activity as? GalranexActivity, product) {
                                user.favorites.add(product.id ?: 0)
                                TrackerManager.trackEvent(
                                    name = "favorite_added_v2",
                                    properties = product.trackingParameters()
                                )
                                product.nbFavorites += 1
                                UserManager.favoritesUpdated.postValue(true)

                                UserManager.updateFirestoreUser(user)
                                activity?.runOnUiThread {
                                    if (binding?.activitiesRecyclerView?.isComputingLayout == false) {
                                        homeAdapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            this.binding?.activitiesRecyclerView?.apply {
                this.layoutManager = this@HomeFragment.layoutManager
                this.adapter = this@HomeFragment.homeAdapter
                this.addItemDecoration(MarginItemDecoration(false))
            }
            this.initScrollListener()
        }
    }

    private fun initScrollListener() {
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Paging is skipped while the product list is still empty, so the first load is
                // not doubled by a scroll event on an empty grid.
                if (MarketplaceManager.products.isNotEmpty()) {
                    MarketplaceManager.loadData(true)
                    TrackerManager.trackEvent(name = "home_scroll", properties = null)
                }
            }
        }

        // The listener has just been assigned, so the !! cannot fail here.
        this.binding?.activitiesRecyclerView?.addOnScrollListener(scrollListener!!)
    }

    private fun setupPullRefresh() {
        this.binding?.pullrefresh?.setOnRefreshListener {
            // The reload callback switches to the UI thread before stopping the refresh spinner.
            MarketplaceManager.reloadHomeData {
                activity?.runOnUiThread {
                    binding?.pullrefresh?.isRefreshing = false
                }
            }
        }

        // The spinner starts at offset 0 and is pulled down to 200 pixels from the top, below the
        // header.
        this.binding?.pullrefresh?.setProgressViewOffset(false, 0, 200)
    }

    private fun configActions() {
        // Tapping the listing message banner only hides it for this view. Nothing is saved, so it
        // shows again when the view is recreated.
        this.binding?.listingInfosContainer?.setSafeOnClickListener {
            this.binding?.listingInfosContainer?.visibility = View.GONE
        }

        this.binding?.faqButton?.setSafeOnClickListener {
            // Access Zendesk help center
            if (UserManager.user != null) {
                // Each custom field falls back to an empty string when the value is null, so the
                // help request always carries all three fields.
                val idField = CustomField(
                    360016850240L,
                    if (UserManager.user?.id !=
                        null
                    ) UserManager.user?.id else ""
                )
                val phoneField = CustomField(
                    360016850260L,
                    if (UserManager.user?.phone !=
                        null
                    ) UserManager.user?.phone else ""
                )
                val emailMarketplaceField = CustomField(
                    360016810979L, UserManager.galranexUser?.email ?: ""
                )
                val engineeringConfiguration: Configuration =
                    RequestActivity.builder()
                        .withCustomFields(
                            listOf(
                                idField, phoneField,
                                emailMarketplaceField
                            )
                        )
                        .config()
                activity?.let {
                    HelpCenterActivity.builder()
                        .show(
                            it,
                            engineeringConfiguration
                        )
                }
            }

            TrackerManager.trackEvent("home_faq_clicked", null)
        }

        this.binding?.search?.setSafeOnClickListener {
            // The click event carries the "abtest_sell_button" remote config value, so searches
            // can be split by that test.
            TrackerManager.trackEvent(
                "home_search_clicked",
                hashMapOf("abtest" to UserManager.remoteConfig.getString("abtest_sell_button"))
            )

            NavigationManager.showSearchCenter(activity as? GalranexActivity)
        }

        this.binding?.holidays?.setSafeOnClickListener {
            NavigationManager.showHolidays(activity as? GalranexActivity)
        }
    }

    private fun bindObservers() {
        // Any user data update refreshes the holiday shortcut and the grid. showHolidaysAlert is
        // called first and the flag is set after, so at most one alert can appear from this
        // observer, and none from later updates.
        UserManager.userDataUpdated.nonNullObserve(viewLifecycleOwner) {
            activity?.let {
                it.runOnUiThread {
                    binding?.holidays?.visibility =
                        if (UserManager.galranexUser?.isOnVacation() == true) View.VISIBLE else View.GONE
                    homeAdapter?.notifyDataSetChanged()
                    showHolidaysAlert()
                    shownHolidaysAlert = true
                }
            }
        }

        this.homeViewModel.data.nonNullObserve(viewLifecycleOwner) { result ->
            activity?.let {
                it.runOnUiThread {
                    // Only the ads beyond those that already have a view get a new one. With 2
                    // views and 5 AdObj entries, nbNewAds is 3. If the result has fewer ads than
                    // there are views, the difference is negative and the loop does not run.
                    val nbAds = this.homeAdapter?.adViews?.size ?: 0
                    val nbNewAds = result.filterIsInstance<AdObj>().size - nbAds
                    for (i in 0 until nbNewAds) {
                        context?.let {
                            // Every new view takes its format and ids from the first AdObj. If
                            // that entry has no ids, return@let skips this iteration and no view
                            // is added.
                            val ad = result.filterIsInstance<AdObj>().firstOrNull()?.adIds ?: return@let
                            val adView = AdView(it).apply {
                                // Each new view is sized by the format: BIG uses a medium
                                // rectangle, MEDIUM uses a large banner, and any other value uses
                                // a standard banner.
                                top = 15
                                bottom = 15
                                adSize = when (ad.sizeFormatResults) {
                                    AdSizeFormat.BIG -> {
                                        AdSize.MEDIUM_RECTANGLE
                                    }
                                    AdSizeFormat.MEDIUM -> {
                                        AdSize.LARGE_BANNER
                                    }
                                    else -> {
                                        AdSize.BANNER
                                    }
                                }
                                // The unit id follows the view's overall position. With 2 existing
                                // views, the new ones take homeIdsAndroid[2], [3] and [4]. A
                                // missing entry falls back to the first id in the list, then to
                                // homeIdAndroid.
                                adUnitId = ad.let { adIds ->
                                    adIds.homeIdsAndroid.getOrNull(i + nbAds) ?: adIds.homeIdsAndroid.firstOrNull() ?: adIds.homeIdAndroid
                                }
                                // New views start hidden. onAdLoaded makes a view visible, so
                                // slots whose ad never loads stay empty in the grid.
                                visibility = View.GONE
                            }
                            this.homeAdapter?.adViews?.add(adView)
                        }
                    }
                    this.loadBannerAd(this.nbLoad)

                    // The adapter gets a copy of the result, so later changes to that list do not
                    // change what the grid shows.
                    homeAdapter?.data = ArrayList(result)
                    homeAdapter?.notifyDataSetChanged()
                    binding?.pullrefresh?.isRefreshing = false
                    // The loader is hidden only after the first result that is not empty, so an
                    // empty emission leaves it showing.
                    if (result.isNotEmpty()) binding?.loader?.visibility = View.GONE
                }
            }
        }
    }
}
