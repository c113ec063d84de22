/*
 * Wraps one Retrofit interface, MarketplaceClient: each method builds a full URL, adds the current
 * token as the Authorization header, and hands the Call to Service.enqueue together with the
 * caller's callback. Every interface method takes @Url, so all paths and query strings are
 * assembled here, and the host comes from a string resource chosen per call. client and token are
 * getters, re-read on every request, so a token refreshed in UserManager is sent with the next
 * call. applyCouponCode alone enqueues the Call itself, so it can read an error body.
 */
package com.galranex.mobile.services

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Cart
import com.galranex.mobile.models.marketplace.Offer
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.SavedSearch
import com.galranex.mobile.models.marketplace.SortType
import com.galranex.mobile.models.payment.Card
import com.galranex.mobile.models.smbk.GalranexRatingMigrationDataModel
import com.galranex.mobile.models.smbk.GalranexSuccessDataModel
import com.galranex.mobile.models.smbk.KiabiAddressDataModel
import com.galranex.mobile.models.smbk.KiabiIbanResponseDataModel
import com.galranex.mobile.models.smbk.KiabiMemberDataModel
import com.galranex.mobile.models.smbk.KiabiProductListDataModel
import com.galranex.mobile.models.smbk.KiabiRatingDataModel
import com.galranex.mobile.models.smbk.KiabiUserDataModel
import com.galranex.mobile.services.responses.galranex.APIResponse
import com.galranex.mobile.services.responses.galranex.AddGiftCardResponse
import com.galranex.mobile.services.responses.galranex.BoostResponse
import com.galranex.mobile.services.responses.galranex.CheckoutResponse
import com.galranex.mobile.services.responses.galranex.CouponCodeResponse
import com.galranex.mobile.services.responses.galranex.CreateOfferResponse
import com.galranex.mobile.services.responses.galranex.CreateProductResponse
import com.galranex.mobile.services.responses.galranex.DistanceResponse
import com.galranex.mobile.services.responses.galranex.DropOffPointsResponse
import com.galranex.mobile.services.responses.galranex.GenerateLabelResponse
import com.galranex.mobile.services.responses.galranex.GetProductResponse
import com.galranex.mobile.services.responses.galranex.GooglePayResponse
import com.galranex.mobile.services.responses.galranex.OfferResponse
import com.galranex.mobile.services.responses.galranex.OffersResponse
import com.galranex.mobile.services.responses.galranex.OrderObject
import com.galranex.mobile.services.responses.galranex.OrderResponse
import com.galranex.mobile.services.responses.galranex.OrdersResponse
import com.galranex.mobile.services.responses.galranex.PaypalResponse
import com.galranex.mobile.services.responses.galranex.PreAuthResponse
import com.galranex.mobile.services.responses.galranex.PriceRecoResponse
import com.galranex.mobile.services.responses.galranex.ProductResponse
import com.galranex.mobile.services.responses.galranex.SavedSearchResponse
import com.galranex.mobile.services.responses.galranex.ScalapayResponse
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.services.responses.galranex.UsersResponse
import com.galranex.mobile.services.responses.galranex.VintedProductsResponse
import com.google.gson.GsonBuilder
import java.net.URLEncoder
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * Products, orders, offers, payments, saved searches, boosts and imports on the app's API
 * (galranexURL; drop-off points of our own API on galranexNewURL). The partner (SMBK) account is
 * read from smbkURL with the partner token.
 */
class MarketplaceService {

    /**
     * A getter, not a stored value: Service.createClient is called again on each request.
     */
    private val client get() = Service.createClient(MarketplaceClient::class.java)
    /**
     * Read at request time, so every call carries the token UserManager holds at that moment; the
     * partner calls further down send a different UserManager token.
     */
    private val token get() = UserManager.firebaseToken
    /**
     * The resource string and the path are joined with no separator, so the resource must end with
     * a slash and paths never start with one; for example, base "B/" and path "orders" give
     * "B/orders". res selects the host.
     */
    private fun url(path: String, res: Int = R.string.galranexURL) = App.instance.applicationContext.getString(res) + path
    /**
     * Serialises the value to JSON with Gson, then URL-encodes it as UTF-8 so it fits in a query
     * parameter; a new Gson instance is built on each call.
     */
    private fun enc(value: Any?) = URLEncoder.encode(GsonBuilder().create().toJson(value), "utf-8")
    /**
     * Null becomes an empty string, so a missing value sends an empty parameter or path segment
     * rather than the text "null".
     */
    private fun text(value: String?) = URLEncoder.encode(value ?: "", "utf-8")

