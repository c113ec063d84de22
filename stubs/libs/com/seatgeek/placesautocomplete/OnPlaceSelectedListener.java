// Stand-in for seatgeek places-autocomplete's selection listener (com.seatgeek:placesautocomplete, not served here).
package com.seatgeek.placesautocomplete;

import com.seatgeek.placesautocomplete.model.Place;

public interface OnPlaceSelectedListener {
    void onPlaceSelected(Place place);
}
