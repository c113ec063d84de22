/*
 * Estimates a CO2 total for the current user's non-cancelled purchases and passes it to a
 * callback. Orders whose distance is still 0.0 first get a distance lookup, run concurrently and
 * using each order's first product. Every lookup is awaited before the sum is taken.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.enums.OrderStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

suspend fun CoroutineScope.calculateCo2GalranexCostBoughtProduct(callback: (Double) -> Unit) {
    val deferredDistances = mutableListOf<Deferred<Boolean>>()
    MarketplaceManager.orders.value?.filter { it.getStatusType() != OrderStatus.CANCELED && it.buyer?.userId == UserManager.user?.id }
        ?.forEach { order ->
            if (order.distance == 0.0) {
                // Orders without products get no lookup.
                order.products?.firstOrNull()?.let { product ->
                    val deferred = async {
                        orderDistanceAsync(
                            order,
                            product
                        )
                    }
                    deferredDistances.add(deferred)
                }
            }
        }
    // Awaiting all lookups here makes the summation below start only after every distance request
    // has finished.
    deferredDistances.forEach { it.await() }

    var totalDist = 0.0
    MarketplaceManager.orders.value?.filter { it.getStatusType() != OrderStatus.CANCELED && it.buyer?.userId == UserManager.user?.id }
        ?.forEach { order ->
            totalDist += order.calculCO2Galranex()
        }

    callback(totalDist)
}
