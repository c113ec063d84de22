package com.galranex.mobile.ui.orders

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentOrderDetailsBinding
import com.galranex.mobile.databinding.ViewCartItemBinding
import com.galranex.mobile.enums.CancelOrigin
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.enums.ShippingStatus
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Review
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.ui.GalranexActivity
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.setBold
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.util.Date

/**
 * Order detail screen. Every visibility and text is derived from `order` and from whether the
 * signed-in user is the order's seller. Whoever is not the seller is treated as the buyer.
 */
class OrderDetailsFragment : Fragment() {
    private var order: Order? = null
    private var review: Review? = null
    private var binding: FragmentOrderDetailsBinding? = null

    // Fills the order screen from the loaded order, depending on whether the current user is the seller or the buyer.
    fun setupViews() {
        // Starts hidden. Only the buyer branch of LABEL_PRINTED / CONFIRMED_BY_SELLER shows it
        // again.
        binding?.labelPrintedExplanationLayout?.visibility = View.GONE

        // Shows "(0)" when the order or its product list is null.
        binding?.nbProducts?.text = "(${order?.products?.size ?: 0})"
        binding?.feesWording?.text = UserManager.config?.shortFeesWording ?: ""

        // Each side sees the other party's avatar: the seller sees the buyer, the buyer sees the
        // seller.
        val image =
            if (order?.seller?.userId == UserManager.user?.id) order?.buyer?.image else order?.seller?.image

        // Fee rows are hidden for the seller and shown to everyone else.
        binding?.feesTitle?.visibility =
            if (order?.seller?.userId == UserManager.user?.id) View.GONE else View.VISIBLE
        binding?.feesSeparator?.visibility =
            if (order?.seller?.userId == UserManager.user?.id) View.GONE else View.VISIBLE
        binding?.feesSeparator2?.visibility =
            if (order?.seller?.userId == UserManager.user?.id) View.GONE else View.VISIBLE

        binding?.sellerName?.text =
            if (order?.seller?.userId == UserManager.user?.id) order?.buyer?.name()
            else order?.seller?.name()

        binding?.cancelledMainTitle?.text = getString(R.string.order_cancelled_main_title)
        binding?.cancelledMainSubtitle?.text = getString(R.string.order_cancelled_main_subtitle)

        binding?.cancelledTitle1?.text = getString(R.string.order_cancelled_title_1)
        binding?.cancelledSubtitle1?.text = getString(R.string.order_cancelled_subtitle_1)

        binding?.cancelledTitle2?.text = getString(R.string.order_cancelled_title_2)
        binding?.cancelledSubtitle2?.text = getString(R.string.order_cancelled_subtitle_2)

        when {
            // The location line is shown only to the buyer. It is taken from the first product, as
            // "zip - city", or the city alone when there is no zip code.
            order?.seller?.userId != UserManager.user?.id -> {
                if (!order?.products?.firstOrNull()?.zipCode.isNullOrEmpty()) {
                    binding?.sellerLocalization?.text =
                        "${order?.products?.firstOrNull()?.zipCode} - ${order?.products?.firstOrNull()?.city}"
                } else {
                    binding?.sellerLocalization?.text = "${order?.products?.firstOrNull()?.city}"
                }
            }
            else -> {
                binding?.sellerLocalization?.visibility = View.GONE
            }
        }

        // Locals pin the binding and context so the null checks hold for the whole Glide call.
        if (image != null) {
            val binding = binding
            val context = context
            if (binding != null && context != null) {
                Glide.with(context)
                    .load(image.imageWidth(150))
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    )
                    .into(binding.profileImage)
            }
        }

        // The singular label is used only for exactly one product. Zero products or a null list
        // use the plural label.
        if (order?.products?.size == 1) {
            binding?.productPriceTv?.text = getString(R.string.cart_product_price)
        } else {
            binding?.productPriceTv?.text = getString(R.string.cart_products_price)
        }


        // String.format without a Locale uses the device default, so the decimal separator follows
        // the device language; 12.5 can render as "12,50 €".
        binding?.productPrice?.text = when {
            order?.products?.map { it.price }?.isNotEmpty() == true -> String.format(
                "%.2f €",
                order?.productsPrice() ?: 0f
            )
            else -> "0.0 €"
        }
        // "Offert" is shown only when the shippingPrice field is exactly 0f. A null field falls
        // through to the formatted branch, which reads shippingPrice().
        binding?.shippingPrice?.text = when (order?.shippingPrice == 0F) {
            true -> "Offert"
            else -> String.format("+%.2f €", order?.shippingPrice() ?: 0f)
        }

        binding?.subscriptionPrice?.text =
            String.format("-%.2f €", order?.subscriptionPrice() ?: 0f)

        val feesPrice = order?.feesPrice ?: 0f

        binding?.feesPrice?.text = String.format("+%.2f €", feesPrice)
        val proSellerFees = order?.proSellerFeesWithTaxes ?: 0f

