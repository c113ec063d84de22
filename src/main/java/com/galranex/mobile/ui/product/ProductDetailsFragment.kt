/*
 * Shows one marketplace listing in full, adapting the screen to whether the viewer owns it, and
 * lets the viewer favorite, buy, make an offer, chat, share, report or block it, while the owner
 * can edit, delete, duplicate or boost it. newInstance puts the listing and flags into plain
 * fields. onViewCreated then hands the listing to ProductDetailsViewModel, records the view,
 * builds the screen, wires the buttons and observers, fetches full details and requests ads. Each
 * later event calls setupViews again to repaint the whole screen from the current state. These
 * events are a details reply, a distance reply, a coupon, an edit, a boost purchase and a favorite
 * change. The fragment's product field and viewModel.product must describe the same listing, so
 * every refresh updates both. The didUpdate callback tells the caller that something about the
 * listing changed.
 */
package com.galranex.mobile.ui.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.App
import com.galranex.mobile.databinding.FragmentProductDetailsBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.marketplace.recyclerview.MarketplaceAdapter
import com.galranex.mobile.ui.product.recyclerview.ProductDetailsAdapter
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.galranex.mobile.R
import com.galranex.mobile.enums.BoostStatus
import com.galranex.mobile.enums.ProductStatus
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.AndroidUtils
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import android.app.ActivityManager
import android.content.Context
import android.util.Log
import android.widget.LinearLayout
import com.galranex.mobile.services.responses.galranex.GetProductResponse
import com.galranex.mobile.utils.widgets.ScrollViewExt
import com.galranex.mobile.utils.widgets.ScrollViewListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.managers.WishlistsManager
import com.galranex.mobile.utils.views.MarginItemDecoration
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.view.HapticFeedbackConstants
import android.widget.Toast
import com.galranex.mobile.managers.MessageManager
import android.content.Intent
import com.galranex.mobile.managers.ChatManager
import com.galranex.mobile.models.chat.Chat
import com.galranex.mobile.models.chat.Message
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.utils.extensions.nonNullObserve
import android.transition.Slide
import android.view.Gravity
import android.widget.ImageView
import com.galranex.mobile.utils.widgets.GalranexButton
import com.bumptech.glide.load.DecodeFormat
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.interfaces.ItemClickListener
import com.denzcoskun.imageslider.models.SlideModel
import com.stfalcon.imageviewer.StfalconImageViewer

/**
 * Build instances through newInstance only. The listing, the flags and didUpdate are plain
 * properties and are not stored in the arguments Bundle, so they exist only on this instance and
 * are not restored when the system recreates the fragment.
 */
class ProductDetailsFragment : Fragment() {


    companion object {

        const val FRAGMENT_TAG = "ProductDetailsFragment"

        private const val REQUEST_NOTIFICATION_PERMISSION = 123

        /**
         * Assigns the fields directly on a new fragment. duration is in milliseconds and drives a
         * bottom Slide transition. showButtons = false strips the action buttons in setupViews,
         * and fromOffer hides the offer button and both cart bars. didUpdate runs after favorite
         * toggles, boost purchases, deletions and whenever the owner opens the listing.
         */
        @JvmStatic
        fun newInstance(
            product: Product?,
            duration: Int,
            showButtons: Boolean,
            fromHome: Boolean = false,
            myProduct: Boolean = false,
            fromOffer: Boolean = false,
            didUpdate: () -> Unit)
                : ProductDetailsFragment {
            val instance = ProductDetailsFragment()
            instance.product = product
            instance.didUpdate = didUpdate
            instance.showButtons = showButtons

            instance.fromHome = fromHome
            instance.myProduct = myProduct
            instance.fromOffer = fromOffer

            // One Slide instance serves as both the enter and the exit transition, so both animate
            // from the bottom edge with the same duration.
            val fade = Slide(Gravity.BOTTOM)
            // transitions
            fade.duration = duration.toLong()
            instance.enterTransition = fade
            instance.exitTransition = fade
            return instance
        }
    }

    /**
     * Fragment-scoped view model. It holds the working copy of the listing and the coupon,
     * similar-products, detail-rows and temporary-deletion LiveData that bindObservers watches.
     */
    private val viewModel: ProductDetailsViewModel by viewModels()

    /**
     * Non-null only between onCreateView and onDestroyView. Every access goes through ?., so async
     * callbacks that arrive after the view is gone update nothing.
     */
    private var binding: FragmentProductDetailsBinding? = null

    /**
     * Sent as the "from" tracking value ("home" or "other") and passed on to
     * CartManager.addProductToCart.
     */
    private var fromHome: Boolean = false

    /**
     * When true, the offer button and both cart bars stay hidden, and a successful add to cart
     * only closes this screen.
     */
    private var fromOffer: Boolean = false

    /**
     * Feeds the vertical list bound to viewModel.data. Created once per view in
     * setupRecyclerViews.
     */
    private var productDetailsAdapter: ProductDetailsAdapter? = null
    /**
     * Shows the similar-products grid. It stays null if setupRecyclerViews ran without an
     * activity.
     */
    private var marketplaceAdapter: MarketplaceAdapter? = null
    /**
     * Set only inside setupRecyclerViews, when an activity is present. Its span count is 2 or 3,
     * depending on remote config.
     */
    private lateinit var layoutManager: StaggeredGridLayoutManager
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    /**
     * Public and mutable. It is replaced by the details reply in loadProductDetailsIfNecessary and
     * by the productsUpdated observer. Keep it in step with viewModel.product.
     */
    var product: Product? = null
    /**
     * When true, setupViews hides the image card and every favorite control.
     */
    private var myProduct = false

    /**
     * Defaults to a no-op, so callers that pass nothing are never called back.
     */
    var didUpdate: () -> Unit = {}

    /**
     * The image URLs the slider last showed. setupImagesView compares against it so that repeated
     * setupViews calls do not rebuild the slider.
     */
    private var displayedImageList: MutableList<String> = mutableListOf()


    /**
     * false hides the edit, contact, delete, duplicate, pay and checkout buttons and the shipping
     * row. That happens after the ownership logic in setupViews, so it overrides it.
     */
    private var showButtons: Boolean = true

    /********************************************************************
     *                      CYCLE DE VIE DU FRAGMENT
     *******************************************************************/

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentProductDetailsBinding.inflate(inflater, container, false)

