/*
 * Wraps the chat backend, which is reached through the chatURL string resource instead of the
 * galranexURL base that the cart and loyalty calls use. Each method builds the full URL, creates a
 * MarketplaceClient via Service.createClient, and passes the Call and callback to Service.enqueue.
 * The two listing calls add paging cursors as query parameters. Every request sends
 * UserManager.firebaseToken as the Authorization header. Only getChats, getChat and postChat have
 * response classes; the other action calls are declared as Call<Any>.
 */
package com.galranex.mobile.services

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.services.responses.galranex.APIResponse
import com.galranex.mobile.services.responses.galranex.ChatResponse
import com.galranex.mobile.services.responses.galranex.ChatsResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

class ChatService {

    /**
     * Fetches one page of up to 40 chats. For the first page both cursors are null. For later
     * pages the caller passes the last chat's id and/or timestamp; for example ("c9", null) builds
     * chats?limit=40&last_chat_id=c9.
     */
    fun getChats(lastChatId: String?, lastMessageAt: String?, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        var url = App.instance.applicationContext.getString(R.string.chatURL) + "chats?limit=40"
        // Each non-null cursor is appended as its own &-parameter after limit. Because limit
        // always comes first, the ? appears only once.
        lastChatId?.let {
            url += "&last_chat_id=$lastChatId"
        }
        lastMessageAt?.let {
            url += "&last_message_at=$lastMessageAt"
        }

        val call = Service.createClient(MarketplaceClient::class.java).getChats(UserManager.firebaseToken, url)
        Service.enqueue(call, callback)
    }

    /**
     * Uses the same paging scheme as getChats, but inside chat chatId, with a three-part cursor:
     * message id, message user id and timestamp. Each part is optional on its own and is appended
     * in that fixed order.
     */
    fun getChat(lastMessageId: String?, chatId: String, lastMessageUserId: String?, lastMessageAt: String?, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        var url = App.instance.applicationContext.getString(R.string.chatURL) + "chats/" + chatId + "?limit=40"
        lastMessageId?.let {
            url += "&last_message_id=$lastMessageId"
        }
        lastMessageUserId?.let {
            url += "&last_message_user_id=$lastMessageUserId"
        }
        lastMessageAt?.let {
            url += "&last_message_at=$lastMessageAt"
        }

        val call = Service.createClient(MarketplaceClient::class.java).getChat(UserManager.firebaseToken, url)
        Service.enqueue(call, callback)
    }

    /**
     * Posts a message addressed by recipient userId rather than by a chat id. The body is built
     * field by field, so which keys appear depends on which arguments are null.
     */
    fun postChat(userId: String, text: String?, attachment: String?, targetId: String?,
                 targetType: String?, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.chatURL) + "chats"

        val parameters = HashMap<String, Any>()
        parameters["to_user_id"] = userId

        // text is left out of the body entirely when it is null. attachment, by contrast, is
        // always sent, as an empty string when missing.
        text?.let {
            parameters["text"] = text
        }
        parameters["attachment"] = attachment ?: ""
        // The target fields are written only when targetType is set, and target_id then becomes an
        // empty string if targetId is null. A targetId given without a targetType is dropped.
        targetType?.let {
            parameters["target_id"] = targetId ?: ""
            parameters["target_type"] = targetType
        }

        val call = Service.createClient(MarketplaceClient::class.java).postChat(UserManager.firebaseToken, url, parameters)
        Service.enqueue(call, callback)
    }

    /**
     * This and the methods below POST to a fixed action path with no body; only the id inside the
     * path changes.
     */
    fun postChatRead(chatId: String, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.chatURL) + "chats/" + chatId + "/read"

        val call = Service.createClient(MarketplaceClient::class.java).postChatRead(UserManager.firebaseToken, url)
        Service.enqueue(call, callback)
    }

    /**
     * Deletion here is a POST to chats/{id}/delete, not the DELETE verb that CartService uses for
     * carts.
     */
    fun deleteChat(chatId: String, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.chatURL) + "chats/" + chatId + "/delete"

        val call = Service.createClient(MarketplaceClient::class.java).deleteChat(UserManager.firebaseToken, url)
        Service.enqueue(call, callback)
    }

    fun reportMessage(messageId: String, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.chatURL) + "messages/" + messageId + "/signal"

        val call = Service.createClient(MarketplaceClient::class.java).reportMessage(UserManager.firebaseToken, url)
        Service.enqueue(call, callback)
    }

    fun deleteMessage(messageId: String, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.chatURL) + "messages/" + messageId + "/delete"

        val call = Service.createClient(MarketplaceClient::class.java).deleteMessage(UserManager.firebaseToken, url)
        Service.enqueue(call, callback)
    }

    /**
     * blockUser and unblockUser differ only in the last path segment, block or unblock.
     */
    fun blockUser(userId: String, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.chatURL) + "users/" + userId + "/block"

        val call = Service.createClient(MarketplaceClient::class.java).blockUser(UserManager.firebaseToken, url)
        Service.enqueue(call, callback)
    }

    fun unblockUser(userId: String, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.chatURL) + "users/" + userId + "/unblock"

        val call = Service.createClient(MarketplaceClient::class.java).unblockUser(UserManager.firebaseToken, url)
        Service.enqueue(call, callback)
    }

    /**
     * The action endpoints return Call<Any>, so no response class is bound to them, unlike the
     * three typed calls.
     */
    interface MarketplaceClient {
        @GET
        fun getChats(@Header("Authorization") jwt: String, @Url url: String): Call<ChatsResponse>

        @GET
        fun getChat(@Header("Authorization") jwt: String, @Url url: String): Call<ChatResponse>

        @POST
        fun postChat(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any>): Call<APIResponse>

        @POST
        fun postChatRead(@Header("Authorization") jwt: String, @Url url: String): Call<Any>

        @POST
        fun deleteChat(@Header("Authorization") jwt: String, @Url url: String): Call<Any>

        @POST
        fun reportMessage(@Header("Authorization") jwt: String, @Url url: String): Call<Any>

        @POST
        fun deleteMessage(@Header("Authorization") jwt: String, @Url url: String): Call<Any>

        @POST
        fun blockUser(@Header("Authorization") jwt: String, @Url url: String): Call<Any>

        @POST
        fun unblockUser(@Header("Authorization") jwt: String, @Url url: String): Call<Any>
    }
}
