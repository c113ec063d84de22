/*
 * Models a marketplace order read by Gson, where alternate serialized names accept both camelCase
 * and snake_case keys, and derives prices, statuses, dates and tracking data from its raw fields.
 * Money helpers treat each null amount as zero. totalPrice subtracts walletAmount and
 * couponAmount, which read sourceFunds first and otherwise fall back to the signed-in user's
 * "id|value" entries held by UserManager. created() parses its string once and caches the result
 * in createdDate, while updated() parses on every call. Raw status and cancel origin strings are
 * mapped to enums.
 */
package com.galranex.mobile.models.marketplace

import com.galranex.mobile.data.models.OrderLitigation
import com.galranex.mobile.data.models.ReviewResponseModel
import com.galranex.mobile.enums.CancelOrigin
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.OrderStatusContentful
import com.galranex.mobile.utils.extensions.toDate
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date
import java.util.TimeZone

data class Order(
    var id: Int?,
    var status: String?,
    var products: List<Product>?,
    var shipping:Shipping?,
    @SerializedName(value = "createdAt", alternate = ["created_at"]) var created: String,
    @SerializedName(value = "updatedAt", alternate = ["updated_at"]) var updated: String,
    @SerializedName("shipping_status_updated_at") var shippingStatusUpdatedAt: String,
    @SerializedName("shipping_price") var shippingPrice: Float?,
    @SerializedName("regular_price") val regularPrice: Float?,
    @SerializedName("shipping_case") val shippingCase: String?,
    @SerializedName(value = "rate_price", alternate = ["fees"]) var feesPrice: Float?,
    @SerializedName("amount") var amount: Float?,
    var buyer:GalranexUser? = null,
    var seller:GalranexUser? = null,
    @SerializedName("stripe_client_secret") var stripeIntentId:String? = null,
    @SerializedName("carrier_id") var carrierId: String?,
    @SerializedName("discount_amount") var discountAmount: Float?,
    @SerializedName("overtime_payment_fees") var overTimeFeesPrice: Float?,
    @SerializedName("paypal_payment_fees") var paypalFeesPrice: Float?,
    @SerializedName("distance") var distance: Double = 0.0,
    @SerializedName("source_funds") var sourceFunds: SourceFunds?,
    @SerializedName("hand_delivery_code") var handDeliveryCode: String?,
    @SerializedName("pro_seller_fees_with_taxes") var proSellerFeesWithTaxes: Float?,
    @SerializedName("events") var events: List<OrderEvent>,
    @SerializedName("createdDate") var createdDate: Date?,
    @SerializedName("cancel_origin") var cancelOrigin: String?,
    @SerializedName("shipping_return") var shippingReturn: Shipping?,
    @SerializedName("reviews") var reviews: List<ReviewResponseModel>?,
    @SerializedName("litigations") val litigations: List<OrderLitigation>?,
    @SerializedName(value = "litigationOpeningDeadline", alternate = ["litigation_opening_deadline"]) val litigationOpeningDeadline: Date?) : Serializable {

    // In the "regularSubscriber" case regularPrice wins over shippingPrice, so regular 5.0 with
    // shipping 3.0 returns 5.0. Otherwise only shippingPrice is used, and null gives 0.
    fun shippingPrice(): Float {
        if (shippingCase == "regularSubscriber") {
            return regularPrice ?: shippingPrice ?: 0f
        }
        return shippingPrice ?: 0f
    }

    fun hasSubsciption(): Boolean {
        // True only for the "regularSubscriber" case when the two prices differ; two nulls count
        // as equal.
        return !(regularPrice == shippingPrice) && shippingCase == "regularSubscriber"
    }

    fun subscriptionPrice(): Float {
        // Gap between the regular and charged shipping price, e.g. 5.0 − 3.0 = 2.0; it goes
        // negative if shipping exceeds regular.
        return (regularPrice?:0f) - (shippingPrice?:0f)
    }

    fun totalWeight(): Int {
        // Products without a weight add 0, and a null product list gives 0.
        return products?.sumOf { it.weight()?.weight ?: 0 } ?: 0
    }

    // The JvmName keeps this property's getter from clashing on the JVM with getStatusType()
    // below.
    @get:JvmName("statusTypeValue")
    val statusType: OrderStatus get() = getStatusType()

    fun getStatusType(): OrderStatus {
        // A missing status is treated as waiting for seller confirmation.
        status ?: return OrderStatus.WAIT_SELLER_CONFIRM
        // "CANCELLED_EXPEDITION" is mapped to CANCELED before the generic lookup is tried.
        val orderStatus: OrderStatus = if (status == "CANCELLED_EXPEDITION") {
            OrderStatus.CANCELED
        } else {
            OrderStatus.from(status ?: "")
        }
        return orderStatus
    }

    val orderStatusContentful: OrderStatusContentful? get() {
        // Searched again on each access. Gives null when the remote config or its statuses are
        // absent, or when no key equals the raw status.
        return UserManager.contentfulRemoteConfig?.orderStatuses?.firstOrNull {
            it.key == status
        }
    }

    val cancelOriginType: CancelOrigin get() {
        // A null cancelOrigin becomes OTHER without calling the lookup.
        return if (cancelOrigin == null) {
            CancelOrigin.OTHER
        } else
            CancelOrigin.from(cancelOrigin ?: "")
    }

    fun productsPrice(): Float {
        // Adds the discount back to the paid amount, e.g. 40 paid + 10 discount = 50.
        return (amount ?: 0f) + (discountAmount ?: 0f)
    }

    fun totalPriceForSeller (): Float {
        products?.let {
            // The return inside ifEmpty exits with 0 only for an empty list; a null product list
            // skips the check.
            it.map { product -> product.price }.ifEmpty { return 0f }
        }
        // The seller's share is the amount minus the pro seller fees with taxes.
        return (amount ?: 0f) - (proSellerFeesWithTaxes ?: 0f)
    }

    fun totalPrice(): Float {
        val walletAmount = walletAmount()
        val couponAmount = couponAmount()

        products?.let {
            it.map { product -> product.price }.ifEmpty { return 0f }
        }

        // Uses the raw shippingPrice field, not shippingPrice(). For amount 50, fees 2.5, PayPal 1
        // and shipping 4 the sum is 57.5; wallet 10 and coupon 5 then leave 42.5.
        return (amount ?: 0f) + (feesPrice ?: 0f) + (overTimeFeesPrice ?: 0f) + (paypalFeesPrice ?: 0f) + (shippingPrice ?: 0f) - walletAmount - couponAmount
    }

    fun trackingParameters(): HashMap<String, Any> {
        val parameters: HashMap<String, Any> = HashMap()

        // id is written under two keys, and nulls become "" or 0 because the map holds non-null
        // values.
        parameters["order_id"] = id ?: ""
        parameters["id"] = id ?: ""
        parameters["status"] = status ?: ""
        parameters["carrier_id"] = carrierId ?: ""
        parameters["buyer_id"] = buyer?.userId ?: ""
        parameters["seller_id"] = seller?.userId ?: ""

        // Keys from the first product are merged here, so the same-named keys set below overwrite
        // them.
        products?.firstOrNull()?.trackingParameters()?.let {
            parameters.putAll(it as Map<String, Any>)
        }

        parameters["shipping_status"] = shipping?.status ?: ""
        parameters["shippingPrice"] = shippingPrice ?: 0f
        // "price" is set only when there is at least one product.
        products?.map { product -> product.price }?.takeIf { it.isNotEmpty() }
                ?.let {
                    parameters["price"] = amount ?: 0f
                }
        parameters["fees_price"] = feesPrice ?: 0f
        parameters["nb_products"] = products?.size ?: 0

        parameters["items_sold"] = products?.size ?: 0

        return parameters
    }

    fun created(): Date {
        // Parsing runs once. The UTC ISO pattern with milliseconds is tried first; on an exception
        // the plain pattern is read in the device time zone.
        if (createdDate == null) {
            try {
                createdDate = created.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC"))
            } catch (e: Exception) {
                createdDate = created.toDate("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault())
            }
        }
        // If parsing left createdDate null, the current time is returned but not cached.
        return createdDate ?: Date()
    }

    fun updated(): Date {
        return try {
            updated.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC"))
        } catch (e: Exception) {
            updated.toDate("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault())
        }
    }

    fun timeBefore(timeoutDuration: Int): String {
        // The countdown starts from updated(), not from created().
        val createdDate = updated().time
        val todayDate = Date()

        // Seconds left: updated time + timeoutDuration − now, all in whole seconds.
        val timeDifference = ((createdDate / 1000) + timeoutDuration) - (todayDate.time / 1000)

        // Below 48h, hours are truncated, e.g. 100000 s gives "27h"; negative time also lands
        // here, so −7200 s gives "-2h".
        return if (timeDifference < 172800) { // less than 48h
            "${timeDifference / 3600}h" // show hours
        } else {
            if (timeDifference > 0) {
                // For example, 200000 s / 86400 = 2 gives "2 jours".
                val timeDifferenceInDays = timeDifference / 86400 // 24 * 60 * 60

                if (timeDifferenceInDays > 1) "$timeDifferenceInDays jours" else "$timeDifferenceInDays jour"
            } else {
                "0 jour"
            }
        }
    }


    fun calculCO2Galranex(): Double {
        // Enters when no product has a positive co2CostNew or when distance is not positive.
        if (products?.filter { it -> it.co2CostNew() > 0.0 }
                        .isNullOrEmpty() || distance <= 0.0) {
            // Reached with a qualifying product only when distance is exactly 0, because the outer
            // test required distance ≤ 0.
            if (
                    !products?.filter { it -> it.co2CostNew() > 0.0 }
                            .isNullOrEmpty() && distance >= 0.0) {
                // fixed cost when there is no distance
                return 0.8580000000000001
            }
            // No qualifying products, or a negative distance, gives 0.
            return 0.0
        }

        val minimumPackagingCo2Cost = 0.300
        // For a distance of 10000: 0.001116 × 10 = 0.01116, plus 0.3 gives 0.31116.
        val deliveryCO2Cost = 0.001116*(distance/1000)
        return minimumPackagingCo2Cost + deliveryCO2Cost
    }

    fun walletAmount(): Float {
        // A positive wallet amount in sourceFunds takes precedence over the user's stored entries.
        sourceFunds?.takeIf {
            it.amountFromWallets() > 0
        }?.let {
            return it.amountFromWallets().toFloat()
        }

        UserManager.user?.orderWallets?.forEach {
            // Entries are "id|value". The first entry with a matching id and a positive value
            // wins, and a non-numeric value makes toFloat throw.
            val orderWallet = it.split("|")
            if (orderWallet.firstOrNull() == id.toString()) {
                orderWallet.getOrNull(1)?.takeIf { value -> value.toFloat() > 0 }?.let { value ->
                    return value.toFloat()
                }
            }
        }
        return 0f
    }

    fun couponAmount(): Float {
        sourceFunds?.takeIf {
            // Elvis binds tighter than the comparison, so a null coupon amount counts as 0 and is
            // skipped.
            it.amountFromCouponCode ?: 0.0 > 0
        }?.let {
            return it.amountFromCouponCode?.toFloat() ?: 0f
        }

        // Same fallback as walletAmount, read from the user's orderReferrals.
        UserManager.user?.orderReferrals?.forEach {
            val orderReferral = it.split("|")
            if (orderReferral.firstOrNull() == id.toString()) {
                orderReferral.getOrNull(1)?.takeIf { value -> value.toFloat() > 0 }?.let { value ->
                    return value.toFloat()
                }
            }
        }
        return 0f
    }
}