    /**
     * Products matching the request clauses, ordered by the sort (newest first by default).
     */
    fun getProducts(search: SearchRequest, limit: Int, offset: Int, sort: SortType? = null, proOnly: Boolean = false, ignoreCache: Boolean = false, callback: ((Any?, Boolean) -> Unit)?) {
        // The API expects a field name and a direction; every SortType other than the three
        // listed, and a null sort, falls to createdAt descending.
        val order = when (sort) {
            SortType.PRICEASC -> OrderObject("price", "ASC")
            SortType.PRICEDESC -> OrderObject("price", "DESC")
            SortType.UPDATEDAT -> OrderObject("updatedAt", "DESC")
            else -> OrderObject("createdAt", "DESC")
        }
        // order goes out as a one-element JSON array and search.search as JSON, both encoded by
        // enc; limit and offset are plain numbers, so limit 20 and offset 40 end the URL with
        // limit=20&offset=40.
        var request = url("products?order=${enc(listOf(order))}&search=${enc(search.search)}&limit=$limit&offset=$offset")
        // Added only when true; otherwise the parameter is left out rather than sent as false.
        if (proOnly) request += "&proOnly=true"
        // The current time in milliseconds makes every such URL different from the last, so no
        // cache keyed on the URL can answer it.
        if (ignoreCache) request += "&ignoreCache=${Date().time}"
        Service.enqueue(client.getProducts(token, request), callback)
    }

    /**
     * Reuses the getProducts client method, so the answer parses as ProductResponse; no paging or
     * sort parameters are sent.
     */
    fun getMyProducts(callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.getProducts(token, url("products/me")), callback)

    /**
     * fresh adds the same time-based ignoreCache value as getProducts, here as the only query
     * parameter, hence "?" rather than "&".
     */
    fun getProduct(productId: Int?, fresh: Boolean, callback: ((Any?, Boolean) -> Unit)?) =
        Service.enqueue(client.getProduct(token, url("products/$productId" + if (fresh) "?ignoreCache=${Date().time}" else "")), callback)

    /**
     * The product is the JSON body; the answer parses as CreateProductResponse, not the
     * GetProductResponse that an update returns.
     */
    fun addProduct(product: Product, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.addProduct(token, url("products"), product), callback)

    /**
     * PUT to the product's own path, so product.id must be set; the whole product is the body.
     */
    fun updateProduct(product: Product, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.updateProduct(token, url("products/${product.id}"), product), callback)

    /**
     * Uses the generic delete method, shared with removeCard and deleteSavedSearch, whose answer
     * parses as APIResponse.
     */
    fun deleteProduct(product: Product, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.delete(token, url("products/${product.id}")), callback)

    /**
     * The body is an empty map, so the path alone identifies the product.
     */
    fun seeProduct(product: Product, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.post(token, url("products/${product.id}/views"), hashMapOf()), callback)

    /**
     * Paged with limit and offset like getOrders and getOffers; the answer parses as
     * UsersResponse.
     */
    fun getUsersFavorites(product: Product, limit: Int, offset: Int, callback: ((Any?, Boolean) -> Unit)?) =
        Service.enqueue(client.getUsers(token, url("products/${product.id}/favorites?limit=$limit&offset=$offset")), callback)

    /**
     * POST rather than GET, so the whole product can travel in the body; the path carries no
     * product id.
     */
    fun getPriceReco(product: Product, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.getPriceReco(token, url("products/priceReco"), product), callback)

    /**
     * Only the product id goes out, in the path; the answer parses as DistanceResponse.
     */
    fun getDistance(product: Product, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.getDistance(token, url("products/${product.id}/distance")), callback)

