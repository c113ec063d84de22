package com.galranex.mobile.managers

// Boosted Products

suspend fun MarketplaceManager.reloadHomeDataBoosted() = loadBoostedData()
