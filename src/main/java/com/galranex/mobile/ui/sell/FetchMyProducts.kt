package com.galranex.mobile.ui.sell

import com.galranex.mobile.managers.MarketplaceManager

// ── Products ──────────────────────────────────────────────────────────────────

internal suspend fun fetchMyProducts(): Boolean = MarketplaceManager.getMyProducts()
