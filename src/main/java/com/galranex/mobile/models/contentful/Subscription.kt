/*
 * Turns a Contentful delivery entry for one subscription plan into a model whose fields are all
 * read-only except the image asset. The companion factory reads each field by key and substitutes
 * a default when it is absent, and imageUrl turns the stored asset into an absolute https address.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry

data class Subscription(
    val title: String,
    val price: Double,
    val hasAFreePeriod: Boolean,
    val freePeriodWording: String,
    val subscriptionType: String,
    val benefits: List<String>,
    val bestSubscription: Boolean,
    val androidId: String,
    var image: CDAAsset?,
    val bannerInfoTitle: String,
    val bannerInfoDescription: String,
    val faqUrl: String,
    val shippingProductDetails: String,
    val shippingProductItem: String
) {
    /**
     * Contentful asset urls are protocol-relative (they start with "//"), so only the scheme is
     * prefixed. With no image the result is "".
     */
    fun imageUrl(): String = image?.url()?.let { "https:$it" } ?: ""
    /**
     * Factory method
     */
    companion object {

        /**
         * Missing text fields become "", a missing price 0.0 and missing benefits an empty list,
         * while hasAFreePeriod and bestSubscription default to true rather than false; only image
         * may stay null. A field present with another type makes its cast throw
         * ClassCastException.
         */
        fun subscriptionFromEntry(entry: CDAEntry) =
            Subscription(
                title = entry.getField("title") as String? ?: "",
                price = entry.getField("price") as Double? ?: 0.0,
                hasAFreePeriod = entry.getField("hasAFreePeriod") as Boolean? ?: true,
                freePeriodWording = entry.getField("freePeriodWording") as String? ?: "",
                subscriptionType = entry.getField("subscriptionType") as String? ?: "",
                benefits = entry.getField("benefits") as List<String>? ?: arrayListOf(),
                bestSubscription = entry.getField("bestSubscription") as Boolean? ?: true,
                androidId = entry.getField("androidId") as String? ?: "",
                image = entry.getField("image") as CDAAsset?,
                bannerInfoTitle = entry.getField("bannerInfoTitle") as String? ?: "",
                bannerInfoDescription = entry.getField("bannerInfoDescription") as String? ?: "",
                faqUrl = entry.getField("faqUrl") as String? ?: "",
                shippingProductDetails = entry.getField("shippingProductDetails") as String? ?: "",
                shippingProductItem = entry.getField("shippingProductItem") as String? ?: ""
            )
    }
}
