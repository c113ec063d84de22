/*
 * Holds a marketplace user as read from JSON and derives display values from its raw fields.
 * Several identity fields accept both snake_case and camelCase keys. Date strings are parsed only
 * when asked for: the millisecond ISO-style pattern is tried first and a plain "yyyy-MM-dd
 * HH:mm:ss" pattern is the fallback. The vacation checks build on those parsers. The name helpers
 * build spannables that draw an icon over one placeholder character, taking the context from
 * App.getInstance().
 */
package com.galranex.mobile.models.marketplace

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.models.smbk.SmbkMigrationDataModel
import com.galranex.mobile.utils.extensions.toDate
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Most fields are mutable and have defaults for keys the payload may omit. userId is the only
 * non-null String without a default.
 */
data class GalranexUser(
    @SerializedName(value = "first_name", alternate = ["firstName"])
    var firstName: String?,

    @SerializedName(value = "last_name", alternate = ["lastName"])
    var lastName: String?,
    var email: String?,
    var image: String?,

    @SerializedName(value = "user_id", alternate = ["id"])
    var userId: String,
    var phone: String?,
    var location: String?,
    var city: String?,
    @SerializedName("zip_code")
    var zipCode: String?,
    var country: String?,
    var birthday: String?,
    @SerializedName("referral_code")
    var referralCode: String?,
    var shippingCredits: Int?,
    @SerializedName("isVerifiedSeller")
    var isVerifiedSeller: Boolean = false,
    @SerializedName("max_discount_accepted")
    var maxDiscountAccepted: Int = 30,
    @SerializedName("is_accepting_offer")
    var acceptingOffer: Boolean = true,
    @SerializedName("is_accepting_products_price_reduction")
    var acceptingProductsPriceReduction: Boolean = false,
    @SerializedName("app_version")
    var appVersion: String? = null,
    @SerializedName("is_professional_seller")
    var isPro: Boolean = false,
    @SerializedName("recommandation_index")
    var rate: Int = 100,
    @SerializedName("positive_reviews")
    var positiveReviews: Int = 0,
    @SerializedName("negative_reviews")
    var negativeReviews: Int = 0,
    var updatedAt: String? = null,
    @SerializedName("tag")
    var tag: String = "",
    @SerializedName("start_vacation")
    var startVacation: String? = null,
    @SerializedName("end_vacation")
    var endVacation: String? = null,
    @SerializedName("favorite_brands")
    var brands: String? = null,
    @SerializedName("children")
    var kids: List<Kid>? = null,
    @SerializedName("bundle_discounts")
    var bundleDiscounts: List<BundleDiscount>? = null,
    @SerializedName("loyalty")
    var loyaltyPoints: LoyaltyPoints? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    var preferences: Preferences? = null,
    @SerializedName("dressing_paid_boosts")
    var paidBoosts: List<GalranexPaidBoost>? = null,
    @SerializedName("referrer_referral_code")
    var referrerReferralCode: String? = null,
    @SerializedName("subscription_kind")
    var subscriptionKind: String? = null,
    @SerializedName("status")
    var status: Status = Status.UNKNOWN,
    @SerializedName("is_pin_set")
    var isPinSet: Boolean = false,
    val smbkData: SmbkMigrationDataModel?,

    @SerializedName("nb_followers")
    var nbFollowers: Int = 0,

    @SerializedName("nb_followees")
    var nbFollowees: Int = 0,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("is_my_followee")
    var isMyFollowee: Boolean? = null,

    @SerializedName("is_marketing_consent_accepted")
    val isMarketingConsentAccepted: Boolean? = null,

    @SerializedName("email_is_validated")
    val isEmailValidated: Boolean = false,

    @SerializedName("accept_new_family")
    var acceptNewFamily: Boolean = true,
) : Serializable {

    // Empty user with default values
    constructor() : this(
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        null,
        null,
        0,
        false,
        30,
        true,
        false,
        null,
        false,
        100,
        0,
        0,
        "",
        "",
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        Status.UNKNOWN,
        false,
        null
    )

    // Declared in the body rather than the constructor, so it is left out of equals, hashCode,
    // toString and copy.
    var products: ArrayList<Product>? = null


    enum class Status { ACTIVE, BLOCKED_BY_PAYMENT_PROVIDER, UNKNOWN }

    // A null createdAt gives the current time rather than null. If the first pattern throws, the
    // second is tried, and an exception from that one reaches the caller.
    fun createdAt(): Date {
        try {
            return createdAt?.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getDefault()) ?: Date()
        } catch (e: Exception) {
            return createdAt?.toDate("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault()) ?: Date()
        }
    }

    fun totalReviews(): Int {
        return positiveReviews + negativeReviews
    }

    fun follow(): Spannable {
        // The label is padded with spaces so the tick icon can replace the first space instead of
        // a letter.
        val spannableStringBuilder = SpannableStringBuilder("    Suivi    ")

        val drawable = App.getInstance().applicationContext.let {
            ImageSpan(
                it,
                R.drawable.tick, ImageSpan.ALIGN_CENTER
            )
        }

        spannableStringBuilder.setSpan(drawable, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return spannableStringBuilder
    }

    fun name(): Spannable {
        var name = ""
        // Verified sellers get two trailing spaces, the last one holds the pro icon
        if (isVerifiedSeller)
            // Example: "marie" and "dupont" give "Marie D  " with nine characters, and the last
            // space is kept for the pro icon. An empty or null lastName gives no initial, but the
            // separating space stays.
            name =
                (firstName?.capitalize() ?: "") + " " + (lastName?.takeIf { it.isNotEmpty() }
                    ?.let { lastName?.capitalize()?.take(1) } ?: "") + "  "
        else
            name =
                (firstName?.capitalize() ?: "") + " " + (lastName?.takeIf { it.isNotEmpty() }
                    ?.let { lastName?.capitalize()?.take(1) } ?: "")
        // pro is one past the index that the icon covers. For "Marie D  " it is 9, so the icon
        // covers index 8. A name of 11 or more characters sets pro to 12, which matches the
        // 12-character truncated form built on the next line.
        val pro = if (name.length < 11) name.length else 12

        // Example: "Alexandrine M  " has 15 characters, so it becomes "Alexandrin" plus two
        // spaces, and the icon goes on index 11.
        name = if (name.length < 11) name else name.subSequence(0, 10).toString() + "  "

        val spannableStringBuilder = SpannableStringBuilder(name)
        if (isPro) {
            val top = App.getInstance().applicationContext.let {
                ImageSpan(
                    it,
                    R.drawable.pro, ImageSpan.ALIGN_CENTER
                )
            }

            // The span replaces the single character at pro - 1, so the text length does not
            // change.
            spannableStringBuilder.setSpan(top, pro - 1, pro, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        }

        return spannableStringBuilder
    }

    fun nameNoIcon(): String {
        val name = firstName?.capitalize() + " " + (lastName?.takeIf { it.isNotEmpty() }
            ?.let { lastName?.capitalize()?.take(1) } ?: "")
        return name
    }

    // A null or empty value gives the current time. Otherwise a failed ISO parse falls back to
    // toDate's default pattern.
    fun updatedAt(): Date? {
        if (updatedAt.isNullOrEmpty()) {
            return Date()
        }
        return try {
            updatedAt?.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getDefault())
        } catch (e: Exception) {
            updatedAt?.toDate()
        }
    }

    fun startVacationDate(): Date? {
        return try {
            startVacation?.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getDefault())
        } catch (e: Exception) {
            startVacation?.toDate("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault())
        }
    }

    fun endVacationDate(): Date? {
        return try {
            endVacation?.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getDefault())
        } catch (e: Exception) {
            endVacation?.toDate("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault())
        }
    }

    // The JvmName is needed because this property's getter would otherwise compile to
    // isOnVacation(), which clashes with the function of the same name on the JVM.
    @get:JvmName("onVacation")
    val isOnVacation: Boolean get() = isOnVacation()

    fun isOnVacation(): Boolean {
        // If either date is missing, the user is not on vacation.
        val startVacationDate = startVacationDate() ?: return false
        val endVacationDate = endVacationDate() ?: return false

        val now = Date()
        val startVacationInterval = now.time - startVacationDate.time
        val endVacationInterval = now.time - endVacationDate.time

        // Both bounds are strict, so the exact start or end instant counts as not on vacation.
        return startVacationInterval > 0 && endVacationInterval < 0
    }

    fun noEndOnVacation(): Boolean {
        // A missing end date counts as open-ended, and so does an end date in year 9999, such as
        // "9999-12-31 00:00:00".
        val endVacationDate = endVacationDate() ?: return true

        val cal = Calendar.getInstance()
        cal.time = endVacationDate

        return cal.get(Calendar.YEAR) == 9999
    }

    fun isAddressValid(): Boolean {
        // Only null is checked, so empty strings pass. The no-arg constructor sets all four fields
        // to "", so it passes.
        return location != null && city != null && zipCode != null && country != null
    }

    val stringAddress: String get() {
        if (isAddressValid().not()) {
            return ""
        }
        // Example: location "12 rue Haute", zipCode "75001" and city "Paris" give "12 rue Haute,
        // 75001 Paris". The empty user gives ",  ".
        return "$location, $zipCode $city"
    }
}
