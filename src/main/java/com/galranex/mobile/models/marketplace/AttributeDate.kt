/*
 * Holds a nullable date value alongside its MarketplaceAttributeDate, plus a mutable error flag
 * that starts false.
 */
package com.galranex.mobile.models.marketplace

import com.galranex.mobile.models.contentful.MarketplaceAttributeDate
import java.util.Date

data class AttributeDate(
    var value: Date?,
    val marketplaceAttribute: MarketplaceAttributeDate,
    var isInError: Boolean = false,
)
