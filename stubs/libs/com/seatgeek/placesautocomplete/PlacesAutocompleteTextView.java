// Stand-in for seatgeek's PlacesAutocompleteTextView (com.seatgeek:placesautocomplete, not served here):
// an AutoCompleteTextView whose suggestions and place details come from the platform Geocoder
// instead of the Google Places web service.
package com.seatgeek.placesautocomplete;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import com.seatgeek.placesautocomplete.history.AutocompleteHistoryManager;
import com.seatgeek.placesautocomplete.model.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PlacesAutocompleteTextView extends AutoCompleteTextView {
    private final HashMap<String, Address> addresses = new HashMap<>();
    private String languageCode;
    private AutocompleteResultType resultType = AutocompleteResultType.ADDRESS;
    private AutocompleteHistoryManager historyManager;
    private OnPlaceSelectedListener listener;

    public PlacesAutocompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new ArrayAdapter<Place>(context, android.R.layout.simple_dropdown_item_1line) {
            @Override
            public Filter getFilter() {
                return new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence text) {
                        List<Place> places = new ArrayList<>();
                        for (Address a : geocode(text == null ? "" : text.toString())) {
                            String description = a.getAddressLine(0);
                            if (description == null) continue;
                            addresses.put(description, a);
                            // The place id is the address line itself, not a Places place id, so
                            // getDetailsFor also reports it as the details' id.
                            places.add(new Place(description, description));
                        }
                        FilterResults r = new FilterResults();
                        r.values = places;
                        r.count = places.size();
                        return r;
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    protected void publishResults(CharSequence text, FilterResults results) {
                        clear();
                        if (results.values != null) addAll((List<Place>) results.values);
                        notifyDataSetChanged();
                    }

                    @Override
                    public CharSequence convertResultToString(Object place) {
                        return ((Place) place).getDescription();
                    }
                };
            }
        });
        setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) listener.onPlaceSelected((Place) parent.getItemAtPosition(position));
        });
    }

    private List<Address> geocode(String text) {
        try {
            Locale locale = languageCode == null ? Locale.getDefault() : new Locale(languageCode);
            List<Address> found = text.trim().isEmpty() ? null : new Geocoder(getContext(), locale).getFromLocationName(text, 5);
            return found == null ? new ArrayList<>() : found;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public String getLanguageCode() { return languageCode; }
    public void setLanguageCode(String code) { languageCode = code; }
    public AutocompleteResultType getResultType() { return resultType; }
    /**
     * The result type is stored here but never narrows the Geocoder's results, whereas seatgeek's
     * view sends it with its Places autocomplete request.
     */
    public void setResultType(AutocompleteResultType type) { resultType = type; }
    public AutocompleteHistoryManager getHistoryManager() { return historyManager; }
    public void setHistoryManager(AutocompleteHistoryManager manager) { historyManager = manager; }
    public void setOnPlaceSelectedListener(OnPlaceSelectedListener l) { listener = l; }

    /** The details of a suggested place: its address split into typed components, and its coordinates. */
    public void getDetailsFor(Place place, DetailsCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Address a = place == null ? null : addresses.get(place.getDescription());
            if (a == null && place != null) {
                List<Address> found = geocode(place.getDescription());
                a = found.isEmpty() ? null : found.get(0);
            }
            if (a == null) {
                main.post(() -> callback.onFailure(new IllegalStateException("No details for this place")));
                return;
            }
            List<AddressComponent> c = new ArrayList<>();
            add(c, a.getSubThoroughfare(), a.getSubThoroughfare(), AddressComponentType.STREET_NUMBER);
            add(c, a.getThoroughfare(), a.getThoroughfare(), AddressComponentType.ROUTE);
            add(c, a.getLocality(), a.getLocality(), AddressComponentType.LOCALITY);
            add(c, a.getPostalCode(), a.getPostalCode(), AddressComponentType.POSTAL_CODE);
            add(c, a.getCountryName(), a.getCountryCode(), AddressComponentType.COUNTRY);
            PlaceDetails d = new PlaceDetails(place.getPlace_id(), place.getDescription(), c,
                    new Geometry(new PlaceLocation(a.getLatitude(), a.getLongitude())));
            main.post(() -> callback.onSuccess(d));
        }).start();
    }

    private static void add(List<AddressComponent> c, String longName, String shortName, AddressComponentType type) {
        if (longName != null) c.add(new AddressComponent(longName, shortName == null ? longName : shortName, java.util.Collections.singletonList(type)));
    }
}
