/*
 * Wraps the wishlist endpoints in callback methods that list, create, read, rename and delete
 * wishlists, and add or remove a product. Each public method builds a Retrofit client from
 * WishlistClient and joins the galranexURL resource with an endpoint path plus any ids or paging
 * values. It then passes the resulting call and the caller's callback to Service.enqueue. Every
 * request sends UserManager.firebaseToken, read when the method is called, as the Authorization
 * header with no prefix added here, so the token must be set before any call. No state is kept
 * between calls.
 */
package com.galranex.mobile.services

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Wishlist
import com.galranex.mobile.services.responses.galranex.APIResponse
import com.galranex.mobile.services.responses.galranex.WishlistsResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * Each method builds a new client and an absolute URL from the galranexURL string resource, then
 * passes the call and the caller's callback to Service.enqueue.
 */
class WishlistService {

    interface WishlistClient {
        @GET
        fun getWishlists(@Header("Authorization") jwt: String, @Url url: String) : Call<WishlistsResponse>

        @POST
        fun createWishlist(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any>) : Call<Wishlist>

        /**
         * The reply body is typed Any, so it is parsed without a model class; updateWishlist does
         * the same.
         */
        @DELETE
        fun deleteWishlist(@Header("Authorization") jwt: String, @Url url: String) : Call<Any>

        @GET
        fun getWishlist(@Header("Authorization") jwt: String, @Url url: String) : Call<Wishlist>

        @POST
        fun addProductToWishlist(@Header("Authorization") jwt: String, @Url url: String) : Call<APIResponse>

        @DELETE
        fun deleteProductFromWishlist(@Header("Authorization") jwt: String, @Url url: String) : Call<APIResponse>

        @PUT
        fun updateWishlist(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any>) : Call<Any>


    }



    /**
     * The defaults give limit 40 and offset 0. Both are written into the query string unchecked,
     * so negative values reach the server as they are.
     */
    fun getWishlists(limit: Int = 40, offset: Int = 0, callback: (data: Any?, success: Boolean) -> Unit) {
        val apiService = Service.createClient(WishlistClient::class.java)
        // No separator is added, so galranexURL must end with "/". With the defaults this appends
        // "wishlists/v1/me/wishlists?limit=40&offset=0".
        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "wishlists/v1/me/wishlists?limit=${limit}&offset=${offset}"
        val wishlistsCall = apiService.getWishlists(UserManager.firebaseToken, url)
        Service.enqueue(wishlistsCall, callback)

    }


    fun createWishlist(name: String, callback: (data: Any?, success: Boolean) -> Unit) {
        val apiService = Service.createClient(WishlistClient::class.java)
        // The body map holds only the key name; updateWishlist sends the same shape with PUT.
        val parameters = HashMap<String, Any>()
        parameters["name"] = name
        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "wishlists/v1/wishlist"
        val wishlistCall = apiService.createWishlist(UserManager.firebaseToken, url, parameters)
        Service.enqueue(wishlistCall, callback)

    }

    fun deleteWishlist(id: String, callback: (data: Any?, success: Boolean) -> Unit) {
        val apiService = Service.createClient(WishlistClient::class.java)
        // The id is appended as given, so it must not contain '/' or '?' or the path changes; the
        // same holds in the methods below.
        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "wishlists/v1/wishlist/" + id
        val wishlistCall = apiService.deleteWishlist(UserManager.firebaseToken, url)
        Service.enqueue(wishlistCall, callback)

    }

    /**
     * Unlike getWishlists, limit and offset have no defaults. For example, id 7, limit 20 and
     * offset 40 append wishlists/v1/wishlist/7?limit=20&offset=40.
     */
    fun getWishlist(id: String, limit: Int, offset: Int, callback: (data: Any?, success: Boolean) -> Unit) {
        val apiService = Service.createClient(WishlistClient::class.java)
        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "wishlists/v1/wishlist/" + id + "?limit=${limit}&offset=${offset}"
        val wishlistCall = apiService.getWishlist(UserManager.firebaseToken, url)
        Service.enqueue(wishlistCall, callback)

    }

    fun addProductToWishlist(id: String, productId: Int, callback: (data: Any?, success: Boolean) -> Unit) {
        val apiService = Service.createClient(WishlistClient::class.java)
        // With id abc and productId 12 the path is wishlists/v1/wishlist/abc/product/12;
        // deleteProductFromWishlist uses the same URL with DELETE.
        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "wishlists/v1/wishlist/" + id + "/product/" + productId
        val wishlistCall = apiService.addProductToWishlist(UserManager.firebaseToken, url)
        Service.enqueue(wishlistCall, callback)

    }

    fun deleteProductFromWishlist(id: String, productId: Int, callback: (data: Any?, success: Boolean) -> Unit) {
        val apiService = Service.createClient(WishlistClient::class.java)
        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "wishlists/v1/wishlist/" + id + "/product/" + productId
        val wishlistCall = apiService.deleteProductFromWishlist(UserManager.firebaseToken, url)
        Service.enqueue(wishlistCall, callback)

    }

    /**
     * Sends PUT to the same URL that deleteWishlist uses, with the name map as the body.
     */
    fun updateWishlist(id: String, name: String, callback: (data: Any?, success: Boolean) -> Unit) {
        val apiService = Service.createClient(WishlistClient::class.java)
        val parameters = HashMap<String, Any>()
        parameters["name"] = name
        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "wishlists/v1/wishlist/" + id
        val wishlistCall = apiService.updateWishlist(UserManager.firebaseToken, url, parameters)
        Service.enqueue(wishlistCall, callback)

    }


}
