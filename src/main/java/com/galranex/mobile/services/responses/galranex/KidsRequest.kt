/*
 * Carries a list of Kid models in children; the list itself is non-null.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.Kid

data class KidsRequest(
    val children : List<Kid>
) {
    companion object
}
