package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Product
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes [cont] with the returned products that have images, or with null when the request failed.
 */
private class MarketplaceManagerGetProductsFromAlgoliaAsync21(private val cont: Continuation<List<Product>?>) :
    (List<Product>?, List<Product>?, Boolean) -> Unit {

    /**
     * Only products with images are kept, the boosted list is ignored, and a failed request
     * resumes with null.
     */
    override fun invoke(list: List<Product>?, listBoosted: List<Product>?, isSucceed: Boolean) {
        if (isSucceed) {
            val result = list?.filter { it.images().isNotEmpty() }
            cont.resume(result)
        } else {
            cont.resume(null)
        }
    }
}
