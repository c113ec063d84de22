// Stand-in for Stream Chat v3's message and user (not served here).
package com.getstream.sdk.chat.rest

import com.getstream.sdk.chat.model.Attachment

class Message(var text: String) {
    val attachments = ArrayList<Attachment>()

    fun setAttachments(attachments: List<Attachment>) {
        this.attachments.clear()
        this.attachments.addAll(attachments)
    }
}

class User(val id: String, var name: String? = null, var image: String? = null)
