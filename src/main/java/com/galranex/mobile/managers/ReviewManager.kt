/*
 * Passes review reads, posts, updates and reports to one ReviewService after
 * UserManager.tokenValid calls back, handing the caller's optional callback straight through.
 * Orders are identified by an Int id, while users and reviews use String ids.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.services.ReviewService

object ReviewManager {

    private val reviewService = ReviewService()

    fun getUserReviews(userId: String, callback: ((response: Any?, success: Boolean) -> Unit)?) {
        UserManager.tokenValid {
            reviewService.getUserReviews(userId, callback)
        }
    }

    fun postReview(orderId: Int, isPositive: Boolean, message: String?, callback: ((response: Any?, success: Boolean) -> Unit)?) {
        UserManager.tokenValid {
            reviewService.postOrderReview(orderId, isPositive, message, callback)
        }
    }

    /**
     * Takes the same arguments as postReview; the two differ only in which ReviewService call is
     * made.
     */
    fun updateReview(orderId: Int, isPositive: Boolean, message: String?, callback: ((response: Any?, success: Boolean) -> Unit)?) {
        UserManager.tokenValid {
            reviewService.updateOrderReview(orderId, isPositive, message, callback)
        }
    }

    fun reportReview(reviewId: String, callback: ((response: Any?, success: Boolean) -> Unit)?) {
        UserManager.tokenValid {
            reviewService.reportOrderReview(reviewId, callback)
        }
    }
}
