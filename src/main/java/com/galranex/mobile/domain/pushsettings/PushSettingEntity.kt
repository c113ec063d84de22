/*
 * Holds one push or mail setting with its title, optional subtitle, category and flags, and
 * PushSettingCategory.from maps a raw category string to an enum entry.
 */
package com.galranex.mobile.domain.pushsettings

data class PushSettingEntity(
    val id: String,
    val title: String,
    val category: PushSettingCategory,
    val subtitle: String?,
    val recommended: Boolean,
    val enabled: Boolean
) {

    companion object {
        const val GALRANEX_EMAIL_WISHLIST_SEARCH_ID = "optin_email_favorites_and_searches"
        const val GALRANEX_PUSH_WISHLIST_SEARCH_ID = "optin_push_favorites_and_searches"
    }

    /**
     * value holds the string each category is matched against.
     */
    enum class PushSettingCategory(val value: String) {
        MAIL("email"),
        PUSH("push"),
        OTHER("other");

        /**
         * from compares value exactly and case-sensitively, so "email" gives MAIL but "Email"
         * gives OTHER.
         */
        companion object {
            // Unknown values fall back to OTHER
            fun from(value: String): PushSettingCategory =
                PushSettingCategory.entries.find { it.value == value } ?: OTHER
        }
    }
}
