/*
 * Models a marketplace cart parsed from JSON by Gson, where some fields accept alternate keys, and
 * derives shipping, coupon and payable amounts from it. Pricing reads shared singleton state:
 * MarketplaceManager.carriers decides which carriers count as delivery, and UserManager's wallet
 * total is subtracted from the amount to pay. When selectedCarrier carries amountsBySource, those
 * amounts take precedence over local arithmetic in couponAmount and totalPriceToPay, so setting
 * selectedCarrier changes several results. trackingParameters collects these derived values into
 * one map.
 */
package com.galranex.mobile.models.marketplace

import com.galranex.mobile.enums.PaymentType
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.UserManager
import com.google.gson.annotations.SerializedName
import kotlin.math.max

/**
 * Nullable numeric fields are read with "?: 0f" throughout, so a missing JSON value counts as zero
 * in every sum below.
 */
data class Cart(
    var id: Int?,
    var products: ArrayList<Product>?,
    @SerializedName("createdAt")
    var created: String,
    @SerializedName("updatedAt")
    var updated: String,
    @SerializedName(value = "rate_price", alternate = ["fees"])
    var feesPrice: Float?,
    @SerializedName("items_price")
    var totalItemsPrice: Float?,
    var buyer: GalranexUser? = null,
    var seller: GalranexUser? = null,
    @SerializedName("amount_to_free_shipping")
    var amountToFreeShipping: Float?,
    @SerializedName("coupon_codes")
    val couponCodes: List<CouponCode>?,
    @SerializedName("discount_amount")
    val bundleDiscountAmount: Float?,
    @SerializedName("is_eligible_for_overtime_payment")
    var isEligibleForOverTimePayment: Boolean?,
    @SerializedName("overtime_payment_fees")
    var overTimeFeesPrice: Float?,
    @SerializedName("paypal_payment_fees")
    var paypalFeesPrice: Float?,
    @SerializedName(value = "shippingPriceByCarriers", alternate = ["shipping_prices_by_carriers"])
    var shippingPriceByCarriers: List<CarrierFromApi>?,
    var selectedCarrier: CarrierFromApi? = null
) {

    /**
     * Shipping price computed from the selected carrier.
     * Without a selected carrier the price is zero.
     */
    fun shippingPrice(): Float {
        // Case 1: a carrier is selected
        selectedCarrier?.let { selected ->
            return (shippingPriceByCarriers?.find { it.id == selected.id })
                ?.shippingPrice()
                ?.toFloat() ?: 0.0f
        }
        // With no carrier selected, the price falls back to the carrier list, and a null list
        // gives zero.
        val prices = shippingPriceByCarriers ?: return 0.0f
        // Filtering delivery only carriers.
        val delivery = prices.filter { c ->
            MarketplaceManager.carriers.any { it.id == c.id && it.delivery }
        }
        // Case 2: no delivery carrier found
        if (delivery.isEmpty()) {
            return 0.0f
        }
        // Case 3: the cheapest delivery carrier is looked up, but the price stays zero
        delivery.minByOrNull { it.shippingPrice }?.shippingPrice()
        return 0.0f
    }
    /**
     * Follows the same steps as shippingPrice but reads the carrier's shippingPrice property
     * instead of calling shippingPrice(). trackingParameters reports both values, as
     * shipping_price and shipping_price_regular.
     */
    fun shippingPricePaid(): Float {
        selectedCarrier?.let { selected ->
            return (shippingPriceByCarriers?.find { it.id == selected.id })
                ?.shippingPrice
                ?.toFloat() ?: 0.0f
        }
        // Without a selected carrier, each remaining path returns 0, just as in shippingPrice.
        val prices = shippingPriceByCarriers ?: return 0.0f
        val delivery = prices.filter { c ->
            MarketplaceManager.carriers.any { it.id == c.id && it.delivery }
        }
        if (delivery.isEmpty()) {
            return 0.0f
        }
        delivery.minByOrNull { it.shippingPrice }?.shippingPrice
        return 0.0f
    }


    fun shippingPriceToDisplay(): String {
        // "Offert" is shown for any zero price, which includes every case where no carrier is
        // selected.
        if (shippingPrice() == 0.0f) return "Offert"
        // Both branches use the same format, so 4.5 becomes "+4.50 €". String.format follows the
        // default locale, so the decimal separator can be a comma.
        val count = shippingPriceByCarriers?.count { c ->
            MarketplaceManager.carriers.any { it.id == c.id && it.delivery }
        } ?: 0
        return when {
            count > 1 -> {
                "+%.2f €".format(shippingPrice())
            }
            else -> {
                "+%.2f €".format(shippingPrice())
            }
        }
    }

    /**
     * Returns whether the selected carrier corresponds
     * to delivery or pick up.
     */
    val isDelivery: Boolean get() {
        // With no carrier selected, the cart counts as delivery.
        val selected = selectedCarrier ?: return true
        // A selected carrier that is missing from the catalog also counts as delivery.
        return MarketplaceManager.carriers.find { it.id == selected.id }?.delivery ?: true
    }

    fun couponAmount(): Float {
        // The server's coupon amount wins whenever present, even if it is zero or the coupon list
        // disagrees.
        selectedCarrier?.amountsBySource?.let { a ->
            return a.amountFromCouponCode.toFloat()
        }
        // Sums each code's discountAmount and treats a null as 0, so codes of 5 and null give 5. A
        // null list gives 0.
        return couponCodes?.let { codes ->
            var amount = 0f
            codes.forEach { amount += it.discountAmount ?: 0f }
            amount
        } ?: 0f
    }

    fun totalPriceToPay(paymentType: PaymentType = PaymentType.CREDIT_CARD): Float {
        when (paymentType) {
            // The server payin amount is returned as is, with no wallet deduction and no clamping
            // at zero.
            PaymentType.CREDIT_CARD, PaymentType.BANCONTACT, PaymentType.GOOGLE_PAY -> {
                // Prefer SERVER value whenever available.
                selectedCarrier?.amountsBySource?.let { a ->
                    return a.amountFromPayin.toFloat()
                }
                // Example: fees 1.5, items 20, wallet 5 and coupon 2 give 14.5, and a bundle
                // discount of 3 leaves 11.5. With a wallet of 30 the result would be -13.5, which
                // max clamps to 0. This local fallback adds no shipping price.
                val totalPrice = (feesPrice ?: 0f) + (totalItemsPrice ?: 0f) - UserManager.totalAmountInWallets().toFloat() - couponAmount()
                return max(totalPrice - (bundleDiscountAmount ?: 0f), 0f)
            }
            PaymentType.PAYPAL -> {
                // Prefer SERVER value whenever available.
                selectedCarrier?.amountsBySource?.let { a ->
                    return a.amountFromPayin.toFloat() + (selectedCarrier?.amountsBySource?.paypalPaymentFees?.toFloat()
                        ?: (paypalFeesPrice ?: 0f))
                }
                val totalPrice = (feesPrice ?: 0f) + (paypalFeesPrice ?: 0f) + (totalItemsPrice ?: 0f) - UserManager.totalAmountInWallets().toFloat() - couponAmount()
                return max(totalPrice - (bundleDiscountAmount ?: 0f), 0f)
            }
            PaymentType.OVER_TIME_PAYMENT_3 -> {
                // Prefer SERVER value whenever available.
                selectedCarrier?.amountsBySource?.let { a ->
                    return a.amountFromPayin.toFloat() + (selectedCarrier?.amountsBySource?.overtimePaymentFees?.toFloat()
                        ?: (overTimeFeesPrice ?: 0f))
                }
                val totalPrice = (feesPrice ?: 0f) + (overTimeFeesPrice ?: 0f) + (totalItemsPrice ?: 0f) - UserManager.totalAmountInWallets().toFloat() - couponAmount()
                return max(totalPrice - (bundleDiscountAmount ?: 0f), 0f)
            }
            else -> {
                // Prefer SERVER value whenever available.
                selectedCarrier?.amountsBySource?.let { a ->
                    return a.amountFromPayin.toFloat()
                }
                // Any other payment type is computed the same way as the card branch.
                val totalPrice = (feesPrice ?: 0f) + (totalItemsPrice ?: 0f) - UserManager.totalAmountInWallets().toFloat() - couponAmount()
                return max(totalPrice - (bundleDiscountAmount ?: 0f), 0f)
            }
        }
    }

    /**
     * Total cart price when using the given payment type.
     * Card, Bancontact and Google Pay payments have no overtime fee added.
     */
    fun totalPrice(paymentType: PaymentType = PaymentType.CREDIT_CARD): Float {
        // Unlike totalPriceToPay, this neither subtracts the wallet nor clamps at zero, so it can
        // go negative. Every type other than card, Bancontact and Google Pay adds the
        // overtime fee.
        return when (paymentType) {
            PaymentType.CREDIT_CARD, PaymentType.BANCONTACT, PaymentType.GOOGLE_PAY -> {
                (feesPrice ?: 0f) + (totalItemsPrice ?: 0f) + shippingPrice() - couponAmount() - (bundleDiscountAmount ?: 0f)
            }
            else -> {
                (feesPrice ?: 0f) + (overTimeFeesPrice ?: 0f) + (totalItemsPrice ?: 0f) + shippingPrice() - couponAmount() - (bundleDiscountAmount ?: 0f)
            }
        }
    }

    /**
     * Total cart items price minus coupon and bundle discounts, without shipping price and fees.
     */
    fun totalCartPrice(): Float {
        // Example: items 50, coupon 5 and bundle 2 give 43. No lower bound is applied.
        return (totalItemsPrice ?: 0f) - couponAmount() - (bundleDiscountAmount ?: 0f)
    }

    /**
     * Total cart items price minus coupon and bundle discounts, plus fees, without shipping price.
     */
    fun totalCartPriceWithFees(): Float {
        // Differs from totalCartPrice only by adding the fees.
        return (totalItemsPrice ?: 0f) - couponAmount() - (bundleDiscountAmount ?: 0f) + (feesPrice ?: 0f)
    }

    /**
     * Return tracking parameters.
     */
    fun trackingParameters(): HashMap<String, Any> {
        val trackingParameters = hashMapOf<String, Any>()
        // A null id is stored as an empty string, so cart_id can hold either an Int or a String.
        trackingParameters["cart_id"] = id ?: ""
        trackingParameters["nbitems"] = products?.size ?: 0
        trackingParameters["total_items_price"] = totalItemsPrice ?: 0f
        // Uses the default CREDIT_CARD type, so this total leaves out the overtime fee, which is
        // reported separately under overtime_payment_fees.
        trackingParameters["total_price"] = totalPrice()

        trackingParameters["fees_price"] = feesPrice ?: 0f
        trackingParameters["overtime_payment_fees"] = overTimeFeesPrice ?: 0f
        trackingParameters["fees_price_without_tva"] = (feesPrice ?: 0f) / 1.2
        trackingParameters["shipping_price"] = shippingPricePaid()
        trackingParameters["shipping_price_regular"] = shippingPrice()

        // The same carrier id is stored under two keys.
        trackingParameters["carrier_id"] = selectedCarrier?.id ?: ""
        trackingParameters["selected_carrier_id"] = selectedCarrier?.id ?: ""
        trackingParameters["available_carriers"] = shippingPriceByCarriers?.map { it.id } ?: arrayListOf<String>()

        trackingParameters["nbCouponCodes"] = couponCodes?.size ?: 0
        // Only the first coupon is described here, while nbCouponCodes carries the full count.
        trackingParameters["coupon_code_code"] = couponCodes?.firstOrNull()?.code ?: ""
        trackingParameters["coupon_code_amount"] = couponCodes?.firstOrNull()?.amount ?: 0f
        trackingParameters["coupon_code_type"] = couponCodes?.firstOrNull()?.type ?: 0f
        trackingParameters["coupon_code_discount_amount"] = couponCodes?.firstOrNull()?.discountAmount ?: 0f

        // Adds one key per carrier, suffixed with the carrier id. A repeated id overwrites the
        // earlier entry.
        shippingPriceByCarriers?.forEach { price ->
            trackingParameters["shipping_price_${price.id}"] = price.shippingPrice()
        }
        return trackingParameters
    }

    /**
     * Minimum price of the cart with given discount (depending on seller max discount rate)
     */

    fun minDiscountPrice(): Float {
        // Example: items 100 and maxDiscountAccepted 30 give 70. Without a seller the result is 0,
        // not the items price.
        return seller?.let { seller -> (totalItemsPrice ?: 0f) - (seller.maxDiscountAccepted * (totalItemsPrice ?: 0f) / 100f) }
            ?: 0f
    }

    /**
     * Products without a weight entry add 0, and a null product list gives 0.
     */
    fun totalWeight(): Int {
        var weight = 0
        products?.forEach { product ->
            weight += product.weight()?.weight ?: 0
        }
        return weight
    }
}
