/*
 * Builds a mutable InformationPlace from a Contentful entry, holding optional home and account
 * images, their display flags and link targets. The two URL methods turn each image into an https
 * address for display.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry

data class InformationPlace(
    var id: String,
    var title: String,
    var homeImage: CDAAsset?, // The field is not mandatory
    var accountImage: CDAAsset?, // The field is not mandatory
    var displayHomeImage: Boolean,
    var displayAccountImage: Boolean,
    var homeLink: String,
    var accountLink: String,
) {

    companion object {
        /**
         * Text fields default to empty and both display flags default to false when absent. The
         * image fields take their CDAAsset? type from the parameters through getField's generic
         * return.
         */
        fun informationPlaceFromEntry(entry: CDAEntry): InformationPlace {
            return InformationPlace(
                id = entry.id(),
                title = entry.getField("title") as String? ?: "",
                homeImage = entry.getField("homeImage"),
                accountImage = entry.getField("accountImage"),
                displayHomeImage = entry.getField("isLiveOnHome") as Boolean? ?: false,
                displayAccountImage = entry.getField("isLiveOnAccount") as Boolean? ?: false,
                homeLink = entry.getField("homeLinkUrl") as String? ?: "",
                accountLink = entry.getField("accountLinkUrl") as String? ?: "",
            )
        }
    }

    fun homeBannerUrl(): String {
        // Prepends the https: scheme to the asset's url() text. If there is no image or no URL,
        // the result is an empty string.
        return homeImage?.url()?.let { "https:$it" } ?: ""
    }

    fun accountBannerUrl(): String {
        return accountImage?.url()?.let { "https:$it" } ?: ""
    }
}
