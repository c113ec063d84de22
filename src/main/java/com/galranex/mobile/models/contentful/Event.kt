/*
 * Turns CMS entries into timeline events whose start and end are week numbers counted from the
 * user's baby date, and converts those weeks into dates and labels. Each date method reads
 * UserManager at call time and falls back to the current moment when there is no user or baby
 * date.
 */
package com.galranex.mobile.models.contentful

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.UserManager
import com.contentful.java.cda.CDAEntry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Event(
    val id: String,
    val title: String,
    val description: String,
    val type: String,
    val start: Int,
    val end: Int,
    val importance: Int,
    val guide: Guide?,
) {
    fun montTitle(): String {
        val babyBirthDate = UserManager.user?.babyDate ?: Date()
        // Week 1 maps to the birth date itself: start 3 adds 2 weeks of 604800 seconds, giving
        // babyBirthDate plus 14 days, and the trailing 1000L makes the millisecond product a Long.
        val timeInMillis = (start - 1) * (60 * 60 * 24 * 7) * 1000L + babyBirthDate.time
        val startDate = Date(timeInMillis)
        val simpleDate = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
        return simpleDate.format(startDate).capitalize()
    }

    fun displayDate(): String {
        val babyBirthDate = UserManager.user?.babyDate ?: Date()
        val startTime = (start - 1) * (60 * 60 * 24 * 7) * 1000L + babyBirthDate.time
        val endTime = (end - 1) * (60 * 60 * 24 * 7) * 1000L + babyBirthDate.time
        val startDate = Date(startTime)
        val endDate = Date(endTime)
        val simpleDate = SimpleDateFormat("dd/MM", Locale.getDefault())
        val firstPart = simpleDate.format(startDate)
        val secondPart = simpleDate.format(endDate)
        // Equal start and end weeks yield the single-date resource; otherwise both dd/MM parts
        // fill the two-placeholder one.
        return if (start == end) {
            String.format(App.getInstance().applicationContext.getString(R.string.event_date_single), firstPart)
        } else {
            String.format(App.getInstance().applicationContext.getString(R.string.event_date_double), firstPart, secondPart)
        }
    }

    fun startDate(): Date = Date((start - 1) * (60 * 60 * 24 * 7) * 1000L + (UserManager.user?.babyDate ?: Date()).time)
    fun endDate(): Date = Date((end - 1) * (60 * 60 * 24 * 7) * 1000L + (UserManager.user?.babyDate ?: Date()).time)

    companion object {
        fun eventFromEntry(entry: CDAEntry): Event {
            val guide = entry.getField<CDAEntry?>("link")
            return Event(
                entry.id(),
                entry.getField("title") ?: "",
                entry.getField("description") ?: "",
                entry.getField("type") ?: "",
                entry.getField<Double?>("start")?.toInt() ?: 0,
                entry.getField<Double?>("end")?.toInt() ?: 0,
                entry.getField<Double?>("importance")?.toInt() ?: 0,
                guide?.let { Guide.guideFromEntry(it) },
            )
        }
    }
}
