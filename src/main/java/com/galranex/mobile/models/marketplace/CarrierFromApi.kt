/*
 * Carrier data read from JSON, whose price accessor picks between two stored prices by shipping
 * case.
 */
package com.galranex.mobile.models.marketplace

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CarrierFromApi(
    @SerializedName(value = "id", alternate = ["carrier_id"]) var id: String,
    @SerializedName("shipping_price") val shippingPrice: Double = 0.0,
    @SerializedName("regular_price") var regularPrice: Double = 0.0,
    @SerializedName("shipping_case") var shippingCase: String? = null,
    @SerializedName("amounts_by_source") val amountsBySource: AmountBySource? = null,
) : Serializable {
    /**
     * Returns the regular price only when shippingCase is exactly "regularSubscriber"; null or any
     * other value gives shippingPrice. For example, case "regularSubscriber" with regular 2.5 and
     * shipping 4.0 gives 2.5.
     */
    fun shippingPrice() : Double =
        if (shippingCase == "regularSubscriber") regularPrice else shippingPrice
}
