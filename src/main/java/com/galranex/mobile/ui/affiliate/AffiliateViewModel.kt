/*
 * Builds the affiliate screen's mixed list from the remote config: a tiles block first, then the
 * string "Title", then every deal, and posts the result to data.
 */
package com.galranex.mobile.ui.affiliate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.home.HomeViewModel
import com.galranex.mobile.utils.extensions.default

class AffiliateViewModel : ViewModel() {

    val data = MutableLiveData<List<Any>>().default(arrayListOf())

    fun setupData() {
        // Without a config it returns early, leaving data at its default empty list or its last
        // posted value.
        val contentfulRemoteConfig = UserManager.contentfulRemoteConfig ?: return
        val mutableData =  mutableListOf<Any>()
        val tiles = contentfulRemoteConfig.affiliate?.tiles ?: arrayListOf()
        // A missing tiles list still adds a tiles entry, wrapping an empty list.
        mutableData.add(HomeViewModel.Tiles(tiles))
        mutableData.add("Title")
        contentfulRemoteConfig.affiliate?.deals?.let { mutableData.addAll(it) }
        // postValue hands the list to the main thread later, so observers see it asynchronously.
        data.postValue(mutableData)
    }
}
