/*
 * Builds the shipping carriers a checkout screen can offer by filtering the MarketplaceManager
 * catalogue against the carrier ids priced on the cart (or, failing that, on the offer), the
 * user's country and, for France, the first two characters of the zip code. setupData publishes
 * the non-home-delivery matches to data, attaching a seller's stored drop-off point to the first
 * pickup carrier. The three lookup methods repeat the same filter with different delivery flags.
 * Set cart or offer before calling anything, since with neither all carriers are rejected.
 */
package com.galranex.mobile.ui.checkout.carriers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.marketplace.Cart
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.models.marketplace.Offer
import com.galranex.mobile.utils.extensions.default
import com.google.gson.Gson
import java.util.Locale

class SelectCarrierViewModel: ViewModel() {


    /**
     * Starts as an empty list. setupData replaces it through postValue, which delivers the value
     * on the main thread.
     */
    val data = MutableLiveData<List<Any>>().default(arrayListOf())

    var category: MarketplaceCategory? = null

    var cart: Cart? = null

    var offer: Offer? = null

    var dropOffPoint: DropOffPoints? = null

    var selectedCarrier: Carrier? = null

    /**
     * Re-runs setupData so observers of data receive a freshly built list.
     */
    fun updateWithDropOffPoint(dropOffPoint: DropOffPoints) {
        this.dropOffPoint = dropOffPoint
        setupData()
    }

    fun updateWithCarrier(carrier: Carrier) {
        this.selectedCarrier = carrier
        setupData()
    }

    fun setupData() {
        val zipCode = UserManager.galranexUser?.zipCode ?: ""
        val countryCode = (UserManager.galranexUser?.country ?: "").lowercase(Locale.ROOT)
        var zipPrefix = ""
        // The prefix is taken only when the zip is longer than two characters: "75011" gives "75",
        // but "75" leaves it empty.
        if (zipCode.length > 2) {
            zipPrefix = zipCode.subSequence(0,2).toString()
        }

        // Carriers offered by the cart (or else the offer), allowed for the user's department and country, excluding home delivery
        val carriers = MarketplaceManager.getCarriers().filter {
            // A cart whose shippingPriceByCarriers is null falls back to the offer's list. If both
            // are null, ids is null and the carrier is rejected. A non-empty departmentLimitation
            // passes only when the country is "fr" and the prefix is listed: ["75"] with zip
            // "75011" and country "FR" passes, but country "BE" does not.
            val ids = cart?.shippingPriceByCarriers?.map { carrierFromApi -> carrierFromApi.id }
                ?: offer?.shippingPriceByCarriers?.map { carrierFromApi -> carrierFromApi.id }
            (ids?.contains(it.id) ?: false) &&
            ((it.departmentLimitation.contains(zipPrefix) && countryCode == "fr") || it.departmentLimitation.isEmpty()) &&
            !it.homeDelivery &&
            (it.countries.isEmpty() || it.countries.any { c -> c.equals(countryCode, ignoreCase = true) })
        }

        // Only the first pickup carrier in catalogue order gets drop-off points.
        val _pickup = carriers.firstOrNull { it.pickup }
        if (_pickup != null) {
            var jsonDropOff: String? = null
            val preferredCarriers = cart?.seller?.preferences?.preferredCarriers
            if (preferredCarriers != null) {
                // Stays null without a cart, seller preferences or a preference whose carrierId
                // matches.
                jsonDropOff = preferredCarriers.firstOrNull { _pickup.id == it.carrierId }?.dropOffPoint
            }
            try {
                // A null jsonDropOff makes Gson return null, which fails the non-null declaration.
                // Malformed JSON also throws. Either way the empty catch keeps the carrier's
                // previous dropOffPoints.
                val dropOffPoints: DropOffPoints = Gson().fromJson(jsonDropOff, DropOffPoints::class.java)
                _pickup.dropOffPoints = dropOffPoints
            } catch (_: Exception) { }
        }

        // Auto-selects only with zero or one candidate and no prior choice. With zero,
        // selectedCarrier stays null.
        if (carriers.size <= 1 && selectedCarrier == null)  {
            selectedCarrier = carriers.firstOrNull()
        }

        // Sorting happens only here, so the pickup lookup and the auto-selection above follow
        // catalogue order.
        data.postValue(carriers.sortedBy { it.sort })
    }

