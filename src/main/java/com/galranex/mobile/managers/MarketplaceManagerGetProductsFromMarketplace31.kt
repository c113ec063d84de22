package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.ProductResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes [cont] with the products of a [ProductResponse] that have images, or with null otherwise.
 */
private class MarketplaceManagerGetProductsFromMarketplace31(private val cont: Continuation<List<Product>?>) :
    (Any?, Boolean) -> Unit {

    override fun invoke(responseArg: Any?, isSucceed: Boolean) {
        // A failed call, or a response of any other type, resumes with null; otherwise only
        // products with images are kept.
        if (isSucceed && responseArg is ProductResponse) {
            val result =
                responseArg.data.filter { it.images().isNotEmpty() }
            cont.resume(result)
        } else {
            cont.resume(null)
        }
    }
}
