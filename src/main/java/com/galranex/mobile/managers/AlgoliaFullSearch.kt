/*
 * Runs a full search by passing every argument, in order, to MarketplaceManager.algoliaReqAsync,
 * and lets the caller choose facet retrieval and hits per page.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.SortType
import com.galranex.mobile.services.responses.galranex.SearchRequest

/**
 * Passes false and 0 in the slots that algoliaSimpleSearch sets to true and 6. hitsPerPage is
 * passed by name, so a null from the caller reaches algoliaReqAsync as null.
 */
internal suspend fun algoliaFullSearch(
    query: String,
    search: SearchRequest?,
    filter: Filter?,
    limit: Int,
    offset: Int,
    proOnly: Boolean,
    forceRefresh: Boolean,
    sort: SortType?,
    forceApi: Boolean,
    nbProducts: Int,
    verified: Boolean,
    distinctUsers: Boolean,
    orOperator: Boolean,
    retrieveFacets: Boolean,
    best: Boolean,
    hitsPerPage: Int?
): List<Product> = MarketplaceManager.algoliaReqAsync(
    query,
    search,
    filter,
    limit,
    offset,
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
    retrieveFacets,
    best = best,
    hitsPerPage = hitsPerPage
)
