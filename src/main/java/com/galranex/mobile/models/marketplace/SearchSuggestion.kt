/*
 * Pairs a suggested search title with an optional marketplace category.
 */
package com.galranex.mobile.models.marketplace

import com.galranex.mobile.models.contentful.MarketplaceCategory

data class SearchSuggestion(var title: String = "", var category: MarketplaceCategory? = null)
