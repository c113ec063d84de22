/*
 * Holds one user's profile posts as a paged list and publishes them for display, adding a loader
 * or placeholder row at the end. loadPostsData fetches a page through ChannelsManager.retrieveUser
 * for userId, then setupPostsData rebuilds data from activities. isLoading blocks overlapping
 * fetches, and nextPosts carries the cursor for the next page.
 */
package com.galranex.mobile.ui.profile

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.getstream.Activity
import com.galranex.mobile.utils.extensions.default

class ProfilePostsViewModel: ViewModel() {

    var userId: String = ""

    val data: MutableLiveData<List<Any>> = MutableLiveData<List<Any>>().default(arrayListOf())

    var loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().default(false)

    var activities: ArrayList<Activity> = arrayListOf()

    var nextPosts: String = ""

    var firstLoadDone = false

    var isLoading = false

    var offset = 0

    var hasNext: Boolean = true

    var limit: Int = 20

    var alreadyStart = false

    fun setupPostsData() {
        // A loader row shows while more pages exist or before the first result arrives. For
        // example, an empty list before the first load gets a Loader, and an empty result
        // afterwards gets a Placeholder.
        val loader =
            (nextPosts.isNotEmpty() && activities.isNotEmpty()) || (activities.isEmpty() && !firstLoadDone)

        val newList: ArrayList<Any> = arrayListOf()
        newList.addAll(activities)
        if (loader) {
            newList.add(Loader(""))
        } else if (activities.isEmpty() && firstLoadDone) {
            newList.add(ProfileViewModel.Placeholder(""))
        }

        data.postValue(newList)
    }

    fun loadPostsData(loadNext: Boolean = false) {
        // A next-page request with an empty cursor does nothing, since there are no more pages.
        if (!isLoading && (!loadNext || nextPosts.isNotEmpty())) {
            this.isLoading = true
            val next = if (loadNext) this.nextPosts else ""
            // An empty cursor means a fresh load, which replaces activities; a cursor means the
            // page is appended.
            ChannelsManager.retrieveUser(userId, next) { activities, nextPage ->
                this.nextPosts = nextPage
                this.firstLoadDone = true
                this.isLoading = false
                // Evaluations are not shown among the profile posts
                if (next.isEmpty()) this.activities =
                    ArrayList(activities.filter { it.evaluation == null })
                else this.activities.addAll(activities.filter { it.evaluation == null })
                setupPostsData()
            }
        }
    }

    fun like(activity: Activity, parentActivity: AppCompatActivity) {
        // Reposting the current list makes observers redraw with the updated like state.
        ChannelsManager.likeActivity(parentActivity, activity) { this.data.postValue(data.value) }
    }

    fun unlike(activity: Activity, parentActivity: AppCompatActivity) {
        ChannelsManager.unlikeActivity(parentActivity, activity) { this.data.postValue(data.value) }
    }


}
