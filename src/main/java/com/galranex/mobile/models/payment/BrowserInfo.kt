package com.galranex.mobile.models.payment

import com.google.gson.annotations.SerializedName

/**
 * Data fetched from the browser and fill to [BrowserInfo] for the payment.
 *
 *
 * @property AcceptHeader browser's accept header.
 * @property colorDepth color depth of the screen.
 * @property javaEnabled is java enabled on browser.
 * @property javascriptEnabled is javascript enabled on browser.
 * @property language main language of the browser.
 * @property screenHeight screen height.
 * @property screenWidth screen width.
 * @property timeZoneOffset time zone offset.
 * @property userAgent browser's user agent.
 */

data class BrowserInfo(
        @SerializedName("accept_header")
        val AcceptHeader: String,
        @SerializedName("java_enabled")
        val javaEnabled: Boolean = true,
        val language: String,
        @SerializedName("color_depth")
        val colorDepth: Int,
        @SerializedName("screen_height")
        val screenHeight: Int,
        @SerializedName("screen_width")
        val screenWidth: Int,
        @SerializedName("time_zone_offset")
        val timeZoneOffset: String,
        @SerializedName("user_agent")
        val userAgent: String,
        @SerializedName("javascript_enabled")
        val javascriptEnabled: Boolean = true)
