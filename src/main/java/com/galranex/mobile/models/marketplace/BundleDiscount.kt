/*
 * Models a bundle discount as a minimum product count paired with a percentage, and supports Gson
 * and Java serialization.
 */
package com.galranex.mobile.models.marketplace

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.UUID

/**
 * Gson reads the count from either minimumProducts or minimum_products, and each instance built in
 * code gets a fresh random UUID string as id.
 */
data class BundleDiscount(
    @SerializedName(value = "minimumProducts", alternate = ["minimum_products"])
    var minimProducts: Int,
    var percentage: Int,
    var toCreate: Boolean = false,
    var id: String? = UUID.randomUUID().toString()
) : Serializable
