/*
 * Holds the advertising configuration for the app's screens, built from a single Contentful
 * delivery entry. The factory in the companion object reads each field by its key, so one missing
 * or null field falls back to a default instead of failing the whole object. Strings default to
 * empty, counts to zero, the three feature flags (intersitiel, bigAdSize, native) to true, and id
 * lists to an empty list.
 */
package com.galranex.mobile.models.contentful

import com.galranex.mobile.enums.AdSizeFormat
import com.contentful.java.cda.CDAEntry

/**
 * Each property is filled from the entry key of the same name, except intersitielMaxPerDay, which
 * is read from the key intersitielMaxPerDayV2. start and end are nullable here, yet the factory
 * below never leaves them null, since a missing value becomes 0.
 */
data class AdIds(
    val homeIdAndroid: String,
    val resultsIdAndroid: String,
    val productIdAndroid: String,
    val messagingIdAndroid: String,
    val resultsStartPosition: Int,
    val resultsFrequency: Int,
    val homeStartPosition: Int,
    val homeFrequency: Int,
    val productFrequency: Int,
    val messagingStartPosition: Int,
    val messagingMaxByWeek: Int,
    val messagingMaxByDay: Int,
    val intersitielIdAndroid: String,
    val intersitiel: Boolean,
    val intersitielMaxPerDay: Int,
    val bigAdSize: Boolean,
    val offerIdAndroid: String,
    val offerStartPosition: Int,
    val native: Boolean,
    val nativeId: String,
    val ordersIdAndroid: String,
    val accountIdAndroid: String,
    val productSmallBannerIdAndroid: String,
    val start : Int?,
    val end : Int?,
    val sizeFormatResults : AdSizeFormat,
    val sizeFormatActivity : AdSizeFormat,
    val messagingFrequency : Int,
    val orderStartPosition : Int,
    val resultIdsAndroid : List<String>,
    val homeIdsAndroid : List<String>,
    val ordersIdsAndroid : List<String>,
    val messagingIdsAndroid : List<String>,
    val offersIdsAndroid : List<String>,
    val accountIdAndroidV2 : String
) {
    companion object {
        /**
         * Returns null only when entry itself is null; otherwise every property receives either
         * the entry's value or its default.
         */
        fun adIdsFromEntry(entry: CDAEntry?): AdIds? {
            // Inside the let block the code keeps reading from entry rather than it; both refer to
            // the same non-null entry.
            return entry?.let {
                // Arguments are positional, so their order must match the constructor exactly;
                // swapping two same-typed values would compile but misassign them. Numbers are
                // read as Double and cut with toInt, which drops the fraction toward zero: 3.9
                // becomes 3 and -1.5 becomes -1. The two size formats pass the raw string, or an
                // empty one when absent, to AdSizeFormat.from.
                AdIds(
                    entry.getField<String?>("homeIdAndroid") ?: "",
                    entry.getField<String?>("resultsIdAndroid") ?: "",
                    entry.getField<String?>("productIdAndroid") ?: "",
                    entry.getField<String?>("messagingIdAndroid") ?: "",
                    entry.getField<Double?>("resultsStartPosition")?.toInt() ?: 0,
                    entry.getField<Double?>("resultsFrequency")?.toInt() ?: 0,
                    entry.getField<Double?>("homeStartPosition")?.toInt() ?: 0,
                    entry.getField<Double?>("homeFrequency")?.toInt() ?: 0,
                    entry.getField<Double?>("productFrequency")?.toInt() ?: 0,
                    entry.getField<Double?>("messagingStartPosition")?.toInt() ?: 0,
                    entry.getField<Double?>("messagingMaxByWeek")?.toInt() ?: 0,
                    entry.getField<Double?>("messagingMaxByDay")?.toInt() ?: 0,
                    entry.getField<String?>("intersitielIdAndroid") ?: "",
                    entry.getField<Boolean?>("intersitiel") ?: true,
                    entry.getField<Double?>("intersitielMaxPerDayV2")?.toInt() ?: 0,
                    entry.getField<Boolean?>("bigAdSize") ?: true,
                    entry.getField<String?>("offerIdAndroid") ?: "",
                    entry.getField<Double?>("offerStartPosition")?.toInt() ?: 0,
                    entry.getField<Boolean?>("native") ?: true,
                    entry.getField<String?>("nativeId") ?: "",
                    entry.getField<String?>("ordersIdAndroid") ?: "",
                    entry.getField<String?>("accountIdAndroid") ?: "",
                    entry.getField<String?>("productSmallBannerIdAndroid") ?: "",
                    entry.getField<Double?>("start")?.toInt() ?: 0,
                    entry.getField<Double?>("end")?.toInt() ?: 0,
                    AdSizeFormat.from(entry.getField<String?>("sizeFormatResults") ?: ""),
                    AdSizeFormat.from(entry.getField<String?>("sizeFormatActivity") ?: ""),
                    entry.getField<Double?>("messagingFrequency")?.toInt() ?: 0,
                    entry.getField<Double?>("orderStartPosition")?.toInt() ?: 0,
                    entry.getField<List<String>?>("resultIdsAndroid") ?: ArrayList(),
                    entry.getField<List<String>?>("homeIdsAndroid") ?: ArrayList(),
                    entry.getField<List<String>?>("ordersIdsAndroid") ?: ArrayList(),
                    entry.getField<List<String>?>("messagingIdsAndroid") ?: ArrayList(),
                    entry.getField<List<String>?>("offersIdsAndroid") ?: ArrayList(),
                    entry.getField<String?>("accountIdAndroidV2") ?: ""
                )
            }
        }
    }
}
