/*
 * Drives a wishlist screen. It mirrors the wishlists held by WishlistsManager into a list that
 * ends with an "add" marker, and it decides which push-permission dialog to show. The push check
 * reads the app-level favourites opt-in from the server first, then the system notification
 * setting, and publishes either a dialog event or Close. Observation is wired in init, so data
 * updates whenever WishlistsManager.wishlists emits. loadData only triggers a fetch and records
 * hasNext.
 */
package com.galranex.mobile.presentation.wishlist

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.galranex.mobile.domain.pushsettings.GetPushSettingsUseCase
import com.galranex.mobile.domain.pushsettings.PushSettingEntity
import com.galranex.mobile.domain.pushsettings.UpdatePushSettingsUseCase
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.managers.WishlistsManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Wishlist
import com.galranex.mobile.presentation.core.BaseViewModel
import com.galranex.mobile.presentation.delegate.NotificationDelegate
import com.galranex.mobile.utils.extensions.default
import javax.inject.Inject
import kotlinx.coroutines.launch

class WishlistsViewModel @Inject constructor(
    private val getPushSettingsUseCase: GetPushSettingsUseCase,
    private val updatePushSettingsUseCase: UpdatePushSettingsUseCase,
    private val notificationDelegate: NotificationDelegate
) : BaseViewModel<WishlistUiState, WishlistUiEvent>(WishlistUiState.Idle) {

    var isLoading = false
    var user: GalranexUser? = null
    var hasNext = true

    /**
     * Starts as an empty list. It holds the wishlists plus one trailing "add" string, so item
     * types are mixed and consumers must check each item's type.
     */
    val data: MediatorLiveData<List<Any>> = MediatorLiveData<List<Any>>().default(arrayListOf())

    init {
        setupObservers()
    }

    fun checkPushDialogDisplay(checkGalranexPush: Boolean, checkSystemPush: Boolean) {
        if (checkGalranexPush) {
            viewModelScope.launch {
                val result = getPushSettingsUseCase.execute(
                    GetPushSettingsUseCase.InputParams(
                        token = UserManager.firebaseToken
                    )
                )
                // Any failure of the settings call closes the flow without showing a dialog.
                if (result.exceptionOrNull() == null) {
                    val settings =
                        result.getOrNull() as GetPushSettingsUseCase.OutputParams
                    // first throws NoSuchElementException if no PUSH setting has this id, and it
                    // is thrown inside the launched coroutine.
                    val favoriteSetting =
                        settings.settings.filter { it.category == PushSettingEntity.PushSettingCategory.PUSH }
                            .first { it.id == "optin_push_favorites_and_searches" }
                    // If the app opt-in is off, the app dialog is shown. If it is on and a system
                    // check was requested, the system setting is checked. Otherwise the flow
                    // closes.
                    if (!favoriteSetting.enabled) {
                        publishEvent(WishlistUiEvent.DisplayGalranexPushDialog)
                    }
                    else if(checkSystemPush) {
                        checkSystemPushEnabled()
                    }
                    else publishEvent(WishlistUiEvent.Close)
                } else {
                    publishEvent(WishlistUiEvent.Close)
                }
            }
        } else if (checkSystemPush) {
            checkSystemPushEnabled()
        }
    }

    /**
     * Returns true when system notifications are enabled. Callers here ignore the return value and
     * rely on the published event.
     */
    private fun checkSystemPushEnabled(): Boolean {
        val systemPushEnabled = notificationDelegate.checkPushEnabled()
        if (!systemPushEnabled) {
            publishEvent(WishlistUiEvent.DisplaySystemPushDialog)
        } else {
            publishEvent(WishlistUiEvent.Close)
        }
        return systemPushEnabled
    }

    fun enableGalranexPushSettings() {
        viewModelScope.launch {
            val token = UserManager.firebaseToken
            // Sends only this one setting with enabled = true, leaving title and subtitle empty.
            // The result of execute is not examined.
            val galranexPush = listOf(
                PushSettingEntity(
                    id = "optin_push_favorites_and_searches",
                    title = "",
                    category = PushSettingEntity.PushSettingCategory.PUSH,
                    subtitle = "",
                    recommended = false,
                    enabled = true
                )
            )
            updatePushSettingsUseCase.execute(
                params = UpdatePushSettingsUseCase.InputParams(
                    token = token,
                    settings = galranexPush
                )
            )
        }
    }

    fun setupObservers() {
        // A null emission is treated as an empty list, so the screen still receives the "add"
        // entry.
        data.addSource(WishlistsManager.wishlists) {
            setupData(it ?: arrayListOf())
        }
    }

    fun loadData(loadNext: Boolean = false) {
        // Passing loadNext = true requests the next page. hasNext is overwritten by whatever the
        // callback reports.
        WishlistsManager.getWishlists(loadNext, callback = { hasNext = it })
    }

    fun setupData(wishlists: List<Wishlist>) {
        val data = arrayListOf<Any>()

        data.addAll(wishlists)

        // For example, two wishlists produce [w1, w2, "add"].
        data.add("add")

        // postValue lets this run from any thread; the value is delivered later on the main
        // thread.
        this.data.postValue(data)
    }
}
