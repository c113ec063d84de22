/*
 * Keeps the state for one activity's detail screen: the activity, its comments with a paging
 * cursor, and a draft comment's link preview and images. loadData fetches the activity by id when
 * only the id is known, then loads pages of comments. setupData rebuilds the flat list posted to
 * data. send checks the draft, uploads its images through sendImages, posts the comment and
 * reloads the first page. The fields next, isLoading, imagesToSend and streamImages are shared
 * across these async callbacks, so sendImages must finish before sendComment reads streamImages.
 */
package com.galranex.mobile.ui.activitydetails

import android.app.AlertDialog
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.getstream.Activity
import com.galranex.mobile.models.getstream.OpenGraph
import com.galranex.mobile.utils.extensions.default
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.Locale

class ActivityDetailsViewModel : ViewModel() {

    /**
     * Mixed list the screen renders: the activity first, then its comments, then optionally a
     * Loader row. It starts empty.
     */
    val data: MediatorLiveData<@JvmSuppressWildcards List<Any>> = MediatorLiveData<@JvmSuppressWildcards List<Any>>().default(arrayListOf())
    val loadingOpenGraph: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().default(false)
    /**
     * A null value means no preview yet. loadOpenGraphData only fetches while it is null, and send
     * clears it after posting.
     */
    val openGraph: MediatorLiveData<OpenGraph?> = MediatorLiveData<OpenGraph?>().default(null)
    /**
     * Images picked for the draft. send copies them into imagesToSend before uploading.
     */
    val images: MediatorLiveData<@JvmSuppressWildcards List<Uri>> = MediatorLiveData<@JvmSuppressWildcards List<Uri>>().default(arrayListOf())

    /**
     * Used only while activity has not been loaded. It is cleared once retrieval returns.
     */
    var activityId: String? = null
    var activity: Activity? = null
    var parentActivity: Activity? = null
    var comments = arrayListOf<Activity>()
    /**
     * Paging cursor returned by retrieveComments. An empty string means no further page, which
     * hides the Loader row and blocks loadNext requests.
     */
    var next = ""
    var isLoading = false
    /**
     * Queue consumed by sendImages. streamImages collects the URLs of the images that uploaded.
     */
    var imagesToSend = arrayListOf<Uri>()
    var streamImages = arrayListOf<String>()

    fun loadData(loadNext: Boolean) {

        // Only an id is known, so fetch the activity first. On success the list shows the activity
        // with a loader, and loadData(false) runs again, now taking the comment path.
        if (activityId != null && activity == null) {

            activityId?.let { activityId ->
                ChannelsManager.retrieveActivity(activityId) {
                    isLoading = false
                    activity = it
                    // Clearing the id stops later calls from refetching. If the result is null,
                    // activity stays null and later calls return early.
                    this.activityId = null
                    if (it != null) {
                        setupData(true)
                        loadData(false)
                    }
                }
            }
            isLoading = true

        } else if (activity == null || isLoading) {
            // Nothing to load yet, or a request is already running.
            return
        }

        activity?.let { activity ->

            if (!loadNext || next.isNotEmpty()) {
                // A fresh load (loadNext false) always runs and starts from an empty cursor. A
                // next-page load runs only while next is non-empty.
                isLoading = true
                ChannelsManager.retrieveComments(activity, if (loadNext) next else "") { activities, next ->
                    this.next = next
                    activities.forEach {
                        // Each fetched comment is tagged with its parent activity id and marked as
                        // a comment before it is shown.
                        it.origin = activity.id
                        it.isComment = true
                    }
                    // A fresh load replaces the list and paging appends to it. For example, a
                    // first page of 10 followed by a next page of 10 gives 20 comments.
                    if (!loadNext) {
                        comments.clear()
                    }
                    comments.addAll(activities)
                    setupData(next.isNotEmpty())
                    isLoading = false
                }
            }
        }

    }

    fun setupData(showLoader: Boolean) {

        val newData = arrayListOf<Any>()

        if (activity != null) {

            newData.add(activity!!)

            newData.addAll(comments)

            if (showLoader) {
                newData.add(Loader(""))
            }

        } else if (activityId != null) {

            // While only the id is known, the list shows just a loader row.
            newData.add(Loader(""))

        }

        // postValue allows this to be called from manager callbacks off the main thread.
        data.postValue(newData)

    }

    fun like(activity: Activity, parentActivity: AppCompatActivity) {

        ChannelsManager.likeActivity(parentActivity, activity) {
            // Rebuilds the list so the row shows the new like state, keeping the loader if more
            // pages remain.
            setupData(next.isNotEmpty())
        }

    }

    fun unlike(activity: Activity, parentActivity: AppCompatActivity) {

        ChannelsManager.unlikeActivity(parentActivity, activity) {
            setupData(next.isNotEmpty())
        }

    }

