package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class Text(
    val id: String,
    val text: String
) {
    /**
     * Factory method
     */
    companion object {

        fun textFromEntry(entry: CDAEntry) =
            with(entry) {

                Text(
                    // Field id is a Default Contentful field so access via entry
                    id = id(),

                    text = Regex("(?<!:)\\/\\/images")
                        .replace((getField("text") as String?)
                            ?: "", "https://images")
                )
            }
    }
}
