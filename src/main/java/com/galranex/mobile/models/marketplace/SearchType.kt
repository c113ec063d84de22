/*
 * Tells whether a search looks for products or users.
 */
package com.galranex.mobile.models.marketplace

enum class SearchType {
    PRODUCTS,
    USERS
}
