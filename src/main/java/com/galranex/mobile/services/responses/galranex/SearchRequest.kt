/*
 * Groups SearchObject filters in a list that can be both reassigned and changed in place.
 */
package com.galranex.mobile.services.responses.galranex

data class SearchRequest(
    var search: MutableList<SearchObject>
)
