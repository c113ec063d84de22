/*
 * Backs a post-composition screen. It checks the text and the inputs each mode needs, uploads
 * attached images one at a time, then publishes through ChannelsManager to a feed picked by the
 * mode. It also fetches a link preview into openGraph and pages through the signed-in user's own
 * marketplace products into data, adding a Loader item while more pages may exist. send reads
 * type, eventMode, order, evaluation, categoryId, size and selectedProducts, so these must be set
 * before it is called. sendImages fills streamImages for sendPost, and loadData and setupData
 * share the paging fields.
 */
package com.galranex.mobile.ui.createpost

import android.app.AlertDialog
import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.contentful.Channel
import com.galranex.mobile.models.getstream.Activity
import com.galranex.mobile.models.getstream.OpenGraph
import com.galranex.mobile.models.getstream.StreamUser
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.ProductResponse
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.ui.createpost.CreateMode.POST
import com.galranex.mobile.ui.createpost.CreateMode.REVIEW
import com.galranex.mobile.ui.createpost.CreateMode.SEARCH
import com.galranex.mobile.ui.createpost.CreateMode.SHARE
import com.galranex.mobile.utils.extensions.default
import com.quarelix.utils.extensions.formatTo
import com.quarelix.utils.extensions.toDate
import java.util.Date
import java.util.Locale
import java.util.UUID

class CreatePostViewModel : ViewModel() {

    /**
     * True only while a preview request is outstanding; cleared in the same callback that stores
     * the result.
     */
    val loadingOpenGraph: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().default(false)
    /**
     * Holds a single preview; once it is non-null, loadOpenGraphData requests nothing more.
     */
    val openGraph = MediatorLiveData<OpenGraph?>().default(null)
    /**
     * The user's picked images; send copies them into imagesToSend, so editing this list later
     * does not change an upload already under way.
     */
    val images = MediatorLiveData<List<Uri>>().default(ArrayList())

    var order: Order? = null
    /**
     * Null means the user has not rated yet; send refuses a REVIEW in that state.
     */
    var evaluation: Boolean? = null

    var type: CreateMode = POST
    var editedActivity: Activity? = null

    /**
     * When true, it overrides SEARCH and SHARE and routes the post to the event feed whatever type
     * is.
     */
    var eventMode = false
    var imagesToSend = arrayListOf<Uri>()
    var streamImages = arrayListOf<String>()

    // SEARCH
    var categoryId: String = ""
    /**
     * Required only for SEARCH, and only when the chosen category is linked to the size attribute
     * checked in send.
     */
    var size: String = ""

    var hasNext = true
    var offset = 0
    var limit = 20
    var isLoading = false
    var alreadyStart = false
    /**
     * Incremented on every reset; a response carrying an older captured id is ignored.
     */
    private var loadRequestId = 0

    var allProducts = arrayListOf<Product>()
    var selectedProducts = arrayListOf<Product>()

    /**
     * Picker contents: Product items, optionally followed by one trailing Loader.
     */
    val data = MutableLiveData<List<Any>>().default(arrayListOf())
    var loading = MutableLiveData<Boolean>().default(false)

    fun creator(): StreamUser? {
        return UserManager.streamUser
    }

    /**
     * Index 0 is a prompt string, not a channel, so real channel names start at index 1. If
     * channels are not loaded yet, only the prompt is returned.
     */
    fun channels(): ArrayList<String> {
        val channels = arrayListOf<String>()
        channels.add(App.instance.applicationContext.getString(R.string.create_select_theme))
        channels.addAll(ChannelsManager.channels.value?.map { it.name() } ?: emptyList())
        return channels
    }

    /**
     * Does nothing for an empty url or when a preview is already present.
     */
    fun loadOpenGraphData(url: String) {
        if (openGraph.value == null && url.isNotEmpty()) {
            loadingOpenGraph.postValue(true)
            ChannelsManager.getOpenGraph(url) { og ->
                openGraph.postValue(og)
                loadingOpenGraph.postValue(false)
            }
        }
    }

