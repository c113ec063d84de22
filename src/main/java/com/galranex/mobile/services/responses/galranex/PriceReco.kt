/*
 * A recommended price, which may be null, paired with a non-null link.
 */
package com.galranex.mobile.services.responses.galranex

data class PriceReco(
    val price: Float?,
    val link: String
) {
    companion object
}
