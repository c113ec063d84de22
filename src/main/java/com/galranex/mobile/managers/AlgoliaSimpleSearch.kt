/*
 * Runs a simple search through MarketplaceManager.algoliaReqAsync, passing each argument on in
 * order.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.SortType
import com.galranex.mobile.services.responses.galranex.SearchRequest

/**
 * Unlike the boosted and full variants, this passes true and 6 in the thirteenth and fourteenth
 * slots and nothing after orOperator except best. The return type is inferred from
 * algoliaReqAsync.
 */
internal suspend fun algoliaSimpleSearch(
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
    best: Boolean
) = MarketplaceManager.algoliaReqAsync(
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
    true,
    6,
    orOperator,
    best = best
)
