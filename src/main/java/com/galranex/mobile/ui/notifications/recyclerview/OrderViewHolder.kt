/*
 * Fills one order row with a title built from the product count, a "+N" badge, the relative
 * creation time, a euro price, the first product's thumbnail, and a status icon with text. config
 * compares the order's seller with UserManager's current user to choose between seller and buyer
 * wording and price. carrier resolves the order's carrier from MarketplaceManager's list; it is
 * consulted only for orders confirmed by the seller, where home delivery and an in-person meeting
 * get different texts. Tapping the row passes the order to the didClick callback.
 */
package com.galranex.mobile.ui.notifications.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemOrderBinding
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class OrderViewHolder(
    val view: ItemOrderBinding
) : RecyclerView.ViewHolder(view.root) {
    var order: Order? = null
    /**
     * Read when the row is tapped, so a callback assigned after config still takes effect.
     */
    var didClick: (Order) -> Unit = {}

    fun config(
        context: Context?,
        order: Order
    ) {
        // Three or more products give a plural suffix, so three products led by "Lampe" read
        // "Lampe et 2 autres articles"; exactly two read "Lampe et 1 autre article".
        view.titleTv.text = if (order.products?.size ?: 0 > 1) {
            if (order.products?.size ?: 0 > 2) {
                val size = order.products?.size ?: 0
                val title = order.products?.firstOrNull()?.title
                "$title et ${size - 1} autres articles"
            } else {
                val size = order.products?.size ?: 0
                val title = order.products?.firstOrNull()?.title
                "$title et ${size - 1} autre article"
            }
        } else {
            // An empty or missing product list shows the deleted-listing text, while a single
            // product shows just its own title.
            if (order.products?.size == 0 || order.products == null) {
                "Annonce supprimée"
            } else {
                order.products?.firstOrNull()?.title
            }
        }

        // The badge counts every product, including the one named in the title, so three products
        // show "+3" while the title says "et 2 autres". With one product or none, both badge views
        // are hidden.
        val size = if (order.products?.size ?: 0 > 1) order.products?.size ?: 0 else 0
        if (size > 1) {
            view.nbProducts.visibility = View.VISIBLE
            view.nbProductsBackground.visibility = View.VISIBLE
            view.nbProducts.text = "+$size"
        } else {
            view.nbProducts.visibility = View.GONE
            view.nbProductsBackground.visibility = View.GONE
        }

        view.tvTime.text = AndroidUtils.getTimeAgo(order.created())

        // Formats with the default locale, so the decimal separator follows the device; for
        // example, 12.5 becomes "12,50 €" on a French device. The seller is shown
        // totalPriceForSeller and anyone else totalPrice.
        view.priceTv.text = String.format(
            "%.2f €",
            if (order.seller?.userId == UserManager.user?.id) {
                order.totalPriceForSeller()
            } else {
                order.totalPrice()
            }
        )

        // The thumbnail is the first small image of the first product; when there are no products
        // or no context, the deleted drawable is shown instead.
        order.products?.firstOrNull()?.let { _ ->
            val smallImages = order.products?.firstOrNull()?.smallImages()

            context?.let {
                // Shows the placeholder while loading and caches all variants on disk; dontAnimate
                // drops Glide's transition, so recycled rows switch images without a fade.
                val options = RequestOptions()
                    .placeholder(com.galranex.mobile.R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()

                Glide.with(it)
                    .load("${smallImages?.firstOrNull()}")
                    .apply(options)
                    .into(view.productImage)
            } ?: view.productImage.setImageResource(com.galranex.mobile.R.drawable.deleted)
        } ?: view.productImage.setImageResource(com.galranex.mobile.R.drawable.deleted)

        // Each listed status sets both the icon and the text. Where the seller and the buyer read
        // different text, the same seller-id check as for the price decides. With a null context,
        // getString is skipped and the TextView shows empty text. Statuses not listed here change
        // neither the icon nor the text.
        when (order.getStatusType()) {
            OrderStatus.WAIT_SELLER_CONFIRM -> {
                view.orderStatusIco.setImageResource(com.galranex.mobile.R.drawable.pause_ico)
                if (order.seller?.userId == UserManager.user?.id) {
                    view.statusTv.text =
                        context?.getString(com.galranex.mobile.R.string.order_shipping_wait_to_confirm_seller)
                } else {
                    view.statusTv.text =
                        context?.getString(com.galranex.mobile.R.string.order_shipping_wait_to_confirm)
                }
            }

            OrderStatus.LABEL_PRINTED -> {
                view.orderStatusIco.setImageResource(com.galranex.mobile.R.drawable.pause_ico)
                view.statusTv.text =
                    context?.getString(com.galranex.mobile.R.string.order_shipping_wait_to_send)
            }

            OrderStatus.CONFIRMED_BY_SELLER -> {
                view.orderStatusIco.setImageResource(com.galranex.mobile.R.drawable.pending_ico)
                val carrier = carrier(order)
                // A carrier with delivery set gets the shipping text; in any other case, including
                // when no carrier is found, the row shows a meeting text worded for the current
                // user's role.
                if (carrier?.delivery == true) {
                    view.statusTv.text =
                        context?.getString(com.galranex.mobile.R.string.order_shipping_wait_to_send)
                } else {
                    if (order.seller?.userId == UserManager.user?.id) {
                        view.statusTv.text =
                            context?.getString(com.galranex.mobile.R.string.order_shipping_wait_to_meet_as_seller)
                    } else {
                        view.statusTv.text =
                            context?.getString(com.galranex.mobile.R.string.order_shipping_wait_to_meet_as_buyer)
                    }
                }
            }

            OrderStatus.IN_DELIVERY -> {
                view.orderStatusIco.setImageResource(com.galranex.mobile.R.drawable.pending_ico)
                view.statusTv.text =
                    context?.getString(com.galranex.mobile.R.string.order_shipping_in_transit)
            }

            OrderStatus.DELIVERED -> {
                view.orderStatusIco.setImageResource(com.galranex.mobile.R.drawable.location_ico)
                view.statusTv.text =
                    context?.getString(com.galranex.mobile.R.string.order_shipping_in_dropoff)
            }

            OrderStatus.RETRIEVED_BY_BUYER -> {
                view.orderStatusIco.setImageResource(com.galranex.mobile.R.drawable.pause_ico)
                if (order.seller?.userId == UserManager.user?.id) {
                    view.statusTv.text =
                        context?.getString(com.galranex.mobile.R.string.order_retrieved_wait_buyer_validation_for_seller)
                } else {
                    view.statusTv.text =
                        context?.getString(com.galranex.mobile.R.string.order_retrieved_wait_buyer_validation)
                }
            }

            OrderStatus.APPROVED_BY_BUYER -> {
                view.orderStatusIco.setImageResource(com.galranex.mobile.R.drawable.done_ico)

                if (order.seller?.userId == UserManager.user?.id) {
                    view.statusTv.text =
                        context?.getString(com.galranex.mobile.R.string.order_done_paying)
                } else {
                    view.statusTv.text =
                        context?.getString(com.galranex.mobile.R.string.order_done_buyer)
                }
            }

            OrderStatus.LITIGATION -> {
                view.orderStatusIco.setImageResource(com.galranex.mobile.R.drawable.fail_ico)
                view.statusTv.text =
                    context?.getString(com.galranex.mobile.R.string.order_litigious)
            }

            OrderStatus.CANCELED -> {
                view.orderStatusIco.setImageResource(com.galranex.mobile.R.drawable.fail_ico)
                view.statusTv.text =
                    context?.getString(com.galranex.mobile.R.string.order_canceled)
            }

            OrderStatus.MISSED -> {
                view.orderStatusIco.setImageResource(com.galranex.mobile.R.drawable.fail_ico)
                view.statusTv.text =
                    context?.getString(com.galranex.mobile.R.string.order_missed)
            }

            OrderStatus.SELLER_PAID -> {
                view.orderStatusIco.setImageResource(com.galranex.mobile.R.drawable.done_ico)

                if (order.seller?.userId == UserManager.user?.id) {
                    view.statusTv.text =
                        context?.getString(com.galranex.mobile.R.string.order_done_seller_payed)
                } else {
                    view.statusTv.text =
                        context?.getString(com.galranex.mobile.R.string.order_done_buyer)
                }
            }

            OrderStatus.LITIGATION_RESOLVED -> {
                view.orderStatusIco.setImageResource(com.galranex.mobile.R.drawable.done_ico)
                view.statusTv.text =
                    context?.getString(com.galranex.mobile.R.string.order_litigation_resolved)
            }

            OrderStatus.MISSED_DELIVERY_REFUND -> {
                view.orderStatusIco.setImageResource(com.galranex.mobile.R.drawable.done_ico)
                view.statusTv.text =
                    context?.getString(com.galranex.mobile.R.string.order_missed_refund)
            }

            // Takes both parts from orderStatusContentful: a pending flag picks the pending icon
            // and anything else picks the done icon, while a missing status leaves the text empty.
            OrderStatus.OTHER -> {
                view.orderStatusIco.setImageResource(
                    if (order.orderStatusContentful?.pending == true) {
                        com.galranex.mobile.R.drawable.pending_ico
                    } else {
                        com.galranex.mobile.R.drawable.done_ico
                    }
                )

                view.statusTv.text = order.orderStatusContentful?.status ?: ""
            }
            OrderStatus.LOST_PARCEL -> {
                view.orderStatusIco.setImageResource(com.galranex.mobile.R.drawable.fail_ico)

                view.statusTv.text =
                    context?.getString(com.galranex.mobile.R.string.litigation_lost_parcel_title)
            }

            else -> {}
        }

        // The lambda captures the order passed to this config call, so a rebound holder always
        // reports its latest order.
        view.root.setSafeOnClickListener {
            didClick.invoke(order)
        }
    }

    // Carrier of the order, falling back to the default carrier when none matches
    fun carrier(order: Order?): Carrier? {
        // The fallback is the carrier whose id equals this fixed value, and it is null if
        // getCarriers has no such entry.
        val galranexCarrier =
            MarketplaceManager.getCarriers().firstOrNull {
                it.id == "3t2zzoKB5G3LrYlVdXa9p4"
            }

        // A null order, or a carrierId that matches no carrier, returns the fallback, so the
        // result is null only when both lookups fail.
        return order?.let { MarketplaceManager.getCarriers().firstOrNull { it.id == order.carrierId } }
            ?: galranexCarrier
    }
}
