package com.galranex.mobile.models

import com.galranex.mobile.managers.FamilyManager
import com.galranex.mobile.models.marketplace.Wallet
import java.util.Date

/**
 * The user's Firestore record (collection "users", document id = id). Every field has a default,
 * so Firestore can build it with no arguments.
 */
data class User(
    var id: String = "",
    var email: String? = null,
    var name: String? = null,
    var imageUrl: String? = null,
    var phone: String? = null,
    var following: ArrayList<String> = ArrayList(),
    var firstName: String? = null,
    var lastName: String? = null,
    var promoPush: Boolean? = true,
    var chatPush: Boolean? = true,
    var favorites: ArrayList<Int> = ArrayList(),
    var tag: String? = null,
    var source: String = "",
    var token: String? = null,
    var referralLink: String? = null,
    var branchLink: String? = null,
    var profilLink: String? = null,
    var customEmail: String? = null,
    var location: String? = null,
    var city: String? = null,
    var zipCode: String? = null,
    var country: String? = null,
    var countryCode: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var birthDate: Date? = null,
    var babyDate: Date? = null,
    var selectedChannels: ArrayList<String> = ArrayList(),
    var brands: List<String>? = null,
    var maxDiscountAccepted: Int? = null,
    var acceptingProductsPriceReduction: Boolean? = null,
    var deactivateForceAccept: Boolean? = null,
    var couponForbidden: Boolean? = null,
    // "orderId|amount" entries
    var orderWallets: ArrayList<String> = ArrayList(),
    var orderReferrals: ArrayList<String> = ArrayList(),
    var orderReviews: ArrayList<Int> = ArrayList(),
    // "orderId|activityId" entries
    var commentReviews: ArrayList<String> = ArrayList(),
    var acceptingOffer: Boolean? = null,
    // end of a community ban set by moderation
    var banEnd: Date? = null,
) {
    fun address(): Address = Address(
        firstName ?: "", lastName ?: "", zipCode ?: "", city ?: "", location ?: "",
        country ?: "", countryCode ?: "", latitude ?: 0.0, longitude ?: 0.0
    )

    /**
     * Profile properties for analytics.
     */
    fun trackingParameters(): HashMap<String, Any> = hashMapOf(
        "user_id" to id,
        "email" to (customEmail?.takeIf { it.isNotEmpty() } ?: email ?: ""),
        "first_name" to (firstName ?: ""),
        "last_name" to (lastName ?: ""),
        "tag" to (tag ?: ""),
        "kids_count" to (FamilyManager.kids.value?.size ?: 0),
    )

    /**
     * Profile attributes for the messaging tool, with the wallet amounts when given; withId adds
     * the user id.
     */
    fun trackingParametersForCustomerio(wallets: List<Wallet>? = null, withId: Boolean = false): HashMap<String, Any> {
        val params = trackingParameters()
        if (!withId) params.remove("user_id")
        wallets?.forEach { params["wallet_${it.walletType}"] = it.amount }
        return params
    }
}
