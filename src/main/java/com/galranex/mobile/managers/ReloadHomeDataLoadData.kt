package com.galranex.mobile.managers

// Load Data
suspend fun MarketplaceManager.reloadHomeDataLoadData(): String? = loadDataAsync()
