/*
 * Holds the paging state for a followers or followees list so it survives fragment recreation.
 * loadData either continues from offset or resets everything, then asks UserManager for one page.
 * A request id discards responses from requests that a reset has superseded. setupData appends
 * each page, advances offset and posts the profiles plus an optional Loader row.
 */
package com.galranex.mobile.ui.followers

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.services.responses.galranex.UsersResponse
import com.galranex.mobile.utils.extensions.default

class FollowersViewModel : ViewModel() {

    var profile: GalranexUser? = null
    var followers : Boolean = false

    /**
     * Advances by 20 per non-empty page and returns to 0 on reset.
     */
    var offset : Int = 0
    var isLoading : Boolean = false
    /**
     * Bumped on every reset so older callbacks can recognise themselves as stale.
     */
    private var requestId : Int = 0

    /**
     * Live Data
     */

    val data: MediatorLiveData<List<Any>> = MediatorLiveData<List<Any>>().default(arrayListOf())
    private var profileList : ArrayList<GalranexUser> = arrayListOf()

    fun loadData(loadNext : Boolean) {
        if (!loadNext) {
            offset = 0
            profileList.clear()
            requestId++
            isLoading = false
        }
        // Local copy so the null check stays valid inside the callbacks.
        val profile = profile
        if (!isLoading && profile != null) {
            // Blocks further requests until the response arrives or a fresh load starts.
            isLoading = true
            val request = requestId

            if (followers) {
                UserManager.getFollowers(profile.userId, offset) { responseType, isSuccess ->
                    if (request != requestId) return@getFollowers
                    if (isSuccess && responseType is UsersResponse) {
                        setupData(responseType.data)
                    } else {
                        // Frees the lock on failure, so the next scroll retries the same offset.
                        isLoading = false
                    }
                }
            } else {
                UserManager.getFollowees(profile.userId, offset) { responseType, isSuccess ->
                    if (request != requestId) return@getFollowees
                    if (isSuccess && responseType is UsersResponse) {
                        setupData(responseType.data)
                    } else {
                        isLoading = false
                    }
                }
            }
        }
    }

    fun setupData(fetchedProfiles : List<GalranexUser>) {
        profileList.addAll(fetchedProfiles)
        // An empty page leaves offset unchanged, so the loader stays while offset is still below
        // the count.
        offset += if (fetchedProfiles.isNotEmpty()) {
            20
        } else {
            0
        }
        isLoading = false

        // A loader row follows the profiles while offset is below the
        // profile's count. With 45 followers it shows at offsets 20 and 40 but not at 60.
        var showLoader = false
        if (followers) {
            if (offset < (profile?.nbFollowers ?: 0)) {
                showLoader = true
            }
        } else {
            if (offset < (profile?.nbFollowees ?: 0)) {
                showLoader = true
            }
        }

        // A fresh copy is posted, so later changes to profileList do not reach the published list.
        var newData : List<Any> = arrayListOf<GalranexUser>().also {
            it.addAll(profileList)
        }

        if (showLoader) {
            newData = newData.plus(Loader(""))
        }

        // postValue makes this safe to call from a callback thread.
        data.postValue(newData)
    }
}
