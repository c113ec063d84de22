/*
 * Wraps a distance value kept as raw text from the JSON key Value.
 */
package com.galranex.mobile.models.marketplace

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DistanceFromOrigin(

        @SerializedName("Value") var value: String?) : Serializable
