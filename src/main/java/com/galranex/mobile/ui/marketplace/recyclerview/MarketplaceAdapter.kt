/*
 * Renders a mixed list of marketplace items as RecyclerView rows and picks each row's layout from
 * the runtime class of its element. getItemViewType maps an element to a ViewType ordinal.
 * onCreateViewHolder inflates the matching binding, and for product rows the caroussel, preview
 * and wishlist flags pick among four layouts. onBindViewHolder casts the element and the holder
 * back to their concrete types, configures the holder and hands it the adapter's callbacks. The
 * mode flags are read again at bind time to choose the cast, so they should be set before rows are
 * created and left unchanged while holders exist.
 */
package com.galranex.mobile.ui.marketplace.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemAdBinding
import com.galranex.mobile.databinding.ItemBoostMessageBinding
import com.galranex.mobile.databinding.ItemDressingBoostedBinding
import com.galranex.mobile.databinding.ItemDressingSeeAllBinding
import com.galranex.mobile.databinding.ItemFilterBinding
import com.galranex.mobile.databinding.ItemHolidaysBinding
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.databinding.ItemMarketingCarrouselBinding
import com.galranex.mobile.databinding.ItemNativeBigBannerAdBinding
import com.galranex.mobile.databinding.ItemProductBinding
import com.galranex.mobile.databinding.ItemProductPreviewBinding
import com.galranex.mobile.databinding.ItemProductWishlistBinding
import com.galranex.mobile.databinding.ItemSeeMoreBinding
import com.galranex.mobile.databinding.ItemSubscriptionBinding
import com.galranex.mobile.models.BoostMessage
import com.galranex.mobile.models.Holidays
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.contentful.MarketingCarrousel
import com.galranex.mobile.models.contentful.Subscription
import com.galranex.mobile.models.marketplace.AdObj
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.Wishlist
import com.galranex.mobile.ui.channels.recyclerview.LoaderViewHolder
import com.galranex.mobile.ui.product.ProductDetailsViewModel
import com.galranex.mobile.ui.product.recyclerview.SeeMoreViewHolder
import com.galranex.mobile.ui.profile.BoostViewHolder
import com.galranex.mobile.ui.profile.FilterViewHolder
import com.galranex.mobile.ui.profile.SubscriptionViewHolder
import com.galranex.mobile.ui.wishlists.recyclerview.WishlistProductViewHolder
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Holds the Context used when configuring holders and clearing Glide requests. Inflation instead
 * uses the parent view's context.
 */
