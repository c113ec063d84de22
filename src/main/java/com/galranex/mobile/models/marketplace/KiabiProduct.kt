/*
 * Holds product data with snake_case property names, each nullable; price is kept as a string.
 */
package com.galranex.mobile.models.marketplace

data class KiabiProduct(
    val kiabi_id: Long?,
    val title: String?,
    val description: String?,
    val size_id: Int?,
    val material_id: Int?,
    val other_id: Int?,
    val status_id: Int?,
    val catalog_id: Int?,
    val brand: String?,
    val color: String?,
    val price: String?,
    val photos: List<String>?
)
