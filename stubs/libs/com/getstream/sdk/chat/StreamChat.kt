// Stand-in for Stream Chat v3 (com.getstream.sdk.chat, a JitPack artifact not served here): one
// in-memory client whose channels keep the messages sent in them.
package com.getstream.sdk.chat

import android.app.Application
import com.getstream.sdk.chat.rest.core.Client

object StreamChat {
    private val client = Client()

    @JvmStatic
    fun getInstance(context: Application) = client
}
