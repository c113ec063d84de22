/*
 * Holds a gift card amount, read by Gson from the JSON key gift_cart_amount.
 */
package com.galranex.mobile.services.responses.galranex

import com.google.gson.annotations.SerializedName

class GiftCardInformations(
    @SerializedName("gift_cart_amount")
    val amount: Double
) {
}