        // Returns null only if inflation did not set binding.
        return binding?.root
    }

    /**
     * The order matters. The view model needs the listing before setupViews reads
     * viewModel.product. Actions are wired after the views exist. Observers can use
     * viewLifecycleOwner only from this point on. The network refresh starts last, so its
     * callbacks find a built screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Gives the view model the listing from newInstance. setupViews reads viewModel.product in
        // its first block.
        viewModel.setupProduct(product)

        // Only a visitor's view is counted. If both the seller id and the signed-in user id are
        // null they compare equal, so nothing is tracked or stored.
        if (product?.user?.userId != UserManager.user?.id) {
            // trackingParameters() may return null, and a fresh map takes its place. The flag
            // tells the tracker that the view counter was already raised, which is why setupViews
            // shows nbViews + 1 to visitors.
            val params = product?.trackingParameters() ?: hashMapOf()
            params["view_counter_already_incremented"] = true
            params["from"] = if (fromHome) "home" else "other"
            params["abtest"] = UserManager.remoteConfig.getString("abtest_filters")

            TrackerManager.trackEvent("see_product", params)

            // Reports the view to the marketplace and ignores both callback values.
            product?.let { MarketplaceManager.seeProduct(it) { _, _ -> } }

            // Reads the stored list of seen ids, appends this listing and writes the list back. A
            // listing without an id appends 0, and nothing here checks whether the id is already
            // in the list.
            val seen = SharedPrefsManager.getDejaVus(App.instance.applicationContext).toMutableList()
            seen.add(product?.id?.toLong() ?: 0L)
            SharedPrefsManager.setDejaVus(App.instance.applicationContext, seen)
        }

        // setupViews wires the recycler views and the CO2 texts, and manageEdgeToEdge adjusts
        // insets on views that already exist.
        setupViews()
        manageEdgeToEdge()

        setupActions()
        bindObservers()

        // Starts the async details fetch, and the distance fetch when needed. Their callbacks call
        // setupViews again.
        loadProductDetailsIfNecessary()

        // setupAd reads SharedPrefsManager.productTimes for its frequency check before the
        // increment below runs.
        setupAd()
        setupBannerAd()

        // Raises the counter that setupAd's frequency rule reads on the next product screen.
        SharedPrefsManager.incrementProductTimes()

    }

    /**
     * Runs on every return to this screen. The answer arrives through the
     * isProductTemporaryDeleted observer.
     */
    override fun onResume() {
        super.onResume()
        // setupViews also runs this check, so it happens on first display and on each resume.
        viewModel.checkIsTemporaryProduct()
    }

    /**
     * Releasing the binding lets the view hierarchy be collected. From then on, callbacks that
     * touch binding?.x do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // setupViews tests favoriteButton for null and returns at once after this.
        binding = null
    }

    /********************************************************************
     *                             EDGE TO EDGE
     *******************************************************************/

    private fun manageEdgeToEdge() {
        // Both cart bars sit at the bottom and get bottom inset padding. The toolbar gets a top
        // inset margin so it clears the status bar.
        binding?.cartsLayout?.applyInsetsPadding(bottom = true)
        binding?.cartLayout?.applyInsetsPadding(bottom = true)
        binding?.htabToolbar?.applyInsetsMargin(top = true)
    }









    // Fills the product screen's widgets from the view model's product and shows or hides
    // controls depending on ownership, status, boosts, coupons, subscriptions and CO2 figures.
    fun setupViews() {
        // A null favoriteButton means there is no view to fill, because binding was cleared in
        // onDestroyView. The early return keeps late async callbacks from running the rest of this
        // method.
        if (binding?.favoriteButton == null)
            return

        setupFavorite()

        // This block reads viewModel.product, while the status, offer and boost sections further
        // down read the fragment's product field. The two must hold the same listing for the
        // screen to be consistent.
        viewModel.product?.let { product ->
            binding?.handDeliveryLayout?.isVisible = product.isHandDelivery
            binding?.shippingLayout?.isVisible = product.isDropoffDelivery()
            binding?.addressLayout?.isVisible = product.isHandDelivery
            binding?.zipcode?.text = product.zipCode
            binding?.city?.text = product.city

            // The image card and the favorite controls belong to visitors. myProduct hides them
            // whatever the ownership branch below decides.
            binding?.imageCard?.isVisible = !myProduct
            binding?.favoriteButton?.isVisible = !myProduct
            binding?.favoriteBigButton?.isVisible = !myProduct
            binding?.favoriteSeparator?.isVisible = !myProduct

            // A visitor sees one view more than stored, because onViewCreated has just counted
            // this visit. With nbViews 41, a visitor sees 42 and the owner sees 41.
            binding?.nbView?.text = (if (product.user?.userId == UserManager.user?.id) product.nbViews else product.nbViews + 1).toString()
            binding?.nbFavorites?.text = product.nbFavorites.toString()

            val imageUrl = product.user?.image
            binding?.sellerName?.text = product.user?.name()
            binding?.secondContactButton?.setLabel(String.format(getString(R.string.product_contact_seller), product.user?.firstName))
            // The seller avatar loads at width 150 through Glide, with a placeholder and full disk
            // caching. binding!! relies on the profileImage check on this line having found a
            // binding.
            if (binding?.profileImage != null && imageUrl != null) {
                context?.let {
                    Glide.with(it)
                            .load(imageUrl.imageWidth(150))
                            .apply(RequestOptions()
                                    .placeholder(R.drawable.placeholder)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate())
                            .into(binding!!.profileImage)
                }
            }
            binding?.productTitle?.text = product.title
            // Any condition that contains "neuf" in any case is shown as "Neuf". For example,
            // "Neuf avec étiquette" becomes "Neuf". Other values are shown unchanged.
            product.attributes["condition"]?.let {
                binding?.productCondition?.text = if (it.lowercase().contains("neuf")) "Neuf" else it
            }
            // A brand value that is literally "brand" leaves the brand text as it was.
            product.attributes["brand"]?.let { if (it != "brand") binding?.productBrand?.text = it }
            // The brand row is hidden only when both brand and condition are missing. Nothing in
            // this method makes it visible again.
            if (product.attributes["brand"] == null && product.attributes["condition"] == null)
                binding?.brandLayout?.isVisible = false
            // Only the text before the first "(" is kept, trimmed. For example, "3 mois (62 cm)"
            // shows "3 mois". A missing attribute hides the label and its separator.
            product.attributes["size_baby_clothes"]?.let {
                binding?.productSizeBabyClothes?.text = it.split("(").firstOrNull()?.trim() ?: ""
                binding?.productSizeBabyClothes?.isVisible = true
                binding?.productSizeBabyClothesSeparator?.isVisible = true
            } ?: run {
                binding?.productSizeBabyClothes?.isVisible = false
                binding?.productSizeBabyClothesSeparator?.isVisible = false
            }

            // Formats the price with two decimals in the default locale. For example, 12.5 shows
            // "12,50 €" in a French locale and "12.50 €" in an English one.
            binding?.productPrice?.text = String.format("%.2f €", product.price)
            binding?.productDescription?.text = product.description

            val date = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
            // Finds the category by id among the loaded categories. No match leaves the label
            // empty.
            val selectedCategory = MarketplaceManager.categories.filter { it.id == product.categoryId }.firstOrNull()
            binding?.tvSelectedCategory?.text = selectedCategory?.title ?: ""
            // The weight row is shown only to the seller.
            binding?.weight?.visibility = if (UserManager.user?.id == product.user?.userId) View.VISIBLE else View.GONE
            // Drops " max" from the weight title. A title of "2 kg max" shows "2 kg". A null
            // weight gives an empty label.
            binding?.tvSelectedWeight?.text = product.weight()?.title?.replace(" max", "") ?: ""

            setupImagesView(product)
            // The bundle-discount badge appears only when the seller has bundle discounts,
            // shipping is available and the viewer is not the seller. Inside this branch the inner
            // check repeats the outer one, so bundleBadge is always VISIBLE there. Both branches
            // hide the generic badges container.
            if (product.user?.bundleDiscounts?.isNotEmpty() == true && product.shippingAvailable && UserManager.user?.id != product.user?.userId) {
                binding?.badges?.visibility = View.GONE
                binding?.offerBadge?.visibility = View.GONE
                binding?.bundleBadge?.visibility = if (product.user?.bundleDiscounts?.isNotEmpty() == true) View.VISIBLE else View.GONE
                binding?.discountMessage?.text = getString(R.string.product_all_discounts)
            } else {
                binding?.badges?.visibility = View.GONE
            }

            binding?.shareButton?.visibility = View.VISIBLE

            // Everything in this block is skipped when nobody is signed in, so the buttons keep
            // whatever visibility they had.
            UserManager.user?.let { user ->
                if (product.user?.userId == user.id) {
                    // Owner view: edit, delete, duplicate and the favorites counter replace every
                    // buying and contact control.
                    binding?.editButton?.visibility = View.VISIBLE
                    binding?.contactButton?.visibility = View.GONE
                    binding?.secondContactButton?.visibility = View.GONE
                    binding?.payButton?.visibility = View.GONE
                    binding?.checkoutButton?.visibility = View.GONE
                    binding?.secondPayButton?.visibility = View.GONE
                    binding?.handDeliveryWarning?.visibility = View.GONE
                    binding?.handDeliveryWarning2?.visibility = View.GONE
                    binding?.deleteButton?.visibility = View.VISIBLE
                    binding?.duplicateButton?.visibility = View.VISIBLE
                    binding?.favoriteButton?.visibility = View.GONE
                    binding?.favoriteBigButton?.visibility = View.GONE
                    binding?.lottieView?.visibility = View.GONE
                    binding?.favorites?.visibility = View.VISIBLE
                    // Chooses the singular or plural label by count. A count of 0 or 1 gives
                    // "ajout" (for example, "0 ajout en favoris"), and 2 or more gives "ajouts".
                    binding?.tvFavorites?.text = if ((product.nbFavorites) > 1) {
                        (product.nbFavorites).toString() + " ajouts en favoris"
                    } else {
                        (product.nbFavorites).toString() + " ajout en favoris"
                    }
                    // The link to the list of users who favorited the listing appears only when at
                    // least one user did.
                    binding?.seeFavorites?.visibility = if ((product.nbFavorites) > 0) View.VISIBLE else View.GONE

                    // Stores the current time as the moment the owner last looked at this
                    // listing's favorites, keyed by id (0 when the id is null). This runs on every
                    // setupViews call for the owner. Reposting myProducts with its own value makes
                    // its observers run again, and didUpdate informs the caller.
                    var lastFavoriteSee = SharedPrefsManager.getLastFavoriteSee(App.getInstance().applicationContext)
                    lastFavoriteSee[product.id ?: 0] = Date()
                    SharedPrefsManager.setLastFavoriteSee(App.getInstance().applicationContext, lastFavoriteSee)
                    MarketplaceManager.myProducts.postValue(MarketplaceManager.myProducts.value)
                    didUpdate()


                } else {
                    // Visitor view: contact buttons are shown and the owner-only controls are
                    // hidden.
                    binding?.editButton?.visibility = View.GONE
                    binding?.contactButton?.visibility = View.VISIBLE
                    binding?.secondContactButton?.visibility = View.VISIBLE
                    binding?.deleteButton?.visibility = View.GONE
                    binding?.duplicateButton?.visibility = View.GONE
                    binding?.favorites?.visibility = View.GONE


                    // The title of the similar-products section depends on whether one of the
                    // carts already belongs to this seller.
                    binding?.productsTitle?.text = getString(if (CartManager.carts.value?.any { it.seller?.userId == product.user?.userId } == true) R.string.product_others_seller else R.string.product_others)
                    // Only an empty carriers list hides the pay buttons. A null list fails the ==
                    // true test and takes the else branch, which shows them.
                    if (product.carriers?.isEmpty() == true) {
                        binding?.payButton?.visibility = View.GONE
                        binding?.checkoutButton?.visibility = View.GONE
                        binding?.secondPayButton?.visibility = View.GONE
                        // The warning says "not shippable" when the listing sits in a leaf
                        // category (one without subcategories) that is not hand-delivery-only.
                        // Otherwise it says "hand delivery". This branch changes the text only,
                        // not the warnings' visibility.
                        if (MarketplaceManager.categories.filter { !it.handDeliveryOnly && it.subcategories.isNullOrEmpty() }.map { it.id }.contains(product.categoryId)) {
                            binding?.handDeliveryWarning?.text = getString(R.string.product_not_shippable)
                            binding?.handDeliveryWarning2?.text = getString(R.string.product_not_shippable)
                        } else {
                            binding?.handDeliveryWarning?.text = getString(R.string.product_hand_delivery)
                            binding?.handDeliveryWarning2?.text = getString(R.string.product_hand_delivery)
                        }
                    } else {
                        binding?.payButton?.visibility = View.VISIBLE
                        binding?.checkoutButton?.visibility = View.VISIBLE
                        binding?.secondPayButton?.visibility = View.VISIBLE
                        binding?.handDeliveryWarning?.visibility = View.GONE
                        binding?.handDeliveryWarning2?.visibility = View.GONE
                    }
                    binding?.productShippingPrice?.text = product.shippingPriceToDisplay()
                }
            }

            // A listing that is already in the current cart loses its pay buttons, whatever was
            // decided above. This check also applies to the owner.
            CartManager.cart.value?.products?.let {
                if (it.map { it.id }.contains(product.id)) {
                    binding?.payButton?.visibility = View.GONE
                    binding?.checkoutButton?.visibility = View.GONE
                    binding?.secondPayButton?.visibility = View.GONE
                }
            }

            // The review count is underlined along its whole length. The block appears only when
            // the seller has at least one positive review. The rate prints as a whole percent, so
            // 96 shows "96 %".
            product.user?.let {
                binding?.reviews?.text = SpannableString("${it.totalReviews()} avis").apply {
                    setSpan(UnderlineSpan(), 0, length, 0)
                }
                binding?.reviewsLayout?.isVisible = it.positiveReviews > 0
                binding?.rate?.text = String.format("%d %%", it.rate)
            }

            if (product.co2CostNew() > 0 && product.distance > 0) {
                val co2New = product.co2CostNew()
                val co2Galranex = product.co2CostGalranex()
                // Both CO2 figures are shown with one decimal in the default locale.
                binding?.tvCo2New?.text = String.format("%.1f", co2New)
                binding?.tvCo2Galranex?.text = String.format("%.1f", co2Galranex)
                val displayMetrics = DisplayMetrics()
                App.getInstance().currentActivity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
                val width = displayMetrics.widthPixels
                // The gauge is the screen width scaled by the Galranex/new CO2 ratio. For example,
                // width 1080 px with co2New 10.0 and co2Galranex 2.5 gives 270 px. The co2CostNew() >
                // 0 guard keeps the division defined. With no current activity the metrics stay 0
                // and the gauge gets width 0.
                binding?.buyOnGalranexJauge?.layoutParams?.width = ((width * (co2Galranex/co2New)).toInt())
            }

            // The same condition as the gauge block. Without a CO2 cost for a new item and a known
            // distance, the whole CO2 section is hidden.
            binding?.co2?.visibility = if (product.co2CostNew() > 0 && product.distance > 0) View.VISIBLE else View.GONE
            // The CO2 section starts in its stored open state
            val open = product.co2CostNew() > 0 && product.distance > 0 && SharedPrefsManager.getBoolean("co2open", true)
            binding?.co2Content?.let {
                it.visibility = if (open) View.VISIBLE else View.GONE
            }
            binding?.imgCo2?.let {
                it.setImageResource(if (open) R.drawable.arrow_up else R.drawable.arrow_down)
            }

            // The first() call runs only after firstOrNull has found a subscription whose
            // androidId equals the seller's subscriptionKind, so it always finds that same entry.
            // "maxisell" and "maxibuy" pick their own icon and background, and any other type gets
            // the third set.
            if (product.user?.subscriptionKind != null && UserManager.contentfulRemoteConfig?.subscriptions?.subscriptions?.firstOrNull { it.androidId == product.user?.subscriptionKind } != null) {
                UserManager.contentfulRemoteConfig?.subscriptions?.subscriptions?.first { it.androidId == product.user?.subscriptionKind }?.let { subscription ->
                    val isShippingAvailable = subscription.shippingProductDetails.length > 0
                    binding?.shippingSubscriptionLayout?.visibility = if (isShippingAvailable) View.VISIBLE else View.GONE
                    binding?.shippingLayout?.visibility = if (isShippingAvailable) View.GONE else View.VISIBLE
                    binding?.subscriptionImg?.visibility = View.VISIBLE
                    binding?.subscriptionBackground?.visibility = View.VISIBLE
                    binding?.subscriptionImg?.setImageResource(if (subscription.subscriptionType == "maxisell") R.drawable.maxisell_icon else if (subscription.subscriptionType == "maxibuy") R.drawable.maxibuy_icon else R.drawable.maximax_icon)
                    binding?.subscriptionBackgroundLayout?.setBackgroundResource(if (subscription.subscriptionType == "maxisell") R.drawable.maxisellbackground else if (subscription.subscriptionType == "maxibuy") R.drawable.maxibuybackground else R.drawable.maximaxbackground)
                    binding?.productSubscriptionShippingPrice?.text = subscription.shippingProductDetails
                    // The subscription banner appears only when its title is non-empty. Its
                    // description starts with the seller's first name, or with nothing when there
                    // is none.
                    binding?.subscriptionLayout?.visibility = if (subscription.bannerInfoTitle.length > 0) View.VISIBLE else View.GONE
                    binding?.subscriptionTitle?.text = subscription.bannerInfoTitle
                    binding?.subscriptionDesc?.text = "${product.user?.firstName ?: ""} ${subscription.bannerInfoDescription}"

                    // Opens the subscription's FAQ address in the in-app web view.
                    binding?.subscriptionFaq?.setSafeOnClickListener {
                        NavigationManager.showWebView(activity as? GalranexActivity, subscription.faqUrl)
                    }
                }
            }
        }

        // Wires the lists only the first time. The view model then rebuilds its attribute data on
        // every call.
        setupRecyclerViews()
        viewModel.setupAttributes()

        // Runs after the ownership and cart checks, so showButtons = false overrides them for
        // every listed control.
        if (!showButtons) {
            binding?.editButton?.visibility = View.GONE
            binding?.contactButton?.visibility = View.GONE
            binding?.secondContactButton?.visibility = View.GONE
            binding?.deleteButton?.visibility = View.GONE
            binding?.duplicateButton?.visibility = View.GONE
            binding?.shippingLayout?.visibility = View.GONE
            binding?.payButton?.visibility = View.GONE
            binding?.checkoutButton?.visibility = View.GONE
            binding?.secondPayButton?.visibility = View.GONE
        }

        // Colors and underlines the last (link length + 2) characters of the explanation. For a
        // 120-character text with a 20-character link, the span covers indexes 98 to 120.
        binding?.co2Explanation?.text = SpannableString(getString(R.string.co2_explanation)).apply {
            setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            App.getInstance().applicationContext,
                            R.color.colorGreen
                        )
                    ), this.length - getString(R.string.co2_explanation_link).length - 2, this.length, 0)
            setSpan(UnderlineSpan(), this.length - getString(R.string.co2_explanation_link).length - 2, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }



        // The offer button needs a seller who accepts offers, a screen not opened from an offer
        // and a viewer who is not the seller. The sold and deleted branches below then hide it.
        binding?.offerButton?.isVisible = product?.user?.acceptingOffer == true && !fromOffer && product?.user?.userId != UserManager.user?.id

        // Only the first matching status applies. Sold and deleted both show a coral banner,
        // remove the checkout buttons, disable the pay button and offer the saved-search button so
        // the visitor can create an alert.
        if (product?.productStatus == ProductStatus.SOLD) {
            binding?.offerButton?.visibility = View.GONE
            binding?.statusLayout?.visibility = View.VISIBLE
            binding?.overlayLl?.visibility = View.VISIBLE
            binding?.statusDescription?.visibility = View.GONE
            binding?.statusTitle?.text = getString(R.string.product_sold)
            binding?.statusLayout?.setBackgroundColor(ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorCoral))
            binding?.secondPayButton?.visibility = View.GONE
            binding?.checkoutButton?.visibility = View.GONE
            binding?.payButton?.disable()
            binding?.savedSearchButton?.visibility = View.VISIBLE
            binding?.badges?.visibility = View.GONE
            binding?.statusIcon?.visibility = View.GONE
        } else if (product?.productStatus == ProductStatus.DELETED) {
            binding?.offerButton?.visibility = View.GONE
            binding?.statusLayout?.visibility = View.VISIBLE
            binding?.overlayLl?.visibility = View.VISIBLE
            binding?.statusDescription?.visibility = View.GONE
            binding?.statusTitle?.text = getString(R.string.deleted)
            binding?.statusLayout?.setBackgroundColor(ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorCoral))
            binding?.secondPayButton?.visibility = View.GONE
            binding?.checkoutButton?.visibility = View.GONE
            binding?.payButton?.disable()
            binding?.savedSearchButton?.visibility = View.VISIBLE
            binding?.badges?.visibility = View.GONE
            binding?.statusIcon?.visibility = View.GONE
        } else if (product?.paidBoosts?.firstOrNull()?.statusType == BoostStatus.STARTED && product?.user?.userId == UserManager.user?.id) {
            binding?.statusLayout?.visibility = View.VISIBLE
            binding?.overlayLl?.visibility = View.VISIBLE
            binding?.statusIcon?.visibility = View.VISIBLE
            binding?.statusTitle?.text = getString(R.string.boosted)
            binding?.statusLayout?.setBackgroundColor(ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorAqua))
        } else {
            // statusLayout is hidden only when the temporary-deletion flag is known to be false. A
            // null value leaves it alone, and so does true, which keeps the pending-deletion
            // banner from setupProductForTmpDeletion on screen.
            if (viewModel.coupon.value != null) {
                binding?.savedSearchButton?.visibility = View.GONE
                if (viewModel.isProductTemporaryDeleted.value == false)
                    binding?.statusLayout?.visibility = View.GONE
                binding?.overlayLl?.visibility = View.GONE
                binding?.couponLayout?.visibility = View.VISIBLE
                viewModel.coupon.value?.let { coupon ->
                    binding?.couponTitle?.text = coupon.title
                    binding?.couponCode?.text = coupon.code
                    binding?.couponDesc?.text = coupon.description
                }
            } else {
                binding?.savedSearchButton?.visibility = View.GONE
                if (viewModel.isProductTemporaryDeleted.value == false)
                    binding?.statusLayout?.visibility = View.GONE
                binding?.overlayLl?.visibility = View.GONE
            }
        }

        // A positive answer reaches the isProductTemporaryDeleted observer, which applies the
        // pending-deletion state on top of what was drawn above.
        viewModel.checkIsTemporaryProduct()
        // The block button exists only when the remote config flag showBButton is true.
        binding?.block?.visibility = if (UserManager.config?.showBButton == true) View.VISIBLE else View.GONE


        // The boost controls are for the owner when the boost feature is enabled, and they are
        // shown only while the listing is AVAILABLE.
        if (product?.user?.userId == UserManager.user?.id && UserManager.config?.boost?.activated == true) {
            binding?.boost?.visibility = if (product?.productStatus != ProductStatus.AVAILABLE) View.GONE else View.VISIBLE
            // An unboosted listing gets a yellow call to action. A boosted one gets grey text
            // showing the remaining time of its first boost, or a plain "boosted" label when
            // paidBoost is true but no boost entries exist.
            if (product?.paidBoosts?.firstOrNull()?.statusType != BoostStatus.STARTED && product?.paidBoost != true) {
                binding?.boostButton?.setCardBackgroundColor(ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorYellow))
                binding?.boostButtonTv?.setTextColor(ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorDark))
                binding?.boostButtonTv?.text = getString(R.string.boost)
            } else {
                binding?.boostButton?.setCardBackgroundColor(ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorWhite))
                binding?.boostButtonTv?.setTextColor(ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorGrey))
                product?.paidBoosts?.firstOrNull()?.let { boost ->
                    binding?.boostButtonTv?.text = String.format(getString(R.string.boost_date), AndroidUtils.getFullRemainingTime(boost.endDate()))
                } ?: run {
                    binding?.boostButtonTv?.text = getString(R.string.boosted)
                }
            }
        }

        // The underline starts where the link text first appears in the fees text and ends after
        // its length. A 12-character link found at index 30 gives the span 30 to 42.
        binding?.feesTv?.text = SpannableString(getString(R.string.product_fees)).apply {
            setSpan(UnderlineSpan(), getString(R.string.product_fees).indexOf(getString(R.string.product_fees_link)), getString(R.string.product_fees).indexOf(getString(R.string.product_fees_link)) + getString(R.string.product_fees_link).length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }



    /**
     * Loads more similar products when the scroll view reaches its exact bottom. diff is the
     * bottom of the last child minus (view height + scrollY). With a bottom of 3000, a height of
     * 1800 and scrollY 1200, diff is 0 and a page loads. Any other value does nothing.
     */
    private fun initScrollListener() {
        binding?.scrollview?.setScrollViewListener(object : ScrollViewListener {
            override fun onScrollChanged(v: ScrollViewExt?, x: Int, y: Int, oldx: Int, oldy: Int) {
                // Only paginate once some products are present
                val currentProducts = viewModel.products.value
                // With no similar products yet, scroll events never start pagination. The first
                // page comes from loadProductDetailsIfNecessary.
                if (currentProducts.isNullOrEmpty()) {
                    return
                }
                // v!! assumes the scroll view passes itself to its own listener. The last child is
                // the content whose bottom marks the end.
                val view = v!!.getChildAt(v.childCount - 1)
                val diff = (view.bottom - (v.height + v.scrollY))
                if (diff == 0) {
                    viewModel.loadProductsData()
                }
            }
        })
    }

    /**
     * On devices flagged for bad performance, no ad is built at all. Only memory statistics are
     * tracked. Otherwise a MEDIUM_RECTANGLE AdView is added to adViewContainer when the frequency
     * rule allows it.
     */
    private fun setupAd() {
        if (UserManager.isBadPerformance()) {
            val context = App.getInstance()
            val mgr = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            mgr?.let {
                val memoryInfo = ActivityManager.MemoryInfo()
                it.getMemoryInfo(memoryInfo)
                val memory = memoryInfo.totalMem
                // Available memory as a percentage of total memory. 1.5 GB free out of 6 GB gives
                // 25.0.
                val percentAvailable = 100.0 * (memoryInfo.availMem.toFloat() / memory)
                val kilobyte: Long = 1024
                // 1024 × 1024 × 1024 = 1073741824 bytes, so a total of 6442450944 bytes is
                // reported as 6.0 GB.
                val gigabyte = 1024L * kilobyte * kilobyte
                // The anonymous HashMap subclass fills its four entries in an init block.
                TrackerManager.trackEvent("bad_performance", object : HashMap<String, Any>() {
                    init {
                        put("total_mem_bytes", memory)
                        put("total_mem_gb", memory.toDouble() / gigabyte)
                        put("percentage_avail_mem", percentAvailable)
                        put("low_ram_device", it.isLowRamDevice)
                    }
                })
            }
        } else {
            // A new AdView is built on each onViewCreated. Nothing here happens without a context.
            context?.let { context ->
                val adView = AdView(context)
                adView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                    }

                    // A failed load hides both rectangle containers and records the failure.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        binding?.adViewContainer?.visibility = View.GONE
                        binding?.adViewContainerAuto?.visibility = View.GONE
                        TrackerManager.trackEvent("ad_failed_to_load", null)
                        Log.d("Adssssa", "${adError.responseInfo}")
                    }

                    override fun onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                        TrackerManager.trackEvent("ad_opened", null)
                    }

                    override fun onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                        TrackerManager.trackEvent("ad_clicked", null)
                    }

                    override fun onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                        TrackerManager.trackEvent("ad_closed", null)
                    }

                    override fun onAdImpression() {
                        TrackerManager.trackEvent("ad_impression", null)
                    }
                }
                // The category's ad configuration takes precedence over the global one. If both
                // are null, no ad is shown.
                val adId =
                    product?.category()?.adId() ?: UserManager.config?.ads?.myPub()
                val shouldDisplay = if (adId != null && this@ProductDetailsFragment.context != null) {
                    // Decide if to show the ad in this item
                    if (SharedPrefsManager.productTimes % adId.productFrequency == 0) {
                        adView.adSize = AdSize.MEDIUM_RECTANGLE
                        adView.adUnitId = adId.productIdAndroid
                        true
                    } else {
                        binding?.adViewContainer?.visibility = View.GONE
                        false
                    }
                } else {
                    binding?.adViewContainer?.visibility = View.GONE
                    false
                }
                if (shouldDisplay) {
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // The AdView fills the container's width and takes its own height. The request
                    // goes out only after the view is attached.
                    binding?.adViewContainer?.addView(adView, layoutParams)
                    val adRequest = AdRequest.Builder().build()
                    adView.loadAd(adRequest)
                } else {
                    binding?.adViewContainer?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Requests a standard BANNER in bannerView, skipping devices flagged for bad performance. An
     * empty small-banner id stops here. A null ad config passes this check (null == true is false)
     * and is hidden further down.
     */
    private fun setupBannerAd() {
        if (!UserManager.isBadPerformance()) {
            val adId = product?.category()?.adId() ?: UserManager.config?.ads?.myPub()
            if (adId?.productSmallBannerIdAndroid?.isEmpty() == true) {
                return
            }

            context?.let { context ->
                val adView = AdView(context)
                adView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        binding?.bannerViewContainer?.visibility = View.GONE
                        TrackerManager.trackEvent("ad_failed_to_load", null)
                        Log.d("Adssssa", "${adError.responseInfo}")
                    }

                    override fun onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                        TrackerManager.trackEvent("ad_opened", null)
                    }

                    override fun onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                        TrackerManager.trackEvent("ad_clicked", null)
                    }

                    override fun onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                        TrackerManager.trackEvent("ad_closed", null)
                    }

                    // The small ad label appears only after a real impression, so it never shows
                    // beside an empty slot.
                    override fun onAdImpression() {
                        binding?.adTv?.visibility = View.VISIBLE
                        TrackerManager.trackEvent("ad_impression", null)
                    }
                }
                // The same lookup as above, repeated inside the context block.
                val adId =
                    product?.category()?.adId() ?: UserManager.config?.ads?.myPub()
                val shouldDisplay = if (adId != null && this@ProductDetailsFragment.context != null) {
                    adView.adSize = AdSize.BANNER
                    adView.adUnitId = adId.productSmallBannerIdAndroid
                    true
                } else {
                    binding?.bannerViewContainer?.visibility = View.GONE
                    false
                }
                if (shouldDisplay) {
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // The ad goes into bannerView, while every failure path hides the outer
                    // bannerViewContainer.
                    binding?.bannerView?.addView(adView, layoutParams)
                    val adRequest = AdRequest.Builder().build()
                    adView.loadAd(adRequest)
                } else {
                    binding?.bannerViewContainer?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Fetches the full listing and replaces the one passed in. It keeps the search position,
     * distance, sold status and boost data of the listing passed in, because the reply may not
     * carry them. A reply without images, or one of another type, is treated as a deleted listing.
     */
    private fun loadProductDetailsIfNecessary() {
        // A local snapshot of the listing passed in. It stays unchanged after this.product is
        // replaced, so the distance checks below look at the listing's original zip code and
        // distance.
        val product = product
        if (product != null) {
            MarketplaceManager.getProduct(product) { response, success ->
                if (response is GetProductResponse && response.data.images.isNotEmpty()) {
                    // These fall back to -1 and 0.0 only when the fragment holds no product.
                    response.data.hitPosition = this.product?.hitPosition ?: -1
                    response.data.distance = this.product?.distance ?: 0.0
                    // A listing already known as sold keeps its status string, whatever the reply
                    // says.
                    if (this.product?.productStatus == ProductStatus.SOLD) {
                        response.data.status = this.product?.status ?: ""
                    }
                    // Boosts are saved before the replacement and copied back onto the fetched
                    // object, so boost purchases made on this screen survive the refresh.
                    val boosts = this.product?.paidBoosts
                    val isBoost = this.product?.paidBoost
                    this.product = response.data
                    this.product?.paidBoosts = boosts
                    this.product?.paidBoost = isBoost ?: false

                    // viewModel.product and this.product now point to the same object, so the
                    // boost assignments repeat the ones above on that single instance.
                    viewModel.product = response.data
                    viewModel.product?.paidBoosts = boosts
                    viewModel.product?.paidBoost = isBoost ?: false
                    // Flexible attributes are merged into the attribute map and overwrite matching
                    // keys. The brand, condition and size lookups in setupViews see these values.
                    viewModel.product?.attributes?.putAll(response.data.attributesFlex)

                    // Similar products are requested only after the details arrive.
                    viewModel.loadProductsData()
                    // Listed product had an empty zip code: compute the distance from the full details
                    if (product.co2CostNew() > 0 && product.distance == 0.0 && product.zipCode?.isEmpty() == true) {
                        MarketplaceManager.getDistance(response.data) { distance ->
                            if (isAdded && distance > 0) {
                                activity?.runOnUiThread {
                                    this.product?.distance = distance.toDouble()
                                    viewModel.product?.distance = distance.toDouble()
                                    setupViews()
                                }
                            }
                        }
                    }

                    // Repaints the screen with the merged listing once the fragment is confirmed
                    // to be attached.
                    if (isAdded) {
                        activity?.runOnUiThread {
                            setupViews()
                        }
                    }
                } else if (isAdded) {
                    activity?.runOnUiThread {
                        // Tracks the missing listing and marks both copies "DELETED". setupViews
                        // then shows the deleted banner.
                        TrackerManager.trackEvent("product_deleted", this.product?.trackingParameters())
                        viewModel.product?.status = "DELETED"
                        this.product?.status = "DELETED"
                        setupViews()
                    }
                }
            }

            // Complements the check inside the callback. A listing with a non-empty zip code gets
            // its distance computed at once. An empty zip code waits for the details, and a null
            // zip code gets no distance request.
            if (product.co2CostNew() > 0 && product.distance == 0.0 && product.zipCode?.isNotEmpty() == true) {
                MarketplaceManager.getDistance(product) { distance ->
                    if (isAdded && distance > 0) {
                        activity?.runOnUiThread {
                            this.product?.distance = distance.toDouble()
                            viewModel.product?.distance = distance.toDouble()
                            setupViews()
                        }
                    }
                }
            }
        }
    }
    /**
     * A listing in the user's favorites (checked by id, 0 when the id is null) gets the filled
     * coral heart and the animation at its last frame. Any other listing gets the grey outline and
     * frame 0. Nothing changes when the view has no favorite button.
     */
    private fun setupFavorite() {
        binding?.favoriteButton?.let {
            if (UserManager.user?.favorites?.contains(product?.id ?: 0) == true) {
                this.binding?.favoriteIco?.setImageResource(R.drawable.heart_filled)
                activity?.let {
                    this.binding?.favoriteIco?.setColorFilter(ContextCompat.getColor(it, R.color.colorCoral))
                }
                this.binding?.lottieView?.progress = 1f
            }
            else {
                this.binding?.favoriteIco?.setImageResource(R.drawable.heart)
                activity?.let {
                    this.binding?.favoriteIco?.setColorFilter(ContextCompat.getColor(it, R.color.colorGrey))
                }
                this.binding?.lottieView?.progress = 0f
            }
        }
    }

    /**
     * Runs once per view. An adapter on the grid means the lists are already wired, and adding the
     * item decoration again would stack extra margins. If there is no activity, the adapter stays
     * null and a later call tries again.
     */
    private fun setupRecyclerViews() {
        // Already wired for the current view; the observers refresh the existing adapters.
        if (binding?.productsRecyclerView?.adapter != null) return
        activity?.let {
            layoutManager =
                StaggeredGridLayoutManager(if (UserManager.remoteConfig.getString("listv2") == "triplev2") 3 else 2, StaggeredGridLayoutManager.VERTICAL)
            layoutManager.orientation = StaggeredGridLayoutManager.VERTICAL
            binding?.productsRecyclerView?.layoutManager = layoutManager
            marketplaceAdapter = MarketplaceAdapter(it)
        }
        binding?.productsRecyclerView?.adapter = marketplaceAdapter
        binding?.productsRecyclerView?.addItemDecoration(MarginItemDecoration(results = true, productMargin = true))

        // Opens another listing as a pushed details screen. Its update callback reloads this
        // screen's similar products.
        marketplaceAdapter?.didClick = { product, _ ->
            this.activity?.let {
                NavigationManager.showProductDetails(activity = it as? GalranexActivity,
                    mProduct = product,
                    pushed = true,
                    updateProduct = {
                        viewModel.loadProductsData()
                    })
            }
        }
        // Favorite toggle for a similar product. Removal happens at once: the id leaves the user's
        // favorites, the listing is fetched to find its first wishlist ("" when there is none),
        // the user is synced and the count decreases. Adding waits for the wishlist picker's
        // callback.
        marketplaceAdapter?.didFavorite = { product ->
            val user = UserManager.user
            if (user != null) {
                if (user.favorites?.contains(product.id ?: 0) == true) {
                    user.favorites?.remove(product.id ?: 0)
                    MarketplaceManager.getProduct(product, true) { response, _ ->
                        if (response is GetProductResponse) {
                            WishlistsManager.removeProductFromWishlist(wishlist = response.data.currentUserWishlists?.firstOrNull() ?: "", product = product) {}
                        }
                    }
                    UserManager.updateFirestoreUser(user)
                    TrackerManager.trackEvent("favorite_removed_v2", product.trackingParameters())
                    product.nbFavorites = product.nbFavorites - 1
                    activity?.let { activity ->
                        activity.runOnUiThread {
                            if (isAdded) {
                                if (binding?.productsRecyclerView != null) {
                                    // The grid is refreshed only when it is not in a layout pass,
                                    // because RecyclerView rejects adapter notifications during
                                    // one.
                                    if (binding?.productsRecyclerView?.isComputingLayout == false) {
                                        marketplaceAdapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                } else {
                    TrackerManager.trackEvent("favorite_clicked", null)
                    NavigationManager.showWishlistAdd(activity = activity as? GalranexActivity, product = product) {
                        user.favorites?.add(product.id ?: 0)
                        TrackerManager.trackEvent("favorite_added_v2", product.trackingParameters())
                        product.nbFavorites = product.nbFavorites + 1
                        UserManager.favoritesUpdated.postValue(true)
                        UserManager.updateFirestoreUser(user)
                        activity?.let {
                            it.runOnUiThread {
                                if (isAdded) {
                                    if (binding?.productsRecyclerView != null) {
                                        if (binding?.productsRecyclerView?.isComputingLayout == false) {
                                            marketplaceAdapter?.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Opens results for this listing's category, preselecting its brand unless the brand is
        // "Autre". The Elvis operator binds tighter than !=, so a missing brand compares "" and
        // passes "" as the only preselected brand.
        marketplaceAdapter?.didClickSeeMore = {
            if (product?.attributes?.get("brand") ?: "" != "Autre") {
                NavigationManager.showMarketplaceResults(
                    activity = activity as? GalranexActivity,
                    category = MarketplaceManager.categories.filter { it.id == product?.categoryId }.firstOrNull(),
                    preselectedBrands = listOf(product?.attributes?.get("brand") ?: ""))
            } else {
                NavigationManager.showMarketplaceResults(
                    activity = activity as? GalranexActivity,
                    category = MarketplaceManager.categories.filter { it.id == product?.categoryId }.firstOrNull())
            }
        }

        activity?.let {
            // The second list is a plain vertical LinearLayoutManager fed by viewModel.data.
            val layoutManager2: RecyclerView.LayoutManager = LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false)
            productDetailsAdapter = ProductDetailsAdapter(it)
            binding?.recyclerView?.layoutManager = layoutManager2
            binding?.recyclerView?.adapter = productDetailsAdapter
        }

        // Pagination is attached only after the grid and its adapter exist.
        initScrollListener()
    }


	/**
	 * Registers every click handler once per view. The handlers read product, viewModel.product
	 * and binding when they run, not when they are registered, so they see later refreshes.
	 */
	private fun setupActions() {

		binding?.back?.setSafeOnClickListener { activity?.onBackPressed() }

		binding?.feesLayout?.setSafeOnClickListener {
			// Opens a fixed help page about payment in the in-app web view.
			NavigationManager.showWebView(activity as? GalranexActivity, "https://marketly.example/blog/paiement-sur-marketly")
		}

		// Adds the listing to the cart with showOffer = true, so success leads to the offer
		// screen.
		binding?.offerButton?.setSafeOnClickListener {
			addProductToCart(true)
		}

		// The clipboard service is looked up once. The coupon tap copies the current coupon code,
		// or an empty string when there is no coupon.
		val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
		binding?.couponLayout?.setSafeOnClickListener {
			val clip = ClipData.newPlainText("Code", viewModel.coupon.value?.code ?: "")
			clipboard.setPrimaryClip(clip)
			Toast.makeText(activity, "Le code a été copié dans le presse-papiers", Toast.LENGTH_SHORT).show()
		}

		// The button is disabled after the first tap, so each view creates at most one alert. The
		// confirmation appears right away, without waiting for the view model.
		binding?.savedSearchButton?.setSafeOnClickListener {
			binding?.savedSearchButton?.disable()
			viewModel.savedSearch()
			MessageManager.displayLongMessage("Votre alerte a été créée", false, App.instance.applicationContext)
		}

		// Toggles the CO2 section and saves the choice under "co2open". setupViews reads that key
		// to decide the section's initial state.
		binding?.co2Button?.setSafeOnClickListener {
			if (binding?.co2Content?.visibility == View.VISIBLE) {
				binding?.co2Content?.visibility = View.GONE
				TrackerManager.trackEvent("co2_close", null)
				SharedPrefsManager.setBoolean("co2open", false)
				binding?.imgCo2?.setImageResource(R.drawable.arrow_down)
			} else {
				binding?.co2Content?.visibility = View.VISIBLE
				TrackerManager.trackEvent("co2_open", null)
				SharedPrefsManager.setBoolean("co2open", true)
				binding?.imgCo2?.setImageResource(R.drawable.arrow_up)
			}
		}

		// "top" and "bottom" only tell the share tracking which button was used.
		binding?.shareButton?.setSafeOnClickListener {
			shareProduct("top")
		}

		binding?.shareBigButton?.setSafeOnClickListener {
			shareProduct("bottom")
		}

		// Haptic feedback plays on every tap, but the chat opens only for a signed-in user.
		binding?.contactButton?.setSafeOnClickListener {
			it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
			if (UserManager.user != null) {
				chat()
			}
		}

		binding?.secondContactButton?.setSafeOnClickListener {
			it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
			if (UserManager.user != null) {
				chat()
			}
		}

		// Passes the listing to the editor through NavigationManager.editedProduct, closes this
		// screen and opens creation. When productsUpdated fires, the observer reads editedProduct
		// back into both product references.
		binding?.editButton?.setSafeOnClickListener {
			if (UserManager.user != null) {
				NavigationManager.editedProduct = viewModel.product
				activity?.apply {
					onBackPressed()
					NavigationManager.showCreateContent(this as GalranexActivity)
				}
			}
		}

		// Confirming only tracks the report with the listing id (0 when the id is null) and shows
		// a message.
		binding?.report?.setSafeOnClickListener {
			activity?.let {
				AlertDialog.Builder(it)
						.setTitle("Signaler")
						.setMessage("Êtes-vous sûr de vouloir signaler ce produit ?")
						.setPositiveButton("Confirmer") { _, _ ->
							val parameters = hashMapOf<String, Any>(
									"listing_id" to (product?.id ?: 0)
							)
							TrackerManager.trackEvent("report_product", parameters)
							MessageManager.displayLongMessage("L'annonce a bien été signalée", false, App.instance.applicationContext)
						}
						.setNegativeButton("Annuler", null)
						.show()
			}
		}

		// Confirming tracks the block and shows a message, then leaves the screen if the fragment
		// is still attached.
		binding?.block?.setSafeOnClickListener {
			activity?.let {
				AlertDialog.Builder(it)
						.setTitle("Bloquer")
						.setMessage("Êtes-vous sûr de vouloir bloquer ce produit ?")
						.setPositiveButton("Confirmer") { _, _ ->
							val parameters = hashMapOf<String, Any>(
									"listing_id" to (product?.id ?: 0))
							TrackerManager.trackEvent("block_product", parameters)
							MessageManager.displayLongMessage("L'annonce est maintenant bloquée", false, App.instance.applicationContext)
							if (this@ProductDetailsFragment.isAdded) {
								this@ProductDetailsFragment.activity?.runOnUiThread { activity?.onBackPressed() }
							}
						}
						.setNegativeButton("Annuler", null)
						.show()
			}
		}

		// Changes the displayed listing object itself: the current user becomes its seller, kids
		// are cleared, the location fields come from that user and the coordinates are reset to
		// 0.0. The object is then handed to the creation screen as resellProduct. After a details
		// load, viewModel.product is this same object. The tracking event fires even when no user
		// profile is loaded.
		binding?.duplicateButton?.setSafeOnClickListener {
			if (activity != null) {
				UserManager.galranexUser?.let {
					product?.let { p ->
						p.user = it
						p.user?.kids = null
						p.city = it.city
						p.location = it.location
						p.zipCode = it.zipCode
						p.country = it.country
						p.latitude = 0.0
						p.longitude = 0.0
						NavigationManager.resellProduct = p
					}
					context?.let { context -> NavigationManager.showCreateContent(context as GalranexActivity) }
				}
				TrackerManager.trackEvent("duplicate_clicked", null)
			}
		}

		binding?.deleteButton?.setSafeOnClickListener {
			activity?.let {
				val builder = androidx.appcompat.app.AlertDialog.Builder(it)
				builder.setTitle("Supprimer l'annonce")
				// The first three choices delete the listing with a different tracking reason. The
				// fourth closes the dialog.
				val actionsList = arrayOf("Vendu via Marketly", "Vendu via une autre plateforme", "Je ne veux plus vendre", "Annuler")
				// Indexes follow actionsList: 0 gives sell_galranex, 1 gives sell_other, 2 gives
				// sell_stop. Index 3 ("Annuler") reaches else and does nothing.
				builder.setItems(actionsList) { _, actionPerformed ->
					val parameters = product?.trackingParameters()
					// Each deleting choice tracks "listing_deleted" with its reason before the
					// deletion call.
					when (actionPerformed) {
						0 -> {
							parameters?.set("reason", "sell_galranex")
							TrackerManager.trackEvent("listing_deleted", parameters)
							deleteProduct()
						}
						1 -> {
							parameters?.set("reason", "sell_other")
							TrackerManager.trackEvent("listing_deleted", parameters)
							deleteProduct()
						}
						2 -> {
							parameters?.set("reason", "sell_stop")
							TrackerManager.trackEvent("listing_deleted", parameters)
							deleteProduct()
						}
						else -> Unit
					}
				}
				val dialog = builder.create()
				dialog.show()
			}
		}

		binding?.sellerName?.setSafeOnClickListener {
			showProfile()
		}

		binding?.profileImage?.setSafeOnClickListener {
			showProfile()
		}

		// Opens the seller's reviews. Nothing happens when the listing has no seller.
		binding?.reviewsLayout?.setSafeOnClickListener {
			product?.let { p ->
				p.user?.let { u ->
					NavigationManager.showReviews(activity as? GalranexActivity, u)
				}
			}
		}

		// Bottom favorite toggle. It needs the user to be registered (otherwise registration is
		// shown) and a signed-in user. Removal updates the favorites list, the wishlist, the sync
		// and the count at once. Adding waits for the wishlist picker. didUpdate runs on every
		// tap, even when nothing changed.
		binding?.favoriteBigButton?.setSafeOnClickListener { view ->
			activity?.let {
				if (!UserManager.shouldShowRegistration(it as GalranexActivity)) {
					view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
					UserManager.user?.let { user ->
						if (user.favorites.contains(product?.id ?: 0)) {
							user.favorites.remove(product?.id ?: 0)
							product?.let { product ->
								MarketplaceManager.getProduct(product, true) { json, error ->
									if (json is GetProductResponse) {
										WishlistsManager.removeProductFromWishlist(json.data.currentUserWishlists?.firstOrNull()
												?: "", product) { }
									}
								}
							}
							UserManager.updateFirestoreUser(user)
							TrackerManager.trackEvent("favorite_removed_v2", product?.trackingParameters())
							// A missing count counts as 0, so the result can go below zero. The
							// label below shows "0" for negative counts.
							product?.nbFavorites = (product?.nbFavorites ?: 0) - 1
							setupFavorite()
						} else {
							TrackerManager.trackEvent("favorite_clicked", null)
							NavigationManager.showWishlistAdd(it as? GalranexActivity, product) {
								user.favorites.add(product?.id ?: 0)
								val parameters = product?.trackingParameters()
								parameters?.set("button", "bottom")
								TrackerManager.trackEvent("favorite_added_v2", parameters)
								product?.nbFavorites = (product?.nbFavorites ?: 0) + 1
								UserManager.favoritesUpdated.postValue(true)
								UserManager.updateFirestoreUser(user)
								setupFavorite()
							}
						}
					}
					// For an add, the count changes inside the wishlist callback, which runs after
					// this label update.
					product?.let { p ->
						if (p.nbFavorites >= 0)
							binding?.nbFavorites?.text = p.nbFavorites.toString()
						else
							binding?.nbFavorites?.text = "0"
					}
				}
			}
			didUpdate()
		}

		// Top favorite toggle. It follows the bottom one, and also resets the heart animation on
		// removal and plays it after a confirmed add. It tracks the add with button = "top".
		binding?.favoriteButton?.setSafeOnClickListener { view ->
			activity?.let {
				if (!UserManager.shouldShowRegistration(it as GalranexActivity)) {
					view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
					UserManager.user?.let { user ->
						if (user.favorites.contains(product?.id ?: 0)) {
							binding?.lottieView?.progress = 0.0f
							user.favorites.remove(product?.id ?: 0)
							product?.let { product -> product.nbFavorites -= 1 }
							UserManager.updateFirestoreUser(user)
							product?.let { product ->
								MarketplaceManager.getProduct(product, true) { json, error ->
									if (json is GetProductResponse) {
										WishlistsManager.removeProductFromWishlist(json.data.currentUserWishlists?.firstOrNull()
												?: "", product) { }
									}
								}
							}
							TrackerManager.trackEvent("favorite_removed_v2", product?.trackingParameters())
							setupFavorite()
						} else {
							TrackerManager.trackEvent("favorite_clicked", null)
							NavigationManager.showWishlistAdd(it as? GalranexActivity, product) {
								val parameters = product?.trackingParameters()
								parameters?.set("button", "top")
								TrackerManager.trackEvent("favorite_added_v2", parameters)
								binding?.lottieView?.playAnimation()
								user.favorites.add(product?.id ?: 0)
								product?.let { product -> product.nbFavorites += 1 }
								UserManager.favoritesUpdated.postValue(true)
								UserManager.updateFirestoreUser(user)
								setupFavorite()
							}
						}
					}
					product?.let { p ->
						if (p.nbFavorites >= 0)
							binding?.nbFavorites?.text = p.nbFavorites.toString()
						else
							binding?.nbFavorites?.text = "0"
					}
				}
			}
			didUpdate()
		}

		// Opens the list of users who favorited this listing.
		binding?.seeFavorites?.setSafeOnClickListener {
			NavigationManager.showFavoriteUsers(activity as? GalranexActivity, product)
		}

		binding?.payButton?.setSafeOnClickListener {
			addProductToCart()
		}

		// The one-click checkout sets showCheckout, so only the checkout button shows a loader.
		binding?.checkoutButton?.setSafeOnClickListener {
			addProductToCart(false, true)
		}

		binding?.secondPayButton?.setSafeOnClickListener {
			addProductToCart()
		}

		// Closes this screen, then opens the single cart.
		binding?.cartLayout?.setSafeOnClickListener {
			activity?.apply {
				onBackPressed()
			}
			NavigationManager.showCart(activity as? GalranexActivity)
		}

		// Opens the multi-cart screen with this seller's cart in front. The chosen cart is the
		// seller's cart, or the current cart when none matches. With carts [A from seller X, B
		// from seller Y] and a listing from seller Y, the posted order becomes [B, A].
		binding?.cartsLayout?.setSafeOnClickListener {
			activity?.apply {
				onBackPressed()
			}
			val cart = CartManager.carts.value?.firstOrNull { it.seller?.userId == product?.user?.userId } ?: CartManager.cart.value
			// Move this seller's cart to the front of the list
			cart?.let {
				if (it.id != CartManager.carts.value?.firstOrNull()?.id) {
					val carts = CartManager.carts.value?.filter { it.seller?.userId != product?.user?.userId }?.toMutableList()
							?: mutableListOf()
					carts.add(0, it)
					CartManager.carts.postValue(carts)
				}
			}
			NavigationManager.showCarts(activity as? GalranexActivity)
		}

		// A brand tap opens results filtered by that brand, except for "Autre", where nothing
		// happens.
		binding?.productBrand?.setSafeOnClickListener {
			val brand = product?.attributes?.get("brand") ?: ""
			if (brand != "Autre") {
				NavigationManager.showMarketplaceResults(activity as? GalranexActivity, brands = listOf(brand))
			}
		}

		binding?.category?.setSafeOnClickListener {
			NavigationManager.showMarketplaceResults(activity as? GalranexActivity, MarketplaceManager.categories.filter { it.id == product?.categoryId }.firstOrNull())
		}

		// Uses the category's CO2 page when it is non-empty, then the global config page, and
		// finally an empty address.
		binding?.co2Question?.setSafeOnClickListener {
			NavigationManager.showWebView(activity as? GalranexActivity, if ((product?.category()?.co2Url()?.isNotEmpty() == true)) product?.category()?.co2Url()
					?: "" else UserManager.config?.co2Url ?: "")
		}
		binding?.co2Explanation?.setSafeOnClickListener {
			NavigationManager.showWebView(activity as? GalranexActivity, if ((product?.category()?.co2Url()?.isNotEmpty() == true)) product?.category()?.co2Url()
					?: "" else UserManager.config?.co2Url ?: "")
		}

		binding?.knowMoreBoost?.setSafeOnClickListener {
			TrackerManager.trackEvent("boost_how_to", null)
			NavigationManager.showWebView(activity as? GalranexActivity, "https://www.marketly.example/blog/boost-marketly")
		}

		// Purchase is offered only when the listing is not already boosted. The purchased boost
		// becomes the only entry on both product references before the screen is repainted on the
		// UI thread.
		binding?.boostButton?.setSafeOnClickListener {
			val currentPaidBoost = product?.paidBoosts?.firstOrNull()
			if (currentPaidBoost?.statusType != BoostStatus.STARTED && product?.paidBoost != true) {
				product?.let {
					NavigationManager.showPurchaseBoost(it, false, activity as? GalranexActivity) {
						viewModel.product?.paidBoosts = listOf(it)
						product?.paidBoosts = listOf(it)
						activity?.runOnUiThread {
							didUpdate()
							if (isAdded) {
								setupViews()
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Adds the listing shown by the view model to the cart, then leaves this screen according to
	 * the entry point. fromOffer only goes back. showOffer opens the offer screen. showCheckout
	 * waits for eligibility and then opens checkout. Otherwise the seller's dressing opens.
	 */
	private fun addProductToCart(showOffer: Boolean = false, showCheckout: Boolean = false) {
		activity?.let {
			// This return leaves addProductToCart itself, because let is inline. An unregistered
			// user gets the registration prompt and no loaders start.
			if (UserManager.shouldShowRegistration(it as GalranexActivity)) return
		}
		if (showCheckout) {
			// The loader matches the button that started the flow. Checkout uses its own button,
			// and the pay and offer buttons both use the two pay buttons.
			binding?.checkoutButton?.startLoading()
		} else {
			binding?.payButton?.startLoading()
			binding?.secondPayButton?.startLoading()
		}

		viewModel.product?.let { product ->
			CartManager.addProductToCart(
				product = product,
				activity = activity as? GalranexActivity,
				fromHome = fromHome,
				showOffer = showOffer
			) { cart, success ->
				if (!isAdded) return@addProductToCart
				// After success the checkout loader keeps spinning until the eligibility reply.
				// After a failure every loader stops.
				binding?.payButton?.removeLoading()
				binding?.secondPayButton?.removeLoading()
				if (!success) binding?.checkoutButton?.removeLoading()
				if (success) {
					binding?.payButton?.visibility = View.GONE
					binding?.secondPayButton?.visibility = View.GONE
					// Marks the cart as holding more products for the cart code to read.
					CartManager.hasMoreProducts = true
					if (fromOffer) {
						activity?.onBackPressed()
					} else if (showOffer) {
						//show offer
						activity?.onBackPressed()
						TrackerManager.trackEvent("make_an_offer_from_product", null)
						NavigationManager.showOffer((activity as? GalranexActivity), cart, true)
					} else if (showCheckout) {
						TrackerManager.trackEvent("checkout_one_click", null)
						// Only after the eligibility reply does the flow go back and open checkout
						// with options. Nothing happens if the fragment has been detached by then.
						CartManager.getCartEligibility {
							if (!isAdded) return@getCartEligibility
							activity?.runOnUiThread {
								binding?.checkoutButton?.removeLoading()
								binding?.checkoutButton?.visibility = View.GONE
							}
							activity?.onBackPressed()
							NavigationManager.showCheckout((activity as? GalranexActivity), options = true)
						}
					} else {
						// show dresssing room
						viewModel.product?.user?.let { user ->
							activity?.onBackPressed()
							NavigationManager.showDressing((activity as? GalranexActivity), user)
						}
					}
				}
			}
		}
	}

    /**
     * Shares a product link built from the id and the lowercased title, with " & " and spaces
     * turned into hyphens and apostrophes removed. An id of 42 and the title "Robe d'été & Sac"
     * give the path "42-robe-dété-sac".
     */
    private fun shareProduct(button: String) {
        product?.let { item ->
            val properties = item.trackingParameters()
            properties?.put("button", button)
            TrackerManager.trackEvent("share_product", properties)

            val title = item.parentCategoryId()
            MarketplaceManager.categories.filter { it.id == title }.firstOrNull()?.title
            MarketplaceManager.categories.filter { it.id == item.categoryId }.firstOrNull()?.title
            val urlString = "https://marketplace.example/fr/p/${item.id}-${item.title}".lowercase()

            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                urlString.replace(" & ", "-").replace(" ", "-").replace("\'", "")
            )
            shareIntent.type = "text/plain"
            // A null chooser title leaves the system share sheet with its default heading.
            startActivity(Intent.createChooser(shareIntent, null))
        }
    }

    /**
     * Deletes the listing shown by the view model. On success it records the id as temporarily
     * deleted through the view model, shows a notice and calls didUpdate. On failure it only stops
     * the loader.
     */
    private fun deleteProduct() {
        viewModel.product?.let { product ->
            if (!isAdded) return
            activity?.runOnUiThread {
                binding?.deleteButton?.startLoading()
                MarketplaceManager.deleteProductFromMarketplace(product) { newVersion,success ->
                    if (!isAdded) return@deleteProductFromMarketplace
                    binding?.deleteButton?.removeLoading()
                    if (success) {
                        viewModel.addTemporaryProducts(this@ProductDetailsFragment.product?.id)
                        MessageManager.displayLongMessage(
                            getString(R.string.product_delete_notif),
                            false,
                            App.instance.applicationContext
                        )
                        didUpdate()
                    }
                }
            }
        }
    }

    /**
     * Opens a conversation with the seller. The recipient id comes from the seller profile, or
     * from the listing's own userId when the profile has none. Both chat modes prefill a message
     * with the title and the first image.
     */
    private fun chat() {
        product?.let { product ->
            if (activity == null) return
            val user = GalranexUser()

            val toUser = if (!product.user?.userId.isNullOrEmpty()) product.user?.userId
                else product.userId

            user.userId = toUser ?: ""
            if (UserManager.config?.activateChat == true) {
                // Reuses the existing chat with this recipient. Otherwise a new one is created
                // with a unique id, the current user's id and the recipient.
                val chat: Chat? = ChatManager.chats.value?.firstOrNull { it.toUserId == toUser }
                // Without a user id on the seller, the placeholder user stands in for the recipient
                val chatUser = if (!product.user?.userId.isNullOrEmpty()) product.user else user
                NavigationManager.chat = chat ?: Chat(AndroidUtils.generateUniqueId(), UserManager.user?.id ?: "", toUser ?: "", "", "", true, arrayListOf<Message>(), chatUser)
                activity?.let {
                    NavigationManager.showConversation(activity as GalranexActivity, "Bonjour,\nJe suis intéressé(e) par votre article ${product.title ?: ""}", product.images?.firstOrNull() ?: "")
                }
            } else {
                // With the in-app chat disabled, the recipient's id, 300-wide avatar and name go
                // through NavigationManager fields before the chat screen opens.
                NavigationManager.idToChat = product.user?.userId ?: ""
                NavigationManager.imageToChat = product.user?.image?.imageWidth(300) ?: ""
                NavigationManager.nameToChat = product.user?.nameNoIcon() ?: ""
                NavigationManager.showChat(activity as GalranexActivity, "Bonjour,\nJe suis intéressé(e) par votre article ${product.title ?: ""}", product.images?.firstOrNull() ?: "")
            }
        }
    }

    /**
     * Sets fromProduct before opening the seller profile. Nothing happens when the listing has no
     * seller.
     */
    private fun showProfile() {
        product?.let {
            it.user?.let { user ->
                NavigationManager.fromProduct = true
                activity?.let {
                    NavigationManager.showProfile(user, activity as GalranexActivity, user)
                }
            }
        }
    }

    /**
     * Every observer uses viewLifecycleOwner, so all of them stop at onDestroyView and start fresh
     * on the next view.
     */
    private fun bindObservers() {
        // Only true has an effect. A later false does not undo the pending-deletion state.
        viewModel.isProductTemporaryDeleted.nonNullObserve(viewLifecycleOwner) { isDeleted ->
            if (isDeleted) {
                setupProductForTmpDeletion()
            }
        }

        // A coupon arrival repaints the whole screen, which shows the coupon box through
        // setupViews.
        viewModel.coupon.nonNullObserve(viewLifecycleOwner) {
            setupViews()
        }

        viewModel.products.nonNullObserve(viewLifecycleOwner) {
            // The new list replaces the old one, whatever their sizes.
            activity?.runOnUiThread {
                marketplaceAdapter?.data = ArrayList(it)
                marketplaceAdapter?.notifyDataSetChanged()

                // With fewer than two similar products the section is hidden. Zero or one product
                // hides it, and two or more show it.
                if (it.size < 2) {
                    binding?.productsView?.visibility = View.GONE
                } else {
                    binding?.productsView?.visibility = View.VISIBLE

                }
            }
        }

        viewModel.data.nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread {
                productDetailsAdapter?.setData(ArrayList(it))
                productDetailsAdapter?.notifyDataSetChanged()
            }
        }

        // After an edit, the edited listing replaces both product references, and the screen is
        // repainted if the fragment is still attached.
        NavigationManager.productsUpdated.nonNullObserve(viewLifecycleOwner) {
            if ((it as? Boolean) == true) {
                viewModel.product = NavigationManager.editedProduct
                product = NavigationManager.editedProduct
                activity?.runOnUiThread {
                    if (isAdded) {
                        setupViews()
                    }
                }
            }
        }

        // posted is true only when the list is non-null and an activity exists, because
        // runOnUiThread returns Unit. LiveData calls observers on the main thread, where
        // runOnUiThread runs its block at once, so the fromOffer hiding below runs last and wins.
        CartManager.carts.observe(viewLifecycleOwner) { list ->
            val posted = list != null && activity?.runOnUiThread {
                if (!isAdded) return@runOnUiThread

                // Any count other than 1 uses multi-cart rules when the config is missing or
                // enables multi-cart. Three carts show "+ 2 autres" with "paniers en attente" and
                // the second outline. Two carts show "+ 1 autre". An empty list hides both bars.
                if (list.size != 1) {
                    val config = UserManager.config

                    if (config == null || config.activateMultiCart) {
                        if (list.size >= 2) {
                            binding?.cartLayout?.visibility = View.INVISIBLE
                            binding?.cartsLayout?.visibility = View.VISIBLE
                            binding?.cartsNb?.text = "+ ${list.size - 1} ${if (list.size > 2) "autres" else "autre"}"
                            binding?.cartsNbWaiting?.text = if (list.size > 2) "paniers en attente" else "panier en attente"
                            binding?.cartsPriceOutlineSecond?.visibility = if (list.size > 2) View.VISIBLE else View.GONE

                            // Prefer the cart of this product's seller, otherwise the first cart
                            val item = list.find { it.seller?.userId == product?.user?.userId }

                            if (item != null) {
                                binding?.cartsPrice?.let { text ->
                                    text.text = String.format("%.2f €", item.totalCartPrice())
                                }
                            } else {
                                binding?.cartsPrice?.let { text ->
                                    text.text = String.format("%.2f €", list.firstOrNull()?.totalCartPrice() ?: 0f)
                                }
                            }
                        } else {
                            binding?.cartLayout?.visibility = View.GONE
                            binding?.cartsLayout?.visibility = View.GONE
                        }
                        // Skips the single-cart layout below once the multi-cart branch has set
                        // the bars.
                        return@runOnUiThread
                    }
                }

                // Single-cart bar: one cart, or any count with multi-cart switched off. An empty
                // list then shows 0 items and a price of 0.
                binding?.cartLayout?.visibility = View.VISIBLE
                binding?.cartsLayout?.visibility = View.GONE

                binding?.nbItems?.let { text ->
                    text.text = (list.firstOrNull()?.products?.size ?: 0).toString()
                }

                binding?.cartPrice?.let { text ->
                    text.text = String.format("%.2f €", list.firstOrNull()?.totalCartPrice() ?: 0f)
                }

                // Shows the active discount as a whole percent. 10 shows "(-10%)". Without a
                // discount the label is hidden.
                val discount = CartManager.currentDiscount()
                discount?.let {
                    binding?.cartDiscount?.visibility = View.VISIBLE
                    binding?.cartDiscount?.let { dis ->
                        dis.text = String.format("(-%d%%)", it.percentage)
                    }
                } ?: run {
                    binding?.cartDiscount?.visibility = View.GONE
                }
            } != null

            if (!posted) {
                binding?.cartLayout?.visibility = View.GONE
                binding?.cartsLayout?.visibility = View.GONE
            }

            if (fromOffer) {
                binding?.cartLayout?.visibility = View.GONE
                binding?.cartsLayout?.visibility = View.GONE
            }
        }
    }
    /**
     * Rebuilds the slider only when the image URLs differ from the last ones shown. A null URL
     * counts as "".
     */
    private fun setupImagesView(product: Product) {

        val imageSlideList = product.images().map { SlideModel(it) }
        val internalSlideList = imageSlideList.map { it.imageUrl ?: "" }.toMutableList()

        // Only rebuild the slider when the displayed images actually changed
        if (displayedImageList != internalSlideList) {
            displayedImageList = internalSlideList
            binding?.imageSlider?.setImageList(imageSlideList, ScaleTypes.CENTER_CROP)
            binding?.imageSlider?.setItemClickListener(object: ItemClickListener {
                override fun onItemSelected(position: Int) {
                    activity?.runOnUiThread {
                        // A tap opens a full-screen viewer over all the images, starting at the
                        // tapped position. Each image is loaded through loadImages.
                        StfalconImageViewer.Builder<String>(activity, product.images()
                        ) { view, image -> loadImages(view, image) }
                            .withStartPosition(position).show()
                    }
                }
                override fun doubleClick(position: Int) {
                }
            })
        }
    }

    /**
     * Pending-deletion state: delete, duplicate and edit are disabled, and the coral banner and
     * the delete button both show the pending label. Other controls keep their state.
     */
    private fun setupProductForTmpDeletion() {
        binding?.deleteButton?.setStyle(GalranexButton.Style.ORANGE)
        binding?.deleteButton?.disable()
        binding?.duplicateButton?.setStyle(GalranexButton.Style.WHITE)
        binding?.duplicateButton?.disable()
        binding?.editButton?.disable()
        binding?.statusLayout?.visibility = View.VISIBLE
        binding?.statusLayout?.setBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorCoral))
        val coolDownTmpDelete = getString(R.string.product_delete_pending_dots)
        binding?.statusTitle?.setText(coolDownTmpDelete)
        binding?.deleteButton?.setLabel(coolDownTmpDelete)
    }

    /**
     * The application context ties the load to the app lifecycle rather than to this fragment.
     * RGB_565 stores 2 bytes per pixel instead of 4 and keeps no alpha.
     */
    private fun loadImages(imageView: ImageView, image: String) {
        Glide.with(App.instance.applicationContext)
            .load(image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions().dontAnimate().format(DecodeFormat.PREFER_RGB_565))
            .into(imageView)
    }
}
