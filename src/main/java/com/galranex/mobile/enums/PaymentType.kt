package com.galranex.mobile.enums

/**
 * How the buyer pays at checkout.
 */
enum class PaymentType {
    CREDIT_CARD,
    BANCONTACT,
    PAYPAL,
    PAYPAL4X,
    GOOGLE_PAY,
    OVER_TIME_PAYMENT_3,
}
