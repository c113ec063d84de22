/*
 * Holds app-wide compile-time constants: a key string, issue slugs and kind, litigation values and
 * an offer limit. As const vals, each is inlined where it is used.
 */
package com.galranex.mobile.presentation.core

object Constants {

    const val ADICTIZ_KEY: String = "YOUR_ADICTIZ_KEY"

    const val PRODUCT_ISSUE_CONTENTFUL_SLUG: String = "PRODUCT"
    const val DELIVERY_ISSUE_CONTENTFUL_SLUG: String = "DELIVERY"
    const val PRODUCT_ISSUE_KIND_COUNTERFEIT: String = "product_fake"

    const val LITIGATION_BACKOFFICE: String = "BACKOFFICE"
    const val LITIGATION_DECLARATION_HOURS_TIME_LIMIT: Int = 172800

    const val MAX_OFFERS: Int = 12
}
