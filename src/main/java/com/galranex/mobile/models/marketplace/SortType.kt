package com.galranex.mobile.models.marketplace

/**
 * Listing sort orders. What LAST means depends on which list is being sorted.
 */
enum class SortType {
    CREATEDAT, // Publication order
    PERTINENCE, // Relevance order, for a user
    LAST, // Favorite order or order defined by the wardrobe owner
    PRICEASC, // Price order, from less expensive to most expensive
    PRICEDESC, // Price order, from most expensive to less expensive
    UPDATEDAT // Order of the last update
}
