/*
 * Converts tile type strings, mostly lowercase with underscores, to constants and back; toString
 * returns value, so a constant passed through toString and then from comes back unchanged.
 */
package com.galranex.mobile.enums

enum class TileType(val value: String) {
    /**
     * The string differs from the constant name, so lookups must use "push-2fa", not
     * "ACTIVATE_2FA".
     */
    ACTIVATE_2FA("push-2fa"),
    AFFILIATE("affiliate"),
    BRAND("brand"),
    CART("cart"),
    CATEGORY("category"),
    CATEGORIES("categories"),
    CHAT("chat"),
    COMMUNITY("community"),
    DRESSING("dressing"),
    EXTERNAL_LINK("external_link"),
    KIABI_VOUCHER("kiabi_voucher"),
    KYC("kyc"),
    LINK("link"),
    LOYALTY("loyalty"),
    NEWS("news"),
    NOTIFICATION("notification"),
    OFFER("offer"),
    ORDER("order"),
    PAP("pap"),
    PRODUCT("product"),
    PRODUCTS("products"),
    PROFIL("profil"),
    REFERRAL("referral"),
    SAVED_SEARCH("saved_search"),
    SEARCH("search"),
    SELL("sell"),
    SMBK("smbk"),
    SUBSCRIPTIONS("subscriptions"),
    SYNCRO("syncro"),
    USERS("users"),
    USERS_PRODUCT("users_product"),
    WALLET("wallet"),
    WISHLIST("wishlist"),
    WISHLISTS("wishlists"),
    WEBVIEW("webview");

    companion object {
        fun from(value: String): TileType {
            // Unmatched strings map to REFERRAL instead of failing; for example, "Wallet" gives
            // REFERRAL, not WALLET.
            return values().find { it.value == value } ?: REFERRAL
        }
    }

    override fun toString(): String {
        return value
    }
}
