// Stand-in for seatgeek places-autocomplete's details callback (com.seatgeek:placesautocomplete, not served here).
package com.seatgeek.placesautocomplete;

import com.seatgeek.placesautocomplete.model.PlaceDetails;

public interface DetailsCallback {
    void onSuccess(PlaceDetails details);

    void onFailure(Throwable throwable);
}
