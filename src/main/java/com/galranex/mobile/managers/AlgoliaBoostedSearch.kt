/*
 * Runs a boosted-product search by passing every argument, in order, to
 * MarketplaceManager.algoliaReqAsync and fixing the remaining slots.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.SortType
import com.galranex.mobile.services.responses.galranex.SearchRequest

/**
 * offsetBoosted fills the offset slot. false and 0 go where algoliaSimpleSearch passes true and 6,
 * and false takes the slot that algoliaFullSearch fills with retrieveFacets, just before
 * needMoreBoosted.
 */
internal suspend fun algoliaBoostedSearch(
    query: String,
    search: SearchRequest?,
    filter: Filter?,
    limit: Int,
    offsetBoosted: Int,
    proOnly: Boolean,
    forceRefresh: Boolean,
    sort: SortType?,
    forceApi: Boolean,
    nbProducts: Int,
    verified: Boolean,
    distinctUsers: Boolean,
    orOperator: Boolean,
    needMoreBoosted: Boolean,
    best: Boolean,
): List<Product> = MarketplaceManager.algoliaReqAsync(
    query,
    search,
    filter,
    limit,
    offsetBoosted,
    proOnly,
    forceRefresh,
    sort,
    forceApi,
    nbProducts,
    verified,
    distinctUsers,
    false,
    0,
    orOperator,
    false,
    needMoreBoosted,
    best = best
)
