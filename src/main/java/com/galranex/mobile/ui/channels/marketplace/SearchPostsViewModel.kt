/*
 * Exposes marketplace search posts as LiveData for a list screen. Every emission of
 * ChannelsManager.searchPostsActivities is copied into data with a trailing Loader item.
 * loadFromAlgoliaIfNeeded searches by the filter's category and size, then calls loadData, which
 * fetches community posts while isLoading blocks overlapping requests. Like and unlike post the
 * current list again so observers redraw.
 */
package com.galranex.mobile.ui.channels.marketplace

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.getstream.Activity
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.utils.extensions.default

class SearchPostsViewModel : ViewModel() {
    val data = MediatorLiveData<List<Any>>().default(arrayListOf())
    var scrollTop = MediatorLiveData<Boolean>().default(false)
    val loading = MediatorLiveData<Boolean>().default(false)

    var isLoading = false

    var filter = Filter()

    init {
        setupObservers()
    }

    fun setupObservers() {
        // Each new activities list from the manager rebuilds data in full.
        data.addSource(ChannelsManager.searchPostsActivities) { activities ->
            setupData(activities)
        }
    }

    private fun setupData(activities: List<Activity>, scroll: Boolean = true) {
        val data = ArrayList<Any>()
        data.addAll(activities)
        // Trailing loader item shown at the end of the list
        data.add(Loader(""))
        this.data.postValue(data)
    }

    fun loadFromAlgoliaIfNeeded() {
        // The size filter comes only from the "size_baby_clothes" attribute; a missing or null
        // value sends an empty list.
        val size = if (filter.attributes.containsKey("size_baby_clothes"))
            filter.attributes.get("size_baby_clothes") ?: arrayListOf()
        else arrayListOf()
        ChannelsManager.searchSearchActivities(filter.category, size){
            loadData()
        }
    }
    fun loadData(loadNext: Boolean = false) {
        if (!loadNext) {
            loading.postValue(true)
        }
        // loading is set true before this guard, so a repeated first-page call still shows
        // progress until the running request's callback clears it.
        if (isLoading) return
        isLoading = true

        ChannelsManager.retrieveSearchPostsCommunity(loadNext) {
            isLoading = false
            loading.postValue(false)
        }
    }

    fun like (activity: Activity, parentActivity: AppCompatActivity) {
        ChannelsManager.likeActivity(parentActivity, activity) {
            // Posts the same list reference again so observers refresh after the like state
            // changes.
            data.postValue(data.value)
        }
    }

    fun unlike (activity: Activity, parentActivity: AppCompatActivity) {
        ChannelsManager.unlikeActivity(parentActivity, activity) {
            data.postValue(data.value)
        }
    }
}
