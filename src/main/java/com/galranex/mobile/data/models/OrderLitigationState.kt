/*
 * Two litigation states, each paired with its raw string; getDefault returns USER.
 */
package com.galranex.mobile.data.models

enum class OrderLitigationState(val rawValue: String) {
    USER("USER_LITIGATION"),
    CARE("CARE_LITIGATION");

    companion object {
        fun getDefault() = USER
    }
}
