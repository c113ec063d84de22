/*
 * Price filter map for prices at or above the minimum, written as ">= N".
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Filter

class MinPriceFilterParams(filter: Filter) : HashMap<String, Any>() {
    init {
        put("type", "price")
        put("value", ">= ${filter.minPrice.toInt()}")
    }
}
