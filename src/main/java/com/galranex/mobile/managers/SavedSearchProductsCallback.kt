/*
 * Caches a saved search's products on its matching MarketplaceManager entry and resumes the
 * waiting coroutine with the success flag.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.SavedSearch
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.math.min

internal class SavedSearchProductsCallback(private val cont: Continuation<Boolean>, private val savedSearch: SavedSearch): (List<Product>?, List<Product>?, Boolean) -> Unit {
    override fun invoke(products: List<Product>?, otherProducts: List<Product>?, success: Boolean) {
        // Stores only lists longer than five, capped at 30: 40 products keep indices 0 to 29,
        // while 5 change nothing.
        if(products?.size ?: 0 > 5){
            MarketplaceManager.savedSearchs?.firstOrNull {
                savedSearch.id == it.id
            }?.products = products?.subList(0, min(30,  products.count()))
        }
        cont.resume(success)
    }

}
