package com.galranex.mobile.managers

// Best Products

suspend fun MarketplaceManager.reloadHomeDataBestProducts() = loadBestProductsData()
