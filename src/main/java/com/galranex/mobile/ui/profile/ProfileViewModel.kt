package com.galranex.mobile.ui.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.services.responses.galranex.UsersResponse
import com.galranex.mobile.utils.extensions.default

class ProfileViewModel : ViewModel() {
    val profile = MutableLiveData<GalranexUser?>().default(null)

    fun loadProfileDetails(userId: String) {
        UserManager.getUsersDetails(listOf(userId), 0, true) { models: Any?,
            success: Boolean ->
            if (success) {
                (models as? UsersResponse)?.data?.let {
                    when {
                        // Drop the response if the list is empty or any element is not a
                        // GalranexUser; otherwise only the first user is shown.
                        it.isEmpty() || !it.all { user -> user is GalranexUser } -> {}
                        else -> {
                            val user = it.first()
                            // postValue is used because it is safe to call from any thread,
                            // including the callback's.
                            profile.postValue(user)
                        }
                    }
                }
            }
        }
    }

    /**
     * The "no posts yet" row of a profile's posts list.
     */
    data class Placeholder(val text: String)
}
