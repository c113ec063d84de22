/*
 * Holds one shipment record read from JSON, with Gson names mapped onto Kotlin fields. The raw
 * status string is turned into a ShippingStatus on each read, and a null or unknown value falls
 * back to WAIT_TO_PRINT. trackingParameters flattens the id, status and tracking id into a map
 * with empty-string defaults. trackingUrl chooses a link in this order: the stored tracking URL,
 * then a carrier-specific link built from the tracking id, then a last-resort Mondial Relay link.
 */
package com.galranex.mobile.models.marketplace

import com.galranex.mobile.enums.ShippingStatus
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Shipping (
    var id: Int?,
    var status: String,
    @SerializedName("tracking_id")
    var trackingId: String?,
    @SerializedName("createdAt")
    var created: String,
    @SerializedName("updatedAt")
    var updated: String,
    @SerializedName("drop_off_point")
    var dropOffPoint: DropOffPoints?,
    @SerializedName("shipping_label_url")
    var labelUrl: String? = null,
    @SerializedName("tracking_url")
    var trackingUrl: String? = null
) : Serializable {

    val statusType: ShippingStatus get() {
        // Gson can leave a non-null Kotlin field null, so this guard returns WAIT_TO_PRINT when no
        // status was sent.
        status ?: return ShippingStatus.WAIT_TO_PRINT

        // The first match wins, and the comparison ignores case, so "In_Transit" and "IN_TRANSIT"
        // map to the same enum entry.
        return when {
            status?.lowercase().equals(ShippingStatus.WAIT_TO_PRINT.toString(), true) -> ShippingStatus.WAIT_TO_PRINT
            status?.lowercase().equals(ShippingStatus.INFO_RECEIVED.toString(), true) -> ShippingStatus.INFO_RECEIVED
            status?.lowercase().equals(ShippingStatus.IN_TRANSIT.toString(), true) -> ShippingStatus.IN_TRANSIT
            status?.lowercase().equals(ShippingStatus.OUT_OF_DELIVERY.toString(), true) -> ShippingStatus.OUT_OF_DELIVERY
            status?.lowercase().equals(ShippingStatus.MISSED_DELIVERY.toString(), true) -> ShippingStatus.MISSED_DELIVERY
            status?.lowercase().equals(ShippingStatus.EXCEPTION.toString(), true) -> ShippingStatus.EXCEPTION
            status?.lowercase().equals(ShippingStatus.DELIVERED.toString(), true) -> ShippingStatus.DELIVERED
            else -> ShippingStatus.WAIT_TO_PRINT
        }
    }

    fun trackingParameters(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        // A null id becomes "", so this map can hold both Int and String values under the same
        // key.
        map["id"] = id ?: ""
        map["status"] = status ?: ""
        map["trackingId"] = trackingId ?: ""
        return map
    }

    /**
     * The stored trackingUrl wins only when it is non-empty; an empty string falls through to the
     * carrier-based links.
     */
    fun trackingUrl(sellerCountry: String): String  {
        trackingUrl?.let { if (it.isNotEmpty()) return it }
        this.trackingId?.let {
            // The carrier name is compared in lowercase, so "ChronoPost" matches; a missing
            // drop-off point matches no named carrier.
            if (this.dropOffPoint?.carrierName?.lowercase() == "chronopost"
                || this.dropOffPoint?.carrierName?.lowercase() == "chronopostpickup") {
                return "https://www.chronopost.fr/fr/chrono_suivi_search?listeNumerosLT=$trackingId"
            } else if (this.dropOffPoint?.carrierName?.lowercase() == "relaiscolis") {
                return "https://service.relaiscolis.com/wssuivicoliscritere/PageSuivi.aspx?Ref=$trackingId"
            } else {
                // Every other carrier, including an unknown or absent one, uses Mondial Relay.
                val urlString = "https://www.mondialrelay.fr/suivi-de-colis?codeMarque=MR&numeroExpedition="

                // Belgian sellers get the M1 brand code and the nexp parameter instead of MR.
                if(sellerCountry == "BE") {
                    return "https://www.mondialrelay.fr/suivi-de-colis?codeMarque=M1&nexp=$trackingId"
                }

                return urlString+trackingId+"&pays=FR&language=fr"
            }
        }

        // This line is reached only when there is no usable stored URL and trackingId is null.
        return "https://www.mondialrelay.fr/suivi-de-colis?codeMarque=CC&numeroExpedition=$trackingId&pays=FR&language=fr"
    }
}
