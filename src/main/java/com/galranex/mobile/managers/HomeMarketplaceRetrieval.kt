/*
 * Delegates to MarketplaceManager.retrieveHomeMarketplace and returns whatever that suspending
 * call yields.
 */
package com.galranex.mobile.managers

internal suspend fun retrieveHomeMarketplaceAsync() = MarketplaceManager.retrieveHomeMarketplace()
