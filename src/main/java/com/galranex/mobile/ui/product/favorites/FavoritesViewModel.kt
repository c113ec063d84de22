/*
 * Loads the users who favorited a product in pages of 50 and exposes them, plus an optional Loader
 * item, as one list for the screen. loadData requests the page at offset, and setupData replaces
 * or appends users, advances offset and posts the result.
 */
package com.galranex.mobile.ui.product.favorites

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.UsersResponse
import com.galranex.mobile.utils.extensions.default

class FavoritesViewModel : ViewModel() {

    var product: Product? = null
    var isLoading = false
    val data = MediatorLiveData<List<Any>>().default(arrayListOf())
    var offset = 0
    var users = arrayListOf<GalranexUser>()

    fun loadData(loadNext: Boolean) {
        // Resetting offset makes the next response replace users rather than append to them.
        if (!loadNext) offset = 0
        if (isLoading) return
        isLoading = true
        product?.let {
            MarketplaceManager.getUsersFavorites(it, 50, offset) { json, success ->
                if (json is UsersResponse) {
                    setupData(json.data)
                } else {
                    // Any other response clears the flag without posting a new list.
                    isLoading = false
                }
            }
        }
    }

    fun setupData(data: List<GalranexUser>?) {
        if (data != null) {
            if (offset > 0) {
                users.addAll(data)
            } else {
                users = ArrayList(data)
            }
            offset += data.size
        }
        isLoading = false

        // Example: setupData(null) posts [Loader]; a page of 50 posts 50 users; a later empty page
        // reposts them with Loader appended.
        val showLoader = data?.size == 0 || data == null
        val result = arrayListOf<Any>()
        result.addAll(users)
        if (showLoader) {
            result.add(Loader(""))
        }
        this@FavoritesViewModel.data.postValue(result)
    }
}
