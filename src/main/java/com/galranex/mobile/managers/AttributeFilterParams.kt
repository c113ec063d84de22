/*
 * Filter map keying attribute.<name>, with the value wrapped in single quotes.
 */
package com.galranex.mobile.managers

class AttributeFilterParams(attribute: String, value: String) : HashMap<String, Any>() {
    init {
        put("type", "attributes.$attribute")
        put("value", "'$value'")
    }
}
