/*
 * Holds an attribute's chosen string values with its MarketplaceAttribute definition and a mutable
 * error flag that starts false.
 */
package com.galranex.mobile.models.marketplace

import com.galranex.mobile.models.contentful.MarketplaceAttribute

data class Attribute(
    val value: ArrayList<String>,
    val marketplaceAttribute: MarketplaceAttribute,
    var isInError: Boolean = false
)
