/*
 * Holds one carrier drop-off point that Gson fills from JSON with either PascalCase or snake_case
 * keys, and turns its address parts into display strings and a tracking map. Coordinates are kept
 * as strings, and every field except carrierId may be null.
 */
package com.galranex.mobile.models.marketplace

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DropOffPoints(
    @SerializedName(value = "PointID", alternate = ["point_id"])
    var id : String?,
    @SerializedName(value = "PointName", alternate = ["point_name"])
    var name : String?,
    @SerializedName(value = "CarrierName", alternate = ["carrier_name"])
    var carrierName : String?,
    @SerializedName(value = "Latitude", alternate = ["latitude"])
    var latitude : String?,
    @SerializedName(value = "Longitude", alternate = ["longitude"])
    var longitude : String?,
    @SerializedName(value = "Street", alternate = ["street"])
    var street : String?,
    @SerializedName(value = "Zip", alternate = ["zip"])
    var zip : String?,
    @SerializedName(value = "City", alternate = ["city"])
    var city : String?,
    @SerializedName(value = "ImageURL", alternate = ["image_url"])
    var imageUrl : String?,
    @SerializedName(value = "DistanceFromOrigin", alternate = ["distance_from_origin"])
    var distanceFromOrigin: DistanceFromOrigin?,
    @SerializedName(value = "Phone", alternate = ["phone"])
    var phone: String?,
    @SerializedName(value = "DayOfWeek", alternate = ["day_of_week"])
    var dayOfWeek : List<DayOfWeek>?,
    var carrierId: String = ""
) : Serializable {

    /**
     * Null parts print as the text "null" in these templates. For example, id "12", street "Main
     * St", zip "1000" and city "Lyon" give "12 Main St, 1000 Lyon".
     */
    fun address(): String {
     return "$id $street, $zip $city"
    }

    fun addressToGo(): String {
     return "$street, $zip $city"
    }

    /**
     * Puts the street on the first line and zip plus city on the second.
     */
    fun address2Line() : String {
     return "$street\n$zip $city"
    }

    /**
     * A null id or city becomes an empty string, so no map value is null.
     */
    fun trackingParameters(): HashMap<String, Any> {
     return hashMapOf(
         Pair("id", id ?: ""),
         Pair("city", city ?: ""),
     )
    }

}
