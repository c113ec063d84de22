/*
 * Backs a product detail screen: it holds the shown product and publishes attribute rows, a
 * coupon, similar products and a temporarily-deleted flag through LiveData. setupProduct has to
 * run first, because the coupon and similar-product loads read the product field, and
 * setupAttributes and checkIsTemporaryProduct do nothing while it is null. Similar products come
 * either from an Algolia search of 50 items in one call or from the marketplace API in pages of
 * 12. In the paged case, offset and hasMore carry the paging state from one loadProductsData call
 * to the next. Results are published with postValue, so they can be sent from background threads
 * and callbacks.
 */
package com.galranex.mobile.ui.product

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galranex.mobile.domain.temporarydeletedproducts.AddTemporaryDeletedProductUseCase
import com.galranex.mobile.domain.temporarydeletedproducts.GetTemporaryDeletedProductsUseCase
import com.galranex.mobile.managers.APIManager
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.Coupon
import com.galranex.mobile.models.contentful.MarketplaceAttribute
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.ProductResponse
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.utils.extensions.formatTo
import com.galranex.mobile.utils.extensions.tag
import java.util.Date
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProductDetailsViewModel() : ViewModel(), KoinComponent {

    private val addTemporaryDeletedProductUseCase: AddTemporaryDeletedProductUseCase by inject()
    private val getTemporaryDeletedProductsUseCase: GetTemporaryDeletedProductsUseCase by inject()

    /**
     * Null until setupProduct runs; every loader reads it when it starts, not when it is created.
     */
    var product: Product? = null
    /**
     * Attribute rows built by setupAttributes.
     */
    val data = MutableLiveData<List<Any>>(arrayListOf())
    /**
     * Holds Product items and, at the end of a paged list, a SeeMore marker.
     */
    val products = MutableLiveData<List<Any>>(arrayListOf())
    val coupon = MutableLiveData<Coupon?>(null)
    val isProductTemporaryDeleted = MutableLiveData(false)
    /**
     * Count of items already requested from the marketplace API; only the paged path reads or
     * advances it.
     */
    var offset = 0
    /**
     * Once false, loadProductsData returns at once, and nothing in this class sets it back to
     * true.
     */
    var hasMore = true

    fun setupProduct(product: Product?) {
        this.product = product

        // Both loads read this.product, so the assignment above must come first.
        this.loadCoupons()
        this.loadProductsData()
    }

    fun checkIsTemporaryProduct() {
        // Stops early when there is no product or the product has no id.
        product?.id ?: return

        viewModelScope.launch {
            // The result's products map is keyed by the id as a string; the flag is only ever set
            // to true here, never cleared.
            getTemporaryDeletedProductsUseCase.execute(Unit).onSuccess { result ->
                result.products?.let { hashMap ->
                    if (hashMap.containsKey(product?.id.toString())) {
                        isProductTemporaryDeleted.postValue(true)
                    }
                }
            }
        }
    }

    fun setupAttributes() {
        this.product?.let { product ->
            var attributes = if (UserManager.remoteConfig.getString("product_fields") == "light") {
                MarketplaceManager.attribues.filter { attribute: MarketplaceAttribute ->
                    return@filter (attribute.categories.isEmpty() || attribute.categories.any { it.id == product.categoryId }) && attribute.id != "brand" && attribute.id != "condition" && attribute.id != "size_baby_clothes"
                }
                    .sortedBy { it.position }
            } else {
                MarketplaceManager.attribues.filter { attribute: MarketplaceAttribute ->
                    return@filter (attribute.categories.isEmpty() || attribute.categories.any { it.id == product.categoryId }) && attribute.id != "brand"
                }
                    .sortedBy { it.position }
            }.map { attribute: MarketplaceAttribute ->
                val attr = product.attributes[attribute.id] ?: ""
                // A missing value becomes "", and the filter below then drops that row.
                Attribute(arrayListOf(attr), attribute)
            }.filter { attribute: Attribute ->
                attribute.value.any { it.isNotEmpty() }
            }.toMutableList()

            // The date attribute is stored as a count of seconds, so it is multiplied by 1000 for
            // Date's milliseconds; a non-numeric value fails toLongOrNull and adds no row.
            product.category()?.attributeDate?.let { attributeDate ->
                product.attributes[attributeDate.id]?.toLongOrNull()?.let { date ->
                    Date(date * 1000).formatTo("d MMMM yyyy").let { stringDate ->
                        val attr = MarketplaceAttribute(attributeDate.id, attributeDate.title, false, 0, arrayListOf(), null, arrayListOf(), arrayListOf(), arrayListOf(), "", arrayListOf(), true, arrayListOf(), arrayListOf(), "", "")
                        attributes.add(Attribute(arrayListOf(stringDate), attr))
                    }
                }
            }

            // The list is posted even when it is empty.
            data.postValue(attributes)
        }
    }

    private fun loadCoupons() {
        Thread {
            // The seller id comes from product.user.userId when that is non-empty, otherwise from
            // product.userId, otherwise "".
            APIManager.fetchCouponsForUserId(product?.user?.userId.takeIf { !it.isNullOrEmpty() } ?: product?.userId ?: "") { coupon ->
                if (coupon != null) {
                    this.coupon.postValue(coupon)
                } else {
                    // Runs only when no seller coupon exists; whatever this category lookup
                    // returns, null included, is posted.
                    APIManager.fetchCouponsForCategories(product?.categoryId ?: "") { coupon ->
                        this.coupon.postValue(coupon)
                    }
                }
            }
        }.start()
    }

    fun loadProductsData() {
        if (!hasMore) {
            return;
        }

        // Light mode turns off similar products entirely.
        if (UserManager.config?.lightMode == true) {
            return
        }

        // A null config or null deactivateAlgolia makes this check false, so the marketplace path
        // below runs.
        if (UserManager.config?.deactivateAlgolia == false) {
            val searchRequest = SearchRequest(arrayListOf())
            val filter = Filter()

            // If the user already has a cart with this seller, the search is limited to that
            // seller; otherwise it uses the category plus up to three of the product's attributes.
            val filteredCarts = CartManager.carts.value?.filter { cart -> cart.seller?.userId == product?.user?.userId }
            if (filteredCarts?.isNotEmpty() == true) {
                filter.userId = product?.user?.userId ?: ""
            } else {
                filter.category = MarketplaceManager.categories.find { category ->
                    category.id == product?.categoryId
                }
                if (product?.attributes?.containsKey("size_baby_clothes") == true) {
                    filter.attributes["size_baby_clothes"] = arrayListOf(product?.attributes?.getOrDefault("size_baby_clothes", "") ?: "")
                }
                if (product?.attributes?.containsKey("age") == true) {
                    filter.attributes["age"] = arrayListOf(product?.attributes?.getOrDefault("age", "") ?: "")
                }
                if (product?.attributes?.containsKey("brand") == true) {
                    filter.attributes["brand"] = arrayListOf(product?.attributes?.getOrDefault("brand", "") ?: "")
                }
            }

            // A single request for 50 items from position 0 that leaves offset and hasMore
            // unchanged. The current product and products already in the cart are removed, and the
            // result replaces the list; a null result is posted as null.
            MarketplaceManager.getProductsFromAlgolia("", searchRequest, filter, 50, 0) { products, _, success ->
                if (success) {
                    this.products.postValue(products?.filter { product ->
                        return@filter product.id != this.product?.id && CartManager.cart.value?.products?.map { it.id }?.contains(product.id) != true
                    })
                }
            }
        } else {
            val searchRequest = SearchRequest(arrayListOf())

            val filteredCarts = CartManager.carts.value?.filter { cart -> cart.seller?.userId == product?.user?.userId }
            if (filteredCarts?.isNotEmpty() == true) {
                searchRequest.search.add(SearchObject("user_id", product?.user?.userId  ?: "" ,"eq"))
            } else {
                searchRequest.search.add(SearchObject("category_id", product?.categoryId  ?: "" ,"eq"))
                if (product?.attributes?.containsKey("size_baby_clothes") == true) {
                    product?.attributes?.getOrDefault("size_baby_clothes", "")?.let { attr ->
                        if (!attr.isNullOrEmpty()) searchRequest.search.add(SearchObject("attr_size_baby_clothes", attr, "eq"))
                    }
                }
                if (product?.attributes?.containsKey("age") == true) {
                    product?.attributes?.getOrDefault("age", "")?.let { attr ->
                        if (!attr.isNullOrEmpty()) searchRequest.search.add(SearchObject("attr_age", attr, "eq"))
                    }
                }
                if (product?.attributes?.containsKey("brand") == true) {
                    searchRequest.search.add(SearchObject("attr_brand", product?.attributes?.getOrDefault("brand", "") ?: "", "eq"))
                }
            }

            // Each call fetches the next 12 items from offset, and the new page is appended to
            // what products already holds.
            MarketplaceManager.getProductsFromMarketplace(searchRequest = searchRequest, limitBy = 12, skipFirst = this.offset) { response: Any, success: Boolean ->
                if (success && response is ProductResponse && hasMore) {

                    // Pages after the first are tracked as scroll events.
                    if (this.offset > 0) {
                        TrackerManager.trackEvent("scroll_similar_product", object : HashMap<String, Any>() {
                            init {
                                put("offset", offset)
                            }
                        })
                    }

                    this.offset += 12

                    val products = response.data
                    var newProducts = this.products.value?.let {
                        ArrayList(it)
                    } ?: ArrayList()

                    newProducts.addAll(products)

                    // Example with limit 50: offset goes 12, 24, 36, 48, 60, so paging stops after
                    // the fifth page. A page shorter than 10 items stops it earlier.
                    val limit = if (UserManager.remoteConfig.getString("listv2") == "triplev2") 120 else 50
                    if (products.size < 10 || this.offset > limit) {
                        this.hasMore = false
                    }

                    // hasMore is already false whenever offset exceeds limit, so SeeMore is
                    // appended only when the limit ends paging, not when a short page does.
                    if (this.offset > limit && !this.hasMore) {
                        newProducts.add(SeeMore(""))
                    }

                    // index counts only Product items, so the layout positions ignore a SeeMore
                    // entry. With triplev2, indexes 0, 1, 2, 3 get left, center, right, left;
                    // otherwise even indexes get left and odd ones get right.
                    var index = 0
                    newProducts.forEach { product ->
                        (product as? Product)?.let { theProduct ->
                            theProduct.position = if (index % 3 == 0 && UserManager.remoteConfig.getString("listv2") == "triplev2") {
                                "left"
                            } else if ((index + 1) % 3 == 0 && UserManager.remoteConfig.getString("listv2") == "triplev2") {
                                "right"
                            } else {
                                if (index % 2 == 0 && UserManager.remoteConfig.getString("listv2") != "triplev2") "left" else if (UserManager.remoteConfig.getString("listv2") == "triplev2") "center" else "right"
                            }

                            index += 1
                        }
                    }

                    this.products.postValue(newProducts)
                }
            }
        }
    }

    fun savedSearch() {
        // The saved search is built from the product's category and its attributes, leaving out
        // condition and any value equal to "Autre".
        TrackerManager.trackEvent("save_search_from_sold_product", null)

        val filter = Filter()
        filter.category = product?.category()
        product?.attributes?.forEach { (key, value) ->
            if (key != "condition" && value != "Autre") {
                filter.attributes[key] = arrayListOf(value)
            }
        }

        // The completion result is ignored.
        MarketplaceManager.saveSearch(filter.saveSearchDescription(), filter.searchRequestFromFilter(), false, true) { _ ->

        }
    }

    fun addTemporaryProducts(productId: Int?) {
        // A null id is logged and nothing is saved.
        productId ?: run {

            Log.e(this.tag(),"TemporaryProduct to be deleted is null")
            return
        }

        viewModelScope.launch {
            // The id is sent as a string, matching the string keys that checkIsTemporaryProduct
            // looks up.
            addTemporaryDeletedProductUseCase.execute(AddTemporaryDeletedProductUseCase.InputParams(productId.toString())).onSuccess {
                isProductTemporaryDeleted.postValue(true)
            }
        }
    }

    /*
        Models
     */
    data class SeeMore(val title: String)
}
