/*
 * Maps a banner entry into a model with a title, a description, a required nested design, and
 * optional image and icon assets.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry

data class Banner(val id: String,
                  val title: String,
                  val description: String,
                  val design: Design,
                  var image: CDAAsset?,
                  var icon: CDAAsset?) {

    fun imageUrl(): String {
        // Prefixes the protocol-relative asset URL with "https:". A null image or URL gives "".
        return image?.url()?.let { "https:$it" } ?: ""
    }

    companion object {
        /**
         * The design field must exist, since a null fails the CDAEntry cast. Image and icon may be
         * null, and they stay null.
         */
        fun bannerFromEntry(entry: CDAEntry): Banner {
            return Banner(
                    entry.id(),
                    entry.getField("title") as String? ?: "",
                    entry.getField("description") as String? ?: "",
                    Design.designFromEntry(entry.getField("design") as CDAEntry),
                    entry.getField("image") as CDAAsset?,
                    entry.getField("icon") as CDAAsset?
            )
        }
    }
}
