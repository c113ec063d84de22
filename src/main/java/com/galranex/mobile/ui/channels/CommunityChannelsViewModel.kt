/*
 * Turns the manager's community activities into one list for a feed screen, and mirrors the
 * manager's loading flag and user-data updates into this view model's own LiveData. The sources
 * are attached in init, so they are live as soon as the view model is built. loadData blocks
 * repeat calls until the manager's callback runs. like and unlike re-post the current list when
 * their callbacks run.
 */
package com.galranex.mobile.ui.channels

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.contentful.Channel
import com.galranex.mobile.models.getstream.Activity
import com.galranex.mobile.utils.extensions.default

class CommunityChannelsViewModel : ViewModel() {

    val data: MediatorLiveData<List<Any>> =
        MediatorLiveData<List<Any>>().default(arrayListOf())

    val channels: MediatorLiveData<List<Channel>> =
        MediatorLiveData<List<Channel>>().default(arrayListOf())

    var scrollTop: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().default(false)
    val loading: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().default(false)

    var isLoading: Boolean = false

    init {
        setupObservers()
    }

    fun setupObservers() {

        loading.addSource(ChannelsManager.isLoading) {
            loading.postValue(it)
        }
        data.addSource(ChannelsManager.communityActivities) {
            setupData(it)
        }

        scrollTop.addSource(UserManager.userDataUpdated) {
            scrollTop.postValue(true)
        }
    }

    private fun setupData(activities: List<Activity>, scroll: Boolean = true) {
        val finalData = arrayListOf<Any>()
        // The list always starts with this view model and ends with a Loader. For 3 activities,
        // data holds 5 items: the view model, the three activities, then the Loader.
        finalData.add(this@CommunityChannelsViewModel)
        finalData.addAll(activities)
        finalData.add(Loader(""))
        data.postValue(finalData)
    }

    fun loadData(loadNext: Boolean = false) {
        // Calls made while a retrieve is in flight are dropped. The flag is cleared only inside
        // the retrieve callback.
        if (isLoading) return
        this.isLoading = true
        ChannelsManager.retrieveHelpCommunity(loadNext) {
            isLoading = false
        }
    }

    fun like(activity: Activity, parentActivity: AppCompatActivity) {
        ChannelsManager.likeActivity(parentActivity, activity) {
            // Posts the same list again without changing it, so observers redraw after the like
            // call finishes.
            data.postValue(data.value)
        }
    }

    fun unlike(activity: Activity, parentActivity: AppCompatActivity) {
        ChannelsManager.unlikeActivity(parentActivity, activity) {
            data.postValue(data.value)
        }
    }
}
