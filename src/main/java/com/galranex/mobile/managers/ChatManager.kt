/*
 * Keeps a shared, observable chat list and unread count, filled by paged fetches that check the
 * marketplace token, load the chats, then look up the other participants' user records and attach
 * them before merging. A runnable on the main-thread handler repeats the first-page fetch every 45
 * seconds between startPulling and stopPulling, both of which do nothing unless chat is switched
 * on in the user config. The other methods pass single actions (messages, deletion, reporting,
 * blocking, read marks, new chats) to the chat service behind the same token check. Of those, only
 * deleteChat edits the shared list.
 */
package com.galranex.mobile.managers

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.galranex.mobile.models.chat.Chat
import com.galranex.mobile.models.chat.Message
import com.galranex.mobile.services.ChatService
import com.galranex.mobile.services.responses.galranex.ChatResponse
import com.galranex.mobile.services.responses.galranex.ChatsResponse
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.services.responses.galranex.UsersResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object ChatManager {
    private var chatService : ChatService = ChatService()

    /**
     * A first page replaces entries by id and keeps the rest, while later pages are appended as
     * they come.
     */
    var chats = MutableLiveData<List<Chat>>(ArrayList())

    /**
     * Counts only chats whose read flag is exactly false, so a chat with a null flag is not
     * counted as unread.
     */
    var unRead = MutableLiveData<Int>(0)

    val mainHandler = Handler(Looper.getMainLooper())

    // Refreshes the chat list every 45 seconds while pulling is active
    private val task = object : Runnable {
        // Rescheduling is unconditional, so the cycle ends only when stopPulling removes the
        // callbacks. Each run fetches the first page and ignores the result.
        override fun run() {
            getChats {}
            mainHandler.postDelayed(this, 45000L)
        }
    }

    fun startPulling() {
        // The != true test also bails out when the config or the flag is null.
        if (UserManager.config?.activateChat != true) return
        mainHandler.post(task)
    }

    fun stopPulling() {
        if (UserManager.config?.activateChat != true) return
        mainHandler.removeCallbacks(task)
    }

    /**
     * A null lastChatId means a first-page refresh, and any other value appends a later page. With
     * an invalid token the callback is never invoked.
     */
    fun getChats(lastChatId: String? = null, lastMessageAt: String? = null, callback: (Boolean) -> Unit) {
        MarketplaceManager.tokenValid { isValid ->
            if (!isValid) return@tokenValid
            // On failure or an unexpected response type, the list is left as it is and the
            // callback gets false.
            chatService.getChats(lastChatId, lastMessageAt) { response, success ->
                if (success && response is ChatsResponse) {
                    // Builds one "id in" filter over every returned chat's toUserId, with
                    // duplicates kept.
                    val search = SearchRequest(ArrayList())
                    val users = response.data?.map { it.toUserId }
                    search.search.add((SearchObject("id", users, "in")))
                    // The merge below runs whatever this lookup returns. If it is not a
                    // UsersResponse, each chat keeps its previous toUser.
                    UserManager.getUsers(search, 40, 0) { usersResponse, _ ->
                        if (usersResponse is UsersResponse) {
                            // Each chat takes the first user whose userId matches, or null if none
                            // does.
                            response.data?.forEach {
                                it.toUser =
                                    usersResponse.data.firstOrNull { user -> user.userId == it.toUserId }
                            }
                        }
                        // Example: known [A, B, C] and response [B, D] give [A, C] after
                        // filtering, then [A, C, B, D], so returned chats move to the end in
                        // response order.
                        if (lastChatId == null) {
                            // First page: keep the known chats not returned again, then add the fresh ones
                            chats.value?.let { value ->
                                val list = ArrayList(
                                    value.filter { response.data?.map { ch -> ch.id }?.contains(it.id) != true }
                                )
                                list.addAll(response.data ?: ArrayList())
                                // Set at once (the answers come on the main thread): a posted list is read back only
                                // once applied, so a deletion or fetch answered meanwhile would start from the old one.
                                chats.value = list
                            }
                        } else {
                            // Later pages are not checked for ids already in the list. The !!
                            // requires the list to be non-null.
                            val list = ArrayList(chats.value!!)
                            list.addAll(response.data ?: ArrayList())
                            chats.value = list
                        }
                        // Reads the list just assigned. For example, flags [false, null, true]
                        // give 1.
                        unRead.postValue(
                            chats.value?.filter { it.read == false }?.size ?: 0
                        )
                        callback(success)
                    }
                } else {
                    callback(success)
                }
            }
        }
    }

    fun getMessage(
        chatId: String,
        lastMessageId: String? = null,
        lastMessageUserId: String? = null,
        lastMessageAt: String? = null,
        callback: (List<Message>?, Boolean) -> Unit
    ) {
        MarketplaceManager.tokenValid { isValid ->
            if (isValid)
                // The service takes lastMessageId before chatId, unlike this method's parameter
                // order.
                chatService.getChat(lastMessageId, chatId, lastMessageUserId, lastMessageAt) { response, succes ->
                    if (succes && response is ChatResponse)
                        callback(response.data, true)
                    else
                        callback(null, false)
                }
        }
    }

    /**
     * Both service results are ignored, so the chat is removed from the local list whatever the
     * server answered, and the caller gets no callback.
     */
    fun deleteChat(chatId: String) {
        MarketplaceManager.tokenValid { isValid ->
            if (isValid)
                chatService.deleteChat(chatId) { _, _ ->
                    chats.value = chats.value?.filter { it.id != chatId }
                }
        }
    }

    /**
     * This method and the three below only forward the service's success flag. With an invalid
     * token they never call back.
     */
    fun deleteMessage(messageId: String, callback: (Boolean) -> Unit) {
        MarketplaceManager.tokenValid { isValid ->
            if (isValid)
                chatService.deleteMessage(messageId) { _, success ->
                    callback(success)
                }
        }
    }

    fun reportMessage(messageId: String, callback: (Boolean) -> Unit) {
        MarketplaceManager.tokenValid { isValid ->
            if (isValid)
                chatService.reportMessage(messageId) { _, success ->
                    callback(success)
                }
        }
    }

    fun blockUser(userId: String, callback: (Boolean) -> Unit) {
        MarketplaceManager.tokenValid { isValid ->
            if (isValid)
                chatService.blockUser(userId) { _, success ->
                    callback(success)
                }
        }
    }

    fun unblockUser(userId: String, callback: (Boolean) -> Unit) {
        MarketplaceManager.tokenValid { isValid ->
            if (isValid)
                chatService.unblockUser(userId) { _, success ->
                    callback(success)
                }
        }
    }

    /**
     * Only notifies the server. The local read flag and unRead stay unchanged until the next
     * fetch.
     */
    fun readChat(chatId: String) {
        MarketplaceManager.tokenValid { isValid ->
            if (isValid)
                chatService.postChatRead(chatId) { _, _ ->

                }
        }
    }

    fun postChat(
        userId: String,
        text: String?,
        attachment: String?,
        targetId: String?,
        targetType: String?,
        callback: (Any?, Boolean) -> Unit
    ) {
        MarketplaceManager.tokenValid { isValid ->
            if (isValid)
                // The raw response is passed through, and nothing is added to chats until a later
                // fetch.
                chatService.postChat(userId, text, attachment, targetId, targetType) { response, success ->
                    callback(response, success)
                }
        }
    }

    /**
     * Resumes with a fixed string once getChats answers. If the token check fails, it resumes with
     * the same string right away.
     */
    suspend fun getChatsAsync(): Any = suspendCoroutine<Any> { continuation ->
        MarketplaceManager.tokenValid {
            // The success flag from getChats is dropped, so callers learn only that the fetch step
            // finished.
            if (it) getChats { continuation.resume("obj") } else continuation.resume("obj")
        }
    }
}