        binding?.proSellerFees?.text = String.format("-%.2f €", proSellerFees)

        // The seller's total comes from totalPriceForSeller(); the buyer's comes from
        // totalPrice().
        val totalPrice =
            if (UserManager.user?.id == order?.seller?.userId) {
                order?.totalPriceForSeller() ?: 0f
            } else {
                order?.totalPrice() ?: 0f
            }

        binding?.totalPrice?.text = String.format("%.2f €", totalPrice)

        // The role branch runs before the carrier check below, which can hide rows this branch
        // just made visible.
        if (order?.seller?.userId == UserManager.user?.id) {

            // Seller: the drop-off block shows only for a pickup carrier without home delivery.
            // "Choose drop-off" shows only for a delivery carrier without pickup.
            binding?.dropoff?.visibility =
                if (carrier()?.pickup == true && carrier()?.homeDelivery == false)
                    View.VISIBLE
                else View.GONE

            binding?.chooseDropoff?.visibility =
                if (carrier()?.delivery == true && carrier()?.pickup == false)
                    View.VISIBLE
                else View.GONE

            binding?.arrow?.visibility = View.GONE

            binding?.totalTv?.text = getString(R.string.order_price_total_seller)
            binding?.knowFees?.visibility = View.GONE

            binding?.shippingLayout?.visibility = View.GONE

            binding?.subscriptionRow?.visibility = View.GONE

            // Pro-seller fees are shown only to the seller, and only when the amount is neither
            // null nor zero.
            binding?.proSellerFeesLayout?.visibility =
                if (order?.proSellerFeesWithTaxes == null || order?.proSellerFeesWithTaxes == 0f)
                    View.GONE
                else View.VISIBLE
        } else {
            binding?.proSellerFeesLayout?.visibility = View.GONE

            // Buyer: the drop-off block and its arrow show only for a delivery carrier without
            // home delivery.
            binding?.dropoff?.visibility =
                if (carrier()?.delivery == true && carrier()?.homeDelivery == false) View.VISIBLE
                else View.GONE
            binding?.arrow?.visibility =
                if (carrier()?.delivery == true && carrier()?.homeDelivery == false) View.VISIBLE
                else View.GONE
            binding?.chooseDropoff?.visibility = View.GONE

            binding?.totalTv?.text = getString(R.string.order_price_total)

            binding?.knowFees?.visibility = View.VISIBLE
            binding?.shippingLayout?.visibility = View.VISIBLE

            // Buyer only, and only when the order reports a subscription.
            binding?.subscriptionRow?.visibility =
                if (order?.hasSubsciption() == true) View.VISIBLE else View.GONE
        }

        // For a non-delivery carrier, shipping, subscription and drop-off rows are hidden for both
        // roles. A null carrier() does not match, so it skips this block.
        if (carrier()?.delivery == false) {
            binding?.shippingLayout?.visibility = View.GONE
            binding?.subscriptionRow?.visibility = View.GONE
            binding?.dropoff?.visibility = View.GONE
            binding?.arrow?.visibility = View.GONE
            binding?.chooseDropoff?.visibility =
                if (carrier()?.delivery == true) View.VISIBLE else View.GONE
        }

        // Fills the outbound drop-off point. In the OTHER status with return shipping, these same
        // fields are overwritten with the return drop-off point.
        order?.shipping?.dropOffPoint?.let {
            binding?.dropoffTitle?.text = it.name
            binding?.dropoffCity?.text = "${it.city} ${it.zip}"
            binding?.dropoffStreet?.text = it.street
        }

        // The return exits setupViews itself, not just this lambda, because let is inline. Nothing
        // below runs while the fragment is detached, where getString would throw
        // IllegalStateException.
        order?.shipping?.statusType?.let { statusType ->
            if (!isAdded) return

            when (statusType) {
                // The seller gets a fixed message. The buyer gets the seller's name when
                // nameNoIcon() is non-null, otherwise a generic string.
                ShippingStatus.WAIT_TO_PRINT -> {
                    binding?.tracking?.visibility = View.GONE
                    when (order?.seller?.userId == UserManager.user?.id) {
                        true ->
                            binding?.shippingStatus?.text =
                                getString(R.string.order_shipping_wait_to_confirm_seller)
                        else ->
                            binding?.shippingStatus?.text =
                                when (val name = order?.seller?.nameNoIcon()) {
                                    null ->
                                        String.format(
                                            getString(R.string.order_shipping_wait_to_confirm),
                                            statusType
                                        )
                                    else -> String.format(
                                        getString(R.string.order_shipping_wait_to_confirm_name),
                                        name
                                    )
                                }
                    }
                }
                ShippingStatus.DELIVERED -> {
                    binding?.tracking?.visibility = View.GONE
                    binding?.shippingStatus?.text =
                        getString(R.string.order_shipping_retrieved)
                }
                ShippingStatus.IN_TRANSIT -> {
                    binding?.tracking?.visibility = View.VISIBLE
                    binding?.shippingStatus?.text =
                        getString(R.string.order_shipping_in_transit)
                }
                ShippingStatus.INFO_RECEIVED -> {
                    binding?.tracking?.visibility = View.VISIBLE
                    binding?.shippingStatus?.text =
                        getString(R.string.order_shipping_wait_to_send)
                }
                ShippingStatus.OUT_OF_DELIVERY -> {
                    binding?.tracking?.visibility = View.VISIBLE
                    binding?.shippingStatus?.text =
                        getString(R.string.order_shipping_in_dropoff)
                }
                ShippingStatus.MISSED_DELIVERY -> {
                    binding?.tracking?.visibility = View.VISIBLE
                    binding?.shippingStatus?.text =
                        getString(R.string.order_shipping_missed)
                }
                else -> {
                    // Statuses not listed hide the status line. The visibility set later, after
                    // the order-status switch, takes precedence anyway.
                    binding?.shippingStatus?.visibility = View.GONE
                }
            }
        }

