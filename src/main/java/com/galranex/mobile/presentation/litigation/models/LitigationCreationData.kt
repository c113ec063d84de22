/*
 * Bundles an order with the optional litigation choices into one Serializable value that can be
 * passed around whole.
 */
package com.galranex.mobile.presentation.litigation.models

import com.galranex.mobile.models.contentful.LitigationCategory
import com.galranex.mobile.models.contentful.LitigationType
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.models.marketplace.Product
import java.io.Serializable
import java.util.Date

/**
 * Only order is required. Type, category and products start as null or empty, and the deadline may
 * be null. Java serialization fails unless the referenced values are Serializable at runtime.
 */
data class LitigationCreationData(
    val litigationTimeDeadline: Date?,
    val order: Order,
    val litigationType: LitigationType? = null,
    val litigationCategory: LitigationCategory? = null,
    val products: List<Product> = listOf()
) : Serializable
