/*
 * One search filter: a key, an operator, and a value of any type that may be null.
 */
package com.galranex.mobile.services.responses.galranex

data class SearchObject(
    val key: String,
    val value: Any?,
    val operator: String
)
