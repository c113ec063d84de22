// Stand-in for com.androidfung.geoip (not served here). There is no IP location service here: every
// lookup ends in the error callback.
package com.androidfung.geoip.api

import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.androidfung.geoip.model.GeoIpResponseModel

class ApiManager(private val requestQueue: RequestQueue) {
    fun getGeoIpInfo(onSuccess: (GeoIpResponseModel?) -> Unit, onError: (VolleyError?) -> Unit) {
        onError(VolleyError("No IP location service"))
    }
}
