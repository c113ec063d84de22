package com.galranex.mobile.ui.product

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentProductDetailsBinding
import com.galranex.mobile.enums.BoostStatus
import com.galranex.mobile.enums.ProductStatus
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Product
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

class ProductDetailsFragment : Fragment() {
    private var binding: FragmentProductDetailsBinding? = null
    private var myProduct: Boolean = false
    
    private var product: Product? = null
    
    private var fromOffer: Boolean = false

    private var didUpdate: () -> Unit = {}

    private var showButtons: Boolean = true

    // Fills the product screen's widgets from the view model's product and shows or hides
    // controls depending on ownership, status, boosts, coupons, subscriptions and CO2 figures.
    fun setupViews() {
        // Without a bound favoriteButton, typically before the view exists or after it is gone,
        // nothing is filled.
        if (binding?.favoriteButton == null)
            return

        setupFavorite()

        viewModel.product?.let { product ->
            binding?.handDeliveryLayout?.isVisible = product.isHandDelivery
            binding?.shippingLayout?.isVisible = product.isDropoffDelivery
            binding?.addressLayout?.isVisible = product.isHandDelivery
            binding?.zipcode?.text = product.zipCode
            binding?.city?.text = product.city

            // Image card and favourite controls are hidden on the user's own products.
            binding?.imageCard?.isVisible = !myProduct
            binding?.favoriteButton?.isVisible = !myProduct
            binding?.favoriteBigButton?.isVisible = !myProduct
            binding?.favoriteSeparator?.isVisible = !myProduct

            // Other users see one view more than stored, counting the view in progress. With
            // nbViews 12, the seller sees 12 and anyone else sees 13.
            binding?.nbView?.text = (if (product.user?.userId == UserManager.user?.id) product.nbViews else product.nbViews + 1).toString()
            binding?.nbFavorites?.text = product.nbFavorites.toString()

            val imageUrl = product.user?.image
            binding?.sellerName?.text = product.user?.name()
            binding?.secondContactButton?.label = String.format(getString(R.string.product_contact_seller), product.user?.firstName)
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
            product.attributes["condition"]?.let {
                // Any condition containing "neuf", in any case, collapses to "Neuf". For example,
                // "Neuf avec étiquette" shows "Neuf".
                binding?.productCondition?.text = if (it.lowercase().contains("neuf")) "Neuf" else it
            }
            // A brand value equal to "brand" leaves the field's text unchanged.
            product.attributes["brand"]?.let { if (it != "brand") binding?.productBrand?.text = it }
            // The layout is hidden only when both attributes are missing, and nothing here shows
            // it again.
            if (product.attributes["brand"] == null && product.attributes["condition"] == null)
                binding?.brandLayout?.isVisible = false
            product.attributes["size_baby_clothes"]?.let {
                // Only the text before the first "(" is kept, trimmed, so "6 mois (67 cm)" shows
                // "6 mois". A value without "(" is shown whole.
                binding?.productSizeBabyClothes?.text = it.split("(").firstOrNull()?.trim() ?: ""
                binding?.productSizeBabyClothes?.isVisible = true
                binding?.productSizeBabyClothesSeparator?.isVisible = true
            } ?: run {
                binding?.productSizeBabyClothes?.isVisible = false
                binding?.productSizeBabyClothesSeparator?.isVisible = false
            }

            // The decimal separator follows the default locale. For example, 12.5 shows "12,50 €"
            // in French and "12.50 €" in English.
            binding?.productPrice?.text = String.format("%.2f €", product.price)
            binding?.productDescription?.text = product.description

            val date = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
            val selectedCategory = MarketplaceManager.categories.filter { it.id == product.categoryId }.firstOrNull()
            binding?.tvSelectedCategory?.text = selectedCategory?.title ?: ""
            binding?.weight?.visibility = if (UserManager.user?.id == product.user?.userId) View.VISIBLE else View.GONE
            // " max" is stripped from the weight title, so "2 kg max" shows "2 kg".
            binding?.tvSelectedWeight?.text = product.weight()?.title?.replace(" max", "") ?: ""

            setupImagesView(product)
            // The bundle badge needs the seller to have bundle discounts and shipping to be
            // available, and the viewer must not be the seller.
            if (product.user?.bundleDiscounts?.isNotEmpty() == true && product.shippingAvailable && UserManager.user?.id != product.user?.userId) {
                binding?.badges?.visibility = View.GONE
                binding?.offerBadge?.visibility = View.GONE
                binding?.bundleBadge?.visibility = if (product.user?.bundleDiscounts?.isNotEmpty() == true) View.VISIBLE else View.GONE
                binding?.discountMessage?.text = getString(R.string.product_all_discounts)
            } else {
                binding?.badges?.visibility = View.GONE
            }

            binding?.shareButton?.visibility = View.VISIBLE

            // Without a logged-in user neither branch runs, and the buttons keep their layout
            // state.
            UserManager.user?.let { user ->
                if (product.user?.userId == user.id) {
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
                    // Only counts above 1 take the plural, so 0 and 1 both read "ajout".
                    binding?.tvFavorites?.text = if ((product.nbFavorites) > 1) {
                        (product.nbFavorites).toString() + " ajouts en favoris"
                    } else {
                        (product.nbFavorites).toString() + " ajout en favoris"
                    }
                    binding?.seeFavorites?.visibility = if ((product.nbFavorites) > 0) View.VISIBLE else View.GONE

                    // Opening one's own product stamps now as the last time its favourites were
                    // seen, keyed by product id (0 when the id is null). Reposting the unchanged
                    // myProducts value makes its observers re-read that stamp.
                    var lastFavoriteSee = SharedPrefsManager.getLastFavoriteSee(App.getInstance().applicationContext)
                    lastFavoriteSee[product.id ?: 0] = Date()
                    SharedPrefsManager.setLastFavoriteSee(App.getInstance().applicationContext, lastFavoriteSee)
                    MarketplaceManager.myProducts.postValue(MarketplaceManager.myProducts.value)
                    didUpdate()


                } else {
                    binding?.editButton?.visibility = View.GONE
                    binding?.contactButton?.visibility = View.VISIBLE
                    binding?.secondContactButton?.visibility = View.VISIBLE
                    binding?.deleteButton?.visibility = View.GONE
                    binding?.duplicateButton?.visibility = View.GONE
                    binding?.favorites?.visibility = View.GONE


                    binding?.productsTitle?.text = getString(if (CartManager.carts.value?.any { it.seller?.userId == product.user?.userId } == true) R.string.product_others_seller else R.string.product_others)
                    // Pay buttons are hidden only for an empty carrier list. A null list fails
                    // isEmpty() == true and falls to the branch that shows them.
                    if (product.carriers?.isEmpty() == true) {
                        binding?.payButton?.visibility = View.GONE
                        binding?.checkoutButton?.visibility = View.GONE
                        binding?.secondPayButton?.visibility = View.GONE
                        // Leaf categories that are not hand-delivery-only get the "not shippable"
                        // text, and all others get the hand-delivery text.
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

            // This runs after the ownership block, so a product already in the cart hides the pay
            // buttons whatever that block set.
            CartManager.cart.value?.products?.let {
                if (it.map { it.id }.contains(product.id)) {
                    binding?.payButton?.visibility = View.GONE
                    binding?.checkoutButton?.visibility = View.GONE
                    binding?.secondPayButton?.visibility = View.GONE
                }
            }

            product.user?.let {
                binding?.reviews?.text = SpannableString("${it.totalReviews()} avis").apply {
                    setSpan(UnderlineSpan(), 0, length, 0)
                }
                // The reviews row is shown only when at least one review is positive.
                binding?.reviewsLayout?.isVisible = it.positiveReviews > 0
                // "%%" prints a literal percent sign, so a rate of 87 shows "87 %".
                binding?.rate?.text = String.format("%d %%", it.rate)
            }

            if (product.co2CostNew() > 0 && product.distance > 0) {
                val co2New = product.co2CostNew()
                val co2Galranex = product.co2CostGalranex()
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

            binding?.co2?.visibility = if (product.co2CostNew() > 0 && product.distance > 0) View.VISIBLE else View.GONE
            // The stored open state is read, but the CO2 section always starts collapsed
            binding?.co2Content?.let {
                if (product.co2CostNew() > 0 && product.distance > 0) SharedPrefsManager.getBoolean("co2open", true)
                it.visibility = View.GONE
            }
            binding?.imgCo2?.let {
                if (product.co2CostNew() > 0 && product.distance > 0) SharedPrefsManager.getBoolean("co2open", true)
                it.setImageResource(R.drawable.arrow_down)
            }

            // The subscription is matched on androidId, and only the first match is used.
            if (product.user?.subscriptionKind != null && UserManager.contentfulRemoteConfig?.subscriptions?.subscriptions?.firstOrNull { it.androidId == product.user?.subscriptionKind } != null) {
                UserManager.contentfulRemoteConfig?.subscriptions?.subscriptions?.first { it.androidId == product.user?.subscriptionKind }?.let { subscription ->
                    val isShippingAvailable = subscription.shippingProductDetails.length > 0
                    binding?.shippingSubscriptionLayout?.visibility = if (isShippingAvailable) View.VISIBLE else View.GONE
                    // This overrides the shippingLayout visibility set from isDropoffDelivery
                    // above. The subscription text replaces the regular shipping row when present.
                    binding?.shippingLayout?.visibility = if (isShippingAvailable) View.GONE else View.VISIBLE
                    binding?.subscriptionImg?.visibility = View.VISIBLE
                    binding?.subscriptionBackground?.visibility = View.VISIBLE
                    // Any subscription type other than maxisell or maxibuy falls back to the
                    // maximax icon and background.
                    binding?.subscriptionImg?.setImageResource(if (subscription.subscriptionType == "maxisell") R.drawable.maxisell_icon else if (subscription.subscriptionType == "maxibuy") R.drawable.maxibuy_icon else R.drawable.maximax_icon)
                    binding?.subscriptionBackgroundLayout?.setBackgroundResource(if (subscription.subscriptionType == "maxisell") R.drawable.maxisellbackground else if (subscription.subscriptionType == "maxibuy") R.drawable.maxibuybackground else R.drawable.maximaxbackground)
                    binding?.productSubscriptionShippingPrice?.text = subscription.shippingProductDetails
                    binding?.subscriptionLayout?.visibility = if (subscription.bannerInfoTitle.length > 0) View.VISIBLE else View.GONE
                    binding?.subscriptionTitle?.text = subscription.bannerInfoTitle
                    binding?.subscriptionDesc?.text = "${product.user?.firstName ?: ""} ${subscription.bannerInfoDescription}"

                    binding?.subscriptionFaq?.setSafeOnClickListener {
                        NavigationManager.showWebView(activity as? GalranexActivity, subscription.faqUrl)
                    }
                }
            }
        }

        setupRecyclerViews()
        viewModel.setupAttributes()

        // This must stay after the ownership and cart logic so that it overrides the buttons they
        // showed. The status branches below can still change the pay buttons afterwards.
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

        // The colour and underline cover the last (link length + 2) characters, so co2_explanation
        // must end with the co2_explanation_link text plus two more characters. For example, a
        // 10-character link styles the final 12 characters. A string shorter than that gives a
        // negative start and setSpan throws.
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



        // From here on the fragment's own product field is read, not viewModel.product as in the
        // block above.
        binding?.offerButton?.isVisible = product?.user?.acceptingOffer == true && !fromOffer && product?.user?.userId != UserManager.user?.id

        if (product?.productStatus == ProductStatus.SOLD) {
            binding?.offerButton?.visibility = View.GONE
            binding?.statusLayout?.visibility = View.VISIBLE
            binding?.overlayLl?.visibility = View.VISIBLE
            binding?.statusDescription?.visibility = View.GONE
            binding?.statusTitle?.text = getString(R.string.product_sold)
            binding?.statusLayout?.setBackgroundColor(ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorCoral))
            binding?.secondPayButton?.visibility = View.GONE
            binding?.checkoutButton?.visibility = View.GONE
            // A sold product keeps a visible but disabled pay button, while the other purchase
            // buttons are removed. The DELETED branch below differs only in its title.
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
            if (viewModel.coupon.value != null) {
                binding?.savedSearchButton?.visibility = View.GONE
                // The status layout is hidden only when the flag is explicitly false. A null value
                // leaves it as it is.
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

        viewModel.checkIsTemporaryProduct()
        binding?.block?.visibility = if (UserManager.config?.showBButton == true) View.VISIBLE else View.GONE


        if (product?.user?.userId == UserManager.user?.id && UserManager.config?.boost?.activated == true) {
            // Boosting is offered only on available products.
            binding?.boost?.visibility = if (product?.productStatus != ProductStatus.AVAILABLE) View.GONE else View.VISIBLE
            // Not boosted gives the yellow call to action. Otherwise the remaining time of the
            // first boost is shown, or plain "boosted" when only the paidBoost flag is set and the
            // list is empty.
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

        binding?.feesTv?.text = SpannableString(getString(R.string.product_fees)).apply {
            // The underline spans the first occurrence of product_fees_link inside product_fees.
            // If the link text is absent, indexOf returns -1 and setSpan throws, so both strings
            // must stay in step in every locale.
            setSpan(UnderlineSpan(), getString(R.string.product_fees).indexOf(getString(R.string.product_fees_link)), getString(R.string.product_fees).indexOf(getString(R.string.product_fees_link)) + getString(R.string.product_fees_link).length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }


}
