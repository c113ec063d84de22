/*
 * Shared string keys for the authorization header and an id path parameter.
 */
package com.galranex.mobile.data.datasources

object Constants {
    const val HEADER_AUTHORIZATION = "Authorization"
    const val PATH_ID = "id"
}
