/*
 * Mirrors the shared notification list held by ChannelsManager into a display list and starts page
 * fetches in the background. The constructor subscribes to ChannelsManager.notifications, so the
 * displayed list always comes from that source and never from the return value of a fetch.
 */
package com.galranex.mobile.ui.channels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.getstream.Notification
import com.galranex.mobile.utils.extensions.default

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MyNotificationsViewModel: ViewModel() {

    var limit: Int = 20
    var isLoading: Boolean = false

    /**
     * Starts empty and holds Notification items plus an optional trailing Loader, hence List<Any>.
     */
    val notificationsData: MediatorLiveData<List<Any>> = MediatorLiveData<List<Any>>().default(arrayListOf()!!)

    init {
        setupObservers()
    }

    fun setupObservers() {
        notificationsData.addSource(ChannelsManager.notifications, Observer {
            setupNotificationsData(it!!)
        })
    }

    fun setupNotificationsData(data: ArrayList<Notification>) {
        // Building a fresh list means observers receive a new object each time, and postValue
        // permits calls from any thread.
        val newData = arrayListOf<Any>()
        newData.addAll(data!!)
        // A trailing loader item marks that another page can be fetched
        if (!ChannelsManager.notificationNext.isEmpty()) {
            newData.add(Loader(""))
        }
        notificationsData.postValue(newData)
    }

    fun loadNotificationsData(loadNext: Boolean = false) {
        // While a fetch is running, any further call returns without fetching.
        if (isLoading) return
        isLoading = true
        // An empty cursor requests the first page, while loadNext continues from the stored next
        // cursor.
        val cursor = if (loadNext) ChannelsManager.notificationNext else ""
        GlobalScope.launch {
            val channels = async {
                ChannelsManager.retrieveNotifications(cursor)
            }
            channels.await()
            // The flag is cleared and the unseen count reset to 0 only after the fetch has
            // finished.
            isLoading = false
            ChannelsManager.unSeen.postValue(0)
        }
    }

    fun markRead(notification: Notification) {
        ChannelsManager.markAsRead(notification.id)
    }
}
