/*
 * One day's name and its list of hour strings, read from the capitalized JSON keys Day and Hours.
 */
package com.galranex.mobile.models.marketplace

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DayOfWeek(

        @SerializedName("Day")
        var day: String?,

        @SerializedName("Hours")
        var hours: List<String>?): Serializable
