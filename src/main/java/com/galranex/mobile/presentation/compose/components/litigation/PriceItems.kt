/*
 * Sealed set of four price-list row variants, so a when expression over PriceItems must cover each
 * one.
 */
package com.galranex.mobile.presentation.compose.components.litigation

sealed interface PriceItems {
    data class Summary(val title: String, val price: String) : PriceItems

    data class Section(val title: String) : PriceItems

    data class Description(val title: String, val price: String, val offerTag: Boolean) : PriceItems

    /**
     * Carries only a dotted-or-solid flag and no text.
     */
    data class Divider(val isDotted: Boolean) : PriceItems
}
