package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class Country(
    val title: String,
    val shortCode: String,
    val areaCode: Int
) {
    companion object {
        fun countryFromEntry(entry: CDAEntry): Country {
            val title = entry.getField<String>("title") ?: ""
            val shortCode = entry.getField<String>("shortCode") ?: ""
            // Read as Number so any numeric type converts; an absent code becomes 0, as an absent
            // title or shortCode becomes empty.
            val areaCode = entry.getField<Number>("areaCode")?.toInt() ?: 0
            return Country(
                title = title,
                shortCode = shortCode,
                areaCode = areaCode
            )
        }
    }
}
