/*
 * Shows one seller's listing as a two-column staggered product grid, with a header and panels for
 * bundle discounts, boosts, subscription and a cart summary. newInstance stores the seller and
 * display flags in public fields before the fragment is attached. onViewCreated then builds the
 * views, wires the click actions, registers observers, hands the seller to DressingViewModel and
 * starts the first load. The view model's data and loading LiveData drive the grid and loader, and
 * CartManager.carts drives the cart summary and the discount panel. Many panels compare the
 * seller's userId with UserManager.user's id to choose between the owner's view and a visitor's
 * view.
 */
package com.galranex.mobile.ui.dressing

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentDressingBinding
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.ChatManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.managers.WishlistsManager
import com.galranex.mobile.models.chat.Chat
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.BundleDiscount
import com.galranex.mobile.services.responses.galranex.GetProductResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.marketplace.recyclerview.MarketplaceAdapter
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Configuration lives in the mutable fields below rather than in fragment arguments, so it only
 * exists if newInstance or the caller sets it before the view is created.
 */
class DressingFragment : Fragment() {

    companion object {
        const val FRAGMENT_TAG = "DressingFragment"

        /**
         * The duration is applied as milliseconds to one bottom Slide, and that same Slide object
         * serves as both the enter and the exit transition.
         */
        fun newInstance(user: GalranexUser,
                        duration: Int,
                        dressingMode: Boolean,
                        showCart: Boolean,
                        showBackToOffer: Boolean,
                        boostOffer: Boolean): DressingFragment {
            val fragment = DressingFragment()
            fragment.user = user
            fragment.dressingMode = dressingMode
            fragment.showCart = showCart
            fragment.showBackToOffer = showBackToOffer
            fragment.boostOffer = boostOffer
            val transition = Slide(Gravity.BOTTOM).apply {
                this.duration = duration.toLong()
            }
            fragment.enterTransition = transition
            fragment.exitTransition = transition
            return fragment
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?., so calls
     * that arrive outside that window do nothing.
     */
    private var binding: FragmentDressingBinding? = null
    private val viewModel: DressingViewModel by viewModels()
    /**
     * Assigned in setupRecyclerViews only when an activity is present; initScrollListener runs
     * inside that same block, so it never reads this before it is set.
     */
    private lateinit var layoutManager: StaggeredGridLayoutManager
    private var adapter: MarketplaceAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * When both this and UserManager.user are null, the userId/id comparisons in this class
     * evaluate to true and the owner's view is shown.
     */
    var user: GalranexUser? = null
    var dressingMode: Boolean = false
    var showCart: Boolean = true
    var showBackToOffer: Boolean = false
    var boostOffer: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDressingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Views, actions and observers are ready before the seller is passed to the view model and
     * loadData starts, so the first loading and data emissions find the adapter and loader in
     * place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        manageEdgeToEdge()
        configActions()
        bindObservers()
        viewModel.user = user
        viewModel.loadData()
        // The seller id is tracked as an empty string when no seller is set.
        TrackerManager.trackEvent("see_dressing", object: HashMap<String, Any>() {
            init {
                put("seller_id", user?.userId ?: "")
            }
        })
        // If the viewer already has a cart with this seller that is not the current cart, it is
        // made current. postValue delivers later, so setupDiscounts above still sees the old cart;
        // the carts observer reruns setupDiscounts afterwards.
        CartManager.carts.value?.let {
            val cart = it.firstOrNull { cart -> cart?.seller?.userId == user?.userId }
            if (cart != null && cart.id != CartManager.cart.value?.id) {
                CartManager.cart.postValue(cart)
            }
        }
    }

    /**
     * Dropping the binding lets the view hierarchy be released; later callbacks hit the null
     * checks and do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        closeKeyboard()
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(top = true, bottom = true)
    }

    /**
     * Can be called again from the boost purchase callback; the isAdded guard stops work once the
     * fragment is detached.
     */
    private fun setupViews() {
        if (!isAdded) return
        user?.let { user ->
            if (dressingMode) {
                binding?.title?.text = "Dressing de ${user.name()}"
            }
            binding?.sellerName?.text = user.name()
            context?.let { context ->
                binding?.profileImage?.let { image ->
                    if ((context as? GalranexActivity)?.isDestroyed != false)
                        return@let
                    Glide.with(context as FragmentActivity)
                        .load(user.image?.let { it.imageWidth(150) } ?: "")
                        .apply(RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate())
                        .into(image)
                }
            }

            // The boost button is only ever made visible here, for the seller viewing their own
            // dressing with boost activated in config; nothing in this method hides it again.
            if (user.userId == UserManager.user?.id && UserManager.config?.boost?.activated == true) {
                binding?.boost?.visibility = View.VISIBLE
            }
        }
        setupRecyclerViews()
        setupPullRefresh()
        setupFilters()
        setupDiscounts()
        setupBoost()
        setupSubscription()

        binding?.backToOffer?.visibility = if (!showBackToOffer) View.GONE else View.VISIBLE
    }

    /**
     * Fills the two-slot bundle discount panel from the current cart's seller, which is not
     * necessarily the seller shown. Example: tiers at 2 (5%), 4 (10%) and 6 (15%). With 3
     * products, the descending list gives 2 as the reached tier and the ascending list gives 4 as
     * the next tier, so the panel is styled green. With 1 product, nothing is reached, slot one
     * holds the 2 tier and slot two holds the 4 tier, styled grey, and the text reads 1 more
     * product for 5%.
     */
    private fun setupDiscounts() {
        CartManager.cart.value?.let { cart ->
            cart.seller?.let { seller ->
                binding?.discountsLayout?.visibility = if (seller.bundleDiscounts.isNullOrEmpty()) View.GONE else View.VISIBLE
                CartManager.cart.value?.let { cart ->
                    val discount1 = seller.bundleDiscounts?.sortedBy { it.minimProducts }
                    val discount2 = seller.bundleDiscounts?.sortedByDescending { it.minimProducts }
                    var discount1Current: BundleDiscount? = null
                    var discount2Current: BundleDiscount? = null
                    var name = ""
                    // The descending order makes firstOrNull pick the highest tier whose minimum
                    // is not above the cart size.
                    discount2?.filter { b -> b.minimProducts <= (cart.products?.size ?: 0) }?.firstOrNull()?.let { reachedDiscount ->
                        discount1Current = reachedDiscount
                        discount2Current = discount1?.filter { b -> b.minimProducts > (cart.products?.size ?: 0) }?.firstOrNull()
                        name = String.format(getString(R.string.bundle_discount_cart_discount), reachedDiscount.percentage)
                        // The message for the next tier uses CartManager.nextDiscount instead of
                        // discount2Current, with the number of products still missing passed both
                        // as the plural count and as a format argument.
                        CartManager.nextDiscount()?.let { bundleDiscount ->
                            val products = bundleDiscount.minimProducts - (cart.products?.size ?: 0)
                            name += " ${resources.getQuantityString(R.plurals.bundle_discount_cart_discount_more, products, products, bundleDiscount.percentage)}"
                        }
                        binding?.discount1Ll?.setBackgroundResource(R.drawable.border_black_yellow_20)
                        binding?.discount1Ll?.setBackgroundResource(R.drawable.border_green_34)
                        binding?.percentage1?.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorGreen))
                        binding?.minProducts1?.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorGreen))
                    } ?: run {
                        discount1Current = discount1?.filter { b -> b.minimProducts > (cart.products?.size ?: 0) }?.firstOrNull()
                        discount2Current = discount1?.filter { b -> b.minimProducts > (cart.products?.size ?: 0) }?.getOrNull(1)
                        binding?.discount1Ll?.setBackgroundResource(R.drawable.border_black_grey_20)
                        binding?.discount1Ll?.setBackgroundResource(R.drawable.border_grey2_34)
                        binding?.percentage1?.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorGrey2))
                        binding?.minProducts1?.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorGrey2))
                        // With no tier reached, the explanation only describes how many products
                        // are missing for the lowest tier; it stays empty when no tier exists.
                        discount1Current?.let { bundleDiscount ->
                            val products = bundleDiscount.minimProducts - (cart.products?.size ?: 0)
                            name += resources.getQuantityString(R.plurals.bundle_discount_cart_discount_more, products, products, bundleDiscount.percentage)
                        }
                    }

                    binding?.explanation?.text = name

                    binding?.discount1Ll?.visibility = if (discount1Current == null) View.GONE else View.VISIBLE
                    binding?.discount2Ll?.visibility = if (discount2Current == null) View.GONE else View.VISIBLE

                    // A missing slot still gets text such as -0% and 0 products, but its layout
                    // was hidden just above.
                    binding?.percentage1?.text = String.format("-%d%%", discount1Current?.percentage ?: 0)
                    binding?.percentage2?.text = String.format("-%d%%", discount2Current?.percentage ?: 0)

                    binding?.minProducts1?.text = String.format(getString(R.string.bundle_products), discount1Current?.minimProducts ?: 0)
                    binding?.minProducts2?.text = String.format(getString(R.string.bundle_products), discount2Current?.minimProducts ?: 0)
                }
            }
        }

        // This runs after the cart block, so the owner never sees the discount panel or the seller
        // button, whatever the cart holds.
        if (user?.userId == UserManager.user?.id) {
            binding?.discountsLayout?.visibility = View.GONE
            binding?.seller?.visibility = View.GONE
        }
    }

    /**
     * Only for the owner. An active paid boost tints the header and shows the boosted block.
     * Otherwise the count of the owner's products is compared with minimumToBoost, which defaults
     * to 5 when config lacks it: 5 products show the boost offer, 4 show the need-more block.
     */
    private fun setupBoost() {
        if (user?.userId == UserManager.user?.id) {
            UserManager.galranexUser?.let { user ->
                context?.let {
                    binding?.header?.setBackgroundColor(ContextCompat.getColor(it, if (user.paidBoosts.isNullOrEmpty()) R.color.colorBackground else R.color.colorMustardLight))
                }
                binding?.boostDressingBoosted?.visibility = if (user.paidBoosts.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding?.boostDressingToBoost?.visibility = if (user.paidBoosts.isNullOrEmpty() && (MarketplaceManager.myProducts.value?.size ?: 0) >= (UserManager.config?.boostDressing?.minimumToBoost ?: 5)) View.VISIBLE else View.GONE
                binding?.boostDressingNeedMore?.visibility = if (user.paidBoosts.isNullOrEmpty() && (MarketplaceManager.myProducts.value?.size ?: 0) < (UserManager.config?.boostDressing?.minimumToBoost ?: 5)) View.VISIBLE else View.GONE

                user.paidBoosts?.firstOrNull()?.let {
                    // Only the first paid boost's end date feeds the remaining-time text.
                    binding?.boostDressingBoostedDesc?.text = String.format(getString(R.string.boost_dressing_dressing_desc), AndroidUtils.getFullRemainingTime(it.endDate()))
                }

                // The price shown on the boost button comes from the first configured bundle.
                UserManager.config?.boostDressing?.bundles?.firstOrNull()?.let {
                    binding?.boostDressingToBoostTv?.text = String.format(getString(R.string.boost_dressing_toboost_button), it.boostPrice)
                }
            }
        }
    }

    /**
     * Looks up the remote subscription whose androidId matches the seller's subscriptionKind. If
     * there is no kind or no match, the banner's visibility is left untouched. A match shows it
     * only when its title is non-empty and the viewer is not the seller.
     */
    private fun setupSubscription() {
        user?.subscriptionKind?.let {
            UserManager.contentfulRemoteConfig?.subscriptions?.subscriptions?.firstOrNull { subscription -> subscription.androidId == it }?.let {
                binding?.subscriptionLayout?.visibility = if (it.bannerInfoTitle.isNotEmpty() && UserManager.galranexUser?.userId != user?.userId) View.VISIBLE else View.GONE
                binding?.subscriptionTitle?.text = it.bannerInfoTitle
                binding?.subscriptionDesc?.text = (user?.firstName ?: "") + " " + it.bannerInfoDescription
                binding?.subscriptionFaq?.setSafeOnClickListener { _ ->
                    NavigationManager.showWebView(activity as? GalranexActivity, it.faqUrl)
                }
            }
        }
    }

    /**
     * Counts active filters: one per attribute with a non-empty value, plus one each for category,
     * pro-only, department and any price bound. Example: two attributes set and minPrice 10 give
     * "Filtres (3)".
     */
    private fun setupFilters() {
        var nb = viewModel.filter.attributes.filter { it.value.isNotEmpty() }.keys.size
        viewModel.filter.category?.let {
            nb++
        }
        if (viewModel.filter.proOnly) nb++
        if (viewModel.filter.department.isNotEmpty()) nb++
        if (viewModel.filter.minPrice > 0 || viewModel.filter.maxPrice != null) nb++

        binding?.filters?.text = "Filtres (${nb})"
    }

    /**
     * Builds a new layout manager and adapter each time it runs, and copies the boostOffer and
     * showCart flags into the adapter before it is attached.
     */
    private fun setupRecyclerViews() {
        activity?.let { currentActivity ->
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = MarketplaceAdapter(currentActivity).apply {
                boostOffer = this@DressingFragment.boostOffer
            }
            adapter?.showCartButton = showCart
            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = adapter
            // The click position is not used; the trailing lambda passed to showProductDetails
            // reloads the listing when NavigationManager invokes it.
            adapter?.didClick = { product, position ->
                this@DressingFragment.activity?.let {
                    NavigationManager.showProductDetails(it as GalranexActivity, product, true, showBackToOffer = showBackToOffer) {
                        viewModel.loadData()
                    }
                }
            }

            // Toggles a favorite by its presence in UserManager.user.favorites, with a null
            // product id treated as 0.
            adapter?.didFavorite = { product ->
                UserManager.user?.let { user ->
                    if (user.favorites.contains(product.id ?: 0)) {
                        // For removal, the id is dropped locally at once. The product is then
                        // fetched to find its first wishlist (empty string when there is none) for
                        // the removal call, and the Firestore user and the local counter are
                        // updated without waiting for that call.
                        user.favorites.remove(product.id ?: 0)
                        MarketplaceManager.getProduct(product, true) { response, error ->
                            (response as? GetProductResponse)?.let { resp ->
                                val wishlistId = resp.data.currentUserWishlists?.firstOrNull() ?: ""
                                WishlistsManager.removeProductFromWishlist(wishlistId, product) { wishlist ->
                                }
                            }
                        }
                        UserManager.updateFirestoreUser(user)
                        TrackerManager.trackEvent("favorite_removed_v2", product.trackingParameters())
                        product.nbFavorites -= 1
                        // Updates are marshalled to the UI thread, and the adapter is only
                        // notified when the RecyclerView is not in a layout pass, because
                        // RecyclerView rejects change notifications during one.
                        activity?.runOnUiThread {
                            if (isAdded && binding?.recyclerView?.isComputingLayout == false) {
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    } else {
                        TrackerManager.trackEvent("favorite_clicked", null)
                        // Adding only happens in the callback of the wishlist picker, so the local
                        // favorite, counter, tracking and Firestore update all wait for the user
                        // to choose a wishlist.
                        NavigationManager.showWishlistAdd(activity as? GalranexActivity, product) {
                            user.favorites.add(product.id ?: 0)
                            TrackerManager.trackEvent("favorite_added_v2", product.trackingParameters())
                            product.nbFavorites += 1
                            UserManager.favoritesUpdated.postValue(true)
                            UserManager.updateFirestoreUser(user)
                            activity?.runOnUiThread {
                                if (isAdded && binding?.recyclerView?.isComputingLayout == false) {
                                    adapter?.notifyDataSetChanged()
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
     * Infinite scroll: the next page is requested with loadData(true), unlike the plain loadData
     * used for refreshes, and only once the first page has produced a non-empty list.
     */
    private fun initScrollListener() {
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                viewModel.data.value?.let {
                    if (it.isNotEmpty()) {
                        viewModel.loadData(true)
                    }
                }
            }
        }
        // The !! cannot fail, because scrollListener was assigned in the statement just before.
        binding?.recyclerView?.addOnScrollListener(scrollListener!!)
    }

    /**
     * A pull to refresh reloads from the start and resets the scroll listener's page state so
     * paging restarts with the list.
     */
    private fun setupPullRefresh() {
        binding?.pullrefresh?.setOnRefreshListener {
            viewModel.loadData()

            scrollListener?.resetState()
        }
        // The refresh spinner is placed from 0 to 200 px; the false flag means it does not scale.
        binding?.pullrefresh?.setProgressViewOffset(false, 0, 200)
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
        binding?.cartLayout?.setSafeOnClickListener {
            NavigationManager.showCart(activity as? GalranexActivity)
        }
        binding?.cartsLayout?.setSafeOnClickListener {
            NavigationManager.showCarts(activity as? GalranexActivity)
        }
        binding?.backToOffer?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
        // When chat is enabled in config, an existing chat addressed to the seller is reused.
        // Otherwise a new one is built with a generated id, the viewer's id and the seller's id
        // (empty strings when missing), and it is set before the conversation opens. With chat
        // disabled, the older chat screen receives the seller's id, a 300-wide image and a name
        // without icon.
        binding?.contactSeller?.setSafeOnClickListener {
            if (UserManager.config?.activateChat == true) {
                val chat = ChatManager.chats.value?.firstOrNull { it.toUserId == user?.userId}
                    ?: Chat(
                        AndroidUtils.generateUniqueId(),
                        UserManager.user?.id ?: "",
                        user?.userId ?: "",
                        "",
                        "",
                        true,
                        ArrayList(),
                        user
                    )
                NavigationManager.setChat(chat)
                activity?.let {
                    NavigationManager.showConversation(it as GalranexActivity)
                }
            } else {
                NavigationManager.setIdToChat(user?.userId ?: "")
                NavigationManager.setImageToChat(user?.image?.let { it.imageWidth(300) } ?: "")
                NavigationManager.setNameToChat(user?.nameNoIcon() ?: "")
                activity?.let {
                    NavigationManager.showChat(it as GalranexActivity)
                }
            }
        }
        // The seller is passed twice to showProfile, with the host activity between them.
        binding?.seller?.setSafeOnClickListener {
            user?.let {
                NavigationManager.setFromProduct(true)
                // Both bare "it" references here are the seller, and hostActivity is the activity.
                activity?.let {hostActivity -> NavigationManager.showProfile(it, hostActivity as GalranexActivity, it) }
            }
        }

        // The filter screen's result replaces the view model's filter. The label is recounted, the
        // first page reloads and paging is reset, in that order, so the count and the list match
        // the new filter.
        binding?.filtersLayout?.setSafeOnClickListener {
            activity?.let {
                NavigationManager.showFilters(it as GalranexActivity, viewModel.filter, false) {
                    viewModel.filter = it
                    setupFilters()
                    viewModel.loadData()
                    scrollListener?.resetState()
                }
            }
        }
        binding?.knowMore?.setSafeOnClickListener {
            TrackerManager.trackEvent("boost_how_to", null)
            NavigationManager.showWebView(activity as? GalranexActivity, "https://www.shop.example/blog/boost")
        }
        // After a boost purchase the whole header is rebuilt on the UI thread so the boost panels
        // reflect the new paid boost.
        binding?.boostDressingButton?.setSafeOnClickListener {
            NavigationManager.showPurchaseBoostDressing(context as? GalranexActivity, true) {
                activity?.runOnUiThread {
                    setupViews()
                }
            }
        }
        binding?.boostNeedMoreButton?.setSafeOnClickListener {
            NavigationManager.showCreateContent(activity as? GalranexActivity)
        }
        // Both help links track the same event and open through the app's current activity rather
        // than this fragment's activity.
        binding?.knowMoreBoostDressingToBoost?.setSafeOnClickListener {
            TrackerManager.trackEvent("boost_dressing_how_to", null)
            NavigationManager.showWebView(App.instance.getCurrentActivity(), "https://www.shop.example/blog/dressing-highlight")
        }
        binding?.knowMoreBoostDressingNeedMore?.setSafeOnClickListener {
            TrackerManager.trackEvent("boost_dressing_how_to", null)
            NavigationManager.showWebView(App.instance.getCurrentActivity(), "https://www.shop.example/blog/dressing-highlight")
        }
    }

    /**
     * All observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
     * are registered again on the next onViewCreated.
     */
    private fun bindObservers() {
        // A product update only refreshes the grid when the owner is viewing their own dressing;
        // visitors ignore it.
        NavigationManager.productsUpdated.nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread {
                if (user?.userId == UserManager.user?.id) {
                    adapter?.notifyDataSetChanged()
                }
            }
        }

        // New products trigger a full reload only for the owner.
        NavigationManager.productsAdded.nonNullObserve(viewLifecycleOwner) {
            if (it == true && user?.userId == UserManager.user?.id) {
                viewModel.loadData()
            }
        }

        // Each emission copies the list into the adapter, hides the empty placeholder and ends any
        // pull-to-refresh spinner.
        viewModel.data.nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread {
                binding?.placeholderRl?.visibility = View.GONE
                binding?.pullrefresh?.isRefreshing = false

                adapter?.data = ArrayList(it)
                adapter?.notifyDataSetChanged()
            }
        }

        // While loading, the grid and the placeholder are hidden behind the loader; when loading
        // ends the grid returns, but the placeholder stays hidden.
        viewModel.loading.nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread {
                if (it) {
                    binding?.recyclerView?.visibility = View.GONE
                    binding?.loader?.visibility = View.VISIBLE
                    binding?.placeholderRl?.visibility =  View.GONE
                } else {
                    binding?.recyclerView?.visibility = View.VISIBLE
                    binding?.loader?.visibility = View.GONE
                }
            }
        }

        // The discount panel is rebuilt on every carts change. Example: one cart shows the
        // single-cart block with its item count, price and current discount. Three carts with
        // multi-cart on show "+ 2 autres", the second outline, and the price of this seller's
        // cart, or of the first cart if there is none. A null or empty list hides both blocks.
        CartManager.carts.observe(viewLifecycleOwner) { carts ->
            setupDiscounts()
            // A single cart is shown when there is exactly one, or when multi-cart is disabled
            if (carts != null && (carts.size == 1 || UserManager.config?.activateMultiCart == false)) {
                // showBackToOffer hides the cart entry points in both the single and the multi
                // case.
                binding?.cartLayout?.visibility = if (showBackToOffer) View.GONE else View.VISIBLE
                binding?.cartsLayout?.visibility = View.GONE

                binding?.nbItems?.text = "${carts.firstOrNull()?.products?.size ?: 0}"
                // Prices use two decimals in the default locale with a euro sign; a missing cart
                // shows 0.
                binding?.cartPrice?.text = String.format("%.2f €", carts.firstOrNull()?.totalCartPrice() ?: 0f)
                val discount = CartManager.currentDiscount()
                if (discount != null) {
                    binding?.cartDiscount?.visibility = View.VISIBLE
                    binding?.cartDiscount?.text = String.format("(-%d%%)", discount.percentage)
                } else {
                    binding?.cartDiscount?.visibility = View.GONE
                }
            } else if (carts != null && carts.size >= 2 && UserManager.config?.activateMultiCart != false) {
                binding?.cartLayout?.visibility = View.GONE
                binding?.cartsLayout?.visibility = if (showBackToOffer) View.GONE else View.VISIBLE
                binding?.cartsNb?.text = "+ ${carts.size - 1}${if (carts.size > 2) " autres" else " autre"}"
                binding?.cartsNbWaiting?.text = if (carts.size > 2) "paniers en attente" else "panier en attente"
                binding?.cartsPriceOutlineSecond?.visibility = if (carts.size > 2) View.VISIBLE else View.GONE
                carts.firstOrNull { it?.seller?.userId == viewModel.user?.userId }?.let {
                    binding?.cartsPrice?.text = String.format("%.2f €", it.totalCartPrice())
                } ?: run {
                    binding?.cartsPrice?.text = String.format("%.2f €", carts.firstOrNull()?.totalCartPrice() ?: 0f)
                }
            } else {
                binding?.cartLayout?.visibility = View.GONE
                binding?.cartsLayout?.visibility = View.GONE
            }
        }
    }
}
