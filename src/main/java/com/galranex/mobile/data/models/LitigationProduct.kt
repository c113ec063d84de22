/*
 * Carries a disputed product's id, title, price and image string, serializable along with its
 * issue.
 */
package com.galranex.mobile.data.models

import java.io.Serializable

data class LitigationProduct(
    val id: Int,
    val image: String,
    val title: String,
    val price: Float
) : Serializable
