package com.galranex.mobile.utils.mangopay.model

/**
 * Card to register; expirationDate is "MMYY".
 */
data class MangoCard(val cardNumber: String, val expirationDate: String, val cvx: String)