    /**
     * Same filter as setupData but requires homeDelivery. Returns the first match in catalogue
     * order, or null.
     */
    fun homeDeliveryCarrier(): Carrier? {
        val zipCode = UserManager.galranexUser?.zipCode ?: ""
        val countryCode = (UserManager.galranexUser?.country ?: "").lowercase(Locale.ROOT)
        var zipPrefix = ""
        if (zipCode.length > 2) {
            zipPrefix = zipCode.subSequence(0,2).toString()
        }

        return MarketplaceManager.getCarriers().firstOrNull {
            val ids = cart?.shippingPriceByCarriers?.map { carrierFromApi -> carrierFromApi.id }
                ?: offer?.shippingPriceByCarriers?.map { carrierFromApi -> carrierFromApi.id }
            (ids?.contains(it.id) ?: false) &&
            ((it.departmentLimitation.contains(zipPrefix) && countryCode == "fr") || it.departmentLimitation.isEmpty()) &&
            it.homeDelivery &&
            (it.countries.isEmpty() || it.countries.any { c -> c.equals(countryCode, ignoreCase = true) })
        }
    }

    /**
     * Requires delivery and excludes home delivery. Unlike setupData, the result is unsorted and
     * gets no drop-off points.
     */
    fun dropoffDeliveryCarrier(): List<Carrier> {
        val zipCode = UserManager.galranexUser?.zipCode ?: ""
        val countryCode = (UserManager.galranexUser?.country ?: "").lowercase(Locale.ROOT)
        var zipPrefix = ""
        if (zipCode.length > 2) {
            zipPrefix = zipCode.subSequence(0,2).toString()
        }

        return MarketplaceManager.getCarriers().filter {
            val ids = cart?.shippingPriceByCarriers?.map { carrierFromApi -> carrierFromApi.id }
                ?: offer?.shippingPriceByCarriers?.map { carrierFromApi -> carrierFromApi.id }
            (ids?.contains(it.id) ?: false) &&
                    ((it.departmentLimitation.contains(zipPrefix) && countryCode == "fr") || it.departmentLimitation.isEmpty()) &&
                    !it.homeDelivery &&
                    it.delivery &&
                    (it.countries.isEmpty() || it.countries.any { c -> c.equals(countryCode, ignoreCase = true) })
        }
    }

    /**
     * Only requires delivery to be false, without checking homeDelivery. Returns the first match,
     * or null.
     */
    fun handDeliveryCarrier(): Carrier? {
        val zipCode = UserManager.galranexUser?.zipCode ?: ""
        val countryCode = (UserManager.galranexUser?.country ?: "").lowercase(Locale.ROOT)
        var zipPrefix = ""
        if (zipCode.length > 2) {
            zipPrefix = zipCode.subSequence(0,2).toString()
        }

        return MarketplaceManager.getCarriers().firstOrNull {
            val ids = cart?.shippingPriceByCarriers?.map { carrierFromApi -> carrierFromApi.id }
                ?: offer?.shippingPriceByCarriers?.map { carrierFromApi -> carrierFromApi.id }
            (ids?.contains(it.id) ?: false) &&
                    ((it.departmentLimitation.contains(zipPrefix) && countryCode == "fr") || it.departmentLimitation.isEmpty()) &&
                    !it.delivery &&
                    (it.countries.isEmpty() || it.countries.any { c -> c.equals(countryCode, ignoreCase = true) })
        }
    }
}
