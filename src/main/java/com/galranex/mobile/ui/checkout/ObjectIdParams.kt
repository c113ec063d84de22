/*
 * Builds a one-entry parameter map whose "objectID" is the product id as text, or "0" when the id
 * is null.
 */
package com.galranex.mobile.ui.checkout

import com.galranex.mobile.models.marketplace.Product

class ObjectIdParams(product: Product) : HashMap<String, Any>() {
    init {
        put("objectID", (product.id ?: 0).toString())
    }
}
