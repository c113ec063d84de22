package com.galranex.mobile.managers

import com.algolia.search.saas.AlgoliaException
import com.algolia.search.saas.CompletionHandler
import com.galranex.mobile.enums.ProductStatus
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Product
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.json.JSONObject

/**
 * Bridges the Algolia callback to a coroutine. The error argument is never read. Only content
 * decides: cont gets the product list, or null when content is null or has no "hits".
 */
class AlgoliaSearchCompletionHandler(
    private val retrieveFacets: Boolean,
    private val nbProducts: Int,
    private val paidBoost: Boolean,
    private val sold: Boolean,
    private val filtersString: String,
    private val filter: Filter,
    private val cont: Continuation<List<Product>?>
) : CompletionHandler {

    /**
     * Called when a request has completed
     *
     * @param content the response of the request, null if it failed
     * @param error   notifies if the request has encountered an error
     */
    override fun requestCompleted(content: JSONObject?, error: AlgoliaException?) {
        if (content != null) {
            if (retrieveFacets) {
                if (content.has("facets")) {
                    val facets = content.getJSONObject("facets")
                    // The condition attribute is skipped, so its nbresults and existingValues stay
                    // as they were.
                    MarketplaceManager.getAttribues().filter { it.id != "condition" }
                        .forEach { attr ->
                            if (facets.has("attributes." + attr.id)) {
                                val jattr = facets.getJSONObject("attributes." + attr.id)
                                // Sums the per-value counts, e.g. {"red":3,"blue":2} gives 5.
                                attr.nbresults = jattr.keys().asSequence()
                                    .sumOf { e -> jattr.getInt(e) }
                                // Values are listed only under 100 distinct keys; at 100 or more,
                                // null means not listed.
                                if (jattr.keys().asSequence().count() < 100) {
                                    attr.existingValues = jattr.keys().asSequence().toList()
                                } else {
                                    attr.existingValues = null
                                }
                            } else {
                                attr.nbresults = 0
                                attr.existingValues = null
                            }

                            // This sits inside the attribute loop, so category counts change only
                            // when a non-condition attribute exists.
                            if (facets.has("category_id")) {
                                val jcats = facets.getJSONObject("category_id")
                                val keycats = jcats.keys()
                                if (keycats.asSequence().count() < 100) {
                                    MarketplaceManager.getCategories().forEach { cat ->
                                        if (jcats.has(cat.id)) {
                                            // Categories absent from the facet get 0, while null
                                            // elsewhere means counts are unknown.
                                            cat.nbresults = jcats.getInt(cat.id)
                                        } else {
                                            cat.nbresults = 0
                                        }
                                    }
                                } else {
                                    MarketplaceManager.getCategories().forEach { cat ->
                                        cat.nbresults = null
                                    }
                                }
                            } else {
                                MarketplaceManager.getCategories().forEach { cat ->
                                    cat.nbresults = null
                                }
                            }
                        }
                }
            }

            if (content.has("hits")) {
                val products = content.getJSONArray("hits")

                // Reset to empty when absent, so an earlier search's queryID is not kept.
                MarketplaceManager.queryId = if (content.has("queryID")) {
                    content.getString("queryID")
                } else {
                    ""
                }

                val nhits = mutableListOf<Product>()

                for (i in 0..<products.length()) {
                    val p = products[i] as JSONObject

                    val default = Product()

                    // A missing or non-numeric objectID gives 0.
                    default.id = p.optInt("objectID")
                    default.title = if (p.has("title")) p.getString("title") else ""
                    default.description = if (p.has("description")) p.getString("description") else ""
                    default.images = (if (p.has("image")) listOf(p.getString("image")) else arrayListOf())
                    default.nbFavorites = (if (p.has("product_nb_favorite")) p.getInt("product_nb_favorite") else 0)
                    default.nbViews = (if (p.has("product_nb_views")) p.getInt("product_nb_views") else 0)
                    default.price = (if (p.has("price")) p.getDouble("price").toFloat() else 0f)
                    default.categoryId = (if (p.has("category_id")) p.getString("category_id") else "")
                    // Position across pages: with 40 products already loaded, hit i=2 gets 42. It
                    // is set before category filtering, so kept hits may have gaps.
                    default.hitPosition = (nbProducts + i)
                    default.userId = (if (p.has("user_id")) p.getString("user_id") else "")
                    default.subscriptionKind = (if (p.has("user_subscription_kind")) p.getString("user_subscription_kind") else null)
                    default.paidBoost = (if (p.has("paidBoost")) p.getBoolean("paidBoost") else false)
                    default.boostFiltered = (paidBoost)

                    val attributes = p.optJSONObject("attributes")
                    if (attributes != null) {
                        val keys = attributes.keys()
                        if (keys != null) {
                            while (keys.hasNext()) {
                                val key = keys.next()
                                default.attributes[key] = attributes.getString(key)
                                // Both keys feed syncId. If both are present, the one iterated
                                // later wins.
                                if (key == "sync_id" || key == "vinted_id") default.syncId = attributes.getString(key)

                                if (key == "kiabi_id") default.kiabiSyncId = attributes.getString(key)
                            }
                        }
                    }

                    // Status comes from the query's sold flag, not from the hit.
                    default.status = if (sold) ProductStatus.SOLD.value else ProductStatus.AVAILABLE.value
                    nhits.add(default)
                }
                var sortedNhits: List<Product> = nhits
                // Track the filtered product list
                if (filtersString.isNotEmpty()) {
                    MarketplaceManager.trackProductListFiltered(filter)
                }

                // "see" keeps every hit. Otherwise hits with an unknown or hideInSearch category
                // are dropped.
                if ((UserManager.remoteConfig.getString("more_categories") == "see")) {
                    sortedNhits = nhits
                } else {
                    sortedNhits = nhits.filter { product ->
                        val cat = MarketplaceManager.getCategories().find { it.id == product.categoryId }
                        cat != null && !cat.hideInSearch
                    }
                }

                cont.resume(sortedNhits)
            } else {
                cont.resume(null)
            }
        } else {
            cont.resume(null)
        }
    }
}
