/*
 * Carrier values are built from Contentful CDAEntry objects by carrierFromEntry, which reads each
 * field by name and uses an empty string, false, zero or an empty list when a field is absent. The
 * entry does not supply dropOffPoints: the factory leaves it null for callers to assign later.
 * imageUrl turns the icon asset into an absolute https address.
 */
package com.galranex.mobile.models.contentful

import com.galranex.mobile.models.marketplace.DropOffPoints
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry

data class Carrier(
    val id: String,
    val title: String,
    val informationUrl: String,
    val icon: CDAAsset?,
    val description: String,
    val explanation: String,
    val isNew: Boolean,
    val delivery: Boolean,
    val sort: Int,
    val departmentLimitation: List<String>,
    val pickup: Boolean,
    val homeDelivery: Boolean,
    val newCarrier: Boolean,
    val countries: List<String>,
    val departmentsRestriction: List<String>,
    var dropOffPoints: DropOffPoints? = null
) {
    fun imageUrl(): String {
        val url = icon?.url() ?: return ""
        return "https:" + url
    }

    companion object {
        /**
         * If a field is present but has another type, the String, Boolean or Double casts throw
         * ClassCastException. sort is read as a Double and truncated by toInt, so 2.9 becomes 2.
         */
        fun carrierFromEntry(entry: CDAEntry): Carrier {
            // do the casting and stuff here.
            return Carrier(
                id = entry.id(),
                title = entry.getField("title") as String? ?: "",
                informationUrl = entry.getField("informationUrl") as String? ?: "",
                icon = entry.getField("icon") as CDAAsset?,
                description = entry.getField("description") as String? ?: "",
                explanation = entry.getField("explanation") as String? ?: "",
                isNew = entry.getField("isNew") as Boolean? ?: false,
                delivery = entry.getField("delivery") as Boolean? ?: false,
                sort = (entry.getField("sort") as Double?)?.toInt() ?: 0,
                departmentLimitation = entry.getField("departmentLimitation") as List<String>? ?: arrayListOf(),
                pickup = entry.getField("pickup") as Boolean? ?: false,
                homeDelivery = entry.getField("homeDelivery") as Boolean? ?: false,
                newCarrier = entry.getField("newCarrier") as Boolean? ?: false,
                countries = entry.getField("countries") as List<String>? ?: arrayListOf(),
                departmentsRestriction = entry.getField("departmentsRestriction") as List<String>? ?: arrayListOf()
            )
        }
    }
}
