/*
 * Wraps the cart endpoints of the marketplace backend. Each public method builds an absolute URL
 * from the galranexURL string resource, creates a MarketplaceClient through Service.createClient,
 * and passes the resulting Call with the caller's callback to Service.enqueue. Every request
 * carries UserManager.firebaseToken in the Authorization header, read at the moment the method
 * runs. The class keeps no state of its own, so the methods can be called in any order. Results
 * reach the caller only through the callback, as an Any? value plus a Boolean status.
 */
package com.galranex.mobile.services

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Cart
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.APIResponse
import com.galranex.mobile.services.responses.galranex.CartResponse
import com.galranex.mobile.services.responses.galranex.CartsResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

class CartService {

    /**
     * Sends PUT carts/{cart.id}/addProduct with a body holding only product_id. The cart to change
     * is picked by the URL, not by the body.
     */
    fun addProduct(product: Product, cart: Cart, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val parameters = HashMap<String, Any>()
        // A product with a null id is sent as product_id 0 instead of stopping the call locally.
        parameters["product_id"] = product.id ?: 0

        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "carts/" + cart.id + "/addProduct"

        val call = Service.createClient(MarketplaceClient::class.java).addProduct(UserManager.firebaseToken, url, parameters)
        Service.enqueue(call, callback)
    }

    /**
     * Mirrors addProduct, with the same PUT verb and body shape; only the removeProduct path
     * segment differs.
     */
    fun removeProduct(product: Product, cart: Cart, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val parameters = HashMap<String, Any>()
        parameters["product_id"] = product.id ?: 0

        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "carts/" + cart.id + "/removeProduct"

        val call = Service.createClient(MarketplaceClient::class.java).removeProduct(UserManager.firebaseToken, url, parameters)
        Service.enqueue(call, callback)
    }

    /**
     * POSTs to carts with one product as the first item. The seller is taken from the product's
     * own user, so a product whose user is absent sends seller_id 0.
     */
    fun createCart(product: Product, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val parameters = HashMap<String, Any>()
        parameters["product_id"] = product.id ?: 0
        parameters["seller_id"] = product.user?.userId ?: 0

        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "carts"

        // createCart takes the body before the URL. Retrofit binds arguments by annotation, so
        // this order only has to match the interface declaration.
        val call = Service.createClient(MarketplaceClient::class.java).createCart(UserManager.firebaseToken, parameters, url)
        Service.enqueue(call, callback)
    }

    /**
     * getCart and createCart use the same carts URL; GET versus POST selects the operation.
     */
    fun getCart(callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "carts"

        val call = Service.createClient(MarketplaceClient::class.java).getCart(UserManager.firebaseToken, url)
        Service.enqueue(call, callback)
    }

    /**
     * Reads carts/{cartId}/checkoutDetails and parses the reply as a CartResponse, the same type
     * used for single-cart results.
     */
    fun getCartEligibility(cartId: Int, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "carts/" + cartId + "/checkoutDetails"

        val call = Service.createClient(MarketplaceClient::class.java).getCartEligibility(UserManager.firebaseToken, url)
        Service.enqueue(call, callback)
    }

    /**
     * No id is sent here; the only user-specific input is the Authorization token.
     */
    fun getMyCarts(callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "carts/myCarts"

        val call = Service.createClient(MarketplaceClient::class.java).getMyCarts(UserManager.firebaseToken, url)
        Service.enqueue(call, callback)
    }

    /**
     * getCarts and deleteCarts target the same carts/{cartId} URL and differ only in the verb (GET
     * versus DELETE) and in the response type.
     */
    fun getCarts(cartId: Int, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "carts/" + cartId

        val call = Service.createClient(MarketplaceClient::class.java).getCarts(UserManager.firebaseToken, url)
        Service.enqueue(call, callback)
    }

    fun deleteCarts(cartId: Int, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "carts/" + cartId

        val call = Service.createClient(MarketplaceClient::class.java).deleteCarts(UserManager.firebaseToken, url)
        Service.enqueue(call, callback)
    }

    interface MarketplaceClient {
        @PUT
        fun addProduct(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any>): Call<CartResponse>

        @PUT
        fun removeProduct(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any>): Call<CartResponse>

        @POST
        fun createCart(@Header("Authorization") jwt: String, @Body parameters: HashMap<String, Any>, @Url url: String): Call<CartResponse>

        @GET
        fun getCart(@Header("Authorization") jwt: String, @Url url: String): Call<CartResponse>

        @GET
        fun getCartEligibility(@Header("Authorization") jwt: String, @Url url: String): Call<CartResponse>

        @GET
        fun getMyCarts(@Header("Authorization") jwt: String, @Url url: String): Call<CartsResponse>

        @GET
        fun getCarts(@Header("Authorization") jwt: String, @Url url: String): Call<CartsResponse>

        @DELETE
        fun deleteCarts(@Header("Authorization") jwt: String, @Url url: String): Call<APIResponse>
    }
}
