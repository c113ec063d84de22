/*
 * Price filter map "min TO max"; toInt turns a maxPrice of 99.9 into 99.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Filter

class PriceRangeFilterParams(filter: Filter, maxPrice: Float) : HashMap<String, Any>() {
    init {
        put("type", "price")
        put("value", "${filter.minPrice.toInt()} TO ${maxPrice.toInt()}")
    }
}
