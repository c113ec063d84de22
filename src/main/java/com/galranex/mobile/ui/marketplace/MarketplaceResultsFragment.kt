/*
 * Shows marketplace search results as a staggered product grid, with a horizontal strip of filter
 * chips, banner ads mixed into the list, a saved-search toggle and a cart summary bar. Search
 * inputs arrive as public fields, set by newInstance or newSearch, and setupData copies them into
 * the MarketplaceResultsViewModel filter before asking it to search or load. The view model's data
 * LiveData then drives the grid, the creation of ad views and the chip refresh in bindObservers.
 * Each chip callback edits viewModel.filter and calls updateFilters, which reloads from scratch
 * and resets the endless scroll listener. Banners load one after another, each success starting
 * the next index, and nbLoad records where that chain stands.
 */
package com.galranex.mobile.ui.marketplace

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentMarketplaceResultsBinding
import com.galranex.mobile.enums.AdSizeFormat
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.managers.WishlistsManager
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.contentful.SearchAttribute
import com.galranex.mobile.models.marketplace.AdObj
import com.galranex.mobile.models.marketplace.SavedSearch
import com.galranex.mobile.models.marketplace.SearchType
import com.galranex.mobile.services.responses.galranex.GetProductResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.marketplace.recyclerview.FiltersAdapter
import com.galranex.mobile.ui.marketplace.recyclerview.MarketplaceAdapter
import com.galranex.mobile.ui.sell.categories.MarketplaceCategoriesFragment
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.views.MarginItemDecoration
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.gson.GsonBuilder

import java.net.URLEncoder

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The public fields hold the search inputs that setupData reads; newInstance sets them before the
 * fragment is attached, and newSearch overwrites them before running setup again.
 */
class MarketplaceResultsFragment : Fragment() {
    private var binding: FragmentMarketplaceResultsBinding? = null
    var category: MarketplaceCategory? = null
    var subscriptions = false
    var searchValue = ""
    /**
     * Read only as the "from" parameter of the see_marketplace_results tracking event.
     */
    var from = ""
    var start = false
    var brands: List<String> = arrayListOf()
    var users: List<String> = arrayListOf()
    var products: List<String> = arrayListOf()
    var categories: List<MarketplaceCategory> = arrayListOf()
    /**
     * When true, setupViews shows the favorite title and hides the search bar and the save-search
     * controls.
     */
    var favorites = false
    /**
     * Attribute values keyed by attribute name; when it is not empty, setupData assigns this same
     * map object to the filter, replacing the brand entry it has just written.
     */
    var attributes = hashMapOf<String, ArrayList<String>>()
    /**
     * In setupData it takes precedence over category, brands, users, products, categories and
     * attributes, but a non-null savedSearch takes precedence over it.
     */
    var searchAttributes: List<SearchAttribute>? = null
    var savedSearch: SavedSearch? = null
    /**
     * The failure handler in loadBannerAd removes the failed view and retries only while this is
     * below 5.
     */
    var nbFails = 0
    /**
     * Copied into the view model in onViewCreated and nowhere else.
     */
    var best = false

