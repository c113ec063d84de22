/*
 * Binds one product into a wishlist cell. It fills the title, price, brand, image, one attribute
 * line and a status badge, then attaches the tap and trash handlers that call didClick and
 * didRemove. Shared state comes from UserManager (the current user and remote configs) and
 * SharedPrefsManager (the already-seen list). Order matters: the brand text is set before the
 * attribute chain runs, because setupCondition inspects that text and may replace it. All views
 * are rewritten on each bind so a recycled holder does not keep another product's state.
 */
package com.galranex.mobile.ui.wishlists.recyclerview

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemProductWishlistBinding
import com.galranex.mobile.enums.ProductStatus
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.Wishlist
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.util.Locale

class WishlistProductViewHolder(val view: ItemProductWishlistBinding) :
    RecyclerView.ViewHolder(view.root) {

    /**
     * Receives the product and the position that were given to config, so the position is the one
     * from the last bind.
     */
    var didClick: (Product, Int) -> Unit = { _: Product, _: Int ->
    }
    var didRemove: (Product) -> Unit = {}
    var images: ArrayList<ImageView> = ArrayList()

    fun config(context: Context?, tmpProduct: Product, position: Int, wishlist: Wishlist?) {
        val product = tmpProduct
        // A recycled holder may still show the loader from a removal started on another product,
        // so both views are reset here.
        view.imgTrash.visibility = View.VISIBLE
        view.loaderDelete.visibility = View.GONE
        view.productTitle.text = product.title
        // The trash shows only when the wishlist's creatorId equals the current user's id.
        view.trash.visibility = if (wishlist?.creatorId == UserManager.user?.id) View.VISIBLE else View.GONE
        val price = product.price
        // Two decimals are shown only when the fractional part is at least 0.005. For example,
        // 12.5 gives "12.50 €", while 12.0 or 12.004 gives "12 €". abs makes negative prices
        // follow the same rule.
        view.productPrice.text =
                if (kotlin.math.abs(price) % 1.0 >= 0.005) {
                    "%.2f €".format(price)
                } else {
                    "%.0f €".format(price)
                }
        val brand = product.attributes["brand"] as? String
        // A missing brand, a non-string brand or the literal "brand" falls back to the title.
        if (brand == null || brand == "brand") {
            view.productBrand.text = product.title
        } else {
            view.productBrand.text = brand
        }

        // Products already seen are dimmed; a missing id is looked up as 0
        val dejaVus = SharedPrefsManager.getDejaVus(App.instance.applicationContext)
        if (dejaVus.contains(product.id?.toLong() ?: 0L)) {
            view.contentImage.alpha = 0.6f
        } else {
            view.contentImage.alpha = 1.0f
        }

        // With a null context, no load is started and the image view keeps whatever it last
        // showed. DiskCacheStrategy.ALL caches both the source data and the decoded result.
        context?.let {
            Glide.with(it)
                    .load(product.smallImages().firstOrNull().toString())
                    .apply(
                            RequestOptions()
                                    .placeholder(R.drawable.placeholder)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                    )
                    .into(view.contentImage)
        }

        // The `as? String` casts make values that are not strings count as absent.
        val sizeAuto = product.attributes["size_siegeauto"] as? String
        val sizeBabyShirt = product.attributes["size_baby_clothes"] as? String
        val sizeBabyShoe = product.attributes["size_baby_shoes"] as? String
        val sizeMaternity = product.attributes["size_maternity"] as? String
        val age = product.attributes["age"] as? String
        val weather = product.attributes["season_baby_clothes"] as? String
        val condition = product.attributes["condition"] as? String

        // The first attribute present wins, in this order: car seat size, baby clothes size, baby
        // shoes size, maternity size, age, season, then condition. Every branch before condition
        // also gives setupCondition the chance to show the condition in the brand line.
        val attributesText =
                if (sizeAuto != null) {
                    setupCondition(view.productBrand, condition ?: "")
                    sizeAuto
                } else if (sizeBabyShirt != null) {
                    setupCondition(view.productBrand, condition ?: "")
                    // Keeps the text before the first "(" and trims it. For example, "3 mois (62
                    // cm)" gives "3 mois".
                    sizeBabyShirt.split("(").firstOrNull()?.trim() ?: ""
                } else if (sizeBabyShoe != null) {
                    setupCondition(view.productBrand, condition ?: "")
                    "Pointure $sizeBabyShoe"
                } else if (sizeMaternity != null) {
                    setupCondition(view.productBrand, condition ?: "")
                    sizeMaternity
                } else if (age != null) {
                    setupCondition(view.productBrand, condition ?: "")
                    age
                } else if (weather != null) {
                    setupCondition(view.productBrand, condition ?: "")
                    weather
                } else if (condition != null) {
                    // The "neuf" check ignores case. A match keeps the text before the first
                    // comma, so "Neuf, avec étiquette" gives "Neuf".
                    if (condition.lowercase(Locale.ROOT).contains("neuf")) {
                        condition.split(",").firstOrNull()?.trim() ?: ""
                    } else {
                        condition
                    }
                } else {
                    ""
                }
        // When the viewer is the seller, the view count replaces the attributes. 1 gives "1 vue",
        // 2 gives "2 vues", and 0 gives "0 vue".
        if (UserManager.user?.id == product.user?.userId) {
            view.productAttributes.text =
                    if (product.nbViews > 1) "${product.nbViews} vues" else "${product.nbViews} vue"
        } else {
            view.productAttributes.text = attributesText
        }
        // The product's own subscription takes precedence over its seller's subscription.
        val productSubscription = product.subscriptionKind ?: product.user?.subscriptionKind
        // If the layout has no status view, this whole block is skipped, including the overlay and
        // the stroke color.
        view.status?.apply {
            // Sold takes priority over the subscription and boost badges, and only sold shows the
            // overlay.
            if (product.productStatus == ProductStatus.SOLD) {
                visibility = View.VISIBLE
                view.overlayLl.visibility = View.VISIBLE
                // The remote config value "triplev2" picks a bottom-left rounded corner; any other
                // value picks top-left.
                if (UserManager.remoteConfig.getString("listv2") == "triplev2") {
                    view.statusBackground.setBackgroundResource(R.drawable.round_coral_bottomleft)
                } else {
                    view.statusBackground.setBackgroundResource(R.drawable.round_coral_topleft)
                }

                view.statusTv.text = context?.getString(R.string.product_sold)
                view.statusIcon.setImageResource(R.drawable.sold_icon)
                context?.let { view.containerImage.setStrokeColor(ContextCompat.getColor(it, R.color.colorCoral)) }
            } else {
                when {
                    // This needs a config entry whose androidId matches the subscription and whose
                    // shippingProductItem is non-empty. That label becomes the badge text, and
                    // this badge always uses the top-left shape.
                    productSubscription != null && UserManager.contentfulRemoteConfig?.subscriptions?.subscriptions?.firstOrNull { it.androidId == productSubscription }?.shippingProductItem?.length ?: 0 > 0 -> {
                        visibility = View.VISIBLE
                        view.overlayLl.visibility = View.GONE

                        view.statusBackground.setBackgroundResource(R.drawable.round_lilly_topleft)
                        view.statusTv.text = UserManager.contentfulRemoteConfig?.subscriptions?.subscriptions?.firstOrNull { it.androidId == productSubscription }?.shippingProductItem ?: ""
                        view.statusIcon.setImageResource(R.drawable.small_couronne_product)
                        context?.let { view.containerImage.setStrokeColor(ContextCompat.getColor(it, R.color.colorLily)) }
                    }
                    product.paidBoost -> {
                        visibility = View.VISIBLE
                        view.overlayLl.visibility = View.GONE

                        if (UserManager.remoteConfig.getString("listv2") == "triplev2") {
                            view.statusBackground.setBackgroundResource(R.drawable.round_aqua_bottomleft)
                        } else {
                            view.statusBackground.setBackgroundResource(R.drawable.round_aqua_topleft)
                        }

                        view.statusTv.text = context?.getString(R.string.boosted)
                        view.statusIcon.setImageResource(R.drawable.boost_small_icon)
                        context?.let { view.containerImage.setStrokeColor(ContextCompat.getColor(it, R.color.colorAqua)) }
                    }
                    else -> {
                        // Stroke color 0 is transparent, which clears any color left by a previous
                        // product.
                        visibility = View.GONE
                        view.overlayLl.visibility = View.GONE
                        context?.let { view.containerImage.setStrokeColor(0) }
                    }
                }
            }
        }

        // The listeners are reassigned on each bind so they capture the current product and
        // position.
        view.root.setSafeOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            didClick(product, position)
        }

        // The icon is swapped for the loader before didRemove runs. Nothing here restores the
        // icon; the next config call does.
        view.trash.setSafeOnClickListener {
            view.imgTrash.visibility = View.GONE
            view.loaderDelete.visibility = View.VISIBLE
            didRemove(product)
        }
    }

    /**
     * Replaces the brand text only when that text is exactly "Autre" and the condition is
     * non-empty. It applies the same "neuf" trimming as the attribute chain.
     */
    fun setupCondition(textView: TextView, condition: String) {
        if (textView.text == "Autre" && condition != "") {
            if (condition.lowercase(Locale.ROOT).contains("neuf")) {
                textView.text = condition.split(",").firstOrNull()?.trim() ?: ""
            } else {
                textView.text = condition
            }
        }
    }
}