    fun loadOpenGraphData(url: String) {
        // Only one preview per draft: a later URL is ignored until openGraph is cleared.
        if (openGraph.value == null && url.isNotEmpty()) {
            loadingOpenGraph.postValue(true)
            ChannelsManager.getOpenGraph(url) {
                openGraph.postValue(it)
                loadingOpenGraph.postValue(false)
            }
        }
    }

    fun send(appCompatActivity: AppCompatActivity, text: String, callback: ((Boolean) -> Unit)) {
        // The checks run in order and each one ends the send with callback(false): ban, empty
        // text, forbidden words, then own referral code.
        if (UserManager.isBan) {

            // Formats the ban end as day, full month name and year in the device locale.
            val locale = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
            MessageManager.displayLongMessage(String.format(App.instance.applicationContext.getString(R.string.ban_write), locale.format(UserManager.banEnd)), false, App.instance.applicationContext)
            callback(false)
            return
        }

        if (text.isEmpty()) {
            MessageManager.displayLongMessage(App.instance.applicationContext.getString(R.string.create_fill), false, App.instance.applicationContext)
            callback(false)
            return
        }

        // Matching is a case-insensitive substring test, so these words are rejected anywhere in
        // the text, even inside other words.
        if (text.lowercase().contains("vinte") || text.lowercase().contains("members")) {

            MessageManager.displayLongMessage(App.instance.applicationContext.getString(R.string.vinted_forbidden), false, App.instance.applicationContext)
            callback(false)
            return
        }

        // Posts must not contain the user's own invitation code
        val referralCode = UserManager.galranexUser?.referralCode?.lowercase() ?: ""
        // An empty code is skipped because every string contains the empty string.
        if (referralCode.isNotEmpty() && text.lowercase().contains(referralCode)) {

            // With no current activity no dialog appears, but the send still fails.
            App.instance.currentActivity?.let {
                AlertDialog.Builder(it)
                        .setMessage("Vos publications ne peuvent pas contenir un code d'invitation. N'hésitez pas à le partager tout autour de vous !")
                        .setPositiveButton("Ok") { _, _ ->
                        }
                        .show()
            }

            callback(false)
            return
        }

        // Per-send reset: URLs from an earlier send are dropped and the queue is refilled from the
        // current images.
        streamImages.clear()
        val value = images.value
        if (value != null) {
            imagesToSend.clear()
            imagesToSend.addAll(value)
        }

        // Uploads run before the comment is posted because sendComment reads streamImages.
        sendImages {

            val graph = openGraph.value

            ChannelsManager.sendComment(text, graph, streamImages, activity?.id
                    ?: "") { _ ->

                activity?.let { activity ->

                    ChannelsManager.commentActivity(appCompatActivity, activity) {
                        FirebaseAnalytics.getInstance(App.instance.applicationContext).logEvent("create_comm", null)

                        // After the comment is recorded, the first page is refetched, which
                        // replaces the comment list and clears the draft's preview and images.
                        ChannelsManager.retrieveComments(activity) { comments, next ->
                            comments.forEach {
                                it.origin = activity.id
                                it.isComment = true
                            }
                            openGraph.postValue(null)
                            images.postValue(arrayListOf())
                            this.next = next
                            this.comments.clear()
                            this.comments.addAll(comments)
                            setupData(next.isNotEmpty())
                            callback(true)

                            TrackerManager.trackEvent("comment", object : HashMap<String, Any?>() {
                                init {
                                    put("post_id", this@ActivityDetailsViewModel.activity?.id ?: "")
                                    put("parent_comm_id", parentActivity?.id ?: "")
                                    put("has_picture", !streamImages.isEmpty())
                                }
                            })
                        }
                    }

                    // The parent activity also gets commentActivity, with an empty callback.
                    parentActivity?.let {
                        ChannelsManager.commentActivity(appCompatActivity, it) {
                        }
                    }

                }

            }
        }

    }

    // Uploads the queued images one at a time, then calls back
    fun sendImages(callback: (Boolean) -> Unit) {

        // The recursion ends when the queue is empty. Each step removes the head whether or not
        // its upload succeeded, so a failed image is left out rather than retried. For example,
        // with 3 images where the second fails, 2 URLs remain and callback(true) is still called.
        if (imagesToSend.isEmpty()) {
            callback(true)
        } else {

            val uri = imagesToSend.firstOrNull()
            uri?.let { image ->
                UserManager.sendImage(image) { url, success ->

                    if (success && url != null) {
                        streamImages.add(url)
                    }

                    imagesToSend.remove(image)
                    sendImages(callback)
                }
            }

        }

    }

}
