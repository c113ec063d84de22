/*
 * Builds a PAP from a Contentful entry, passing each linked entry in its searchAttributes field
 * through SearchAttribute.attributeFromEntry in order.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class PAP(val id: String,
               val title: String,
               val searchAttributes: List<SearchAttribute>) {
    companion object {
        fun papFromEntry(entry: CDAEntry): PAP {
            // A missing searchAttributes field yields an empty list rather than null.
            val searchAttributes = (entry.getField<List<CDAEntry>>("searchAttributes") ?: emptyList()).map { attributeEntry ->
                SearchAttribute.attributeFromEntry(attributeEntry)
            }
            val id = entry.id()
            val title = entry.getField<String>("title") ?: ""
            return PAP(id, title, searchAttributes)
        }
    }
}