    /**
     * Checks run in order: SEARCH outside event mode goes to "search", SHARE outside event mode to
     * "share", then any eventMode post to "event", then REVIEW to "reviews". Otherwise the channel
     * is looked up by title in the "channels" feed.
     */
    fun send(text: String, channelTitle: String, callback: (Boolean) -> Unit) {
        var preChannel = ChannelsManager.channels.value?.find { it.name() == channelTitle }
        var feed = "channels"
        if (type == SEARCH && !eventMode) {
            preChannel = ChannelsManager.marketplaceSearchChannel
            feed = "search"
        } else if (type == SHARE && !eventMode) {
            preChannel = ChannelsManager.marketplaceShareChannel
            feed = "share"
        } else if (eventMode) {
            preChannel = ChannelsManager.marketplaceEventChannel
            feed = "event"
        } else if (type == REVIEW) {
            // A review goes to a channel named after the other party of the order
            val reviewed = if (order?.seller?.userId == UserManager.user?.id) {
                order?.buyer
            } else {
                order?.seller
            }
            feed = "reviews"
            // The other party's userId fills three of the constructor's slots; without an order,
            // each becomes an empty string.
            preChannel = Channel(reviewed?.userId ?: "", reviewed?.userId ?: "", "", 0, 0, 0, false, "", reviewed?.userId ?: "", "", null)
        }

        // Lowercased so it can be compared with the lowercased text. The isNotEmpty guard below
        // matters because contains("") is always true.
        val referralCode = UserManager.galranexUser?.referralCode?.lowercase() ?: ""

        // The first failing check shows a message and reports false. Text may be empty only for
        // SEARCH and REVIEW.
        if (text.isEmpty() && type != SEARCH && type != REVIEW) {
            MessageManager.displayLongMessage(App.instance.applicationContext.getString(R.string.create_fill), false, App.instance.applicationContext)
            callback(false)
        } else if (preChannel == null) {
            MessageManager.displayLongMessage(App.instance.applicationContext.getString(R.string.create_channel), false, App.instance.applicationContext)
            callback(false)
        } else if (type == SHARE && selectedProducts.isEmpty()) {
            MessageManager.displayLongMessage(App.instance.applicationContext.getString(R.string.create_products_fill), false, App.instance.applicationContext)
            callback(false)
        } else if (type == SEARCH && categoryId.isEmpty()) {
            MessageManager.displayLongMessage("Vous devez sélectionner une catégorie", false, App.instance.applicationContext)
            callback(false)
        } else if ((MarketplaceManager.attribues.firstOrNull { a -> a.categories.any { b -> MarketplaceManager.categories.find { it.id == categoryId }?.categories()?.contains(b.id) == true } && a.id == "size_baby_clothes" } != null) && type == SEARCH && size.isEmpty()) {
            MessageManager.displayLongMessage("Vous devez sélectionner une taille", false, App.instance.applicationContext)
            callback(false)
        } else if (type == REVIEW && evaluation == null) {
            MessageManager.displayLongMessage("Vous devez indiquer comment s'est passée votre expérience", false, App.instance.applicationContext)
            callback(false)
        } else if (text.lowercase(Locale.getDefault()).contains("vinte") || text.lowercase(Locale.getDefault()).contains("members") || (referralCode.isNotEmpty() && text.lowercase(Locale.getDefault()).contains(referralCode))) {
            if (text.lowercase(Locale.getDefault()).contains("vinte") || text.lowercase(Locale.getDefault()).contains("members")) {
                MessageManager.displayLongMessage(App.instance.applicationContext.getString(R.string.vinted_forbidden), false, App.instance.applicationContext)
                callback(false)
            } else {
                App.instance.currentActivity?.let {
                    AlertDialog.Builder(it)
                        .setMessage("Vos publications ne peuvent pas contenir un code d'invitation. N'hésitez pas à le partager tout autour de vous !")
                        .setPositiveButton("Ok") { _, _ -> }
                        .show()
                }
                callback(false)
            }
        } else {
            // Snapshot of the picked images into the upload queue that sendImages drains.
            images.value?.let {
                imagesToSend.clear()
                imagesToSend.addAll(it)
            }
            var id = UUID.randomUUID().toString()
            var recordedDate = Date()
            // An edit keeps the activity's foreignId and date instead of a fresh UUID and the
            // current time. The date falls back to now if formatting or parsing yields null.
            if (editedActivity != null) {
                id = editedActivity?.foreignId ?: id
                recordedDate = editedActivity?.date?.formatTo("yyyy-MM-dd\'T\'HH:mm:ss.SSS\'Z\'")?.toDate("yyyy-MM-dd\'T\'HH:mm:ss.SSS\'Z\'") ?: Date()
            }

            // The review is stored on the user and in the marketplace before any upload and
            // whether or not the post later succeeds. Both results are ignored.
            if (order != null && type == REVIEW) {
                UserManager.user?.let {
                    it.orderReviews.add(order?.id ?: 0)
                    FirestoreManager.updateUser(it) {}
                }
                MarketplaceManager.addReview(order!!, evaluation ?: false) { _, _ -> }
            }

            // Posting waits for every upload so that streamImages is complete when sendPost reads
            // it.
            sendImages {
                ChannelsManager.sendPost(text, openGraph.value, streamImages, preChannel!!.channelId, id, recordedDate, feed, categoryId, size, selectedProducts, evaluation, order?.id) { posted, response ->
                    if (!posted) MessageManager.displayLongMessage(App.instance.applicationContext.getString(R.string.generic_error), false, App.instance.applicationContext)
                    callback(posted)
                    // Runs after callback(posted), even when posting failed. For order 42 and
                    // response id "abc", the stored entry is "42|abc"; a null response gives
                    // "42|null".
                    if (type == REVIEW) {
                        UserManager.user?.let {
                            it.commentReviews.add("${order?.id}|${response?.id}")
                            FirestoreManager.updateUser(it) {}
                        }
                    } else {
                        TrackerManager.trackEvent("post", null)
                    }
                }
            }
        }
    }

