/*
 * Request body whose api_version defaults to a fixed version string when no value is passed.
 */
package com.galranex.mobile.services.responses.galranex

import com.google.gson.annotations.SerializedName

data class EphemeralRequest(
    @SerializedName("api_version")
    val apiVersion: String = "2020-08-27"
){
    companion object
}
