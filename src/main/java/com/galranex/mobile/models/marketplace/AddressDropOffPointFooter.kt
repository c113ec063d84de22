package com.galranex.mobile.models.marketplace

/**
 * The last row of a drop-off point list.
 */
data class AddressDropOffPointFooter(val title: String)
