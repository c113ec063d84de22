/*
 * Wraps a response's success flag and its list of Review items.
 */
package com.galranex.mobile.models

data class ReviewResponseDataModel(
    val success: Boolean,
    val data: List<com.galranex.mobile.models.Review>
)
