/*
 * Wraps one bundle discount with a success flag and an untyped message list.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.BundleDiscount

data class BundleResponse(
    val success: Boolean,
    val data: BundleDiscount,
    val messages: List<Any>
) {
    companion object
}
