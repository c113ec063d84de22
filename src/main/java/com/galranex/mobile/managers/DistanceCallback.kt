/*
 * Callback that copies a Float distance, widened to Double, onto a product and an order, then
 * resumes a waiting coroutine.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.models.marketplace.Product
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DistanceCallback(private val product: Product,
                                private val order: Order,
                                private val cont: Continuation<Boolean>) : (Float) -> Unit {

    override fun invoke(distance: Float) {
        product.distance = distance.toDouble()
        order.distance = distance.toDouble()
        // Invoke at most once, since a continuation resumes only once.
        cont.resume(true)
    }

}
