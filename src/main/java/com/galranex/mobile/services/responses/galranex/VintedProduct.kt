/*
 * Holds a product's fields under snake_case names, and every field is nullable.
 */
package com.galranex.mobile.services.responses.galranex

/**
 * Price is kept as a String rather than a number, and photos are kept as a list of strings.
 */
class VintedProduct(
        val vinted_id : Long?,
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
