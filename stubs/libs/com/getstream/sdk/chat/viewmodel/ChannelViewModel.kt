// Stand-in for Stream Chat v3's channel view model (not served here): sending adds the message to the channel.
package com.getstream.sdk.chat.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.getstream.sdk.chat.model.Channel
import com.getstream.sdk.chat.rest.Message

class ChannelViewModel(application: Application, val channel: Channel) : AndroidViewModel(application) {
    fun sendMessage(message: Message) {
        channel.messages.value = channel.messages.value.orEmpty() + message
    }
}

class ChannelViewModelFactory(private val application: Application, private val channel: Channel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ChannelViewModel(application, channel) as T
}
