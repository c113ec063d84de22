package com.galranex.mobile.managers

import com.galranex.mobile.services.responses.galranex.ProductResponse
import kotlin.Result
import kotlin.coroutines.Continuation

fun marketplaceManagerGetFavoritesProducts21(c: Continuation<Boolean>) =
    MarketplaceManagerGetFavoritesProducts21(c)

internal class MarketplaceManagerGetFavoritesProducts21(cont: Continuation<Boolean>
) : Function2<Any?, Boolean, Unit> {

    private val cont = cont

    override fun invoke(t: Any?, isSuccess: Boolean) {
        if (isSuccess && t is ProductResponse) {
            // Products without images are dropped before posting. postValue allows this callback
            // to run off the main thread.
            val filteredProducts = t.data.filter { p -> p.images().isNotEmpty() }
            MarketplaceManager.favoritesProducts.postValue(filteredProducts)
        }
        // On failure favoritesProducts keeps its previous value, and the caller only learns the
        // success flag.
        cont.resumeWith(Result.success(isSuccess))
    }
}