    /**
     * Index of the ad view whose banner load was last requested; the data observer restarts the
     * chain from here, and newSearch resets it to 0.
     */
    var nbLoad = 0
    private var adapter: MarketplaceAdapter? = null
    private var filtersAdapter: FiltersAdapter? = null
    /**
     * Assigned in setupRecyclerViews on the same path that creates the scroll listener, so it is
     * set before initScrollListener passes it on; if there is no activity, neither happens.
     */
    private lateinit var layoutManager: StaggeredGridLayoutManager
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    private val viewModel: MarketplaceResultsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; onDestroyView sets it back to null, and
        // every later use goes through ?. so calls after that do nothing.
        binding = FragmentMarketplaceResultsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The saved search must reach the view model before setupViews, because setupViews reads
        // viewModel.savedSearch to pick the bookmark state.
        viewModel.savedSearch = savedSearch
        viewModel.best = best
        // setupViews builds the adapters and the scroll listener before bindObservers and
        // setupData, so the first data emission already has an adapter to fill.
        setupViews()
        manageEdgeToEdge()
        configActions()
        bindObservers()
        setupData()
        // The parameters are filled in an init block of an anonymous HashMap subclass; abtest
        // holds the remote config string for the key abtest_filters.
        TrackerManager.trackEvent("see_marketplace_results", object : HashMap<String, Any?>() {
            init {
                put("from", from)
                put("abtest", UserManager.remoteConfig.getString("abtest_filters"))
            }
        })
    }

    override fun onResume() {
        // The adapter's AdView objects get the lifecycle calls by hand: resume here, pause in
        // onPause and destroy in onDestroy.
        adapter?.adViews?.forEach {
            it.resume()
        }
        super.onResume()
    }

    /**
     * Ad views are destroyed in onDestroy, not in onDestroyView; setupRecyclerViews also destroys
     * the old adapter's views before it replaces the adapter.
     */
    override fun onDestroy() {
        adapter?.adViews?.forEach {
            it.destroy()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Adds system inset padding, at the bottom for the collapsing header and at the sides for the
     * cart container, then sets isAppearanceLightStatusBars to false, which gives light status bar
     * icons meant for a dark background.
     */
    private fun manageEdgeToEdge() {
        binding?.collapsing?.applyInsetsPadding(
            bottom = true
        )

        binding?.cartCartsLayoutContainer?.applyInsetsPadding(
            left = true, right = true
        )

        activity?.window?.let {
            WindowCompat.getInsetsController(
                it,
                it.decorView
            ).isAppearanceLightStatusBars = false
        }

        // check if popin is opened or closed
        val listener = object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {}
            override fun onChildViewRemoved(parent: View?, child: View?) {
                activity?.window?.let {
                    WindowCompat.getInsetsController(
                        it,
                        it.decorView
                    ).isAppearanceLightStatusBars = false
                }
            }
        }
        // A ViewGroup keeps a single hierarchy change listener, so this replaces any listener
        // already on the activity's popin_layout.
        activity?.findViewById<FrameLayout>(R.id.popin_layout)?.setOnHierarchyChangeListener(listener)
    }

    /**
     * Loads the banner at this index of adapter.adViews and stops quietly when no view exists
     * there. Each success starts index + 1, so with three ad views the loads run 0, 1, 2, and then
     * loadBannerAd(3) finds nothing. On failure the view is removed and the same index is tried
     * again, which now points to the next view: with [A, B, C], if A fails the list becomes [B, C]
     * and loadBannerAd(0) loads B.
     */
    private fun loadBannerAd(index: Int) {
        // Set even when no view exists at this index, so when later data adds ad views, the
        // observer's loadBannerAd(nbLoad) goes on from this point.
        nbLoad = index
        if (adapter?.adViews?.getOrNull(index) != null) {
            // Each call sets a new listener on this AdView, replacing the one set on any earlier
            // attempt.
            val adView = adapter?.adViews?.getOrNull(index)!!
            adView.adListener = object : AdListener() {
                override fun onAdClicked() {
                    TrackerManager.trackEvent("ad_clicked", null)
                }

                override fun onAdClosed() {
                    TrackerManager.trackEvent("ad_closed", null)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    if (nbFails < 5) {
                        // Code to be executed when an ad request fails.
                        adView.visibility = View.GONE
                        adapter?.adViews?.remove(adView)
                        loadBannerAd(index)
                    }
                    // Tracked on every failure, including those at or above the retry limit, where
                    // the view is kept in the list.
                    TrackerManager.trackEvent("ad_failed_to_load", null)
                }

                override fun onAdImpression() {
                    TrackerManager.trackEvent("ad_impression", null)
                    // Code to be executed when an impression is recorded
                    // for an ad.
                }

                override fun onAdLoaded() {
                    adView.visibility = View.VISIBLE
                    loadBannerAd(index + 1)
                    // Only the success of the first banner triggers a full refresh of the grid;
                    // later banners just become visible.
                    if (index == 0) {
                        adapter?.notifyDataSetChanged()
                    }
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
            adView.loadAd(adRequest)
        }
    }

    private val adLoaders = arrayListOf<AdLoader>()

    private fun loadNativeBannerAd(index: Int) {
        nbLoad = index
        val adLoader = adLoaders.getOrNull(index)
        adLoader?.loadAd(AdRequest.Builder().build())
    }

    /**
     * Fills the filter from exactly one source, in this order of priority: savedSearch, then
     * searchAttributes, then the individual fields. It then runs a text search or a plain load,
     * and rebuilds the filter chips.
     */
    fun setupData() {
        viewModel.subscriptions = subscriptions
        if (savedSearch != null) {
            val search = savedSearch!!
            // The saved search is applied to viewModel.filter, and the search text is read back
            // from the filter's searchedText.
            search.filterFromSearch(viewModel.filter)
            TrackerManager.trackEvent(
                "saved_search_clicked",
                viewModel.filter.trackingParameters()
            )
            this.searchValue = viewModel.filter.searchedText
            // Passes true as the second argument, while updateSavedSearch passes false; the
            // completion callback is empty.
            MarketplaceManager.updateSearch(search, true) {}

        } else if (searchAttributes != null) {
            // For a "query" attribute the values are joined with spaces, so ["red", "shoes"]
            // becomes the search text "red shoes"; an empty value list joins to "" and is skipped.
            for (att in searchAttributes!!) {
                if (att.attributeKey == "query") {
                    if (att.attributeValues.joinToString(" ").isNotEmpty()) {
                        searchValue = att.attributeValues.joinToString(" ")
                        binding?.search?.setText(searchValue)
                        viewModel.search(searchValue)
                    }
                } else if (att.attributeKey == "category") {
                    // The category is looked up by id in MarketplaceManager.categories; an id with
                    // no match sets the filter's category to null.
                    viewModel
                        .filter
                        .category = MarketplaceManager.categories.firstOrNull { it.id == att.categoryId }
                } else {
                    // Any other key stores a copy of its values, overwriting what the filter
                    // already held for that key.
                    viewModel
                        .filter
                        .attributes[att.attributeKey] = ArrayList(att.attributeValues)
                }
            }
        } else {
            viewModel
                .filter
                .category = category
            // The brand key is written even when brands is empty, so this branch leaves an empty
            // list there rather than no entry.
            viewModel
                .filter
                .attributes["brand"] = ArrayList(brands)
            // Replaces the whole map, so the brand entry written above is kept only if attributes
            // holds it too, and later edits through the filter change the fragment's map as well.
            if (attributes.isNotEmpty()) {
                viewModel.filter.attributes = attributes
            }

            viewModel.users = users
            viewModel.products = products
            viewModel.categories = categories
        }

        // Runs for all three sources, so the search box always shows the text used for this load.
        binding?.search?.setText(searchValue)
        if (searchValue.isNotEmpty()) {
            viewModel.search(searchValue)
        } else {
            // With no text, the filter's searchedText is cleared before loadData is called with
            // its default argument.
            viewModel.filter.searchedText = ""
            viewModel.loadData()
        }

        // Refreshes the chips with the filter built above.
        filtersAdapter?.data = viewModel.filter.data()
        filtersAdapter?.notifyDataSetChanged()
    }

    /**
     * Points an existing fragment at a new search without recreating it: every input field is
     * overwritten, the banner chain goes back to 0, setupViews rebuilds the adapters and setupData
     * reloads. Unlike newInstance it leaves best and the transitions unchanged. The adapters are
     * rebuilt only while an activity is attached.
     */
    fun newSearch(
        category: MarketplaceCategory?,
        subscriptions: Boolean,
        searchTxt: String,
        from: String,
        brands: List<String> = arrayListOf(),
        users: List<String> = arrayListOf(),
        products: List<String> = arrayListOf(),
        categories: List<MarketplaceCategory> = arrayListOf(),
        savedSearch: SavedSearch?,
        favorites: Boolean,
        attributes: HashMap<String, ArrayList<String>>,
        searchAttributes: List<SearchAttribute>?
    ) {
        this.category = category
        this.subscriptions = subscriptions
        this.searchValue = searchTxt
        this.from = from
        this.brands = brands
        this.users = users
        this.products = products
        this.categories = categories
        this.savedSearch = savedSearch
        // Set before setupViews, which reads viewModel.savedSearch for the bookmark state.
        viewModel.savedSearch = savedSearch
        this.favorites = favorites
        this.attributes = attributes
        this.searchAttributes = searchAttributes
        // setupViews replaces the adapter with a new one, so the banner chain restarts at the
        // first ad view.
        nbLoad = 0
        setupViews()
        setupData()
    }


    /**
     * Changes only the search text and, when one is given, the category; the other filter values
     * stay. A null category keeps the current one, and empty text reloads with loadData(false).
     */
    fun updateSearch(newSearch: String, category: MarketplaceCategory? = null) {
        this.searchValue = newSearch
        if (category != null) {
            viewModel.filter.category = category
        }
        binding?.search?.setText(searchValue)
        if (searchValue.isNotEmpty()) {
            viewModel.search(searchValue)
        } else {
            viewModel.loadData(false)
        }
    }

    override fun onPause() {
        adapter?.adViews?.forEach {
            it.pause()
        }
        super.onPause()
        // The keyboard is closed after the ad views are paused and the superclass has run.
        closeKeyboard()
    }

    private fun setupViews() {
        setupRecyclerViews()
        setupPullRefresh()
        binding?.search?.clearFocus()

        // These three visibilities are set on every run, so calling newSearch with a different
        // favorites value switches the layout.
        binding?.favoriteTitle?.visibility = if (favorites) View.VISIBLE else View.GONE
        binding?.searchContainer?.visibility = if (favorites) View.GONE else View.VISIBLE
        binding?.saveSearch?.visibility = if (favorites) View.GONE else View.VISIBLE

        // Only the saved look is applied here; nothing in this method puts the bookmark back to
        // the unsaved look.
        if (viewModel.savedSearch != null && viewModel.savedSearch?.isNotificationActivated == true) {
            binding?.bookmark?.setImageResource(R.drawable.bookmarkselected)
            binding?.saveSearchSubtitle?.text = getString(R.string.search_save_subtitle_saved)
            binding?.saveSwitch?.isChecked = true
        }

    }

    /**
     * Everything runs inside activity?.let: with no activity attached, no adapters, layout manager
     * or scroll listener are created.
     */
    private fun setupRecyclerViews() {
        activity?.let {
            filtersAdapter = FiltersAdapter(it).apply {
                data = viewModel.filter.data()
            }
            binding?.filtersRecyclerView?.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            binding?.filtersRecyclerView?.adapter = filtersAdapter
            // The all-filters screen returns a filter object that replaces viewModel.filter as a
            // whole.
            filtersAdapter?.didClickAllFilter = {
                activity?.let {
                    NavigationManager.showFilters(
                        it as GalranexActivity,
                        viewModel.filter,
                        false,
                        true
                    ) {
                        viewModel.filter = it
                        updateFilters()
                    }
                }
            }
            filtersAdapter?.didClick = { attribute ->
                NavigationManager.showAttributeValues(
                    activity as? GalranexActivity,
                    attribute,
                    true,
                    true
                ) {
                    // The value picker is closed with a back press before its values are applied.
                    activity?.onBackPressed()
                    viewModel
                        .filter
                        .setupAttribute(attribute, it)
                    updateFilters()
                }
            }
            // Removing an attribute chip stores an empty value list for that attribute.
            filtersAdapter?.didClickRemoveAttribute = { attribute ->
                viewModel.filter.setupAttribute(
                    attribute,
                    ArrayList()
                )
                updateFilters()
            }

            filtersAdapter?.didClickCategory = { category ->
                NavigationManager.showMarketplaceCategory(
                    activity as? GalranexActivity,
                    null,
                    true,
                    true
                ) {
                    // Category fragments stacked above this one are popped before the chosen
                    // category is applied.
                    clearFragmentsFromContainer()
                    viewModel.filter.category = it
                    updateFilters()
                }
            }
            filtersAdapter?.didClickRemoveCategory = {
                viewModel.filter.category = null
                updateFilters()
            }

            // Three columns when the remote config value "listv2" equals "triplev2", two
            // otherwise.
            layoutManager = StaggeredGridLayoutManager(
                if (UserManager.remoteConfig.getString("listv2") == "triplev2") 3 else 2,
                StaggeredGridLayoutManager.VERTICAL
            )

            // When this runs again through newSearch, the old adapter's ad views are destroyed
            // before the adapter is replaced.
            adapter?.adViews?.forEach { adView ->
                adView.destroy()
            }
            adapter = MarketplaceAdapter(it)
            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = adapter
            // RecyclerView keeps every decoration added to it, so it is added only once; a second
            // one would add its margins again each time this method reruns.
            if (binding?.recyclerView?.itemDecorationCount == 0) {
                binding?.recyclerView?.addItemDecoration(MarginItemDecoration(true))
            }
            adapter?.didClick = { product, _ ->
                activity?.let { activity ->
                    NavigationManager.showProductDetails(
                        activity as GalranexActivity,
                        product,
                        true
                    ) {
                        // The grid is refreshed once the product details screen calls back.
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
            adapter?.didClickUser = {
                NavigationManager.fromProduct = true
                activity?.let { activity ->
                    NavigationManager.showProfile(
                        it,
                        activity as GalranexActivity,
                        it
                    )
                }
            }
            // Toggles the favorite state and does nothing when no user is signed in. A product
            // whose id is null is handled as id 0. Removal happens right away, while adding waits
            // for the wishlist screen's callback.
            adapter?.didFavorite = { product ->
                val user = UserManager.user
                if (user != null) {
                    if (user.favorites.contains(product.id ?: 0)) {
                        user.favorites.remove(product.id ?: 0)
                        // The product is fetched to find which wishlist holds it; the first of
                        // currentUserWishlists, or "" when there is none, is passed to
                        // removeProductFromWishlist.
                        MarketplaceManager.getProduct(product, true) { response, _ ->
                            if (response is GetProductResponse) {
                                val wl = response.data.currentUserWishlists?.firstOrNull() ?: ""
                                WishlistsManager.removeProductFromWishlist(
                                    wl,
                                    product
                                ) {}
                            }
                        }
                        UserManager.updateFirestoreUser(user)
                        TrackerManager.trackEvent(
                            "favorite_removed_v2",
                            product.trackingParameters()
                        )
                        // The local count changes without waiting for the server, for example from
                        // 5 to 4.
                        product.nbFavorites = product.nbFavorites - 1

                        activity?.runOnUiThread {

                            if (isAdded) {
                                // RecyclerView throws an IllegalStateException if it is notified
                                // while computing a layout, so the refresh runs only while the
                                // fragment is added, no layout is being computed and scrolling is
                                // idle.
                                if (binding?.recyclerView?.isComputingLayout == false && binding?.recyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    } else {
                        TrackerManager.trackEvent("favorite_clicked", null)
                        NavigationManager.showWishlistAdd(
                            activity as? GalranexActivity,
                            product
                        ) {
                            // The id is added to the user's favorites only after the wishlist
                            // screen confirms.
                            user.favorites.add(product.id ?: 0)
                            TrackerManager.trackEvent(
                                "favorite_added_v2",
                                product.trackingParameters()
                            )
                            product.nbFavorites = product.nbFavorites + 1

                            // postValue can be called from any thread; observers of
                            // favoritesUpdated receive true.
                            UserManager.favoritesUpdated.postValue(true)
                            UserManager.updateFirestoreUser(user)

                            activity?.runOnUiThread {
                                if (isAdded) {
                                    if (binding?.recyclerView?.isComputingLayout == false && binding?.recyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                                        adapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            initScrollListener()
        }
    }

    /**
     * Rebuilds the chips, reloads with loadData(false) and resets the scroll listener, so page
     * counting starts again for the new filter.
     */
    private fun updateFilters() {
        filtersAdapter?.data = viewModel.filter.data()
        filtersAdapter?.notifyDataSetChanged()
        viewModel.loadData(false)
        scrollListener?.resetState()
    }

    /**
     * Walks the fragment list from its end and sends a back press for each
     * MarketplaceCategoriesFragment it meets. It stops at the first MarketplaceResultsFragment, so
     * only fragments after the nearest results fragment are touched.
     */
    private fun clearFragmentsFromContainer() {
        activity?.supportFragmentManager?.fragments?.reversed()?.forEach {
            if (it is MarketplaceCategoriesFragment) {
                activity?.onBackPressed()
            }

            if (it is MarketplaceResultsFragment) {
                return
            }
        }
    }

    private fun initScrollListener() {
        // The old listener is removed first; otherwise each rerun would add another listener and
        // each one would request more pages.
        scrollListener?.let { binding?.recyclerView?.removeOnScrollListener(it) }
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(
                page: Int,
                totalItemsCount: Int,
                view: RecyclerView
            ) {
                // More data is requested only when the list already has items, and it is requested
                // with loadData(true), while every reload in this class passes false or nothing.
                if (viewModel.data.value?.isNotEmpty() == true) {
                    viewModel.loadData(true)
                }
            }
        }
        binding?.recyclerView?.addOnScrollListener(scrollListener!!)
    }

    private fun setupPullRefresh() {
        binding?.pullrefresh?.setOnRefreshListener {
            viewModel.loadData(false)
            // The spinner is turned off in the data observer when new results arrive.
            scrollListener?.resetState()
        }
        // The refresh indicator moves from offset 0 to 200 pixels.
        binding?.pullrefresh?.setProgressViewOffset(false, 0, 200)
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        // Clears the search box text, the filter's searchedText and the view model's query before
        // reloading, so no part of the old text search remains.
        binding?.clean?.setSafeOnClickListener {
            binding?.search?.setText("")
            viewModel.filter.searchedText = ""
            viewModel.query = ""
            viewModel.loadData(false)
            scrollListener?.resetState()
        }

        binding?.cartLayout?.setSafeOnClickListener {
            NavigationManager.showCart(activity as? GalranexActivity)
        }
        binding?.cartsLayout?.setSafeOnClickListener {
            NavigationManager.showCarts(activity as? GalranexActivity)
        }

        binding?.searchIcon?.setSafeOnClickListener {
            focusSearch()
        }

        binding?.searchButton?.setSafeOnClickListener {
            focusSearch()
        }

        // Uses a plain click listener and passes the switch state after the click has toggled it.
        binding?.saveSwitch?.setOnClickListener {
            updateSavedSearch(binding?.saveSwitch?.isChecked ?: false)
        }
    }

    /**
     * Opens the search center with the current search box text already filled in.
     */
    fun focusSearch() {
        NavigationManager.showSearchCenter(activity as? GalranexActivity, binding?.search?.text.toString())
    }

    private fun requestSystemNotifications() {
        context?.let {
            NavigationManager.requestSystemNotifications(
                it,
                REQUEST_NOTIFICATION_PERMISSION
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A result for this request code calls updateSavedSearch(true).
        if (requestCode == REQUEST_NOTIFICATION_PERMISSION) {
            updateSavedSearch(true)
        }
    }

    /**
     * Two cases. When the saved search still has to be created, it is saved through
     * MarketplaceManager and the result is adopted. When it already exists, its query, proOnly and
     * notification flag are rewritten from the current filter and sent as an update. With no saved
     * search, nothing happens.
     */
    private fun updateSavedSearch(enabled: Boolean) {
        if (viewModel.savedSearch?.needToCreate == true) {
            MarketplaceManager.saveSearch(
                description = viewModel.filter.saveSearchDescription(),
                search = viewModel.filter.searchRequestFromFilter(),
                proOnly = viewModel.filter.proOnly,
                notificationActivated = enabled,
                oldSavedSearch = viewModel.savedSearch,
            ) {
                // After the save, the view model's saved search becomes the first entry of
                // MarketplaceManager.savedSearchs.
                viewModel.savedSearch = MarketplaceManager.savedSearchs?.firstOrNull()
                // The saved look is shown whatever the value of enabled was.
                activity?.runOnUiThread {
                    binding?.bookmark?.setImageResource(R.drawable.bookmarkselected)
                    binding?.saveSearchSubtitle?.text =
                        getString(R.string.search_save_subtitle_saved)

                }
            }
        } else if (viewModel.savedSearch != null) {
            val search = viewModel.savedSearch!!
            val gson = GsonBuilder().create()
            try {
                // The search is stored as the Gson JSON of the filter's search request,
                // URL-encoded as UTF-8. If this throws, the old search and proOnly stay as they
                // were.
                search.search =
                    URLEncoder.encode(
                        gson.toJson(
                            viewModel.filter
                                .searchRequestFromFilter().search
                        ), "utf-8"
                    )
                search.proOnly = viewModel.filter.proOnly
            } catch (_: Exception) {
            }

            // Set outside the try block, so the notification flag changes even if encoding fails.
            search.isNotificationActivated = enabled
            activity?.runOnUiThread {
                if (enabled) {
                    binding?.bookmark?.setImageResource(R.drawable.bookmarkselected)
                    binding?.saveSearchSubtitle?.text =
                        getString(R.string.search_save_subtitle_saved)
                } else {
                    binding?.bookmark?.setImageResource(R.drawable.bookmark)
                    binding?.saveSearchSubtitle?.text =
                        getString(R.string.search_save_subtitle)
                }
            }
            if (enabled) {
                // si enabled notif, on trigger nos matches
                GlobalScope.launch {
                    MarketplaceManager.triggerSavedSearchMatches()
                }
            }
            // Sent with false as the second argument, after the flags and the UI have changed
            // locally.
            MarketplaceManager.updateSearch(
                search,
                false
            ) {}
        }
    }

    /**
     * The data observer makes sure the adapter holds one AdView for each AdObj in the results,
     * creating only the missing ones. For example, with 4 AdObj and 1 existing view, 3 views are
     * created for indices 1 to 3. It then resumes the banner chain and refreshes both lists.
     */
    private fun bindObservers() {
        viewModel.data.nonNullObserve(viewLifecycleOwner) { products ->
            activity?.runOnUiThread {
                var adIndex = adapter?.adViews?.size ?: 0
                val objs = products.mapNotNull { it as? AdObj }
                for (i in 0 until objs.size - adIndex) {
                    context?.let { context ->
                        objs.firstOrNull()?.adIds?.let { adIds ->
                            val adView = AdView(context).apply {
                                top = 15
                                bottom = 15
                                // BIG maps to MEDIUM_RECTANGLE (300x250), MEDIUM to LARGE_BANNER
                                // (320x100), and any other format to BANNER (320x50).
                                adSize = when (adIds.sizeFormatResults) {
                                    AdSizeFormat.BIG -> AdSize.MEDIUM_RECTANGLE
                                    AdSizeFormat.MEDIUM -> AdSize.LARGE_BANNER
                                    else -> AdSize.BANNER
                                }
                                // Every new view uses the ad ids of the first AdObj. The unit id
                                // is the entry at the view's overall index in resultIdsAndroid; if
                                // there is none, the list's first entry is used, and if the list
                                // is empty, resultsIdAndroid.
                                adUnitId =
                                    adIds.resultIdsAndroid.getOrNull(i + adIndex)
                                        ?: adIds.resultIdsAndroid.firstOrNull()
                                        ?: adIds.resultsIdAndroid
                                // Hidden until its banner loads; onAdLoaded makes it visible.
                                visibility = View.GONE
                            }
                            adapter?.adViews?.add(adView)
                        }
                    }
                }

                // Continues from the index last requested, so banners that already loaded are not
                // loaded again.
                loadBannerAd(nbLoad)
                binding?.pullrefresh?.isRefreshing = false
                // The adapter gets its own copy of the emitted list.
                adapter?.data = ArrayList(products)
                adapter?.notifyDataSetChanged()
                filtersAdapter?.data = viewModel.filter.data()
                filtersAdapter?.notifyDataSetChanged()
            }
        }
        viewModel.loading.nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread {
                // Loading hides the list and the placeholder and shows the loader; the end of
                // loading shows the list scrolled back to the top.
                if (it) {
                    TrackerManager.trackEvent("marketplace_results_loading", null)
                    binding?.recyclerView?.visibility = View.GONE
                    binding?.loader?.visibility = View.VISIBLE
                    binding?.placeholder?.visibility = View.GONE
                } else {
                    binding?.recyclerView?.visibility = View.VISIBLE
                    binding?.recyclerView?.scrollToPosition(0)
                    binding?.loader?.visibility = View.GONE
                }
            }
        }
        // A single-cart bar appears for exactly one cart, or whenever the config sets
        // activateMultiCart to false (a null config does not count). The multi-cart bar appears
        // for two or more carts, and both bars are hidden otherwise. With 3 carts the bar reads "+
        // 2 autres" and "paniers en attente" and shows the second outline; with 2 it reads "+ 1
        // autre".
        CartManager.carts.observe(viewLifecycleOwner) {
            if (it != null && (it.size == 1 || UserManager.config?.activateMultiCart == false)) {
                binding?.cartLayout?.visibility = View.VISIBLE
                binding?.cartsLayout?.visibility = View.GONE

                val cart = it.firstOrNull()
                val item = cart?.products?.size ?: 0
                binding?.nbItems?.text = item.toString()
                binding?.cartPrice?.text =
                    String.format("%.2f €", cart?.totalCartPrice() ?: 0.0f)
                val discount = CartManager.currentDiscount()
                if (discount != null) {
                    binding?.cartDiscount?.visibility = View.VISIBLE
                    binding?.cartDiscount?.text =
                        String.format("(-%d%%)", discount.percentage)
                } else {
                    binding?.cartDiscount?.visibility = View.GONE
                }
            } else {
                if (it != null && it.size >= 2) {
                    binding?.cartLayout?.visibility = View.GONE
                    binding?.cartsLayout?.visibility = View.VISIBLE
                    binding?.cartsNb?.text =
                        "+ ${it.size - 1}" + (if (it.size > 2) " autres" else " autre")
                    binding?.cartsNbWaiting?.text =
                        if (it.size > 2) "paniers en attente" else "panier en attente"
                    binding?.cartsPriceOutlineSecond?.visibility =
                        if (it.size > 2) View.VISIBLE else View.GONE

                    val cart = it.firstOrNull()
                    binding?.cartsPrice?.text =
                        String.format("%.2f €", cart?.totalCartPrice() ?: 0.0f)
                } else {
                    binding?.cartLayout?.visibility = View.GONE
                    binding?.cartsLayout?.visibility = View.GONE
                }
            }
        }
        // Updates only the discount label; a null cart hides the single-cart bar.
        CartManager.cart.observe(viewLifecycleOwner) {
            if (it != null) {
                val discount = CartManager.currentDiscount()
                if (discount != null) {
                    binding?.cartDiscount?.visibility = View.VISIBLE
                    binding?.cartDiscount?.text =
                        String.format("(-%d%%)", discount.percentage)
                } else {
                    binding?.cartDiscount?.visibility = View.GONE
                }
            } else {
                binding?.cartLayout?.visibility = View.GONE
            }
        }
    }

    companion object {
        const val FRAGMENT_TAG = "MarketplaceResultsFragment"
        /**
         * Passed to NavigationManager.requestSystemNotifications and checked again in
         * onRequestPermissionsResult.
         */
        const val REQUEST_NOTIFICATION_PERMISSION = 123

        /**
         * Sets the search fields before the fragment is attached, so onViewCreated and setupData
         * find them in place. Unlike newSearch, it also sets best.
         */
        fun newInstance(
            category: MarketplaceCategory?,
            subscriptions: Boolean,
            duration: Int,
            search: String,
            searchType: SearchType,
            from: String,
            brands: List<String> = arrayListOf(),
            users: List<String> = arrayListOf(),
            products: List<String> = arrayListOf(),
            categories: List<MarketplaceCategory> = arrayListOf(),
            savedSearch: SavedSearch?,
            favorites: Boolean,
            attributes: HashMap<String, ArrayList<String>>,
            searchAttributes: List<SearchAttribute>?,
            best: Boolean
        ): MarketplaceResultsFragment {
            return MarketplaceResultsFragment()
                .apply {
                    this.category = category
                    this.subscriptions = subscriptions
                    this.searchValue = search
                    this.from = from
                    this.brands = brands
                    this.users = users
                    this.products = products
                    this.categories = categories
                    this.savedSearch = savedSearch
                    this.favorites = favorites
                    this.attributes = attributes
                    this.searchAttributes = searchAttributes
                    this.best = best

                    // A slide from the end edge, lasting duration milliseconds, is used for both
                    // the enter and the exit transition.
                    var transition = Slide(Gravity.END).apply {
                        this.duration = duration.toLong()
                    }
                    enterTransition = transition
                    exitTransition = transition
                }
        }
    }
}
