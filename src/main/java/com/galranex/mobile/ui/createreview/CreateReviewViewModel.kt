/*
 * ViewModel for a review screen that checks and submits a review for an order, and pages through
 * the current user's marketplace products into a LiveData list. send needs an evaluation and
 * rejects text with blocked words or the user's referral code, then updates the existing review
 * when editedReview is set or posts a new one. loadData fetches pages by offset, filters them and
 * passes them to setupData, which rebuilds the list and adds a Loader item while more pages may
 * exist. order must be set before send is called.
 */
package com.galranex.mobile.ui.createreview

import android.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.ReviewManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.Review
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.ProductResponse
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.utils.extensions.default
import com.galranex.mobile.utils.extensions.formatTo
import java.util.Date

class CreateReviewViewModel: ViewModel() {

    val data: MutableLiveData<List<Any>> = MutableLiveData<List<Any>>().default(arrayListOf())
    var loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().default(false)
    lateinit var order: Order
    var editedReview: Review? = null
    var alreadyStart = false
    var isLoading = false
    var hasNext = true
    var allProducts = arrayListOf<Product>()

    var evaluation: Boolean? = null

    var offset = 0
    var limit = 20

    fun send(text: String, callback: ((success: Boolean) -> Unit)) {
        if(this.evaluation == null) {
            MessageManager.displayLongMessage("Vous devez indiquer comment s'est passée votre expérience", false, App.instance.applicationContext)
            callback(false)
            return
        }

        // The text is lowercased first, so these matches ignore case; a match shows a message and
        // reports false.
        if(text.lowercase().contains("vinte") || text.lowercase().contains("members")) {
            MessageManager.displayLongMessage(App.instance.applicationContext.getString(R.string.vinted_forbidden), false, App.instance.applicationContext)
            callback(false)
            return
        } else if(UserManager.galranexUser?.referralCode?.lowercase()?.let { it.isNotEmpty() && text.lowercase().contains(it) } == true) {
            App.instance.currentActivity?.let {
                AlertDialog.Builder(it)
                    .setMessage("Vos publications ne peuvent pas contenir un code d'invitation. N'hésitez pas à le partager tout autour de vous !")
                    .setPositiveButton("Ok") { _,_ -> }
                    .show()
            }
            callback(false)
            return
        }


        editedReview?.let {
            // Only the local copy gets the new date; the update call receives just the order id,
            // evaluation and text.
            this.editedReview = it.copy(date = Date().formatTo("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))

            ReviewManager.updateReview(order.id!!, evaluation ?: false, text) { code, success ->
                callback(success)
            }
        } ?: run {
            ReviewManager.postReview(order.id!!, evaluation ?: false, text) { code, success ->
                callback(success)
            }
        }
    }

    /**
     * With loadNext false, paging restarts at offset 0 with allProducts cleared; with true it
     * continues from the current offset.
     */
    fun loadData(loadNext: Boolean = false) {
        if(!loadNext) {
            hasNext = true
            offset = 0

            loading.postValue(true)
            allProducts.clear()
        }

        // Drops calls made while a request is still running.
        if(isLoading) return
        isLoading = true

        MarketplaceManager.getProductsFromMarketplace(SearchRequest(mutableListOf<SearchObject>().also {
            it.add(SearchObject("user_id", UserManager.user?.id ?: "", "eq"))
        }), limit, offset, false, true) { data, success ->
            isLoading = false
            loading.postValue(false)
            alreadyStart = true

            if (success && data is ProductResponse) {
                // Offset moves by the raw page size before filtering, so dropped products still
                // count: 20 returned with 3 filtered out still gives offset 20.
                offset += data.data.size

                // Only an empty page ends paging; a short page keeps hasNext true.
                if (data.data.isEmpty())
                    hasNext = false

                // Keep products with images that are not already in the cart
                val products = data.data.filter { it.images().isNotEmpty() && it.id !in (CartManager.cart.value?.products?.map { it.id } ?: arrayListOf()) }

                setupData(products, reset = !loadNext)
            } else hasNext = false
        }
    }

    /**
     * On reset the list starts empty; otherwise earlier products come first, so 20 existing plus 5
     * new gives 25 items, plus a Loader while hasNext holds.
     */
    fun setupData(products: List<Product>, reset: Boolean = false) {
        val start = arrayListOf<Any>()

        if(!reset) start.addAll(allProducts)
        allProducts.addAll(products)

        start.addAll(products)

        if(hasNext) start.add(Loader(""))
        data.postValue(start)
    }
}
