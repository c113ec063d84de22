/*
 * A suspending wrapper that forwards an order and its product to
 * MarketplaceManager.getDistanceAsync and returns its result.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.models.marketplace.Product

internal suspend fun orderDistanceAsync(order: Order, product: Product) =
    MarketplaceManager.getDistanceAsync(order, product)