        // These rows default to hidden. Only the CANCELED, LITIGATION and OTHER branches can show
        // them.
        binding?.orderCancelledExplainationLayout?.visibility = View.GONE

        binding?.cancelReason?.visibility = View.GONE
        binding?.shippingReturnLayout?.visibility = View.GONE
        binding?.cancelLitigationButton?.visibility = View.GONE

        // Each branch sets the rows it cares about. Rows it leaves alone keep the value set
        // earlier in this method or the layout default. Statuses not listed change nothing.
        when (order?.statusType) {
            OrderStatus.WAIT_SELLER_CONFIRM -> {
                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE

                if (order?.seller?.userId == UserManager.user?.id) {
                    binding?.bottomHelpLayout?.visibility = View.GONE
                    binding?.orderStatus?.visibility = View.GONE

                    binding?.cancelLayout?.visibility = View.VISIBLE
                    binding?.cancelInfo?.text = getString(R.string.order_cancel_info_seller)

                    binding?.labelLayout?.visibility = View.VISIBLE
                    binding?.labelInfo?.text = if (carrier()?.delivery == true)
                        // 2 * 24 * 3600 = 172,800, the number of seconds in two days. The label
                        // wording applies to delivery carriers, the hand-over wording to all
                        // others.
                        String.format(
                            getString(R.string.order_label_info),
                            order?.timeBefore(2 * 24 * 3600)
                        )
                    else
                        String.format(
                            getString(R.string.order_hand_info),
                            order?.timeBefore(2 * 24 * 3600)
                        )
                } else {
                    binding?.bottomHelpLayout?.visibility = View.VISIBLE

                    binding?.cancelLayout?.visibility = View.VISIBLE
                    binding?.cancelInfo?.text =
                        getString(R.string.order_cancel_info_buyer)

                    binding?.labelLayout?.visibility = View.GONE
                    binding?.orderStatus?.visibility = View.GONE

                    binding?.orderStatus?.visibility = View.VISIBLE
                    binding?.orderStatus?.text = String.format(
                        getString(R.string.order_wait_confirmation),
                        order?.timeBefore(2 * 24 * 3600)
                    )
                }
            }
            OrderStatus.LABEL_PRINTED, OrderStatus.CONFIRMED_BY_SELLER -> {
                binding?.bottomHelpLayout?.visibility = View.VISIBLE
                binding?.orderStatus?.visibility = View.VISIBLE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE

                binding?.labelPrintedExplanationLayout?.visibility = View.GONE

                if (order?.seller?.userId == UserManager.user?.id) {
                    binding?.shippingHow?.visibility =
                        if (carrier()?.delivery == true) View.VISIBLE else View.GONE
                    binding?.cancelLayout?.visibility = View.VISIBLE
                    binding?.cancelInfo?.visibility = View.GONE

                    binding?.labelLayout?.visibility = View.GONE
                    if (carrier()?.delivery == true) {
                        // A drop-off point whose name contains "locker", with any casing, on the
                        // carrier with this id gets 5 * 24 * 3600 = 432,000. All other delivery
                        // cases get 6 * 24 * 3600 = 518,400.
                        if (carrier()?.id == "3t2zzoKB5G3LrYlVdXa9p4" && order?.shipping?.dropOffPoint?.name?.lowercase()
                                ?.contains("locker") == true
                        ) {
                            binding?.orderStatus?.text = String.format(
                                getString(R.string.order_wait_dropoff_seller),
                                order?.timeBefore(5 * 24 * 3600)
                            )
                        } else {
                            binding?.orderStatus?.text = String.format(
                                getString(R.string.order_wait_dropoff_seller),
                                order?.timeBefore(6 * 24 * 3600)
                            )
                        }
                    } else {
                        // Hand delivery allows 30 * 24 * 3600 = 2,592,000, the number of seconds
                        // in thirty days.
                        binding?.orderStatus?.text = String.format(
                            getString(R.string.order_wait_hand_delivery_seller),
                            order?.timeBefore(30 * 24 * 3600)
                        )
                    }
                } else {
                    binding?.labelPrintedExplanationLayout?.visibility = View.VISIBLE
                    binding?.cancelLayout?.visibility = View.GONE

                    binding?.labelLayout?.visibility = View.GONE

                    if (carrier()?.delivery == true) {
                        if (carrier()?.id == "3t2zzoKB5G3LrYlVdXa9p4" && order?.shipping?.dropOffPoint?.name?.lowercase()
                                ?.contains("locker") == true
                        ) {
                            binding?.orderStatus?.text = String.format(
                                getString(R.string.order_wait_dropoff_buyer),
                                order?.timeBefore(5 * 24 * 3600)
                            )
                        } else {
                            binding?.orderStatus?.text = String.format(
                                getString(R.string.order_wait_dropoff_buyer),
                                order?.timeBefore(6 * 24 * 3600)
                            )
                        }
                    } else {
                        binding?.orderStatus?.text = String.format(
                            getString(R.string.order_wait_hand_delivery_buyer),
                            order?.timeBefore(30 * 24 * 3600)
                        )
                    }
                }
            }
            OrderStatus.IN_DELIVERY -> {
                binding?.bottomHelpLayout?.visibility = View.VISIBLE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE

                binding?.orderStatus?.visibility = View.VISIBLE
                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE

                if (order?.seller?.userId == UserManager.user?.id) {
                    binding?.chooseDropoff?.visibility = View.GONE
                }

                if (order?.seller?.userId == UserManager.user?.id) {
                    binding?.orderStatus?.text =
                        getString(R.string.order_transit_seller)
                } else {
                    // 10 * 24 * 3600 * 1000 = 864,000,000 ms, ten days, which still fits in an
                    // Int. A null updated() counts from 0, so the elapsed time is huge and the
                    // layout is shown.
                    if (Date().time - (order?.updated()?.time ?: 0L) > 10 * 24 * 3600 * 1000) {
                        binding?.retrieveInDeliveryLayout?.visibility = View.VISIBLE
                    }
                    binding?.orderStatus?.text = getString(R.string.order_transit_buyer)
                }
            }
            OrderStatus.DELIVERED -> {
                binding?.bottomHelpLayout?.visibility = View.VISIBLE
                if (order?.seller?.userId == UserManager.user?.id) {
                    binding?.orderStatus?.visibility = View.VISIBLE
                    binding?.orderStatus?.text = String.format(
                        getString(R.string.order_in_dropoff_seller),
                        order?.timeBefore(8 * 24 * 3600)
                    )

                    binding?.cancelLayout?.visibility = View.GONE
                    binding?.labelLayout?.visibility = View.GONE
                    binding?.chooseDropoff?.visibility = View.GONE

                    binding?.retrieveLayout?.visibility = View.GONE
                    binding?.retrieveInDeliveryLayout?.visibility = View.GONE
                } else {
                    // 5 days when the drop-off point's carrierName equals this literal, 8 days
                    // otherwise. For example, 5 * 24 * 3600 = 432,000.
                    val daysBeforeAutomaticConfirmation = if (order?.shipping?.dropOffPoint?.carrierName == "MondialRelay") 5 else 8
                    binding?.orderStatus?.text = String.format(
                        getString(R.string.order_in_dropoff_buyer),
                        order?.timeBefore(daysBeforeAutomaticConfirmation * 24 * 3600)
                    )
                    binding?.orderStatus?.visibility = View.VISIBLE

                    binding?.cancelLayout?.visibility = View.GONE
                    binding?.labelLayout?.visibility = View.GONE

                    binding?.retrieveLayout?.visibility = View.VISIBLE
                    binding?.retrieveInDeliveryLayout?.visibility = View.GONE
                }
            }
            OrderStatus.RETRIEVED_BY_BUYER -> {
                binding?.shipping?.visibility = View.GONE
                binding?.tvShipping?.visibility = View.GONE
                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE
                if (order?.seller?.userId == UserManager.user?.id) {
                    binding?.bottomHelpLayout?.visibility = View.VISIBLE
                    binding?.orderStatus?.visibility = View.VISIBLE
                    binding?.orderStatus?.text = String.format(
                        getString(R.string.order_retrieved_wait_seller),
                        order?.timeBefore(2 * 24 * 3600)
                    )

                    binding?.cancelLayout?.visibility = View.GONE
                    binding?.labelLayout?.visibility = View.GONE
                    binding?.chooseDropoff?.visibility = View.GONE
                } else {
                    binding?.bottomHelpLayout?.visibility = View.GONE
                    binding?.orderStatus?.visibility = View.GONE

                    binding?.cancelLayout?.visibility = View.GONE
                    binding?.labelLayout?.visibility = View.GONE
                }
            }
            OrderStatus.APPROVED_BY_BUYER -> {
                binding?.rateLayout?.visibility = View.GONE
                binding?.reviewApp?.visibility = View.VISIBLE

                binding?.shipping?.visibility = View.GONE
                binding?.tvShipping?.visibility = View.GONE
                binding?.shippingStatus?.visibility = View.GONE
                binding?.orderStatus?.visibility = View.VISIBLE
                binding?.tracking?.visibility = View.GONE
                if (order?.seller?.userId == UserManager.user?.id) {
                    binding?.bottomHelpLayout?.visibility = View.VISIBLE
                    binding?.orderStatus?.text =
                        context?.getString(R.string.order_approved_paying)
                } else {
                    binding?.bottomHelpLayout?.visibility = View.GONE
                    binding?.orderStatus?.text = context?.getString(R.string.order_done_buyer)
                }
                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE
                binding?.chooseDropoff?.visibility = View.GONE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE
            }
            OrderStatus.LITIGATION -> {
                // The return-shipping row shows only once a return tracking URL exists.
                binding?.shippingReturnLayout?.visibility =
                    if (order?.shippingReturn?.trackingUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

                // Cancelling the litigation is offered only to the buyer, and only while no return
                // tracking URL exists.
                binding?.cancelLitigationButton?.visibility =
                    if (!order?.shippingReturn?.trackingUrl.isNullOrEmpty()) View.GONE else if (
                        order?.buyer?.userId == UserManager.user?.id
                    ) View.VISIBLE else View.GONE

                binding?.orderStatus?.visibility = View.VISIBLE
                binding?.orderStatus?.text = getString(R.string.order_litigious)

                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE

                binding?.chooseDropoff?.visibility = View.GONE

                binding?.shippingStatus?.visibility = View.GONE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE
            }
            OrderStatus.CANCELED -> {
                binding?.orderStatus?.visibility = View.VISIBLE
                binding?.orderStatus?.text = getString(R.string.order_canceled)

                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE

                binding?.chooseDropoff?.visibility = View.GONE
                binding?.shippingStatus?.visibility = View.GONE
                binding?.dropoff?.visibility = View.GONE
                binding?.arrow?.visibility = View.GONE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE

                // The cancellation explanation is shown only to the buyer. The reason line below
                // is shown to both roles.
                if (order?.buyer?.userId == UserManager.user?.id) {
                    binding?.orderCancelledExplainationLayout?.visibility = View.VISIBLE
                }

                binding?.cancelReason?.visibility = View.VISIBLE
                // The reason text depends on who cancelled and on who is reading. Any user who is
                // not the buyer gets the "Vous" wording for seller-side causes. Origins not listed
                // fall back to a generic sentence.
                order?.let { order ->
                    binding?.cancelReason?.text = when (order.cancelOriginType) {
                        CancelOrigin.ORDER_DELETION_SELLER ->
                            if (order.buyer?.userId == UserManager.user?.id) {
                                (order.seller?.nameNoIcon() ?: "") +
                                    " a annulé la commande dans le délai de 48h"
                            } else "Vous avez annulé la commande dans le délai de 48h"
                        CancelOrigin.ORDER_DELETION_BUYER ->
                            if (order.buyer?.userId == UserManager.user?.id) {
                                "Vous avez annulé la commande dans le délai de 48h"
                            } else {
                                (order.buyer?.nameNoIcon() ?: "") +
                                    " a annulé la commande dans le délai de 48h"
                            }
                        CancelOrigin.AUTOMATIC_ORDER_DELETION_NO_LABEL_SELLER ->
                            if (order.buyer?.userId == UserManager.user?.id) {
                                (order.seller?.nameNoIcon() ?: "") +
                                    " n'a pas validé la commande en générant le bordereau dans le délai de 48h."
                            } else "Vous n'avez pas validé la commande en générant le bordereau dans le délai de 48h."
                        CancelOrigin.AUTOMATIC_ORDER_DELETION_NO_DROPOFF_SELLER ->
                            if (order.buyer?.userId == UserManager.user?.id) {
                                (order.seller?.nameNoIcon() ?: "") +
                                    " n'a pas déposé le colis au point relais dans le délai de 6 jours."
                            } else "Vous n'avez pas déposé le colis au point relais dans le délai de 6 jours."
                        else -> "La commande est annulée"
                    }
                }
            }
            OrderStatus.MISSED -> {
                binding?.bottomHelpLayout?.visibility = View.VISIBLE
                binding?.orderStatus?.visibility = View.VISIBLE
                binding?.orderStatus?.text = getString(R.string.order_missed)

                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE

                binding?.chooseDropoff?.visibility = View.GONE
                binding?.shippingStatus?.visibility = View.GONE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE
            }
            OrderStatus.SELLER_PAID -> {
                review()
                binding?.rateLayout?.visibility = View.GONE
                binding?.reviewApp?.visibility = View.VISIBLE

                binding?.shipping?.visibility = View.GONE
                binding?.tvShipping?.visibility = View.GONE
                binding?.tracking?.visibility = View.GONE
                binding?.bottomHelpLayout?.visibility = View.GONE
                binding?.shippingStatus?.visibility = View.GONE
                binding?.orderStatus?.visibility = View.VISIBLE
                if (order?.seller?.userId == UserManager.user?.id) {
                    binding?.orderStatus?.text =
                        context?.getString(R.string.order_done_seller_payed)
                } else {
                    binding?.orderStatus?.text = context?.getString(R.string.order_done_buyer)
                }
                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE
                binding?.chooseDropoff?.visibility = View.GONE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE
            }
            OrderStatus.LITIGATION_RESOLVED -> {
                binding?.rateLayout?.visibility = View.GONE

                binding?.shipping?.visibility = View.GONE
                binding?.tvShipping?.visibility = View.GONE
                binding?.tracking?.visibility = View.GONE
                binding?.bottomHelpLayout?.visibility = View.GONE
                binding?.shippingStatus?.visibility = View.GONE

                binding?.orderStatus?.visibility = View.VISIBLE
                binding?.orderStatus?.text = getString(R.string.order_litigation_resolved)

                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE
                binding?.chooseDropoff?.visibility = View.GONE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE
            }
            OrderStatus.MISSED_DELIVERY_REFUND -> {
                binding?.rateLayout?.visibility = View.GONE

                binding?.shipping?.visibility = View.GONE
                binding?.tvShipping?.visibility = View.GONE
                binding?.tracking?.visibility = View.GONE
                binding?.bottomHelpLayout?.visibility = View.GONE
                binding?.shippingStatus?.visibility = View.GONE

                binding?.orderStatus?.visibility = View.VISIBLE
                binding?.orderStatus?.text = getString(R.string.order_missed_refund)

                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE
                binding?.chooseDropoff?.visibility = View.GONE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE
            }
            // Texts for this status come from orderStatusContentful. A null description shows an
            // empty string rather than hiding the row.
            OrderStatus.OTHER -> {
                binding?.rateLayout?.visibility = View.GONE
                binding?.tracking?.visibility = View.GONE
                binding?.bottomHelpLayout?.visibility = View.GONE
                binding?.shippingStatus?.visibility = View.GONE

                binding?.orderStatus?.visibility = View.VISIBLE
                binding?.statusExplanation?.visibility = View.VISIBLE

                binding?.orderStatus?.text =
                    if (order?.buyer?.userId == UserManager.user?.id)
                        order?.orderStatusContentful?.descriptionBuyer ?: ""
                    else
                        order?.orderStatusContentful?.descriptionSeller ?: ""

                binding?.statusExplanation?.text =
                    if (order?.buyer?.userId == UserManager.user?.id)
                        order?.orderStatusContentful?.statusExplanationBuyer ?: ""
                    else
                        order?.orderStatusContentful?.statusExplanationSeller ?: ""

                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE
                binding?.chooseDropoff?.visibility = View.GONE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE

                order?.orderStatusContentful?.let { orderStatusContentful ->
                    binding?.productReturnApprovedButton?.visibility = if (orderStatusContentful.toApprove && orderStatusContentful.returnShipping) {
                        if (order?.seller?.userId == UserManager.user?.id) View.VISIBLE else View.GONE
                    } else View.GONE

                    // Requires return shipping and a non-empty return tracking URL.
                    binding?.shippingReturnLayout?.visibility =
                        if (orderStatusContentful.returnShipping && !order?.shippingReturn?.trackingUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
                    binding?.shipping?.visibility =
                        if (orderStatusContentful.returnShipping) View.VISIBLE else View.GONE
                    binding?.tvShipping?.visibility =
                        if (orderStatusContentful.returnShipping) View.VISIBLE else View.GONE
                    binding?.dropoff?.visibility =
                        if (orderStatusContentful.returnShipping) View.VISIBLE else View.GONE

                    binding?.chooseDropoff?.visibility = View.GONE
                    if (orderStatusContentful.returnShipping) {
                        // Replaces the outbound drop-off texts set earlier, so the block shows the
                        // return point.
                        order?.shippingReturn?.dropOffPoint?.let {
                            binding?.dropoffTitle?.text = it.name
                            binding?.dropoffCity?.text = "${it.city} ${it.zip}"
                            binding?.dropoffStreet?.text = it.street
                        }
                    }
                }
                binding?.cancelLitigationButton?.visibility = View.GONE
            }
            else -> { }
        }

        // The label button is shown only to the seller, only for LABEL_PRINTED, and only when a
        // label URL is present.
        if (order?.seller?.userId == UserManager.user?.id && order?.shipping?.labelUrl.isNullOrEmpty()
                .not() && order?.statusType == OrderStatus.LABEL_PRINTED
        ) {
            binding?.label?.visibility = View.VISIBLE
        } else {
            binding?.label?.visibility = View.GONE
        }

        // Runs after the status switch. A missing tracking id hides the tracking row even when a
        // status branch made it visible.
        order?.shipping?.trackingId?.let { trackingId ->
            binding?.tvSelectedTracking?.text = "n°$trackingId"
        } ?: kotlin.run {
            binding?.tracking?.visibility = View.GONE
        }

        binding?.orderId?.text = "Commande n°${order?.id}"

        if (order?.products?.isEmpty() == true) {
            binding?.products?.visibility = View.GONE
        }

        // Clears earlier rows so calling setupViews again does not duplicate products.
        binding?.cartItems?.removeAllViews()

        order?.products?.forEach { orderProduct ->
            val binding =
                ViewCartItemBinding.inflate(
                    context?.getSystemService(AppCompatActivity.LAYOUT_INFLATER_SERVICE)!! as LayoutInflater,
                    binding?.cartItems,
                    false
                )

            binding.productTv.text = orderProduct.title
            binding.priceTv.text = String.format("%.2f €", orderProduct.price)

            context?.let {
                Glide.with(it)
                    .load(orderProduct.smallImages().firstOrNull().toString())
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    )
                    .into(binding.productImage)
            }

            // setSafeOnClickListener is used for product rows rather than a plain click listener.
            binding.root.setSafeOnClickListener {
                TrackerManager.trackEvent(
                    "see_product_from_order",
                    order?.trackingParameters()
                )
                // Sets the order's seller as the product's user before opening it. This changes
                // the instance held in order.products.
                orderProduct.user = order?.seller
                NavigationManager.showProductDetails(
                    activity as? GalranexActivity,
                    orderProduct,
                    true,
                    false
                )
            }

            binding.trash.visibility = View.GONE

            // Compared with ==, so the last product, and any product equal to it, loses its
            // separator.
            if (orderProduct == order?.products?.last()) {
                binding.separator.visibility = View.GONE
            }

            this.binding?.cartItems?.addView(binding.root)
        }

        binding?.let {
            // Glide is bound to the fragment, so the request follows the fragment's lifecycle. A
            // null carrier image loads an empty string.
            Glide.with(this@OrderDetailsFragment)
                .load(carrier()?.imageUrl() ?: "")
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                )
                .into(it.ivMondial)
        }


