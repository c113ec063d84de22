/*
 * Builds a channel category from a Contentful entry, and each linked channel entry goes through
 * Channel.channelFromEntry.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class ChannelCategory(val id: String,
                           val title: String,
                           val position: Int,
                           var channels: ArrayList<Channel>
                           ) {

    companion object {
        fun categoryFromEntry(entry: CDAEntry): ChannelCategory {
            // A missing channels field gives an empty list, and linked entries keep their order in
            // a mutable ArrayList.
            val channels = (entry.getField<List<CDAEntry>?>("channels") ?: listOf()).map { Channel.channelFromEntry(it) }.toCollection(
                ArrayList()
            )
            return ChannelCategory(entry.id(),
                entry.getField<String?>("title") ?: "",
                (entry.getField<Double?>("position"))?.toInt() ?: 0,
                channels
            )
        }
    }
}
