/*
 * Wraps the loyalty endpoints on the galranexURL backend. One call turns a number of points into a
 * coupon, and two others page through the loyalty history and the user's coupons. Each method
 * creates a LoyaltyClient via Service.createClient, builds an absolute URL, and passes the Call
 * with the callback to Service.enqueue. Every request carries UserManager.firebaseToken in the
 * Authorization header.
 */
package com.galranex.mobile.services

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.services.responses.galranex.CouponResponse
import com.galranex.mobile.services.responses.galranex.LoyaltyActionsResponse
import com.galranex.mobile.services.responses.galranex.LoyaltyCouponsResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

class LoyaltyService {

    /**
     * POSTs {points} to users/loyalty/coupon. loyaltyCoupons sends GET to the same path, so the
     * verb alone separates creating a coupon from listing coupons.
     */
    fun loyaltyCoupon(points: Int, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val client = Service.createClient(LoyaltyClient::class.java)

        val parameters = HashMap<String, Any>()
        parameters["points"] = points

        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "users/loyalty/coupon"

        val call = client.loyaltyCoupon(UserManager.firebaseToken, url, parameters)
        Service.enqueue(call, callback)
    }

    /**
     * Uses offset paging with defaults of limit 20 and offset 0; the next page starts at offset
     * plus limit. For example, loyaltyActions(offset = 20) requests history?limit=20&offset=20.
     * Because callback follows the defaulted parameters, a caller relying on the defaults passes
     * it by name or as a trailing lambda.
     */
    fun loyaltyActions(limit: Int = 20, offset: Int = 0, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val client = Service.createClient(LoyaltyClient::class.java)

        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "users/loyalty/history?limit=$limit&offset=$offset"

        val call = client.getLoyaltyActions(UserManager.firebaseToken, url)
        Service.enqueue(call, callback)
    }

    /**
     * Pages the coupon list exactly like loyaltyActions, with the same defaults and the same query
     * format, but on the coupon path.
     */
    fun loyaltyCoupons(limit: Int = 20, offset: Int = 0, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val client = Service.createClient(LoyaltyClient::class.java)

        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "users/loyalty/coupon?limit=$limit&offset=$offset"

        val call = client.getLoyaltyCoupons(UserManager.firebaseToken, url)
        Service.enqueue(call, callback)
    }

    interface LoyaltyClient {
        @POST
        fun loyaltyCoupon(@Header("Authorization") jwt: String, @Url url: String, @Body parameters: HashMap<String, Any>): Call<CouponResponse>

        @GET
        fun getLoyaltyActions(@Header("Authorization") jwt: String, @Url url: String): Call<LoyaltyActionsResponse>

        @GET
        fun getLoyaltyCoupons(@Header("Authorization") jwt: String, @Url url: String): Call<LoyaltyCouponsResponse>
    }
}
