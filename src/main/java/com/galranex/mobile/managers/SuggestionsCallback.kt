/*
 * Turns an Algolia completion into category suggestions. Each hit gives its query text as the
 * title, and the first exact-match category id under the prod_MARKETPLACE_mobile facets is looked
 * up in MarketplaceManager.categories. Only hits whose category is found are kept. The callback
 * gets that list with true, or null with false when content or the hits array is missing.
 */
package com.galranex.mobile.managers

import com.algolia.search.saas.AlgoliaException
import com.algolia.search.saas.CompletionHandler
import com.galranex.mobile.models.marketplace.SearchSuggestion
import org.json.JSONObject

class SuggestionsCallback(private val callback: ((List<SearchSuggestion>?, Boolean) -> Unit)?) :
    CompletionHandler {

    /**
     * The error argument is never read, so a null content or a missing hits array is the only
     * failure signal.
     */
    override fun requestCompleted(content: JSONObject?, error: AlgoliaException?) {
        content?.let {
            callback?.run {
                if (it.has("hits")) {
                    val hits = it.getJSONArray("hits")
                    val arrayList = ArrayList<SearchSuggestion>()
                    for (i in 0 until hits.length()) {
                        val json = hits[i] as JSONObject

                        val suggestion = SearchSuggestion()
                        suggestion.title = if (json.has("query")) json.getString("query") else ""

                        if (json.has("prod_MARKETPLACE_mobile")) {
                            val source = json.getJSONObject("prod_MARKETPLACE_mobile")
                            if (source.has("facets")) {
                                val facets = source.getJSONObject("facets")
                                if (facets.has("exact_matches")) {
                                    val matches = facets.getJSONObject("exact_matches")
                                    if (matches.has("category_id")) {
                                        val categories = matches.getJSONArray("category_id")
                                        if (categories.length() > 0) {
                                            var categoryId = ""
                                            // Only the first exact-match category is used, and the
                                            // rest are ignored.
                                            val category = categories[0] as JSONObject
                                            if (category.has("value")) categoryId =
                                                category.getString("value")
                                            suggestion.category =
                                                MarketplaceManager.categories.find { it.id == categoryId }
                                            // Hits without a known category are dropped, so three
                                            // hits where one category id is unknown yield two
                                            // suggestions.
                                            if (suggestion.category != null) arrayList.add(suggestion)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // True is passed even when the list ends up empty.
                    invoke(arrayList, true)
                } else {
                    invoke(null, false)
                }
            } ?: run {
                callback?.invoke(null, false)
            }
        } ?: run {
            callback?.invoke(null, false)
        }
    }
}
