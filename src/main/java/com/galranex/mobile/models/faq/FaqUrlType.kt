/*
 * Closed set of FAQ link cases: a default, a login case carrying an auth slug, and an order case
 * with optional order and carrier id.
 */
package com.galranex.mobile.models.faq

sealed class FaqUrlType {
    data object Default : FaqUrlType()
    data class Login(val authSlug: String) : FaqUrlType()
    data class Order(val order: com.galranex.mobile.models.marketplace.Order?, val carrierId: String?) : FaqUrlType()
}