    /**
     * Shares client.boost and BoostResponse with boostDressing; the caller's map is the body
     * unchanged.
     */
    fun boost(product: Product, parameters: HashMap<String, Any?>, callback: ((Any?, Boolean) -> Unit)?) =
        Service.enqueue(client.boost(token, url("products/${product.id}/boost"), parameters), callback)

    /**
     * Same call as boost, but on users/me/boost, so no product id is involved.
     */
    fun boostDressing(parameters: HashMap<String, Any?>, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.boost(token, url("users/me/boost"), parameters), callback)

    /**
     * The purchase token and product id go out under the snake_case keys purchase_token and
     * product_id; the answer is the generic APIResponse.
     */
    fun subscribe(purchaseToken: String, productId: String, callback: ((Any?, Boolean) -> Unit)?) =
        Service.enqueue(client.post(token, url("users/subscriptions"), hashMapOf("purchase_token" to purchaseToken, "product_id" to productId)), callback)

    /**
     * limit and offset are passed into the query as given, with no check on their range.
     */
    fun getOrders(limit: Int, offset: Int, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.getOrders(token, url("orders?limit=$limit&offset=$offset")), callback)

    /**
     * A status change on one order: PUT orders/{id}/{action}.
     */
    fun updateOrder(order: Order, action: String, parameters: HashMap<String, Any?>, callback: ((Any?, Boolean) -> Unit)?) =
        Service.enqueue(client.updateOrder(token, url("orders/${order.id}/$action"), parameters), callback)

    /**
     * The body is an empty map; the answer parses as GenerateLabelResponse.
     */
    fun generateLabel(order: Order, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.generateLabel(token, url("orders/${order.id}/label"), hashMapOf()), callback)

    /**
     * Paged like getOrders; the answer parses as OffersResponse.
     */
    fun getOffers(limit: Int, offset: Int, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.getOffers(token, url("offers?limit=$limit&offset=$offset")), callback)

    /**
     * Uses the single-offer GET, so the answer from the checkoutDetails path parses as
     * OfferResponse.
     */
    fun getOfferEligibility(offerId: Int, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.getOffer(token, url("offers/$offerId/checkoutDetails")), callback)

    /**
     * The answer type, CreateOfferResponse, differs from the OfferResponse that updateOffer
     * returns.
     */
    fun makeAnOffer(parameters: HashMap<String, Any?>, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.makeAnOffer(token, url("offers"), parameters), callback)

    /**
     * PUT to the offer's own path with the caller's map as the body.
     */
    fun updateOffer(offer: Offer, parameters: HashMap<String, Any?>, callback: ((Any?, Boolean) -> Unit)?) =
        Service.enqueue(client.updateOffer(token, url("offers/${offer.id}"), parameters), callback)

