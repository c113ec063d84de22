/*
 * Reply carrying an optional GalranexPaidBoost as data, with untyped messages and no error field.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.GalranexPaidBoost

data class BoostResponse(
        val success: Boolean,
        val data: GalranexPaidBoost?,
        val messages: List<Any>
) {
    companion object
}
