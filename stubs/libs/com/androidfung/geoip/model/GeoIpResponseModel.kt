// Stand-in for com.androidfung.geoip's answer (not served here).
package com.androidfung.geoip.model

class GeoIpResponseModel(val query: String?, val latitude: Double?, val longitude: Double?)
