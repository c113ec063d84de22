/*
 * Holds a Scalapay checkout URL and token, both declared as non-null strings.
 */
package com.galranex.mobile.services.responses.galranex

import com.google.gson.annotations.SerializedName

class Scalapay(
    @SerializedName("checkoutUrl")
    val checkoutUrl: String,
    val token: String
)
