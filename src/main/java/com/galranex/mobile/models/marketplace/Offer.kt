/*
 * Models a marketplace offer read from JSON through Gson field names and works out the prices,
 * labels and dates shown for it. Pricing starts from the carrier list: the shipping helpers pick
 * either the selected carrier or the cheapest delivery carrier. The totals then branch on payment
 * type, and when the selected carrier carries amountsBySource those amounts replace the local sums
 * of items, fees, discount and coupons. Several results read shared state from
 * MarketplaceManager.carriers, UserManager.user and the user's wallet total, so the same offer can
 * give different values as that state changes. The rest builds a tracking map, parses the two date
 * strings and formats a countdown from the last status update.
 */
package com.galranex.mobile.models.marketplace

import com.galranex.mobile.enums.OfferStatus
import com.galranex.mobile.enums.PaymentType
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.utils.extensions.toDate
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date
import java.util.HashMap
import java.util.TimeZone

/**
 * The instance is mutable and Serializable. selectedCarrier steers most of the pricing methods,
 * and selectedDropOffPoint is stored but not read by any method here.
 */
data class Offer (
    var id: Int?,
    /**
     * Offer status
     */
    var status: String?,
    var products:List<Product>?,

    /**
     * Date when the offer was made
     */
    @SerializedName("createdAt")
    var created: String,

    /**
     * Date when the status most recently been updated
     */
    @SerializedName("statusUpdatedAt")
    var updated: String,

    /**
     * Shipping price of the offer
     */
    @SerializedName("shipping_price")
    var shippingPrice: Float?,

    /**
     * Fees price of the offer
     */
    @SerializedName("rate_price")
    var feesPrice: Float?,

    /**
     * Products price of the offer
     */
    @SerializedName("items_price")
    var itemsPrice: Float?,

    @SerializedName("discount_amount")
    var discountAmount: Float?,

    /**
     * Galranex User who made the offer
     */
    var buyer: GalranexUser? = null,

    /**
     * Galranex User up for sales.
     */
    var seller: GalranexUser? = null,

    /**
     * Message concerning the offer
     */
    var message: String?,
    @SerializedName("coupon_codes")
    var couponCodes: List<CouponCode>?,

    @SerializedName("is_eligible_for_overtime_payment")
    val isEligibleForOverTimePayment: Boolean? = true,

    @SerializedName("overtime_payment_fees")
    var overTimeFeesPrice: Float?,

    @SerializedName("paypal_payment_fees")
    var paypalFeesPrice: Float?,

    @SerializedName(
        value = "shipping_prices_by_carriers",
        alternate = ["shippingPriceByCarriers"]
    )
    var shippingPriceByCarriers: List<CarrierFromApi>?,

    var selectedCarrier: CarrierFromApi? = null,

    var selectedDropOffPoint: DropOffPoints? = null
) : Serializable {
    /**
     * With a carrier selected, returns the shippingPrice() result of the entry with the same id,
     * or 0 if none matches. Otherwise it keeps only entries whose id belongs to a delivery carrier
     * in MarketplaceManager.carriers, sorts them by their shippingPrice field and uses the first
     * one's shippingPrice(). For example, delivery entries A (field 4.5) and B (field 3.9) yield
     * B. A null or empty list gives 0f.
     */
    fun shippingPrice(): Float {
        if (selectedCarrier != null) {
            return shippingPriceByCarriers?.firstOrNull { it.id == this.selectedCarrier!!.id }?.shippingPrice()
                ?.toFloat() ?: 0f
        }

        return shippingPriceByCarriers?.filter { offerShippingCarrier ->
            MarketplaceManager.carriers.any { galranexCarrier ->
                galranexCarrier.id == offerShippingCarrier.id
                        && galranexCarrier.delivery
            }
        }?.sortedBy { it.shippingPrice }?.firstOrNull()?.shippingPrice()?.toFloat() ?: 0f
    }

    /**
     * Selects the carrier exactly as shippingPrice() does, but returns the entry's shippingPrice
     * field rather than its shippingPrice() method. trackingParameters reports both values.
     */
    fun shippingPricePaid(): Float {
        if (selectedCarrier != null) {
            return shippingPriceByCarriers?.firstOrNull { it.id == this.selectedCarrier!!.id }?.shippingPrice
                ?.toFloat() ?: 0f
        }

        return shippingPriceByCarriers?.filter { offerShippingCarrier ->
            MarketplaceManager.carriers.any { galranexCarrier ->
                galranexCarrier.id == offerShippingCarrier.id
                        && galranexCarrier.delivery
            }
        }?.sortedBy { it.shippingPrice }?.firstOrNull()?.shippingPrice?.toFloat() ?: 0f
    }

    /**
     * Returns "Offert" only when shippingPrice() is exactly 0f. Any other price is formatted with
     * two decimals and a plus sign, so 3.9 becomes "+3.90 €". The count of delivery carriers does
     * not change the text.
     */
    fun shippingPriceToDisplay(): String {
        return when {
            shippingPrice() == 0f -> {
                "Offert"
            }
            shippingPriceByCarriers?.filter { offerShippingCarrier ->
                MarketplaceManager.carriers.any { galranexCarrier ->
                    galranexCarrier.id == offerShippingCarrier.id
                            && galranexCarrier.delivery
                }
            }?.size ?: 0 > 1 -> {
                "+%.2f €".format(shippingPrice())
            }
            else -> {
                "+%.2f €".format(shippingPrice())
            }
        }
    }

    /**
     * Defaults to true when no carrier is selected or when the selected id is not found in
     * MarketplaceManager.carriers. Otherwise it takes that carrier's delivery flag.
     */
    val isDelivery: Boolean get() {
        return selectedCarrier?.let { selectedCarrier ->
            return MarketplaceManager.carriers.firstOrNull { it.id == selectedCarrier.id }?.delivery ?: true
        } ?: true
    }

    /**
     * When the selected carrier has amountsBySource, the inner return exits with
     * amountFromCouponCode. Otherwise it sums every coupon's discountAmount, counting null codes
     * or amounts as 0. Coupons of 5 and 2.5 give 7.5, and a null list gives 0f.
     */
    fun couponAmount(): Float {
        return selectedCarrier?.amountsBySource?.let {
            return it.amountFromCouponCode.toFloat()
        }?: this.couponCodes?.fold(0f) { total, code -> total + (code?.discountAmount ?: 0.0f) } ?: 0f
    }


    /**
     * A missing status maps to WAIT_FOR_SELLER_RESPONSE. Any other string is resolved by
     * OfferStatus.from.
     */
    val statusType: OfferStatus get() {
        if (this.status == null) return OfferStatus.WAIT_FOR_SELLER_RESPONSE
        return OfferStatus.from(this.status ?: "")
    }

    /**
     * The seller sees items minus discount, and anyone else also pays the fees. With items 50,
     * fees 5 and discount 10, that is 40 for the seller and 45 for others. If both the seller id
     * and the current user id are null, they compare equal and the seller branch is used.
     */
    fun totalPriceOfferDetails(): Float {
        val isCurrentUserTheSeller = this.seller?.userId == UserManager.user?.id
        return when (isCurrentUserTheSeller) {
            true -> { (itemsPrice ?: 0f) - (discountAmount ?: 0f) }
            else -> { (itemsPrice ?: 0f) + (feesPrice ?: 0f) - (discountAmount ?: 0f) }
        }
    }

    /**
     * Every status, cancelled or refused or not, ends in totalPrice with the same payment type.
     */
    fun totalPriceToPay(paymentType: PaymentType = PaymentType.CREDIT_CARD): Float {
        if(statusType == OfferStatus.CANCELLED_BY_BUYER
            || statusType == OfferStatus.CANCELLED_BY_SELLER
            || statusType == OfferStatus.CANCELLED_PRODUCT_SOLD
            || statusType == OfferStatus.CANCELLED_PRODUCT_DELETED
            || statusType == OfferStatus.REFUSED_BY_BUYER
            || statusType == OfferStatus.REFUSED_BY_SELLER
            || statusType == OfferStatus.CHECKED_OUT)
            return totalPrice(paymentType)
        else
            return totalPrice(paymentType)
    }

    /**
     * Each branch first returns the selected carrier's amountFromPayin when amountsBySource
     * exists. Otherwise it adds items and fees, subtracts discount, coupons and the wallet total,
     * and floors the result at 0. For example, items 50, fees 5, coupons 10 and a wallet of 60
     * give -15, which becomes 0. Shipping is not part of this fallback sum.
     */
    fun totalPrice(paymentType: PaymentType = PaymentType.CREDIT_CARD): Float {
        return when (paymentType) {
            PaymentType.CREDIT_CARD, PaymentType.BANCONTACT, PaymentType.GOOGLE_PAY -> {
                selectedCarrier?.let {
                    it.amountsBySource?.let {
                        return it.amountFromPayin.toFloat()
                    }
                }
                return Math.max(
                    (itemsPrice ?: 0f) +
                            (feesPrice ?: 0f) -
                            (discountAmount ?: 0f)
                            - couponAmount()
                            - UserManager.totalAmountInWallets().toFloat()
                    , 0f)
            }

            // PayPal adds its fee on top of the payin amount. The fee comes from the carrier's
            // paypalPaymentFees, falling back to the offer's paypalFeesPrice and then to 0.
            PaymentType.PAYPAL -> {
                selectedCarrier?.let {
                    it.amountsBySource?.let {
                        return (it.amountFromPayin.toFloat()) + (this.selectedCarrier?.amountsBySource?.paypalPaymentFees?.toFloat() ?: this.paypalFeesPrice ?: 0f)
                    }
                }
                return Math.max(
                    (feesPrice ?: 0f) +
                            (paypalFeesPrice ?: 0f) +
                            (itemsPrice ?: 0f)
                            - UserManager.totalAmountInWallets().toFloat()
                            - couponAmount() -
                            (discountAmount ?: 0f)
                    , 0f
                )
            }

            // Same shape as PayPal, but the fee comes from overtimePaymentFees and falls back to
            // overTimeFeesPrice.
            PaymentType.OVER_TIME_PAYMENT_3 -> {
                selectedCarrier?.let {
                    it.amountsBySource?.let {
                        return (it.amountFromPayin.toFloat()) + (this.selectedCarrier?.amountsBySource?.overtimePaymentFees?.toFloat() ?: this.overTimeFeesPrice ?: 0f)
                    }
                }
                return Math.max(
                    (feesPrice ?: 0f) +
                            (overTimeFeesPrice ?: 0f) +
                            (itemsPrice ?: 0f)
                            - UserManager.totalAmountInWallets().toFloat()
                            - couponAmount() -
                            (discountAmount ?: 0f)
                    , 0f
                )
            }
            else -> {
                selectedCarrier?.let {
                    it.amountsBySource?.let {
                        return it.amountFromPayin.toFloat()
                    }
                }
                return Math.max(
                    (itemsPrice ?: 0f) +
                            (feesPrice ?: 0f) -
                            (discountAmount ?: 0f)
                            - couponAmount()
                            - UserManager.totalAmountInWallets().toFloat()
                    , 0f
                )
            }
        }
    }

    /**
     * Mirrors totalPrice branch for branch, but never subtracts
     * UserManager.totalAmountInWallets(). The carrier amountsBySource path is identical in both
     * methods, so the two only differ in the fallback sums.
     */
    fun totalPriceWithoutWallet(paymentType: PaymentType = PaymentType.CREDIT_CARD): Float {
        return when (paymentType) {
            PaymentType.CREDIT_CARD, PaymentType.BANCONTACT, PaymentType.GOOGLE_PAY -> {
                selectedCarrier?.let {
                    it.amountsBySource?.let {
                        return it.amountFromPayin.toFloat()
                    }
                }
                return Math.max(
                    (itemsPrice ?: 0f) +
                            (feesPrice ?: 0f) -
                            (discountAmount ?: 0f)
                            - couponAmount()
                    , 0f
                )
            }

            PaymentType.PAYPAL -> {
                selectedCarrier?.let {
                    it.amountsBySource?.let {
                        return (it.amountFromPayin.toFloat()) + (this.selectedCarrier?.amountsBySource?.paypalPaymentFees?.toFloat() ?: this.paypalFeesPrice ?: 0f)
                    }
                }
                return Math.max(
                    (feesPrice ?: 0f) +
                            (paypalFeesPrice ?: 0f) +
                            (itemsPrice ?: 0f)
                            - couponAmount() -
                            (discountAmount ?: 0f)
                    , 0f
                )
            }

            PaymentType.OVER_TIME_PAYMENT_3 -> {
                selectedCarrier?.let {
                    it.amountsBySource?.let {
                        return (it.amountFromPayin.toFloat()) + (this.selectedCarrier?.amountsBySource?.overtimePaymentFees?.toFloat() ?: this.overTimeFeesPrice ?: 0f)
                    }
                }
                return Math.max(
                    (feesPrice ?: 0f) +
                            (overTimeFeesPrice ?: 0f) +
                            (itemsPrice ?: 0f)
                            - couponAmount() -
                            (discountAmount ?: 0f)
                    , 0f
                )
            }
            else -> {
                selectedCarrier?.let {
                    it.amountsBySource?.let {
                        return it.amountFromPayin.toFloat()
                    }
                }
                return Math.max(
                    (itemsPrice ?: 0f) +
                            (feesPrice ?: 0f) -
                            (discountAmount ?: 0f)
                            - couponAmount()
                    , 0f
                )
            }
        }
    }

    /**
     * Keys written after putAll overwrite same-named keys from the first product's map. Missing
     * ids, statuses and carrier ids become an empty string, and missing numbers become 0.
     */
    fun trackingParameters(): HashMap<String, Any> {
        val map = HashMap<String, Any>()

        map["offer_id"] = this.id ?: ""
        map["id"] = this.id ?: ""
        map["status"] = this.status ?: ""

        // Only the first product contributes its parameters. Its map is cast unchecked to
        // Map<String, Any>.
        this.products?.firstOrNull()?.trackingParameters()?.let { map.putAll(it as Map<String, Any>) }

        // Adds one key per carrier, such as shipping_price_7 for id 7, holding that entry's
        // shippingPrice() result.
        shippingPriceByCarriers?.forEach {
            map["shipping_price_${it.id}"] = it.shippingPrice()
        }

        map["shipping_price"] = shippingPricePaid()
        map["shipping_price_regular"] = shippingPrice()
        map["price"] = this.itemsPrice ?: 0f
        map["fees_price"] = this.feesPrice ?: 0f
        map["overtime_payment_fees"] = this.overTimeFeesPrice ?: 0f
        map["nb_products"] = this.products?.size ?: 0

        map["carrier_id"] = this.selectedCarrier?.id ?: ""

        map["selected_carrier_id"] = this.selectedCarrier?.id ?: ""
        map["available_carriers"] = this.shippingPriceByCarriers?.map { it.id } ?: arrayListOf<String>()

        // The fallback here is the Int 0, while the neighbouring price keys fall back to the Float
        // 0f.
        map["discount_amount"] = this.discountAmount ?: 0

        map["nbCouponCodes"] = this.couponCodes?.size ?: 0
        // All coupon_code_* keys describe only the first coupon, and nbCouponCodes carries the
        // full count.
        map["coupon_code_code"] = this.couponCodes?.firstOrNull()?.code ?: ""
        map["coupon_code_amount"] = this.couponCodes?.firstOrNull()?.amount ?: 0.0f
        map["coupon_code_type"] = this.couponCodes?.firstOrNull()?.type ?: 0.0f
        map["coupon_code_discount_amount"] = this.couponCodes?.firstOrNull()?.discountAmount ?: 0.0f

        return map
    }

    /**
     * Tries the ISO pattern with milliseconds and a literal Z, read in UTC. If that throws, it
     * reads the plain date-time pattern in the device time zone.
     */
    fun created(): Date {
        return try {
            created.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC"))
        } catch (e: Exception) {
            created.toDate("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault())
        }
    }

    /**
     * timeBefore counts its deadline from this parsed date.
     */
    fun updated(): Date {
        return try {
            // The ISO form is read in UTC, as in created, while the plain form uses the device
            // time zone.
            updated.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC"))
        } catch (e: Exception) {
            updated.toDate("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault())
        }
    }

    /**
     * timeoutDuration is added to the update time in seconds, and the difference from now is in
     * seconds too.
     */
    fun timeBefore(timeoutDuration: Int): String {
        val timestampTimeout = (this.updated().time / 1000) + timeoutDuration
        val timestampNow = Date().time / 1000

        val days = timestampTimeout - timestampNow

        // Remaining seconds shown in hours below two days, otherwise in days
        return when {
            // Integer division drops the remainder. 90000 seconds left gives "25h", 200000 seconds
            // gives "2 jours", and a negative difference gives "0 jour".
            days >= 0 && days < 172800 -> "${days / 3600}h"
            days > 0 -> if (days / 60 / 60 / 24 > 1) "${days / 60 / 60 / 24} jours" else "${days / 60 / 60 / 24} jour"
            else -> "0 jour"

        }
    }

    /**
     * Adds each product's weight()?.weight, counting null as 0. A null product list gives 0.
     */
    fun totalWeight(): Int {
        return products?.sumOf { p -> p.weight()?.weight ?: 0 } ?: 0
    }
}
