/*
 * Builds an event model from a Contentful CDA entry and derives display text from it.
 * communityEventFromEntry reads each field by key and passes the results to the constructor. When
 * a field is absent it falls back to an empty string, the current date, an empty explanation list
 * or a blank Design. The instance methods format asset URLs, compare start and end with the
 * current clock, and produce French labels for the day, the hours and the remaining time.
 * nbRegistered and users are declared outside the constructor, so they are set after creation and
 * take no part in equals, hashCode or copy.
 */
package com.galranex.mobile.models.contentful

import com.galranex.mobile.enums.CommunityEventType
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.utils.extensions.toDate
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

data class CommunityEvent(
    val id: String,
    val title: String,
    val tileDescription: String,
    var tileIcon: CDAAsset?,
    val tileCta: String,
    val tilePendingCta: String,
    val tileRegisteredCta: String,
    val type: CommunityEventType,
    val channelTitle: String,
    val channelDescription: String,
    val channelCta: String,
    val detailsDescription: String,
    val detailsHighlight: String,
    val detailsCta: String,
    val detailsRegisteredCta: String,
    var image: CDAAsset?,
    val design: Design,
    val start: Date,
    val end: Date,
    var explanations: List<Explanation>) {

    companion object {
        fun communityEventFromEntry(entry: CDAEntry): CommunityEvent {
            var startDate = Date()
            var endDate = Date()
            // Any parsing failure keeps the current date for both bounds
            try {
                val start = entry.getField("start") as String?
                startDate = start?.toDate(dateFormat = "yyyy-MM-dd\'T\'HH:mmXXX") ?: Date()
                val end = entry.getField("end") as String?
                endDate = end?.toDate(dateFormat = "yyyy-MM-dd\'T\'HH:mmXXX") ?: Date()
            } catch (e: Exception) {
            }

            // Keeps only linked entries whose content type is named "Explanation", in their
            // original order, and converts each one. An absent field yields an empty list.
            val explanations = (entry.getField("detailsExplanations") as List<*>? ?: emptyList<Any>())
                .filter { (it as CDAEntry).contentType().name() == "Explanation" }
                .map { it as CDAEntry }
                .map { Explanation.explanationFromEntry(it) }

            return CommunityEvent(
                id = entry.id(),
                title = (entry.getField("title") as String?) ?: "",
                tileDescription = (entry.getField("tileDescription") as String?) ?: "",
                tileIcon = entry.getField("tileIcon") as CDAAsset? ?: entry.getField("tileIcon") as CDAAsset?,
                tileCta = (entry.getField("tileCta") as String?) ?: "",
                tilePendingCta = (entry.getField("tilePendingCta") as String?) ?: "",
                tileRegisteredCta = (entry.getField("tileRegisteredCta") as String?) ?: "",
                type = ((entry.getField("type") as String?) ?: "").let(CommunityEventType::from),
                channelTitle = (entry.getField("channelTitle") as String?) ?: "",
                channelDescription = (entry.getField("channelDescription") as String?) ?: "",
                channelCta = (entry.getField("channelCta") as String?) ?: "",
                detailsDescription = (entry.getField("detailsDescription") as String?) ?: "",
                detailsHighlight = (entry.getField("detailsHighlight") as String?) ?: "",
                detailsCta = (entry.getField("detailsCta") as String?) ?: "",
                detailsRegisteredCta = (entry.getField("detailsRegisteredCta") as String?) ?: "",
                image = entry.getField("image") as CDAAsset? ?: entry.getField("image") as CDAAsset?,
                design = if (entry.getField<Any?>("design") != null) Design.designFromEntry(entry.getField("design") as CDAEntry) else Design("", "", "", "", "", "", "", ""),
                start = startDate,
                end = endDate,
                explanations = explanations
            )
        }
    }

    /**
     * Prefixes "https:" to the asset URL. Without an asset the result is an empty string, and
     * imageIconUrl does the same for tileIcon.
     */
    fun imageUrl(): String = image?.url()?.let { "https:$it" } ?: ""

    fun imageIconUrl(): String = tileIcon?.url()?.let { "https:$it" } ?: ""

    /**
     * Returns true as soon as the current time is later than start, and stays true after end as
     * well.
     */
    fun isPending() : Boolean {
        val startDate = start.time
        val currentDate = Date().time
        return (currentDate - startDate) > 0
    }

    /**
     * Compares formatted "dd MMMM" text, so only the day and month are matched. A start of today
     * gives "Aujourd'hui", tomorrow gives "Demain", and any other day gives the formatted day and
     * month name in the default locale.
     */
    fun dayDate(): String {
        val date = Calendar.getInstance()
        date.add(Calendar.DAY_OF_YEAR, 1)
        val tomorrow = date.time

        val formatter = SimpleDateFormat("dd MMMM", Locale.getDefault())
        return if (formatter.format(start) == formatter.format(Date())) {
            "Aujourd'hui"
        } else if (formatter.format(start) == formatter.format(tomorrow)) {
            "Demain"
        } else {
            formatter.format(start)
        }
    }

    fun hoursDate(): String {
        val simpleDateFormatHour = SimpleDateFormat("HH", Locale.getDefault())
        val simpleDateFormatMinute = SimpleDateFormat("mm", Locale.getDefault())

        val startHour = simpleDateFormatHour.format(start)
        val endHour = simpleDateFormatHour.format(end)

        val startMinutes = simpleDateFormatMinute.format(start)
        val endMinutes = simpleDateFormatMinute.format(end)

        // If either bound has non-zero minutes, minutes are shown for both: 14:00 to 15:30 gives
        // "14h00 - 15h30", while 14:00 to 16:00 gives "14h - 16h".
        return if (startMinutes != "00" || endMinutes != "00") {
            String.format("%sh%s - %sh%s", startHour, startMinutes, endHour, endMinutes)
        } else {
            String.format("%sh - %sh", startHour, endHour)
        }
    }

    /**
     * Filled in after construction, since the entry parser does not set it.
     */
    var nbRegistered = 0
    var users: List<GalranexUser> = ArrayList()

    fun stayTime() : String {
        // Splits the milliseconds left until end into whole hours and leftover minutes, truncating
        // both. For example, 5,400,000 ms gives 1 hour and 30 minutes, so "Il reste 1 heure et 30
        // minutes". When both are zero, the total seconds left are shown instead.
        val diff = end.time - Date().time

        val hours = (diff.toDouble() / (1000 * 60 * 60)).toInt()
        var minutes = ((diff.toDouble() - hours * 60.0 * 60.0 * 1000) / (1000 * 60)).toInt()
        val seconds = (diff / 1000).toInt()

        val hoursString = if (hours > 1) "heures" else  "heure"
        val minutesString = if (minutes > 1) "minutes" else "minute"

        return if (hours > 0) {
            "Il reste $hours $hoursString et $minutes $minutesString"
        } else if (hours == 0 && minutes == 0) {
            "Il reste $seconds secondes"
        } else {
            "Il reste $minutes $minutesString"
        }
    }

    /**
     * Only the id and the type's value are included.
     */
    fun trackingParameters(): HashMap<String, Any> {
        return hashMapOf(
            "id" to this.id,
            "type" to this.type.value
        )
    }
}
