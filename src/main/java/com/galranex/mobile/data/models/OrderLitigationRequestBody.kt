/*
 * Request body for opening a litigation; without SerializedName, each field goes out under its
 * camelCase Kotlin name.
 */
package com.galranex.mobile.data.models

data class OrderLitigationRequestBody(
    val kind: String,
    val subKind: String,
    val description: String?,
    val deliveryIssue: String?,
    val packagingIssue: String?,
    val images: List<String>,
    val products: List<Int>
)
