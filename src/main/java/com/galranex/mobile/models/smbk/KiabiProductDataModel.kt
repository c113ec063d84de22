/*
 * Holds one product record as Gson maps it from JSON, with the label and productType keys read
 * into title and category.
 */
package com.galranex.mobile.models.smbk

import com.google.gson.annotations.SerializedName

/**
 * Only seasonality is declared non-null; every other field accepts null.
 */
class KiabiProductDataModel(
        val id: Long?,
        @SerializedName("label")
        val title: String?,
        val description: String?,
        val size: KiabiSize?,
        val favoritesCount: Int?,
        val condition: KiabiCondition?,
        @SerializedName("productType")
        val category: KiabiCategory?,
        val seasonality: String,
        val brands: List<KiabiBrand>?,
        val color: List<KiabiColor>?,
        val price: String?,
        val pictures: List<KiabiPicture>?
)
