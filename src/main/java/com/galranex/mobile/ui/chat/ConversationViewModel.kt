/*
 * Holds the state of one conversation screen and turns the chat's messages into a newest-first
 * display list with date separators, published through LiveData. Messages come from ChatManager,
 * either by a 50-second poll on the main looper or on demand, and are merged into chat.messages
 * before setupData rebuilds the list. Sending first prepares the selected paths: local files are
 * decoded, downscaled, rotated per EXIF, rewritten as JPEG and uploaded concurrently, while paths
 * containing "https" pass through unchanged. sendPressed then posts the text with the first image
 * and each other image as its own message.
 */
package com.galranex.mobile.ui.chat

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.App
import com.galranex.mobile.managers.ChatManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.chat.Chat
import com.galranex.mobile.models.chat.Message
import com.galranex.mobile.services.responses.galranex.APIResponse
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.extensions.default
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ConversationViewModel : ViewModel() {

    var chat: Chat? = null
    var showLoader: Boolean = false
    /**
     * Mixes Message items and MessageDate separators, newest first; setupData is the only writer
     * here and replaces the whole list each time.
     */
    val data = MutableLiveData<List<Any>>().default(arrayListOf())
    /**
     * Entries containing "https" count as already uploaded; sendPressed empties this list once its
     * final send reports back.
     */
    var paths: MutableLiveData<List<String>> = MutableLiveData<List<String>>().default(arrayListOf())
    val images: MutableLiveData<List<Uri>> = MutableLiveData<List<Uri>>().default(arrayListOf())
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set by createImageFile to the absolute path of the last temporary JPEG it created.
     */
    var mCurrentPhotoPath = ""

    /**
     * Each run marks the chat read, refreshes with next = false and schedules itself again 50,000
     * ms later, so it repeats until stopPulling removes it.
     */
    private val task: Runnable = object : Runnable {
        override fun run() {
            setChatRead()
            loadData(next = false) { }
            mainHandler.postDelayed(this, 50000)
        }
    }

    /**
     * Returns attachments in reverse order of chat.messages, skipping messages with a null or
     * empty attachment; the result is empty when chat or its messages are null.
     */
    fun chatImages(): List<String> {
        val images = arrayListOf<String>()

        chat?.messages?.reversed()?.filter { !it.attachment.isNullOrEmpty() }?.forEach {
            images.add(it.attachment ?: "")
        }

        return images
    }

    fun startPulling() {
        // The first refresh happens only after the polling delay
        mainHandler.post {
            // Each call starts another self-rescheduling chain, while removeCallbacks in
            // stopPulling drops every pending run of task at once.
            mainHandler.postDelayed(task, 50000)
        }
    }

    fun stopPulling() {
        mainHandler.removeCallbacks(task)
    }

    /**
     * Marks the chat read on the server and locally; reposting the unchanged chats value makes its
     * observers run again. With no chat, an empty id is sent.
     */
    fun setChatRead() {
        ChatManager.readChat(chat?.id ?: "")
        chat?.read = true
        ChatManager.chats.postValue(ChatManager.chats.value)
    }

    fun setupData(showLoader: Boolean) {
        this.showLoader = showLoader

        val data = arrayListOf<Any>()
        var date = Date()
        var previousD = ""

        // Sorted newest first, so distinctBy keeps the newest copy of a repeated id; messages with
        // neither text nor attachment are dropped.
        val messages = chat?.messages?.sortedByDescending { it.created() }?.distinctBy { it.id }?.filter { (!it.text.isNullOrEmpty()) || (!it.attachment.isNullOrEmpty()) }

        messages?.forEach {
            // When AndroidUtils.isDateLessThanADay is true the grouping key includes the hour,
            // otherwise only the day, so recent messages split into hourly groups.
            val formatted = if (AndroidUtils.isDateLessThanADay(it.created())) SimpleDateFormat("yyyy/MM/dd HH", Locale.FRENCH) else SimpleDateFormat("yyyy/MM/dd", Locale.FRENCH)
            val d = formatted.format(it.created())
            // A change of key closes the previous group by appending its separator after that
            // group's messages, labelled with the time of its newest message. For example two
            // messages on day 5 and one on day 4 give [m5a, m5b, date5, m4, date4].
            if (previousD != d && previousD.isNotEmpty()) { data.add(MessageDate(AndroidUtils.getFormattedTime(date) ?: "")); date = it.created(); previousD = d } else if (previousD != d) { date = it.created(); previousD = d }
            data.add(it)
        }

        // Closes the final group; an empty message list gets no separator at all.
        if (previousD.isNotEmpty()) { data.add(MessageDate(AndroidUtils.getFormattedTime(date) ?: "")) }

        this.data.postValue(data)
    }

    /**
     * With next = true the oldest loaded message (the last element) is the cursor for paging, sent
     * with its sender and creation time; with next = false only its id is sent and new messages
     * are merged at the front.
     */
    fun loadData(next: Boolean, callback: () -> Unit) {

        val lastMessageId = chat?.messages?.lastOrNull()?.id ?: ""

        ChatManager.getMessage(chat?.id ?: "", lastMessageId, if (next) chat?.messages?.lastOrNull()?.fromUserId else null, if (next) chat?.messages?.lastOrNull()?.createdAt else null) { value, _ ->
            val oldMessageList = value

            if (oldMessageList != null) {
                if (next) {
                    // Older pages are appended at the end in newest-first order, keeping the whole
                    // list newest first.
                    chat?.messages?.addAll(oldMessageList.sortedByDescending { it.created() })
                } else {
                    // Inserting oldest first at index 0 leaves the newest message at the front;
                    // ids already present are skipped, so a repeated poll adds nothing twice.
                    oldMessageList.sortedBy { it.created() }.forEach {
                        if (chat?.messages == null) { chat?.messages = arrayListOf() }
                        if (chat?.messages?.none { message -> message.id == it.id } == true) {
                            chat?.messages?.add(0, it)
                        }
                    }
                }

                // The loader flag is true only when the last message changed, which happens when
                // paging appended older messages or the list was empty before.
                setupData(lastMessageId != (chat?.messages?.lastOrNull()?.id ?: ""))
            } else {
                // A null result still rebuilds the list, with the loader off.
                setupData(false)
            }

            callback.invoke()
        }
    }

    /**
     * Runs on a GlobalScope coroutine, so the callback is invoked off the main thread. It receives
     * the https paths first, then uploaded URLs in path order; null uploads and paths that threw
     * are left out.
     */
    fun sendImages(callback: (List<String>) -> Unit) {
        kotlinx.coroutines.GlobalScope.launch {
            val images = arrayListOf<String>()
            val calls = arrayListOf<Deferred<String?>>()

            if (!paths.value.isNullOrEmpty()) {

                paths.value?.forEach { path ->
                    if (path != null) {
                        if (!path.contains("https")) {
                            try {
                                var bitmap = BitmapFactory.decodeFile(path)
                                val exif = ExifInterface(path)
                                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)

                                // Downscale large pictures before uploading them
                                if (bitmap.byteCount > 104996948) {
                                    bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.2).toInt(),
                                            (bitmap.height * 0.2).toInt(), true)
                                } else if (bitmap.byteCount > 24996948) {
                                    // For example a 4000×3000 ARGB_8888 bitmap is 48,000,000
                                    // bytes, above 24996948 but not 104996948, so it is scaled by
                                    // 0.4 to 1600×1200.
                                    bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.4).toInt(),
                                            (bitmap.height * 0.4).toInt(), true)
                                } else if (bitmap.byteCount > 8996948) {
                                    bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.55).toInt(),
                                            (bitmap.height * 0.55).toInt(), true)
                                } else if (bitmap.byteCount > 3296948) {
                                    bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.7).toInt(),
                                            (bitmap.height * 0.7).toInt(), true)
                                }

                                // Rotation is applied after scaling; flips and other orientation
                                // values leave the bitmap unchanged.
                                when (orientation) {
                                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                                        bitmap = TransformationUtils.rotateImage(bitmap, 180)
                                    }
                                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                                        bitmap = TransformationUtils.rotateImage(bitmap, 90)
                                    }
                                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                                        bitmap = TransformationUtils.rotateImage(bitmap, 270)
                                    }
                                }

                                // A null file skips this image without an upload.
                                val photoFile = createImageFile()

                                if (photoFile != null) {
                                    FileOutputStream(photoFile).use { out ->
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                        out.flush()
                                    }

                                    // Each upload starts at once as a child coroutine, so several
                                    // run concurrently and are awaited later in list order.
                                    calls.add(async { UserManager.sendImage(photoFile.absolutePath, "") })
                                }
                            } catch (error: Exception) {

                            }
                        }
                    }
                }
            }

            // Remote entries are kept as they are and placed ahead of newly uploaded URLs.
            val imgs = paths.value?.filter { it.contains("https")} ?: arrayListOf()

            images.addAll(imgs)

            calls.forEach {
                it.await()?.let { url -> images.add(url) }
            }

            callback(images)
        }
    }

    private fun createImageFile(): File? {
        return try {
            // The name becomes "JPEG_yyyyMMdd_HHmmss_" plus the random suffix File.createTempFile
            // adds, so two files made in the same second get distinct names.
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "JPEG_" + timeStamp + "_"
            // With no current activity the directory is null, and File.createTempFile then uses
            // the default temporary directory.
            val storageDir: File? = App.getInstance().currentActivity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val image = File.createTempFile(imageFileName, ".jpg", storageDir)
            mCurrentPhotoPath = image.absolutePath
            image
        } catch (error: Exception) {
            null
        }
    }

    fun sendPressed(message: String, callback: (Boolean) -> Unit) {
        // The first image goes with the text. Middle images are sent with no callback. Only the
        // last one's callback clears paths and reports whether the first and last sends succeeded.
        sendImages { images ->
            if (images.isEmpty()) {
                sendMessage(message, null, callback)
            } else {
                sendMessage(message, images.firstOrNull()) { success ->
                    if (images.size > 1) {
                        images.forEach {
                            if (it != images.firstOrNull() && it != images.lastOrNull()) {
                                // Middle images are sent only after the first send returns, and
                                // their results do not affect the reported success.
                                sendMessage("", it, null)
                            } else {
                                if (it == images.lastOrNull()) {
                                    sendMessage("", it) { lastSuccess ->
                                        paths.postValue(arrayListOf())
                                        callback.invoke(success && lastSuccess)
                                    }
                                }
                            }
                        }
                    } else {
                        // With a single image the text-and-image send is the only one, so its
                        // result is reported directly.
                        paths.postValue(arrayListOf())
                        callback.invoke(success)
                    }
                }
            }
        }
    }

    /**
     * The response data is turned back into JSON and parsed as a Message; a non-null chatId means
     * it is inserted at the front and the list rebuilt locally. Otherwise it is tried as a Chat,
     * and every remaining path refreshes the chats and reloads messages before the callback.
     */
    fun sendMessage(message: String, image: String?, callback: ((Boolean) -> Unit)?) {
        ChatManager.postChat(chat?.toUser?.userId ?: "", message, image, null, null) { data, success ->
            val apiResponse = data

            if (apiResponse is APIResponse) {
                val gson = Gson()
                val jsonString = gson.toJson(apiResponse.data)

                try {
                    val message = gson.fromJson(jsonString, Message::class.java)

                    if (message is Message && message.chatId != null) {
                        chat?.messages?.add(0, message)
                        setupData(showLoader)
                        // The callback runs before the chat list refresh, whose completion is not
                        // awaited.
                        callback?.invoke(success)
                        ChatManager.getChats { }
                    } else {
                        val chat = gson.fromJson(jsonString, Chat::class.java)
                        when (chat) {
                            is Chat -> {
                                chat.toUser = this.chat?.toUser
                                chat.fromUserId = this.chat?.fromUserId ?: ""
                                chat.toUserId = this.chat?.toUserId ?: ""
                                // The replacement chat keeps the current recipient and user ids,
                                // and loadData then merges the latest messages into it.
                                this.chat = chat

                                ChatManager.getChats {
                                    loadData(false) {
                                        callback?.invoke(success)
                                    }
                                }
                            }
                            else -> {
                                ChatManager.getChats {
                                    loadData(false) {
                                        callback?.invoke(success)
                                    }
                                }
                            }
                        }
                    }
                } catch (error: java.lang.Exception) {
                    // If parsing as a Message throws, the same JSON is retried as a Chat; a second
                    // failure yields null and falls back to a plain reload.
                    val chat = try { gson.fromJson(jsonString, Chat::class.java) } catch (parseError: java.lang.Exception) { null }
                    when (chat) {
                        is Chat -> {
                            chat.toUser = this.chat?.toUser
                            chat.fromUserId = this.chat?.fromUserId ?: ""
                            chat.toUserId = this.chat?.toUserId ?: ""
                            this.chat = chat

                            ChatManager.getChats {
                                loadData(false) {
                                    callback?.invoke(success)
                                }
                            }
                        }
                        else -> {
                            ChatManager.getChats {
                                loadData(false) {
                                    callback?.invoke(success)
                                }
                            }
                        }
                    }
                }
            } else {
                // When the response is not an APIResponse the success flag from ChatManager is
                // still passed through after the reload.
                ChatManager.getChats {
                    loadData(false) {
                        callback?.invoke(success)
                    }
                }
            }
        }
    }

    /**
     * Separator item in data; title is the formatted time of the newest message in the group it
     * follows.
     */
    data class MessageDate(val title: String)
}
