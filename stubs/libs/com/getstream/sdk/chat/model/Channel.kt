// Stand-in for Stream Chat v3's channel model (not served here): members and messages in memory.
package com.getstream.sdk.chat.model

import androidx.lifecycle.MutableLiveData
import com.getstream.sdk.chat.rest.Message
import com.getstream.sdk.chat.rest.User

class Channel(val type: String, val extraData: Map<String, Any>) {
    val channelState = ChannelState()
    val messages = MutableLiveData<List<Message>>(emptyList())
}

class ChannelState {
    val members = ArrayList<Member>()
}

class Member(val user: User) {
    fun getUserId() = user.id
}

class Attachment {
    var type: String? = null
    var image: String? = null
        private set

    fun setImageURL(url: String?) {
        image = url
    }
}
