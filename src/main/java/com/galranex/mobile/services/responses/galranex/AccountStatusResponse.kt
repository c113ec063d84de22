/*
 * Reply whose data is an AccountStatus; messages stay untyped, unlike APIResponse.
 */
package com.galranex.mobile.services.responses.galranex

data class AccountStatusResponse(
        val success: Boolean,
        val data: AccountStatus,
        val messages: List<Any>
) {
    companion object
}