    /**
     * Uploads the head of the queue, removes it, then recurses until the queue is empty. Failed
     * uploads are dropped without notice: with three images where the second fails, streamImages
     * gains two URLs. The callback always receives true.
     */
    fun sendImages(callback: (Boolean) -> Unit) {
        if (imagesToSend.isEmpty()) {
            callback(true)
        } else {
            val image = imagesToSend.firstOrNull()
            image?.let {
                UserManager.sendImage(it) { url, success ->
                    if (success && url != null) {
                        streamImages.add(url)
                    }
                    imagesToSend.remove(it)
                    sendImages(callback)
                }
            }
        }
    }

    /**
     * loadNext=false starts over from offset 0; true requests the page after the current offset.
     */
    fun loadData(loadNext: Boolean = false) {
        // A reset clears the paging state even when a load is in progress; the earlier result is
        // then discarded and the first page is requested again.
        if (!loadNext) {
            hasNext = true
            offset = 0
            loading.postValue(true)
            allProducts.clear()
            loadRequestId++
            isLoading = false
        }

        // Prevents overlapping next-page requests; a reset has already cleared this flag.
        if (isLoading) return

        isLoading = true
        val requestId = loadRequestId

        val request = SearchRequest(arrayListOf())
        // Limits results to the current user's products; the id is an empty string when no user is
        // signed in.
        request.search.add(SearchObject("user_id", UserManager.user?.id ?: "", "eq"))

        MarketplaceManager.getProductsFromMarketplace(request, limit, offset, false, true, success = { products , success ->
            if (requestId != loadRequestId) return@getProductsFromMarketplace
            isLoading = false
            loading.postValue(false)
            alreadyStart = true

            if (success && products is ProductResponse) {
                // Advances by the raw page size before filtering. With offset 0 and 20 returned, 3
                // of them filtered out, the next request still starts at 20.
                offset += products.data.size
                if (products.data.isEmpty()) {
                    // Only an empty page or a failure ends paging; a short page leaves hasNext
                    // true.
                    hasNext = false
                }
                // Drops products without images and those already in the cart. On a non-append
                // load, setupData replaces the list.
                setupData(products.data.filter { p -> p.images().isNotEmpty() && CartManager.cart.value?.products?.map { it.id }?.contains(p.id) != true }, !loadNext)
            } else {
                hasNext = false
            }
        })
    }

    fun setupData(products: List<Product>, reset: Boolean = false) {
        val newList = arrayListOf<Any>()

        // When appending, the list is rebuilt from allProducts, so the previous trailing Loader
        // drops out and is added again at the end if needed.
        if (!reset) {
            newList.addAll(allProducts)
        }

        allProducts.addAll(products)
        newList.addAll(products)

        // Placeholder item at the end of the list, present only while more pages may exist.
        if (hasNext) {
            newList.add(Loader(""))
        }

        // postValue lets this run from background network callbacks.
        data.postValue(newList)
    }

}
