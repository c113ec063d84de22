/*
 * Map whose one entry is the product count under nb_products.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Product
import java.util.ArrayList
import java.util.HashMap
import kotlin.jvm.internal.Ref

class ProductCountMap(products: Ref.ObjectRef<ArrayList<Product>>) : HashMap<String, Any>() {

    init {
        // The size is read once; later changes to the list aren't reflected.
        put("nb_products", products.element.size)
    }

}