        binding?.mondialRelayTitle?.text = carrier()?.title ?: ""

        order?.let { order ->
            binding?.paymentSection?.visibility = if ((order.walletAmount() > 0 || order.couponAmount() > 0.0) && order.buyer?.userId == UserManager.user?.id) View.VISIBLE else View.GONE
            binding?.paymentSeparator?.visibility = if ((order.walletAmount() > 0 || order.couponAmount() > 0.0) && order.buyer?.userId == UserManager.user?.id) View.VISIBLE else View.GONE
            binding?.paymentSeparator2?.visibility = if ((order.walletAmount() > 0 || order.couponAmount() > 0.0) && order.buyer?.userId == UserManager.user?.id) View.VISIBLE else View.GONE

            // Any discount shows the section to both roles. A subscription amount alone shows it
            // only to the buyer.
            binding?.discountSection?.visibility = if ((order.discountAmount ?: 0f) > 0 ) View.VISIBLE else if (order.subscriptionPrice() > 0 && order.buyer?.userId == UserManager.user?.id) View.VISIBLE else View.GONE
            binding?.discountSeparator?.visibility = if ((order.discountAmount ?: 0f) > 0 ) View.VISIBLE else if (order.subscriptionPrice() > 0 && order.buyer?.userId == UserManager.user?.id) View.VISIBLE else View.GONE
            binding?.discountSeparator2?.visibility = if ((order.discountAmount ?: 0f) > 0 ) View.VISIBLE else if (order.subscriptionPrice() > 0 && order.buyer?.userId == UserManager.user?.id) View.VISIBLE else View.GONE

            // The coupon line is shown only to the buyer with a positive coupon amount. It is
            // formatted as "-5.00€", with no space before the euro sign.
            if (order.couponAmount() > 0.0 && order.buyer?.userId == UserManager.user?.id) {
                binding?.orderCouponCodeLayout?.visibility = View.VISIBLE
                binding?.orderCouponCodePrice?.text =
                    String.format("-%.2f€", order.couponAmount())
            } else {
                binding?.orderCouponCodeLayout?.visibility = View.GONE
            }
        }

