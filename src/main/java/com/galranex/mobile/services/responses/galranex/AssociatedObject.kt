/*
 * Pairs an object's type string with an id that may be null.
 */
package com.galranex.mobile.services.responses.galranex

data class AssociatedObject(
        val id: String?,
        val type: String
)
