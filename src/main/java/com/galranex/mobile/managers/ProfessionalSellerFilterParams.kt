/*
 * Fixed filter map matching professional sellers, with the string value "true".
 */
package com.galranex.mobile.managers

class ProfessionalSellerFilterParams() : HashMap<String, Any>() {
    init {
        put("type", "is_professionnal_seller")
        put("value", "true")
    }
}
