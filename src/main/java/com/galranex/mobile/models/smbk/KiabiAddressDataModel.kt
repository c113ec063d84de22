/*
 * Holds one postal address: recipient names, country and its code, city, zip code, two address
 * lines, a display name and a default flag, all non-null.
 */
package com.galranex.mobile.models.smbk

data class KiabiAddressDataModel(
    val id: Long,
    val country: String,
    val firstName: String,
    val lastName: String,
    val countryCode: String,
    val city: String,
    val zipCode: String,
    val line1: String,
    val line2: String,
    val isDefault: Boolean,
    val addressName: String
)
