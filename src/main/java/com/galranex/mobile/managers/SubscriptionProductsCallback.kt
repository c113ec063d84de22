/*
 * Posts the images-bearing products of a successful ProductResponse to
 * MarketplaceManager.productsFromSubscriptions, posting nothing for other responses, then resumes
 * the waiting coroutine with the success flag.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.services.responses.galranex.ProductResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SubscriptionProductsCallback(private val cont: Continuation<Boolean>): (Any?, Boolean) -> Unit {
    override fun invoke(response: Any?, success: Boolean) {
        if(success && response is ProductResponse) {
            MarketplaceManager.productsFromSubscriptions.postValue(
                MutableList(response.data.count()){
                    response.data[it]
                }.filter { it.images().isNotEmpty() }
            )
        }
        cont.resume(success)
    }

}
