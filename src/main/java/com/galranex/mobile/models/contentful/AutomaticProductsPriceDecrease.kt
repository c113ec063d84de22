/*
 * Holds the configured maximum percentage decrease as raw text taken from a Contentful entry. An
 * absent field becomes "", and the Gson annotation keeps the snake_case key when serialized.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry
import com.google.gson.annotations.SerializedName

data class AutomaticProductsPriceDecrease(@SerializedName("max_percentage_decrease") val maxPercentageDecrease: String) {
    companion object {
        fun configFromEntry(entry: CDAEntry): AutomaticProductsPriceDecrease {
            return AutomaticProductsPriceDecrease(
                    maxPercentageDecrease = entry.getField("max_percentage_decrease") as String? ?: ""
            )
        }
    }
}
