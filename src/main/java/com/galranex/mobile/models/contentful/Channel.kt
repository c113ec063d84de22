/*
 * Holds one channel read from a Contentful entry, with mutable fields for a step counter,
 * activities and a next string that start empty and are filled by other code. channelFromEntry
 * builds it and turns each missing field into an empty string, zero, false or null.
 */
package com.galranex.mobile.models.contentful

import com.galranex.mobile.models.getstream.Activity
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry

data class Channel(val id: String,
                   val title: String,
                   val shortTitle: String,
                   val importance: Int,
                   val start: Int,
                   val end: Int,
                   val selected: Boolean,
                   val color: String,
                   val channelId: String,
                   val placeholder: String,
                   var image: CDAAsset?
) {

    var step: Int = 0
    var activities: ArrayList<Activity> = arrayListOf()
    var newActivities: ArrayList<String> = arrayListOf()
    var next: String = ""

    fun imageUrl(): String? {
        return this.image?.url()?.let { "https:$it" } ?: ""
    }

    fun name(): String {
        // A blank short title falls back to the title with "- " removed, e.g. "News - Live"
        // becomes "News Live".
        return if (this.shortTitle.isNotEmpty()) { return this.shortTitle } else { this.title.replace("- ", "") }
    }

    companion object {
        /**
         * Numbers are read as Double and truncated by toInt, so 2.7 becomes 2.
         */
        fun channelFromEntry(entry: CDAEntry): Channel {
            return Channel(entry.id(),
                (entry.getField<String?>("title") ?: "").replace("- ", ""),
                entry.getField<String?>("shortTitle") ?: "",
                (entry.getField<Double?>("importance"))?.toInt() ?: 0,
                (entry.getField<Double?>("start"))?.toInt() ?: 0,
                (entry.getField<Double?>("end"))?.toInt() ?: 0,
                entry.getField<Boolean?>("selected") ?: false,
                entry.getField<String?>("colorV2") ?: "",
                entry.getField<String?>("channelId") ?: "",
                entry.getField<String?>("placeholder") ?: "",
                entry.getField<CDAAsset?>("imageV2")
            )
        }
    }
}