        order?.let { order ->
            if (order.walletAmount() > 0 && order.buyer?.userId == UserManager.user?.id) {
                binding?.orderWallet?.visibility = View.VISIBLE
                binding?.orderWalletPrice?.text =
                    String.format("-%.2f€", order.walletAmount())
            } else {
                binding?.orderWallet?.visibility = View.GONE
            }
        }
        // The discount line shows for any positive discount regardless of role. Its text is set
        // even when the line is hidden.
        binding?.discountLl?.visibility = if ((order?.discountAmount ?: 0f) > 0) View.VISIBLE else View.GONE
        binding?.discountPrice?.text =
            String.format("-%.2f€", order?.discountAmount ?: 0f)

        // Overtime fees and the payment-fee line below are shown only to the buyer, and only when
        // positive.
        binding?.overtimeFees?.visibility =
            if ((order?.overTimeFeesPrice ?: 0f) > 0 && order?.buyer?.userId == UserManager.user?.id) View.VISIBLE else View.GONE
        binding?.overtimeFeesPrice?.text =
            String.format("+%.2f €", order?.overTimeFeesPrice ?: 0f)

        binding?.paypalFees?.visibility =
            if ((order?.paypalFeesPrice ?: 0f) > 0 && order?.buyer?.userId == UserManager.user?.id) View.VISIBLE else View.GONE
        binding?.paypalFeesPrice?.text =
            String.format("+%.2f €", order?.paypalFeesPrice ?: 0f)

