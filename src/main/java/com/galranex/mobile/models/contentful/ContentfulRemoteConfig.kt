/*
 * Builds the app's remote settings from one Contentful entry by reading each field by key into an
 * immutable data class. Absent flags fall back to false, absent strings to empty and absent
 * numbers to 0. Nested entries are handed to the factory functions of the related model types.
 * Affiliate is the only nullable property.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class ContentfulRemoteConfig(
    val showGifInOrderReview: Boolean,
    val webLoyaltyHeightAndroid: Int,
    val activateWebloyalty: Boolean,
    val referral: ReferralV2,
    val affiliate: Affiliate?,
    val syncro: Boolean,
    val showWebloyaltyOrder: Boolean,
    val shopmakerActivated: Boolean,
    val litigeUrl: String,
    val subscriptions: Subscriptions,
    val resync: Boolean,
    val deliveryCarrierInformationUrl: String,
    val activateGooglePay: Boolean,
    val activatePaypal: Boolean,
    val cguVersion: String,
    val privacyVersion: String,
    val orderStatuses: List<OrderStatusContentful>,
    val carrousels: List<MarketingCarrousel>,
    val boostDressingPosition: Int,
    val activateHalloweenIcon: Boolean
) {
    companion object {
        /**
         * Reads every key of the given entry once, except affiliate, which is read twice, then
         * assembles the result.
         */
        fun configFromEntry(entry: CDAEntry): ContentfulRemoteConfig {
            // A missing list becomes empty rather than null, so callers can iterate orderStatuses
            // and carrousels without checks, and each element keeps the order it has in the entry.
            val orderStatuses =
                (entry.getField<List<CDAEntry>>("orderStatuses") ?: emptyList()).map {
                    OrderStatusContentful.orderStatusFromEntry(it)
                }
            val carrousels = (entry.getField<List<CDAEntry>>("carrousels") ?: emptyList()).map {
                MarketingCarrousel.marketingCarrouselFromEntry(it)
            }

            val showGifInOrderReview = entry.getField<Boolean?>("showGifInOrderReview") ?: false

            // Read as Double and truncated by toInt toward zero, so 3.9 becomes 3 and an absent
            // field becomes 0.
            val webLoyaltyHeightAndroid = entry.getField<Double?>("webLoyaltyHeightAndroid")?.toInt() ?: 0
            // The key is spelled activateWebloyalty, with a lowercase l, unlike the local name;
            // keys must match the entry's field IDs exactly.
            val activateWebLoyalty = entry.getField<Boolean?>("activateWebloyalty") ?: false

            // Passed to the factory as read, with no presence check or default here, unlike
            // affiliate below.
            val referral = ReferralV2.referralFromEntry(entry.getField<CDAEntry>("referralV2"))
            // An absent affiliate field yields null instead of calling the factory.
            val affiliate = if (entry.getField<CDAEntry?>("affiliate") != null) {
                Affiliate.affiliateFromEntry(entry.getField<CDAEntry>("affiliate"))
            } else {
                null
            }

            val syncro = entry.getField<Boolean?>("syncro") ?: false

            val showWebLoyaltyOrder = entry.getField<Boolean?>("showWebloyaltyOrder") ?: false
            val shopmakerActivated = entry.getField<Boolean?>("shopmakerActivated") ?: false

            val litigeUrl = entry.getField<String?>("litigeUrl") ?: ""

            // Like referral, handed to its factory without a presence check.
            val subscriptions = Subscriptions.subscriptionsFromEntry(entry.getField<CDAEntry>("subscriptions"))

            val resync = entry.getField<Boolean?>("resync") ?: false

            val deliveryCarrierInformationUrl =
                entry.getField<String?>("deliveryCarrierInformationUrl") ?: ""

            val activateGooglePay = entry.getField<Boolean?>("activateGooglePay") ?: false
            val activatePaypal = entry.getField<Boolean?>("activatePaypal") ?: false

            val cguVersion = entry.getField<String?>("cguVersion") ?: ""
            val privacyVersion = entry.getField<String?>("privacyVersion") ?: ""

            // Uses the same Double-to-Int truncation as webLoyaltyHeightAndroid.
            val boostDressingPosition = entry.getField<Double?>("boostDressingPosition")?.toInt() ?: 0
            val activateHalloweenIcon = entry.getField<Boolean?>("activateHalloweenIcon") ?: false

            // Named arguments keep each value bound to its property even though this order differs
            // from the constructor's.
            return ContentfulRemoteConfig(
                showGifInOrderReview = showGifInOrderReview,
                webLoyaltyHeightAndroid = webLoyaltyHeightAndroid,
                activateWebloyalty = activateWebLoyalty,
                referral = referral,
                affiliate = affiliate,
                syncro = syncro,
                showWebloyaltyOrder = showWebLoyaltyOrder,
                shopmakerActivated = shopmakerActivated,
                litigeUrl = litigeUrl,
                subscriptions = subscriptions,
                resync = resync,
                deliveryCarrierInformationUrl = deliveryCarrierInformationUrl,
                activateGooglePay = activateGooglePay,
                activatePaypal = activatePaypal,
                cguVersion = cguVersion,
                privacyVersion = privacyVersion,
                orderStatuses = orderStatuses,
                carrousels = carrousels,
                boostDressingPosition = boostDressingPosition,
                activateHalloweenIcon = activateHalloweenIcon
            )
        }
    }
}
