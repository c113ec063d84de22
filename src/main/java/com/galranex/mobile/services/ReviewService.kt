/*
 * Posts, updates and reports order reviews and fetches a user's reviews. Each method puts the
 * given id into a path on the galranexURL host, gets the cached ReviewClient from
 * Service.createClient, and passes the call to Service.enqueue. The callback then receives a
 * Review, or a ReviewResponseDataModel for the list, or null and false on failure. Posting and
 * updating build the same body and differ only in HTTP method.
 */
package com.galranex.mobile.services

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Review
import com.galranex.mobile.models.ReviewResponseDataModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * URLs here are built on galranexURL, so Service's interceptor adds the Accept, Content-Type and
 * X-API-Key headers to them.
 */
class ReviewService {

    /**
     * Every call sends the Firebase token as a nullable Authorization header and takes a full
     * address. Responses are parsed into Review, or into ReviewResponseDataModel for the user
     * list.
     */
    interface ReviewClient {
        @GET
        fun getUserReviews(@Header("Authorization") jwt: String?, @Url url: String): Call<ReviewResponseDataModel>

        @POST
        fun postOrderReview(@Header("Authorization") jwt: String?, @Url url: String, @Body parameters: HashMap<String, Any>): Call<Review>

        @PUT
        fun updateOrderReview(@Header("Authorization") jwt: String?, @Url url: String, @Body parameters: HashMap<String, Any>): Call<Review>

        /**
         * This POST has no body, so the review id travels only in the path.
         */
        @POST
        fun reportOrderReview(@Header("Authorization") jwt: String?, @Url url: String): Call<Review>

    }

    /**
     * For example, orderId 7 posts to <galranexURL>orders/7/review.
     */
    fun postOrderReview(orderId: Int, isPositive: Boolean, message: String?, callback: ((data: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "orders/$orderId/review"
        val client = Service.createClient(ReviewClient::class.java)

        val parameters = HashMap<String, Any>()
        // The boolean becomes an integer: isPositive true with message "ok" sends {"evaluation":
        // 1, "message": "ok"}, and false with a null message sends {"evaluation": 0}.
        parameters["evaluation"] = if (isPositive) 1 else 0
        // A null message leaves the key out rather than sending null, which HashMap<String, Any>
        // could not hold anyway.
        if (message != null) {
            parameters["message"] = message
        }

        val call = client.postOrderReview(UserManager.getFirebaseToken(), url, parameters)
        Service.enqueue(call, callback)
    }

    /**
     * This builds the same URL and body as postOrderReview but sends them as a PUT to the same
     * review path.
     */
    fun updateOrderReview(orderId: Int, isPositive: Boolean, message: String?, callback: ((data: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "orders/$orderId/review"
        val client = Service.createClient(ReviewClient::class.java)

        val parameters = HashMap<String, Any>()
        parameters["evaluation"] = if (isPositive) 1 else 0
        if (message != null) {
            parameters["message"] = message
        }

        val call = client.updateOrderReview(UserManager.getFirebaseToken(), url, parameters)
        Service.enqueue(call, callback)
    }

    /**
     * The userId string is put into the path as given, followed by /reviews.
     */
    fun getUserReviews(userId: String, callback: ((data: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "users/$userId/reviews"
        val client = Service.createClient(ReviewClient::class.java)
        val call = client.getUserReviews(UserManager.getFirebaseToken(), url)
        Service.enqueue(call, callback)
    }

    /**
     * For example, reviewId "42" posts with no body to <galranexURL>orders/reviews/42/report.
     */
    fun reportOrderReview(reviewId: String, callback: ((data: Any?, status: Boolean) -> Unit)?) {
        val url = App.instance.applicationContext.getString(R.string.galranexURL) + "orders/reviews/$reviewId/report"
        val client = Service.createClient(ReviewClient::class.java)
        val call = client.reportOrderReview(UserManager.getFirebaseToken(), url)
        Service.enqueue(call, callback)
    }
}
