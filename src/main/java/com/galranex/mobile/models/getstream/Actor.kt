/*
 * Holds a feed actor and builds its display name: the capitalized first name plus the capitalized
 * first letter of the last name. nameIcon adds a verified-badge image for verified sellers. Both
 * methods return empty text when actorInformations is null.
 */
package com.galranex.mobile.models.getstream

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.google.gson.annotations.SerializedName

data class Actor(
        var id: String,
        @SerializedName("following_count") var followingCount: Int?,
        @SerializedName("followers_count") var followersCount: Int?,
        @SerializedName("data") var actorInformations: ActorInformations?
) {
    fun nameIcon(): Spannable {
        return actorInformations?.let {
            // Verified sellers get two trailing spaces; the last one is replaced by the badge icon
            val str = if (it.isVerifiedSeller == true) {
                "${it.firstName?.capitalize()} ${if (it?.lastName?.length != null && it.lastName?.length!! > 0) it?.lastName?.capitalize()?.substring(0, 1) else ""}  "
            } else {
                "${it.firstName?.capitalize()} ${if (it?.lastName?.length != null && it.lastName?.length!! > 0) it?.lastName?.capitalize()?.substring(0, 1) else ""}"
            }

            // For "Anna B  " the length is 8, so the badge span below covers index 7 to 8.
            val length = str.length
            val spannable = SpannableStringBuilder(str)

            if (it.isVerifiedSeller == true) {
                // The span covers only the final character, the second trailing space, which the
                // icon draws over.
                spannable.setSpan(ImageSpan(App.instance.applicationContext, R.drawable.verified, ImageSpan.ALIGN_CENTER), length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }

            // This return leaves nameIcon itself, not only the let block.
            return spannable

        } ?: SpannableStringBuilder("")
    }

    /**
     * Builds the same text as nameIcon without the badge. An empty last name leaves a trailing
     * space, as in "Anna ".
     */
    fun name(): String {
        return actorInformations?.let {
            "${it.firstName?.capitalize()} ${if (it.lastName?.length != null && it.lastName?.length!! > 0) it.lastName?.capitalize()?.substring(0, 1) else ""}"
        } ?: ""
    }
}
