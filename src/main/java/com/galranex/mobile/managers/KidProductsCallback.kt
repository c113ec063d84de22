/*
 * Callback that takes a product list, a boosted list and a success flag, and stores a copy of the
 * first list on its kid.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Kid
import com.galranex.mobile.models.marketplace.Product

internal class KidProductsCallback(val kid:Kid): (List<Product>?, List<Product>?, Boolean) -> Unit {
    override fun invoke(list: List<Product>?, listBoosted: List<Product>?, isSucceed: Boolean) {

        // A null list leaves kid.products as it was; the boosted list and the flag are not read.
        list?.let {
            kid.products = ArrayList(it)
        }
    }
}
