package com.galranex.mobile.managers

import com.galranex.mobile.enums.ProductStatus
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.SearchRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadProductsFromProduct(callback: ((List<Product>, Boolean) -> Unit)?, searchRequest: SearchRequest, filter: Filter){
    val products = mutableListOf<Product>()
    // Both searches run at once. Awaiting in list order puts regular results before sold ones, and
    // a null result adds nothing.
    listOf(
        async {
            searchProducts(searchRequest, filter)
        },
        async {
            searchSoldProducts(searchRequest, filter)
        }
    ).forEach {
        val found = it.await()
        found?.let { result -> products.addAll(result) }

    }
    var activeProducts = products.filter { (it.productStatus != ProductStatus.SOLD) }.toMutableList()
    val inactiveProducts = products.filter { (it.productStatus == ProductStatus.SOLD) }
    // Mix sold products into the active list, leaving every third position to active ones
    var index = 1
    for (i in 0 until inactiveProducts.size){
        val inactives = inactiveProducts[i]
        // Within the list, a sold product is inserted at index, moving past multiples of 3.
        // Past the end it is appended.
        if(activeProducts.size > index && (index).rem(3) == 0) index++
        if(activeProducts.size > index && (index).rem(3) != 0){
            activeProducts.add(index, inactives)
        }else if(activeProducts.size <= index){
            activeProducts.add(inactives)
        }
        index++
    }

    // The callback always reports true, even if both searches returned null.
    callback?.invoke(activeProducts, true)
}
