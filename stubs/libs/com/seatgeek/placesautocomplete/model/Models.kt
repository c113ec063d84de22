// Stand-in for seatgeek places-autocomplete's models (com.seatgeek:placesautocomplete, not served here).
package com.seatgeek.placesautocomplete.model

class Place(val description: String, val place_id: String) {
    override fun toString() = description
}

class PlaceDetails(val place_id: String, val formatted_address: String, val address_components: List<AddressComponent>?, val geometry: Geometry)

class AddressComponent(val long_name: String, val short_name: String, val types: List<AddressComponentType>)

class Geometry(val location: PlaceLocation)

class PlaceLocation(val lat: Double, val lng: Double)

enum class AddressComponentType { STREET_NUMBER, STREET_ADDRESS, ROUTE, POSTAL_CODE, COUNTRY, LOCALITY }

enum class AutocompleteResultType { ADDRESS, NO_TYPE }
