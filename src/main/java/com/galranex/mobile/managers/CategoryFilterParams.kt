/*
 * Filter map matching category_id against the given id, left unquoted.
 */
package com.galranex.mobile.managers

class CategoryFilterParams(categoryId: String) : HashMap<String, Any>() {
    init {
        put("type", "category_id")
        put("value", categoryId)
    }
}
