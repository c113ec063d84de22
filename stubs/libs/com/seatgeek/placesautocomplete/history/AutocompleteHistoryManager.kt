// Stand-in for seatgeek places-autocomplete's search history (com.seatgeek:placesautocomplete, not served here).
package com.seatgeek.placesautocomplete.history

interface AutocompleteHistoryManager