    /**
     * On an offer the answer is the updated offer; on a cart it is the cart with its coupon codes. A refused code (an error
     * status, which Service.enqueue hands on as null) is handed on as the OfferResponse holding the API's error, which the
     * checkout shows for an offer as for a cart.
     */
    fun applyCouponCode(code: String, cart: Cart?, offer: Offer?, callback: ((Any?, Boolean) -> Unit)?) {
        // Both coupon endpoints take this one-key body. An offer, when given, takes precedence
        // over the cart; the two calls return different types, so the chosen one is cast to
        // Call<Any?> to share one callback.
        val body = hashMapOf<String, Any?>("code" to code)
        ((if (offer != null) client.offerCoupon(token, url("offers/${offer.id}/couponCode"), body)
            else client.cartCoupon(token, url("carts/${cart?.id}/couponCode"), body)) as Call<Any?>).enqueue(object : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                // On success the parsed body goes on; otherwise the error body is parsed as
                // OfferResponse, and a parse failure gives null. The flag is
                // response.isSuccessful, so a refused code reaches the caller as (OfferResponse,
                // false).
                callback?.invoke(response.body() ?: response.errorBody()?.let { runCatching { GsonBuilder().create().fromJson(it.charStream(), OfferResponse::class.java) }.getOrNull() }, response.isSuccessful)
            }

            // A network or conversion failure gives (null, false), the same pair as an error body
            // that cannot be parsed.
            override fun onFailure(call: Call<Any?>, t: Throwable) { callback?.invoke(null, false) }
        })
    }

    /**
     * The code is encoded into the last path segment. As in applyCouponCode, an offer takes
     * precedence over the cart, but this call goes through Service.enqueue, so an error status
     * reaches the caller as null.
     */
    fun removeCouponCode(code: String, cart: Cart?, offer: Offer?, callback: ((Any?, Boolean) -> Unit)?) =
        Service.enqueue(if (offer != null) client.removeOfferCoupon(token, url("offers/${offer.id}/couponCode/${text(code)}"))
            else client.removeCartCoupon(token, url("carts/${cart?.id}/couponCode/${text(code)}")), callback)

    /**
     * The body is built entirely by the caller; this method adds only the token and the URL.
     */
    fun checkout(parameters: HashMap<String, Any?>, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.checkout(token, url("checkout"), parameters), callback)

    /**
     * preAuth and the three payment calls below share one shape: the caller's map is posted to its
     * own payments path, and each parses its own response type.
     */
    fun preAuth(parameters: HashMap<String, Any?>, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.preAuth(token, url("payments/preAuth"), parameters), callback)

    fun googlePay(parameters: HashMap<String, Any?>, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.googlePay(token, url("payments/googlePay"), parameters), callback)

    fun paypal(parameters: HashMap<String, Any?>, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.paypal(token, url("payments/paypal"), parameters), callback)

    fun scalapay(parameters: HashMap<String, Any?>, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.scalapay(token, url("payments/scalapay"), parameters), callback)

    /**
     * The single code is wrapped in a map under "code", the same key the coupon calls use.
     */
    fun addGiftCard(code: String, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.addGiftCard(token, url("users/giftCards"), hashMapOf("code" to code)), callback)

    /**
     * Deletes by card id through the generic delete, so the answer parses as APIResponse.
     */
    fun removeCard(card: Card, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.delete(token, url("users/cards/${card.id}")), callback)

    /**
     * Fetches the saved-search list with no paging parameters.
     */
    fun getSavedSearch(callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.getSavedSearch(token, url("savedSearches")), callback)

    /**
     * The search clauses are stored as the URL-encoded JSON that SavedSearch.search holds.
     */
    fun postSavedSearch(name: String, searchRequest: SearchRequest, proOnly: Boolean, isNotificationActivated: Boolean, callback: ((Any?, Boolean) -> Unit)?) =
        Service.enqueue(client.postSavedSearch(token, url("savedSearches"), SavedSearch(search = enc(searchRequest.search), name = name, proOnly = proOnly, isNotificationActivated = isNotificationActivated)), callback)

    /**
     * The whole SavedSearch is the body, sent through the generic put whose body type is Any;
     * search.id forms the path.
     */
    fun updateSavedSearch(search: SavedSearch, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.put(token, url("savedSearches/${search.id}"), search), callback)

    /**
     * Generic delete on the saved search's own path.
     */
    fun deleteSavedSearch(search: SavedSearch, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.delete(token, url("savedSearches/${search.id}")), callback)

    /**
     * The body is an empty map; the answer is the generic APIResponse.
     */
    fun triggerSavedSearchMatches(callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.post(token, url("savedSearches/matches"), hashMapOf()), callback)

    /**
     * Every text field goes through text(), so spaces and accented letters are encoded; lat and
     * long are inserted raw, so callers must pass them already formatted, for example "45.0".
     */
    private fun dropOffQuery(carrierId: String, city: String, zip: String, country: String, street: String, lat: String, long: String) =
        "carrier_id=${text(carrierId)}&city=${text(city)}&zip_code=${text(zip)}&country_code=${text(country)}&street=${text(street)}&latitude=$lat&longitude=$long"

    /**
     * Same query as getDropOffPointsOurApi; only the host and path differ, and both answers parse
     * as DropOffPointsResponse.
     */
    fun getDropOffPoints(carrierId: String, city: String, zip: String, country: String, street: String, lat: String, long: String, callback: ((Any?, Boolean) -> Unit)?) =
        Service.enqueue(client.getDropOffPoints(token, url("dropOffPoints?" + dropOffQuery(carrierId, city, zip, country, street, lat, long))), callback)

    /**
     * res is passed after the path, so url builds on the other host resource instead of the
     * default one.
     */
    fun getDropOffPointsOurApi(carrierId: String, city: String, zip: String, country: String, street: String, lat: String, long: String, callback: ((Any?, Boolean) -> Unit)?) =
        Service.enqueue(client.getDropOffPoints(token, url("carriers/v1/dropOffPoints?" + dropOffQuery(carrierId, city, zip, country, street, lat, long), R.string.galranexNewURL)), callback)

    /**
     * memberId is encoded as a path segment; unlike the partner calls below, this request carries
     * the app token.
     */
    fun getVintedProducts(memberId: String, callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.getVintedProducts(token, url("vinted/members/${text(memberId)}/products")), callback)

    /**
     * The partner calls differ from the rest only in token and host; their answers parse into data
     * models rather than the app's response types.
     */
    fun getKiabiUser(callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.getKiabiUser(UserManager.firebaseKiabiToken, url("me", R.string.smbkURL)), callback)

    /**
     * The answer is a top-level JSON array, read as a list of address models.
     */
    fun getKiabiAddress(callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.getKiabiAddress(UserManager.firebaseKiabiToken, url("me/addresses", R.string.smbkURL)), callback)

    fun getKiabiProducts(userId: String, callback: ((Any?, Boolean) -> Unit)?) =
        Service.enqueue(client.getKiabiProducts(UserManager.firebaseKiabiToken, url("members/${text(userId)}/products", R.string.smbkURL)), callback)

    /**
     * The answer parses as KiabiIbanResponseDataModel.
     */
    fun getKiabiIban(callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.getKiabiIban(UserManager.firebaseKiabiToken, url("me/iban", R.string.smbkURL)), callback)

    /**
     * The answer is a top-level JSON array of member models.
     */
    fun getKiabiFamily(callback: ((Any?, Boolean) -> Unit)?) = Service.enqueue(client.getKiabiFamily(UserManager.firebaseKiabiToken, url("me/family", R.string.smbkURL)), callback)

    /**
     * userId is encoded into the path, as in the partner products call above.
     */
    fun getKiabiRating(userId: String, callback: ((Any?, Boolean) -> Unit)?) =
        Service.enqueue(client.getKiabiRating(UserManager.firebaseKiabiToken, url("members/${text(userId)}/rating", R.string.smbkURL)), callback)

    /**
     * Goes to the app's own host with the app token, not to the partner host; the rating model is
     * the body and the answer is the success model.
     */
    fun migrateSmbkRating(rating: GalranexRatingMigrationDataModel, callback: ((Any?, Boolean) -> Unit)?) =
        Service.enqueue(client.migrateSmbkRating(token, url("users/me/smbkRating"), rating), callback)

    interface MarketplaceClient {
        @GET
        fun getProducts(@Header("Authorization") jwt: String, @Url url: String): Call<ProductResponse>

        @GET
        fun getProduct(@Header("Authorization") jwt: String, @Url url: String): Call<GetProductResponse>

        @POST
        fun addProduct(@Header("Authorization") jwt: String, @Url url: String, @Body product: Product): Call<CreateProductResponse>

        @PUT
        fun updateProduct(@Header("Authorization") jwt: String, @Url url: String, @Body product: Product): Call<GetProductResponse>

        // Shared by deleteProduct, removeCard and deleteSavedSearch.
        @DELETE
        fun delete(@Header("Authorization") jwt: String, @Url url: String): Call<APIResponse>

        // Shared by seeProduct, subscribe and triggerSavedSearchMatches, which all get APIResponse
        // back.
        @POST
        fun post(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any?>): Call<APIResponse>

        // The body is typed Any, so any object can be sent; updateSavedSearch is its only caller.
        @PUT
        fun put(@Header("Authorization") jwt: String, @Url url: String, @Body body: Any): Call<APIResponse>

        @GET
        fun getUsers(@Header("Authorization") jwt: String, @Url url: String): Call<UsersResponse>

        // POST despite the name, so the product can be sent as the body.
        @POST
        fun getPriceReco(@Header("Authorization") jwt: String, @Url url: String, @Body product: Product): Call<PriceRecoResponse>

        @GET
        fun getDistance(@Header("Authorization") jwt: String, @Url url: String): Call<DistanceResponse>

        @POST
        fun boost(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any?>): Call<BoostResponse>

        @GET
        fun getOrders(@Header("Authorization") jwt: String, @Url url: String): Call<OrdersResponse>

        @PUT
        fun updateOrder(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any?>): Call<OrderResponse>

        @POST
        fun generateLabel(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any?>): Call<GenerateLabelResponse>

        @GET
        fun getOffers(@Header("Authorization") jwt: String, @Url url: String): Call<OffersResponse>

        // Also used for checkout details, so both answers share OfferResponse.
        @GET
        fun getOffer(@Header("Authorization") jwt: String, @Url url: String): Call<OfferResponse>

        @POST
        fun makeAnOffer(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any?>): Call<CreateOfferResponse>

        @PUT
        fun updateOffer(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any?>): Call<OfferResponse>

        // Returns a different type from cartCoupon; applyCouponCode casts both to Call<Any?>.
        @POST
        fun offerCoupon(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any?>): Call<OfferResponse>

        @POST
        fun cartCoupon(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any?>): Call<CouponCodeResponse>

        // Returns a different type from removeCartCoupon; removeCouponCode picks one of the two.
        @DELETE
        fun removeOfferCoupon(@Header("Authorization") jwt: String, @Url url: String): Call<OfferResponse>

        @DELETE
        fun removeCartCoupon(@Header("Authorization") jwt: String, @Url url: String): Call<CouponCodeResponse>

        @POST
        fun checkout(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any?>): Call<CheckoutResponse>

        @POST
        fun preAuth(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any?>): Call<PreAuthResponse>

        @POST
        fun googlePay(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any?>): Call<GooglePayResponse>

        @POST
        fun paypal(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any?>): Call<PaypalResponse>

        @POST
        fun scalapay(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any?>): Call<ScalapayResponse>

        @POST
        fun addGiftCard(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any?>): Call<AddGiftCardResponse>

        @GET
        fun getSavedSearch(@Header("Authorization") jwt: String, @Url url: String): Call<SavedSearchResponse>

        // The answer parses as SavedSearchResponse, the same type as the list call.
        @POST
        fun postSavedSearch(@Header("Authorization") jwt: String, @Url url: String, @Body search: SavedSearch): Call<SavedSearchResponse>

        // Shared by both drop-off point lookups.
        @GET
        fun getDropOffPoints(@Header("Authorization") jwt: String, @Url url: String): Call<DropOffPointsResponse>

        @GET
        fun getVintedProducts(@Header("Authorization") jwt: String, @Url url: String): Call<VintedProductsResponse>

        @GET
        fun getKiabiUser(@Header("Authorization") jwt: String, @Url url: String): Call<KiabiUserDataModel>

        // The response is a top-level JSON array.
        @GET
        fun getKiabiAddress(@Header("Authorization") jwt: String, @Url url: String): Call<List<KiabiAddressDataModel>>

        @GET
        fun getKiabiProducts(@Header("Authorization") jwt: String, @Url url: String): Call<KiabiProductListDataModel>

        @GET
        fun getKiabiIban(@Header("Authorization") jwt: String, @Url url: String): Call<KiabiIbanResponseDataModel>

        // The response is a top-level JSON array.
        @GET
        fun getKiabiFamily(@Header("Authorization") jwt: String, @Url url: String): Call<List<KiabiMemberDataModel>>

        @GET
        fun getKiabiRating(@Header("Authorization") jwt: String, @Url url: String): Call<KiabiRatingDataModel>

        @POST
        fun migrateSmbkRating(@Header("Authorization") jwt: String, @Url url: String, @Body rating: GalranexRatingMigrationDataModel): Call<GalranexSuccessDataModel>
    }
}