        // The code texts fall back to an empty string when the order has no hand-delivery code.
        binding?.handDeliveryCodeLayout?.visibility = if (showCode()) View.VISIBLE else View.GONE
        binding?.handDeliveryCode?.text = order?.handDeliveryCode ?: ""

        binding?.handDeliveryCodeLayoutTop?.visibility = if (showCode()) View.VISIBLE else View.GONE
        binding?.handDeliveryCodeTop?.text = order?.handDeliveryCode ?: ""

        binding?.handDeliveryCodeInputLayoutTop?.visibility =
            if (showInputCode()) View.VISIBLE else View.GONE
        binding?.setupCodeButton?.visibility =
            if (showInputCode()) View.VISIBLE else View.GONE

        // The header, back icon and order id switch to the colored header whenever either code
        // view shows, so the three calls must stay in sync.
        binding?.headerLayout?.setBackgroundColor(ContextCompat.getColor(
            App.instance.applicationContext,
            if (showCode() || showInputCode()) R.color.colorLily else R.color.colorWhite
        ))

        binding?.back?.setColorFilter(ContextCompat.getColor(
            App.instance.applicationContext,
            if (showCode() || showInputCode()) R.color.colorWhite else R.color.colorDark
        ))

        binding?.orderId?.setTextColor(ContextCompat.getColor(
            App.instance.applicationContext,
            if (showCode() || showInputCode()) R.color.colorWhite else R.color.colorDark
        ))

