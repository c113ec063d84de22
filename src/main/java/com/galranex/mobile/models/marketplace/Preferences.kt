/*
 * Holds user preferences whose preferred_carriers list is nullable when the JSON omits it.
 */
package com.galranex.mobile.models.marketplace

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Preferences(
    @SerializedName("preferred_carriers") val preferredCarriers: List<PreferredCarrier>?
): Serializable