class MarketplaceAdapter constructor(
    private val context: Context,
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Elements may be of any supported class, and a null list counts as zero items. Positions
     * index straight into this list, so it must not change size without a matching notify call.
     */
    var data: List<Any>? = null
    /**
     * When true, product rows are created with a fixed width of 150dp. They are then bound like
     * ordinary product rows.
     */
    var caroussel = false
    /**
     * When true, product rows use the preview layout and receive only the click callback.
     */
    var preview = false
    /**
     * Checked before preview when binding. Product rows are then bound as wishlist rows with
     * wishlistObj and the click and remove callbacks.
     */
    var wishlist = false
    /**
     * Passed through to every ordinary product row's config.
     */
    var boostOffer = false
    /**
     * May be null. It is forwarded as-is to wishlist product rows.
     */
    var wishlistObj: Wishlist? = null
    /**
     * Shared by the nested lists of every user row, so their inner item holders can be reused
     * across those rows.
     */
    var viewPool = RecyclerView.RecycledViewPool()
    /**
     * Indexed by AdObj.position, not by adapter position. A missing index yields a null view for
     * the row.
     */
    var adViews = ArrayList<AdView>()
    /**
     * Also decides the row type. An AdObj whose index has an entry here becomes a native ad row.
     */
    var nativeAdViews = ArrayList<NativeAd>()
    /**
     * Only subscription rows receive this user.
     */
    var currentUser: GalranexUser? = null
    /**
     * Forwarded unchanged to ordinary product rows together with the three display flags below.
     */
    var tag = ""
    var showCartButton = false
    var showResell = false
    var hideFavorite = false

    /**
     * The ordinals are the integer view types. onCreateViewHolder turns the Int back with
     * values()[viewType], so it only accepts values that getItemViewType produced.
     */
    enum class ViewType {
        PRODUCT_VIEW_TYPE, HOLIDAYS_VIEW_TYPE, USER_VIEW_TYPE, FILTER_VIEW_TYPE, BOOST_VIEW_TYPE, LOADER_VIEW_TYPE, AD_VIEW_TYPE, NATIVE_AD_VIEW_TYPE, SEE_MORE_VIEW_TYPE, SEE_ALL_VIEW_TYPE, SUBSCRIPTION_VIEW_TYPE, MARKETING_CARROUSEL_VIEW_TYPE
    }

    /**
     * Callbacks default to no-ops. They are copied onto holders on every bind, so a new value
     * reaches a row the next time that row is bound.
     */
    var didClick: (Product, Int) -> Unit = { product, i -> }
    var didFilter: () -> Unit = { }
    var didClickUser: (GalranexUser) -> Unit = { }
    var didFavorite: (Product) -> Unit = { }
    var didClickSeeMore: () -> Unit = { }
    var didBoost: () -> Unit = { }
    var didRemove: (Product) -> Unit = { }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Shadows the adapter's context, so inflation uses the RecyclerView's own context and
        // theme.
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        when (ViewType.values()[viewType]) {
            ViewType.PRODUCT_VIEW_TYPE -> {
                if (caroussel) {
                    val view = ItemProductBinding.inflate(inflater, parent, false)
                    val viewHolder = ProductViewHolder(view)
                    // With a density of 2.75, the width is 150 × 2.75 = 412.5, truncated to 412
                    // px. The height wraps the content.
                    val density = context.resources.displayMetrics.density
                    val width = ((150 * density).toInt())

                    val params = RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    viewHolder.itemView.layoutParams = params
                    return viewHolder
                } else if (preview) {
                    val view = ItemProductPreviewBinding.inflate(inflater, parent, false)
                    return ProductPreviewViewHolder(view)
                } else if (wishlist) {
                    val view = ItemProductWishlistBinding.inflate(inflater, parent, false)
                    return WishlistProductViewHolder(view)
                } else {
                    val view = ItemProductBinding.inflate(inflater, parent, false)
                    return ProductViewHolder(view)
                }
            }
            ViewType.USER_VIEW_TYPE -> {
                val view =
                    ItemDressingBoostedBinding.inflate(inflater, parent, false)
                // This holder contains its own RecyclerView, which receives the shared viewPool at
                // bind time.
                return DressingViewHolder(view)
            }
            ViewType.LOADER_VIEW_TYPE -> {
                val view = ItemLoaderBinding.inflate(inflater, parent, false)
                return LoaderViewHolder(view)
            }
            ViewType.FILTER_VIEW_TYPE -> {
                val view = ItemFilterBinding.inflate(inflater, parent, false)
                return FilterViewHolder(view)
            }
            ViewType.BOOST_VIEW_TYPE -> {
                val view = ItemBoostMessageBinding.inflate(inflater, parent, false)
                return BoostViewHolder(view)
            }
            ViewType.SUBSCRIPTION_VIEW_TYPE -> {
                val view = ItemSubscriptionBinding.inflate(inflater, parent, false)
                return SubscriptionViewHolder(view)
            }
            ViewType.HOLIDAYS_VIEW_TYPE -> {
                val view =
                    ItemHolidaysBinding.inflate(inflater, parent, false)
                return HolidaysViewHolder(view)
            }
            ViewType.AD_VIEW_TYPE -> {
                val view = ItemAdBinding.inflate(inflater, parent, false)
                return AdViewHolder(view)
            }
            ViewType.NATIVE_AD_VIEW_TYPE -> {
                val view = ItemNativeBigBannerAdBinding.inflate(inflater, parent, false)
                return NativeBannerViewHolder(view)
            }

            ViewType.SEE_MORE_VIEW_TYPE -> {
                val view = ItemSeeMoreBinding.inflate(inflater, parent, false)
                // See-more and see-all rows share one holder class over different layouts. At bind
                // time they are told apart by the argument passed to config.
                return SeeMoreViewHolder(view.root)
            }

            ViewType.SEE_ALL_VIEW_TYPE -> {
                val view = ItemDressingSeeAllBinding.inflate(inflater, parent, false)
                return SeeMoreViewHolder(view.root)
            }

            ViewType.MARKETING_CARROUSEL_VIEW_TYPE -> {
                val view = ItemMarketingCarrouselBinding.inflate(inflater, parent, false)
                return MarketingCarrouselViewHolder(view)
            }

        }
    }

    /**
     * Does nothing when data is null. Each branch recomputes the view type for the position and
     * casts the holder. This relies on the holder having been created for that same type under the
     * same mode flags.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Shadows the field so the list is read once per bind.
        data?.let { data ->
            val d = data[position]
            if (getItemViewType(position) == ViewType.PRODUCT_VIEW_TYPE.ordinal) {
                if (wishlist){
                    val wishlistProductViewHolder = viewHolder as WishlistProductViewHolder
                    wishlistProductViewHolder.config(context, d as Product, position, wishlistObj)
                    wishlistProductViewHolder.didClick = didClick
                    wishlistProductViewHolder.didRemove = didRemove
                }else{
                    if (!preview) {
                        val productViewHolder = viewHolder as ProductViewHolder
                        productViewHolder.config(context, d as Product, tag, showCartButton, showResell, hideFavorite, position, boostOffer = boostOffer)
                        productViewHolder.didClick = didClick
                        productViewHolder.didFavorite = didFavorite
                        // Stores the boost returned by the row as the product's only paid boost,
                        // mutating the element inside data. It then redraws every row so the
                        // change shows. The adapter-level didBoost is used for boost-message rows,
                        // not here.
                        productViewHolder.didBoost = {
                            d.paidBoosts = listOf(it)
                            notifyDataSetChanged()
                        }
                    } else {
                        val productPreviewViewHolder = viewHolder as ProductPreviewViewHolder
                        productPreviewViewHolder.didClick = didClick
                        productPreviewViewHolder.config(context, d as Product, position)
                    }
                }

            } else if (getItemViewType(position) == ViewType.FILTER_VIEW_TYPE.ordinal) {
                val filterViewHolder = viewHolder as FilterViewHolder
                filterViewHolder.config(context, d as Filter)
                filterViewHolder.didFilter = didFilter
            } else if (getItemViewType(position) == ViewType.USER_VIEW_TYPE.ordinal) {
                val dressingViewHolder = viewHolder as DressingViewHolder
                // The shared pool is set before config so the nested list creates its holders from
                // it.
                dressingViewHolder.view.recyclerView.setRecycledViewPool(viewPool)
                dressingViewHolder.config(context, d as GalranexUser, position)
            } else if (getItemViewType(position) == ViewType.LOADER_VIEW_TYPE.ordinal) {
                val loaderViewHolder = viewHolder as LoaderViewHolder
                loaderViewHolder.configLayout()
            } else if (getItemViewType(position) == ViewType.BOOST_VIEW_TYPE.ordinal) {
                val boostViewHolder = viewHolder as BoostViewHolder
                boostViewHolder.configLayout(context)
                boostViewHolder.didBoost = didBoost
            } else if (getItemViewType(position) == ViewType.MARKETING_CARROUSEL_VIEW_TYPE.ordinal) {
                val marketingViewHolder = viewHolder as MarketingCarrouselViewHolder
                marketingViewHolder.config(context, d as MarketingCarrousel)
            } else if (getItemViewType(position) == ViewType.SUBSCRIPTION_VIEW_TYPE.ordinal) {
                val subscriptionViewHolder = viewHolder as SubscriptionViewHolder
                subscriptionViewHolder.config(context, d as Subscription, currentUser)
            } else if (getItemViewType(position) == ViewType.HOLIDAYS_VIEW_TYPE.ordinal) {
                val holidayViewHolder = viewHolder as HolidaysViewHolder
                // A holidays row is drawn only from the user held by the Holidays item.
                holidayViewHolder.config(context, (d as Holidays).user)
            } else if (getItemViewType(position) == ViewType.AD_VIEW_TYPE.ordinal) {
                val adViewHolder = viewHolder as AdViewHolder
                // Binding happens only when the element really is an AdObj. Otherwise the holder
                // keeps whatever it showed before.
                if ( d is AdObj) {
                    // getOrNull returns null for an index past the end of adViews, and that null
                    // is passed on to config.
                    val adView = adViews.getOrNull(d.position)
                    adViewHolder.config(context, adView)
                }
            } else if (getItemViewType(position) == ViewType.NATIVE_AD_VIEW_TYPE.ordinal) {
                val adViewHolder = viewHolder as NativeBannerViewHolder
                if ( d is AdObj) {
                    // This index is non-null here because the same lookup chose the native type in
                    // getItemViewType, unless nativeAdViews changed in between.
                    val adView = nativeAdViews.getOrNull(d.position)
                    adViewHolder.config(context, adView)
                }
            } else if (getItemViewType(position) == ViewType.SEE_MORE_VIEW_TYPE.ordinal) {
                val seeMoreViewHolder = viewHolder as SeeMoreViewHolder
                seeMoreViewHolder.config()
                seeMoreViewHolder.didClickSeeMore = didClickSeeMore
            } else if (getItemViewType(position) == ViewType.SEE_ALL_VIEW_TYPE.ordinal) {
                val seeMoreViewHolder = viewHolder as SeeMoreViewHolder
                // Passing true configures the holder as the see-all variant. The plain see-more
                // branch calls config with no argument.
                seeMoreViewHolder.config(true)
                seeMoreViewHolder.didClickSeeMore = didClickSeeMore
            }
        }
    }

    /**
     * Cancels any pending or finished Glide load on a recycled product row's image, so a reused
     * holder does not briefly show or later receive the previous product's image. Preview and
     * wishlist holders are not cleared here.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ProductViewHolder){
            Glide.with(context).clear(holder.view.contentImage)
        }
    }

    /**
     * The checks run in order and the first matching class wins. Any element with no match, such
     * as an unlisted model class, is typed as a product row.
     */
    override fun getItemViewType(position: Int): Int {
        val d = data?.get(position)
        return when {
            d is Product -> {
                ViewType.PRODUCT_VIEW_TYPE
            }
            d is Holidays -> {
                ViewType.HOLIDAYS_VIEW_TYPE
            }
            d is GalranexUser -> {
                ViewType.USER_VIEW_TYPE
            }
            d is Filter -> {
                ViewType.FILTER_VIEW_TYPE
            }
            d is Loader -> {
                ViewType.LOADER_VIEW_TYPE
            }
            d is BoostMessage -> {
                ViewType.BOOST_VIEW_TYPE
            }
            d is Subscription -> {
                ViewType.SUBSCRIPTION_VIEW_TYPE
            }
            // Example: with nativeAdViews holding one entry and an AdObj at position 1,
            // getOrNull(1) is null, so the row becomes a banner that shows adViews[1].
            d is AdObj -> {
                // An ad item with a native ad loaded at its position shows that native ad.
                if (nativeAdViews.getOrNull(d.position) != null) ViewType.NATIVE_AD_VIEW_TYPE else ViewType.AD_VIEW_TYPE
            }
            d is ProductDetailsViewModel.SeeMore -> {
                ViewType.SEE_MORE_VIEW_TYPE
            }
            // Any String element becomes a see-all row. Its text is never bound.
            d is String -> {
                ViewType.SEE_ALL_VIEW_TYPE
            }
            d is MarketingCarrousel -> {
                ViewType.MARKETING_CARROUSEL_VIEW_TYPE
            }
            else -> {
                ViewType.PRODUCT_VIEW_TYPE
            }
        }.ordinal
    }

    /**
     * A null list reports zero items, so the other methods are not called for any position.
     */
    override fun getItemCount(): Int = data?.size ?: 0

}
