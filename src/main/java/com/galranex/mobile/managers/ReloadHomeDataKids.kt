package com.galranex.mobile.managers

// Kids

suspend fun MarketplaceManager.reloadHomeDataKids() = loadKidsProducts()
