/*
 * Declares four constants, USERS, SELLERS, CREATORS and ONBOARDING, with no behaviour.
 */
package com.galranex.mobile.ui.channels.recyclerview

enum class AdapterType {
    USERS,
    SELLERS,
    CREATORS,
    ONBOARDING
}
