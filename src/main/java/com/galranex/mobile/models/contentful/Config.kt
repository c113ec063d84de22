/*
 * Holds remote app settings read from a Contentful entry and decides whether the installed build
 * is below a required minimum version. The companion factory reads each field of a CDAEntry by
 * key, casts it to the expected type and substitutes a default when the field is absent. Linked
 * sub-entries are handed to the factories of Country, Boost, BoostDressing, Ads, Referral and
 * AutomaticProductsPriceDecrease. shouldUpdate uses the finished object and compares
 * minAndroidVersion against the version name of the running package.
 */
package com.galranex.mobile.models.contentful

import android.content.pm.PackageManager
import com.galranex.mobile.App
import com.galranex.mobile.utils.Version
import com.galranex.mobile.utils.extensions.toDate
import com.contentful.java.cda.CDAEntry
import java.util.Date

/**
 * Immutable snapshot of the settings; every field is non-null except boost, ads and boostDressing,
 * so callers only need null checks on those three.
 */
data class Config(
    val resizeImage: Boolean,
    val minAndroidVersion: String,
    val forceUpdate: Boolean,
    val forceOrdersDate: Date,
    val freeForNew: Date,
    val countries: List<Country>,
    val variableBuyerFee: Double,
    val fixedBuyerFee: Double,
    val minForFreeShippingExplanation: String,
    val minForFreeShipping: Double,
    val kycAndroid: String,
    val referral: Referral,
    val automaticProductsPriceDecrease: AutomaticProductsPriceDecrease,
    val listingMessage: String,
    val lightMode: Boolean,
    val brands: List<String>,
    val defaultImages: List<String>,
    val maxMessagesHour: Int,
    val maxMessagesTenMinutes: Int,
    val maxMessagesDay: Int,
    val minimumToDisplayFreeShipping: Double,
    val deactivatePriceRecoOnBrands: List<String?>,
    val priceRecoRangeMinimum: Int,
    val priceRecoRangeMaximum: Int,
    val deactivateAlgolia: Boolean,
    val deactivateMoreAlgolia: Boolean,
    val deactivateResizing: Boolean,
    val minimumToDisplayScalapay: Int,
    val minimumForScalapay: Int,
    val activateMultiCart: Boolean,
    val co2AccountButton: String,
    val co2Url: String,
    val feesWording: String,
    val shortFeesWording: String,
    val maxLockersWeight: Int,
    val soldStartPosition: Int,
    val soldRatio: Int,
    val showBButton: Boolean,
    val activateAlgoliaCache: Boolean,
    val timeToReviewOrder: Int,
    val chatLaunchDate: Date,
    val activateChat: Boolean,
    val boost: Boost?,
    val ads: Ads?,
    val instantAmount: Double,
    val maxInstantAmount: Double,
    val boostDressing: BoostDressing?
) {

    // Wraps the installed versionName and minAndroidVersion in Version objects and reports an
    // update when the minimum ranks higher. For example, with 2.3.0 installed and a minimum of
    // 2.4.0, the comparison is positive and the result is true.
    fun shouldUpdate(): Boolean {
        try {
            val context = App.instance.applicationContext
            // The package is looked up under the app's own name, so NameNotFoundException is the
            // failure the code expects here.
            val pInfo = context!!.packageManager.getPackageInfo(context.packageName, 0)
            val currentVersion = Version(pInfo.versionName)
            val actualVersion = Version(minAndroidVersion)
            // Returns true when the required version compares above the installed one, so an
            // install already at exactly minAndroidVersion does not need an
            // update.
            return actualVersion.compareTo(currentVersion) > 0
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Reached only after NameNotFoundException; a failed lookup is treated as no update needed
        // rather than forcing one.
        return false
    }

    companion object {
        /**
         * Builds a Config from one entry: dates first, then the linked entries and scalar fields,
         * then a single positional constructor call.
         */
        fun configFromEntry(entry: CDAEntry): Config {
            // The pattern expects date, a literal T, hours and minutes, then an ISO offset such as
            // +01:00. Strings with seconds or without an offset do not match it.
            var formatData = "yyyy-MM-dd'T'HH:mmXXX"
            // Each date starts as the current time, so it stays valid even if parsing is skipped.
            var forceOrdersDate = Date()
            var freeForNewDate = Date()
            var chatLaunchDate = Date()
            try {
                // Each field has its own try, so a missing value, a non-String value or an
                // unparseable string falls back to the current date for that field alone. The
                // other two dates are still parsed.
                forceOrdersDate = try { (entry.getField("forceOrdersDate") as String?)?.toDate(dateFormat = formatData) } catch (e: Exception) { null } ?: Date()
                freeForNewDate = try { (entry.getField("freeForNew") as String?)?.toDate(dateFormat = formatData) } catch (e: Exception) { null } ?: Date()
                chatLaunchDate = try { (entry.getField("chatLaunchDate") as String?)?.toDate(dateFormat = formatData) } catch (e: Exception) { null } ?: Date()
            } catch (e: Exception) {
                // Dates not yet parsed keep the current date
            }

            // The unchecked cast treats the field as a list of linked entries; an absent field
            // yields an empty list, and each element goes through Country.countryFromEntry.
            val countries = (entry.getField("countries") as List<CDAEntry>?)?: emptyList()
            val countriesList = countries.map {
                Country.countryFromEntry(it)
            }

            // These casts to CDAEntry are non-nullable, so the entry must link boost,
            // boostDressing, ads, referralV2 and automaticProductsPriceDecrease. If any of them is
            // missing, the cast throws and no Config is built.
            val boost = Boost.boostFromEntry(entry.getField("boost") as CDAEntry)
            val boostDressing = BoostDressing.boostFromEntry(entry.getField("boostDressing") as CDAEntry)
            val ads = Ads.adsFromEntry(entry.getField("ads") as CDAEntry)
            // resizeImage is the only boolean here that defaults to true; the other flags default
            // to false.
            val resizeImage = (entry.getField("resizeImage")as Boolean?) ?: true
            val minAndroidVersion = (entry.getField("minAndroidVersion") as String?) ?: ""
            val forceUpdate = (entry.getField("forceUpdate") as Boolean?) ?: false
            val variableBuyerFee = (entry.getField("variableBuyerFee") as Double?) ?: 0.0
            val fixedBuyerFee = (entry.getField("fixedBuyerFee") as Double?) ?: 0.0
            val minForFreeShippingExplanation = (entry.getField("minForFreeShippingExplanation") as String?) ?: ""
            val minForFreeShipping = (entry.getField("minForFreeShipping") as Double?) ?: 0.0
            val kycAndroid = (entry.getField("kycAndroid") as String?) ?: ""
            // The referral settings are read from the key referralV2, not from a key named
            // referral.
            val referral = Referral.referralFromEntry(entry.getField("referralV2") as CDAEntry)
            val automaticProductsPriceDecrease = AutomaticProductsPriceDecrease.configFromEntry(entry.getField("automaticProductsPriceDecrease") as CDAEntry)
            val listingMessage = (entry.getField("listingMessage") as String?) ?: ""
            val lightMode = (entry.getField("lightMode") as Boolean?) ?: false
            val brands = (entry.getField("brands") as List<String>?) ?: ArrayList()
            val defaultImages = (entry.getField("defaultImages") as List<String>?) ?: ArrayList()
            // Integer settings are read as Double and truncated by toInt, so 12.9 becomes 12. An
            // absent field gives 0.
            val maxMessagesHour = ((entry.getField("maxMessagesHour") as Double?))?.toInt() ?: 0
            val maxMessagesTenMinutes = ((entry.getField("maxMessagesTenMinutes") as Double?))?.toInt() ?: 0
            val maxMessagesDay = ((entry.getField("maxMessagesDay") as Double?))?.toInt() ?: 0
            val minimumToDisplayFreeShipping = (entry.getField("minimumToDisplayFreeShipping") as Double?) ?: 0.0
            // Elements are typed as nullable Strings, so consumers of this list must allow null
            // brand names.
            val deactivatePriceRecoOnBrands = (entry.getField("deactivatePriceRecoOnBrands") as List<String?>?) ?: ArrayList()
            val priceRecoRangeMinimum = ((entry.getField("priceRecoRangeMinimum") as Double?))?.toInt() ?: 0
            val priceRecoRangeMaximum = ((entry.getField("priceRecoRangeMaximum") as Double?))?.toInt() ?: 0
            val deactivateAlgolia = (entry.getField("deactivateAlgolia") as Boolean?) ?: false
            val deactivateMoreAlgolia = (entry.getField("deactivateMoreAlgolia") as Boolean?) ?: false
            val deactivateResizing = (entry.getField("deactivateResizing") as Boolean?) ?: false

            // The Scalapay thresholds follow the same Double-to-Int truncation, so fractional
            // amounts such as 99.99 become 99.
            val minimumToDisplayScalapay = ((entry.getField("minimumToDisplayScalapay") as Double?))?.toInt() ?: 0
            val minimumForScalapay = ((entry.getField("minimumForScalapay") as Double?))?.toInt() ?: 0
            val activateMultiCart = (entry.getField("activateMultiCart") as Boolean?) ?: false
            val co2AccountButton = (entry.getField("co2AccountButton") as String?) ?: ""
            val co2Url = (entry.getField("co2Url") as String?) ?: ""
            val feesWording = (entry.getField("feesWording") as String?) ?: ""
            val shortFeesWording = (entry.getField("shortFeesWording") as String?) ?: ""
            val maxLockersWeight = ((entry.getField("maxLockersWeight") as Double?))?.toInt() ?: 0
            val soldStartPosition = ((entry.getField("soldStartPosition") as Double?))?.toInt() ?: 0
            val soldRatio = ((entry.getField("soldRatio") as Double?))?.toInt() ?: 0
            val showBButton = (entry.getField("showBButton") as Boolean?) ?: false
            val activateAlgoliaCache = (entry.getField("activateAlgoliaCache") as Boolean?) ?: false
            // timeToReviewOrder also arrives as Double and is truncated. An absent field gives 0.
            val timeToReviewOrder = (entry.getField("timeToReviewOrder") as Double?)?.toInt() ?: 0
            val activateChat = (entry.getField("activateChat") as Boolean?) ?: false
            val instantAmount = (entry.getField("instantAmount") as Double?) ?: 0.0
            val maxInstantAmount = (entry.getField("maxInstantAmount") as Double?) ?: 0.0

            // Arguments are positional and must follow the declaration order of the class.
            // Neighbouring fields of the same type, such as the Int counters or the String
            // wordings, would compile if swapped but end up holding each other's values.
            return Config(
                resizeImage,
                minAndroidVersion,
                forceUpdate,
                forceOrdersDate,
                freeForNewDate,
                countriesList,
                variableBuyerFee,
                fixedBuyerFee,
                minForFreeShippingExplanation,
                minForFreeShipping,
                kycAndroid,
                referral,
                automaticProductsPriceDecrease,
                listingMessage,
                lightMode,
                brands,
                defaultImages,
                maxMessagesHour,
                maxMessagesTenMinutes,
                maxMessagesDay,
                minimumToDisplayFreeShipping,
                deactivatePriceRecoOnBrands,
                priceRecoRangeMinimum,
                priceRecoRangeMaximum,
                deactivateAlgolia,
                deactivateMoreAlgolia,
                deactivateResizing,
                minimumToDisplayScalapay,
                minimumForScalapay,
                activateMultiCart,
                co2AccountButton,
                co2Url,
                feesWording,
                shortFeesWording,
                maxLockersWeight,
                soldStartPosition,
                soldRatio,
                showBButton,
                activateAlgoliaCache,
                timeToReviewOrder,
                chatLaunchDate,
                activateChat,
                boost,
                ads,
                instantAmount,
                maxInstantAmount,
                boostDressing
            )
        }

    }
}
