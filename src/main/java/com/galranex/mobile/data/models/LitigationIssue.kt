/*
 * Describes one reported problem within a litigation event, with its affected products, image
 * strings, and delivery and packaging issue text.
 */
package com.galranex.mobile.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LitigationIssue(
    val kind: String,
    val description: String,
    val products: List<LitigationProduct>,
    val images: List<String>,
    @SerializedName(value = "delivery_issue", alternate = ["deliveryIssue"])
    val deliveryIssue: String,
    @SerializedName(value = "packaging_issue", alternate = ["packagingIssue"])
    val packagingIssue: String
) : Serializable