        // Runs last, so it overrides every earlier shippingStatus visibility. The line stays only
        // for a delivery carrier while the order awaits seller confirmation.
        binding?.shippingStatus?.visibility =
            if (carrier()?.delivery == true && order?.statusType == OrderStatus.WAIT_SELLER_CONFIRM) View.VISIBLE else View.GONE

        // requireContext() throws IllegalStateException if the fragment is detached.
        binding?.handDeliveryExplanation?.setBold(
            requireContext(),
            R.string.hand_delivery_code_explanation,
            R.string.hand_delivery_code_explanation_bold
        )

        // Delivery carriers get the label wording. A non-delivery or null carrier gets the confirm
        // wording.
        val buttonLabel = getString(
            when (carrier()?.delivery) {
                true -> R.string.order_label_button
                else -> R.string.order_confirm_button
            }
        )

        binding?.labelButton?.setLabel(buttonLabel)

        // Runs only for the seller on LABEL_PRINTED. Otherwise both buttons keep whatever
        // visibility they already had.
        if (order?.seller?.userId ==  UserManager.user?.id && order?.statusType == OrderStatus.LABEL_PRINTED) {
            // The extra-time button needs no ADD_ADDITIONNAL_DEPOSITING_TIME event and more than 4
            // days since updated(): 4 * 24 * 3600 * 1000 = 345,600,000 ms. A null events list does
            // not match, so the button is hidden.
            if (order?.events
                    ?.filter {
                        it.name == "ADD_ADDITIONNAL_DEPOSITING_TIME"
                    }
                    ?.isEmpty() == true &&
                ((Date().time) - (order?.updated()?.time ?: 0)) > 4 * 24 * 3600 * 1000
            ) {
                binding?.addtimeButton?.visibility = View.VISIBLE
            } else {
                binding?.addtimeButton?.visibility = View.GONE
            }
            // More than 3 days, 259,200,000 ms. A null updated() counts from 0, which shows both
            // buttons.
            if ((Date().time) - (order?.updated()?.time ?: 0) > 3 * 24 * 3600 * 1000) {
                binding?.indeliveryButton?.visibility = View.VISIBLE
            } else {
                binding?.indeliveryButton?.visibility = View.GONE
            }
        }
    }

}
