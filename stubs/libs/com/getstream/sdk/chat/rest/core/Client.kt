// Stand-in for Stream Chat v3's client (not served here): channels live in memory, one per type and member set.
package com.getstream.sdk.chat.rest.core

import com.getstream.sdk.chat.model.Channel
import com.getstream.sdk.chat.model.Member
import com.getstream.sdk.chat.rest.User

class Client internal constructor() {
    private val channels = HashMap<String, Channel>()

    fun channel(type: String, extraData: Map<String, Any>, members: List<String>): Channel =
        channels.getOrPut(type + ":" + members.sorted().joinToString(",")) {
            Channel(type, extraData).apply { channelState.members.addAll(members.map { Member(User(it)) }) }
        }
}
