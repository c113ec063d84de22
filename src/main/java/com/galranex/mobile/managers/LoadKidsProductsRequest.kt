/*
 * Asks MarketplaceManager.getProductsFromAlgolia for one kid's products using the filter, an empty
 * query and search, 20 hits per page, distinct users and boosted products; KidProductsCallback
 * stores them on the kid.
 */
package com.galranex.mobile.managers

import android.annotation.SuppressLint
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Kid
import com.galranex.mobile.services.responses.galranex.SearchRequest

@SuppressLint("CheckResult")
internal fun loadKidsProductsRequest(filter: Filter, kid: Kid): Unit{
    MarketplaceManager.getProductsFromAlgolia("", SearchRequest(ArrayList()), filter, 20, 0, distinctUsers = true, withBoostedProducts = true, hitsPerPage = 20, callback = KidProductsCallback(kid))
}
