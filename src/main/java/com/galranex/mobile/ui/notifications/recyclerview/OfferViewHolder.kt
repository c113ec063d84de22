/*
 * Binds one marketplace offer to a row of a RecyclerView list. config fills in the title,
 * product-count badge, time, product image, prices, the other party's profile, a status chip and a
 * "new" highlight. Both the profile shown and the status colours depend on whether the user held
 * by UserManager is the offer's seller. The highlight compares the offer's update time with a
 * per-offer read-date map kept through SharedPrefsManager. Tapping the row writes the current date
 * into that map and re-posts MarketplaceManager.offers, so observers can rebind the list with the
 * highlight cleared.
 */
package com.galranex.mobile.ui.notifications.recyclerview

import android.content.Context
import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemOfferBinding
import com.galranex.mobile.enums.OfferStatus
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Offer
import com.galranex.mobile.utils.AndroidUtils
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.util.Date

/**
 * Wraps the generated item binding. All binding work happens in config, and didClick is how the
 * row reports a tap to its owner.
 */
class OfferViewHolder(val view: ItemOfferBinding)
    : RecyclerView.ViewHolder(view.root) {

    var offer: Offer? = null
    /**
     * Defaults to a no-op, so a row whose owner never assigns it still stores its read date when
     * tapped.
     */
    var didClick: ((Offer) -> Unit) = {}

    /**
     * context is used for Glide and for string lookups and may be null. In that case images fall
     * back to the placeholder and the status text becomes null. Colours are resolved through
     * App.instance, so they still apply.
     */
    fun config(context: Context?, offer: Offer) {

        //---------
        // Titre
        //---------
        view.titleTv.text = when {
            (offer.products?.size ?: 0) > 1 -> {
                // With more than one product, the first product's title is followed by the count
                // of the others. For example, 3 products give "Title et 2 autres articles" and 2
                // products give "Title et 1 autre article".
                val size = offer.products?.size ?: 0

                when {
                    size > 2 -> {
                        "${offer.products?.firstOrNull()?.title} et ${size - 1} autres articles"
                    }
                    else -> {
                        "${offer.products?.firstOrNull()?.title} et ${size - 1} autre article"
                    }
                }
            }
            // A null or empty product list shows the deleted-listing text. A single product shows
            // its own title, which may itself be null.
            offer.products == null || offer.products?.isEmpty() == true -> {
                "Annonce supprimée"
            }
            else -> offer.products?.firstOrNull()?.title
        }

        // The badge shows the total product count, not the extra ones: 3 products give "+3" while
        // the title says "2 autres". Both views are hidden for zero or one product, so a recycled
        // row does not keep an old badge.
        if ((offer.products?.size ?: 0) > 1) {
            view.nbProducts.visibility = View.VISIBLE
            view.nbProductsBackground.visibility = View.VISIBLE
            view.nbProducts.text = "+${offer.products?.size ?: 0}"
        } else {
            view.nbProducts.visibility = View.GONE
            view.nbProductsBackground.visibility = View.GONE
        }

        view.tvTime.text = AndroidUtils.getFormattedTime(offer.created())

        //---------
        // Image
        //---------
        offer.products?.firstOrNull()?.let {
            // Loads the first small-image URL of the first product, with full disk caching and no
            // animation. A null context, or an offer with no product, sets the placeholder
            // directly instead.
            context?.let { Glide.with(it)
                .load(offer.products?.firstOrNull()?.smallImages()?.firstOrNull()?.toString())
                .apply(RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate())
                .into(view.productImage)
            } ?: view.productImage.setImageResource(R.drawable.placeholder)

        } ?: kotlin.run { view.productImage.setImageResource(R.drawable.placeholder)  }

        //---------
        // Prix
        //---------
        view.requestPrice.text = "%.2f €".format((offer.itemsPrice ?: 0f) - (offer.discountAmount ?: 0f))
        // The line above shows the discounted price: itemsPrice minus discountAmount, with each
        // null treated as 0. For example, 50 and 12.5 give "37.50 €", with the decimal separator
        // taken from the default locale. This line shows the undiscounted price.
        view.price.text = "%.2f €".format((offer.itemsPrice ?: 0f))
        // OR-ing keeps the view's other paint flags. Because the flag is set on every bind, every
        // recycled row shows the strike-through.
        view.price.paintFlags = view.price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        //---------
        // Profile
        //---------
        if (offer.seller?.userId == UserManager.user?.id) {
            // When the current user is the seller, the row shows the buyer. A null seller id and
            // no loaded user also compare equal, so that case takes this branch too.
            view.userName.text = offer?.buyer?.nameNoIcon()
            // The placeholder is used when the buyer has no image, or when context is null,
            // because the inner let then yields null.
            offer.buyer?.image?.let { image ->
                context?.let { Glide.with(it).load(image.imageWidth(16))
                    .apply(RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate())
                    .into(view.profileImage)
                }
            } ?: view.profileImage.setImageResource(R.drawable.placeholder)
        }
        else {
            // Otherwise the row shows the seller, with the same placeholder fallback for a missing
            // image or context.
            view.userName.text = offer?.seller?.nameNoIcon()
            offer?.seller?.image?.let { image -> context?.let {
                Glide.with(it).load(image.imageWidth(16))
                    .apply(RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate())
                    .into(view.profileImage)
            }} ?: view.profileImage.setImageResource(R.drawable.placeholder)
        }

        //---------
        // Status Profile
        //---------
        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorWhite))
        // Clears the chip before the switch, so a null status or CHECKED_OUT leaves blank text on
        // the white card set just above, not a previous offer's label.
        view.statusTv.text = ""
        // A null statusType skips both tables, leaving the chip blank.
        offer.statusType?.let { statusType ->
            if (offer.seller?.userId == UserManager.user?.id) {
                // Colour table for the seller's view. Cancellations by either party are grey,
                // refusals coral, pending and counter-offer states lily, and acceptances aqua.
                when (statusType) {
                    OfferStatus.CANCELLED_BY_BUYER -> {
                        view.statusTv.text = context?.getString(R.string.offer_canceled)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorGrey4))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorGrey2))
                    }

                    OfferStatus.REFUSED_BY_SELLER -> {
                        view.statusTv.text = context?.getString(R.string.offer_refused)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorCoral))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorCoralAlpha80))
                    }

                    OfferStatus.REFUSED_BY_BUYER -> {
                        view.statusTv.text = context?.getString(R.string.offer_refused)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorCoral))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorCoralAlpha80))

                    }

                    OfferStatus.COUNTER_OFFER -> {
                        view.statusTv.text = context?.getString(R.string.offer_wait)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorLily))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorLilyAlpha80))
                    }

                    OfferStatus.WAIT_FOR_SELLER_RESPONSE -> {
                        view.statusTv.text = context?.getString(R.string.offer_wait)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorLily))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorLilyAlpha80))
                    }

                    OfferStatus.WAIT_FOR_BUYER_RESPONSE -> {
                        view.statusTv.text = context?.getString(R.string.offer_wait)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorLily))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorLilyAlpha80))
                    }

                    OfferStatus.COUNTER_OFFER_ACCEPTED -> {
                        view.statusTv.text = context?.getString(R.string.offer_accepted)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorAqua))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorAquaAlpha80))
                    }

                    OfferStatus.ACCEPTED -> {
                        view.statusTv.text = context?.getString(R.string.offer_accepted)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorAqua))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorAquaAlpha80))
                    }

                    OfferStatus.CANCELLED_BY_SELLER -> {
                        view.statusTv.text = context?.getString(R.string.offer_canceled)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorGrey4))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorGrey2))
                    }

                    // For the seller, a cancellation caused by the product being sold or deleted
                    // is coral. The buyer's table shows the same statuses in grey.
                    OfferStatus.CANCELLED_PRODUCT_SOLD, OfferStatus.CANCELLED_PRODUCT_DELETED -> {
                        view.statusTv.text = context?.getString(R.string.offer_canceled)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorCoral))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorCoralAlpha80))
                    }
                    // Nothing is set, so the cleared text and the white card remain.
                    OfferStatus.CHECKED_OUT -> {}
                }
            }
            else {
                // Colour table for the buyer's view. It matches the seller's table except that
                // product-sold and product-deleted cancellations are grey.
                when (statusType) {
                    OfferStatus.CANCELLED_BY_BUYER -> {
                        view.statusTv.text = context?.getString(R.string.offer_canceled)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorGrey4))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorGrey2))
                    }

                    OfferStatus.REFUSED_BY_SELLER -> {
                        view.statusTv.text = context?.getString(R.string.offer_refused)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorCoral))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorCoralAlpha80))
                    }

                    OfferStatus.REFUSED_BY_BUYER -> {
                        view.statusTv.text = context?.getString(R.string.offer_refused)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorCoral))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorCoralAlpha80))
                    }

                    OfferStatus.COUNTER_OFFER -> {
                        view.statusTv.text = context?.getString(R.string.offer_wait)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorLily))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorLilyAlpha80))
                    }

                    OfferStatus.WAIT_FOR_SELLER_RESPONSE -> {
                        view.statusTv.text = context?.getString(R.string.offer_wait)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorLily))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorLilyAlpha80))
                    }

                    OfferStatus.WAIT_FOR_BUYER_RESPONSE -> {
                        view.statusTv.text = context?.getString(R.string.offer_wait)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorLily))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorLilyAlpha80))
                    }

                    OfferStatus.COUNTER_OFFER_ACCEPTED -> {
                        view.statusTv.text = context?.getString(R.string.offer_accepted)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorAqua))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorAquaAlpha80))
                    }

                    OfferStatus.ACCEPTED -> {
                        view.statusTv.text = context?.getString(R.string.offer_accepted)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorAqua))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorAquaAlpha80))
                    }

                    OfferStatus.CANCELLED_BY_SELLER, OfferStatus.CANCELLED_PRODUCT_SOLD, OfferStatus.CANCELLED_PRODUCT_DELETED -> {
                        view.statusTv.text = context?.getString(R.string.offer_canceled)
                        view.statusTv.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorGrey4))
                        view.statusCardView.setCardBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorGrey2))
                    }
                    OfferStatus.CHECKED_OUT -> {}
                }
            }
        }

        //---------
        // New badge (offers created within the last 12 days)
        //---------
        val dateOfferUpdated = offer.updated()
        // Maps an offer id to the date its row was last tapped, as written by the click handler
        // below. An offer with a null id uses key 0.
        val mapDate = SharedPrefsManager.getOffersUpdate(App.instance.applicationContext)
        val cachedDate = mapDate.get(offer.id ?: 0)

        if (cachedDate != null) {
            // The badge shows only if the offer changed after the last tap and was created less
            // than 12 * 24 * 3600 * 1000 = 1,036,800,000 ms ago, a value that fits in an Int. For
            // example, a tap on day 2 and an update on day 3 show the badge until day 12 after
            // creation.
            if (cachedDate.time < dateOfferUpdated.time && (Date().time - offer.created().time) < 12 * 24 * 3600 * 1000) {
                view.newView.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the chip's space, so the row layout does not
                // shift while the badge replaces it.
                view.statusCardView.visibility = View.INVISIBLE
                view.containerView.setBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorMustardAlpha80))
            }
            else {
                // Each branch sets both visibilities and the background, because a recycled row
                // may come from an offer that showed the badge.
                view.newView.visibility = View.INVISIBLE
                view.statusCardView.visibility = View.VISIBLE
                view.containerView.setBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorWhite))
            }
        } else {
            // An offer that was never tapped is judged by its age alone.
            if ((Date().time - offer.created().time) < 12 * 24 * 3600 * 1000) {
                view.newView.visibility = View.VISIBLE
                view.statusCardView.visibility = View.INVISIBLE
                view.containerView.setBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorMustardAlpha80))
            }
            else {
                view.newView.visibility = View.INVISIBLE
                view.statusCardView.visibility = View.VISIBLE
                view.containerView.setBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorWhite))
            }
        }

        //---------
        // tap -- mark as read
        //---------
        view.root.setSafeOnClickListener {
            // The owner's callback runs before the read date is stored, so the callback sees the
            // map as it was before this tap.
            didClick(offer)
            val mapDate = SharedPrefsManager.getOffersUpdate(App.instance.applicationContext)
            // Overwrites any earlier date for this offer. The whole map is read and written back
            // on each tap, so the stored copy stays complete.
            mapDate[offer.id ?: 0] = Date()
            SharedPrefsManager.setOffersUpdate(App.instance.applicationContext, mapDate)
            // Re-posting the unchanged value notifies observers of offers, which can rebind rows.
            // The badge check then sees a read date later than the offer's update time and hides
            // the highlight.
            MarketplaceManager.offers.postValue(MarketplaceManager.offers.value)
        }
    }

}
