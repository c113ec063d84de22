package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun CoroutineScope.marketplaceManagerGetDressingFromAlgolia1(
    query: String?,
    search: SearchRequest,
    filter: Filter?,
    callback : ((List<GalranexUser>?) -> Unit)?): Unit = coroutineScope {
    // The search is awaited at once, so the per-user counts below always see the full result list.
    var response = async { getDressingFromAlgoliaResponse(query, search, filter)}
    val allProducts = response.await()

    //Find all users with enough matching products
    val criteria = UserManager.config?.boostDressing
    // Without a boostDressing config nothing is ranked and the callback gets null, not an empty
    // list.
    if (criteria == null) {
        callback?.invoke(null)
        return@coroutineScope
    }

    val limitCategorySearch = 19
    val users = ArrayList<String>()
    //table unique user id
    val tableUserId = allProducts?.distinctBy { it.userId }

    tableUserId?.forEach {
        // A seller qualifies with at least minimumMatching hits, e.g. minimumMatching 3 keeps a
        // user with 3 matching products and drops one with 2.
        val countCategory = allProducts?.count { p -> p.userId == it.userId } ?: 0
        if (countCategory >= criteria.minimumMatching) {
            if (!users.contains(it.userId))
                users.add(it.userId)
        }
    }

    // Above 20 candidates a random 19 are kept, so which sellers appear can change between calls.
    val shuffled = when  {
        users.size > 20 -> {
            users.shuffled().subList(0, limitCategorySearch)
        }
        else -> {
            users
        }
    }

    //for each user id, search the user's dressing (at most 19 users)
    val dressingsResponses = shuffled.map {
        val searchDress = SearchRequest(ArrayList())
        searchDress.search.add(SearchObject("user_id", it, "eq"))
        // All dressing searches start together. They are awaited in list order, so products follow
        // the shuffled user order.
        async { dressingSearch(searchDress)}
    }

    val products = ArrayList<Product>()
    dressingsResponses.map {
        val data = it.await()
        // A failed or empty dressing search adds nothing, and that seller will then likely miss
        // minimumToDisplay.
        products.addAll(data ?: ArrayList())
    }

    // 1 : Check if total dressing products by user id match the display criteria
    // 2 : Get user data for each user matching criteria
    // 3 : Merge dressing products + all other products for each user
    val usersData = ArrayList<GalranexUser>()
    users.map {
        val countByUser = products.count { p -> p.user?.userId == it }
        if (countByUser >= criteria.minimumToDisplay) {
            val user = products.firstOrNull { p -> p.user?.userId == it }?.user
            if (user != null) {
                usersData.add(user)
            }
        }
    }

    //add the products matching the search first
    usersData.map {
        val productsByUser = ArrayList<Product>()
        // Products that matched the search come first, then the rest of the dressing.
        val dressingByUser = allProducts?.filter { p -> p.userId == it.userId } ?: ArrayList()
        productsByUser.addAll(dressingByUser)

        //Get the remaining product
        val moreProducts = products.filter { p -> p.user?.userId == it.userId && !productsByUser.map { pr -> pr.id }.contains(p.id ?: 0) }
        // Products are compared by id so an item found by both searches appears only once.
        productsByUser.addAll(moreProducts)

        it.products = productsByUser
    }

    // The callback can receive an empty list when no seller meets both thresholds.
    callback?.invoke(usersData)
}
