/*
 * Turns an Algolia search response into Product objects and hands them to a suspended coroutine
 * through its continuation. When facets are requested, it first writes per-attribute result counts
 * and value lists into the shared attribute objects held by MarketplaceManager, along with
 * per-category counts. Each hit is then mapped field by field, with defaults for missing keys. The
 * list may then be filtered by category visibility before the coroutine resumes. The continuation
 * receives null when there is no content or no hits array.
 */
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
 * The constructor flags are fixed per request: nbProducts offsets hit positions for paging, and
 * sold and paidBoost are applied to every product alike.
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
        // A failed request is recognised only by content being null; the error argument is not
        // inspected.
        if (content != null) {
            if (retrieveFacets) {
                if (content.has("facets")) {
                    val facets = content.getJSONObject("facets")
                    // The condition attribute is excluded, so its counts are left as they were.
                    MarketplaceManager.getAttribues().filter { it.id != "condition" }
                        .forEach { attr ->
                            if (facets.has("attributes." + attr.id)) {
                                val jattr = facets.getJSONObject("attributes." + attr.id)
                                // The count is the sum of hits over all values, e.g. {red: 3,
                                // blue: 2} gives 5.
                                attr.nbresults = jattr.keys().asSequence()
                                    .sumOf { e -> jattr.getInt(e) }
                                // Value lists are kept only below 100 distinct values; at 100 or
                                // more the list is set to null.
                                if (jattr.keys().asSequence().count() < 100) {
                                    attr.existingValues = jattr.keys().asSequence().toList()
                                } else {
                                    attr.existingValues = null
                                }
                            } else {
                                attr.nbresults = 0
                                attr.existingValues = null
                            }

                            // This category update sits inside the attribute loop, so categories
                            // are refreshed only when at least one non-condition attribute exists.
                            if (facets.has("category_id")) {
                                val jcats = facets.getJSONObject("category_id")
                                val keycats = jcats.keys()
                                // With 100 or more category keys, every category count becomes
                                // null instead of a number.
                                if (keycats.asSequence().count() < 100) {
                                    MarketplaceManager.getCategories().forEach { cat ->
                                        if (jcats.has(cat.id)) {
                                            cat.nbresults = jcats.getInt(cat.id)
                                        } else {
                                            // Categories absent from the facet get 0 rather than
                                            // null.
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

                // The query id is stored on MarketplaceManager, replacing any previous value, and
                // becomes an empty string when absent.
                MarketplaceManager.queryId = if (content.has("queryID")) {
                    content.getString("queryID")
                } else {
                    ""
                }

                val nhits = mutableListOf<Product>()

                for (i in 0..<products.length()) {
                    val hit = products[i] as JSONObject

                    val product = Product()

                    // optInt yields 0 when objectID is missing or not numeric.
                    product.id = hit.optInt("objectID")
                    product.title = if (hit.has("title")) hit.getString("title") else ""
                    product.description = if (hit.has("description")) hit.getString("description") else ""
                    // Only the single image field is read, so images has at most one entry.
                    product.images = (if (hit.has("image")) listOf(hit.getString("image")) else arrayListOf())
                    product.nbFavorites = (if (hit.has("product_nb_favorite")) hit.getInt("product_nb_favorite") else 0)
                    product.nbViews = (if (hit.has("product_nb_views")) hit.getInt("product_nb_views") else 0)
                    // The price is read as a double and narrowed to Float, with 0 when missing.
                    product.price = (if (hit.has("price")) hit.getDouble("price").toFloat() else 0f)
                    product.categoryId = (if (hit.has("category_id")) hit.getString("category_id") else "")
                    // The position continues across pages, e.g. nbProducts 20 and i 0 give 20, and
                    // the next hit gets 21.
                    product.hitPosition = (nbProducts + i)
                    product.userId = (if (hit.has("user_id")) hit.getString("user_id") else "")
                    // Unlike the other text fields, subscriptionKind defaults to null rather than
                    // an empty string.
                    product.subscriptionKind = (if (hit.has("user_subscription_kind")) hit.getString("user_subscription_kind") else null)
                    product.paidBoost = (if (hit.has("paidBoost")) hit.getBoolean("paidBoost") else false)
                    // boostFiltered copies the request-level flag, while paidBoost above is read
                    // from the hit itself.
                    product.boostFiltered = (paidBoost)

                    val attributes = hit.optJSONObject("attributes")
                    if (attributes != null) {
                        val keys = attributes.keys()
                        if (keys != null) {
                            while (keys.hasNext()) {
                                val key = keys.next()
                                product.attributes[key] = attributes.getString(key)
                                // Either sync_id or vinted_id fills syncId; if both are present,
                                // the one iterated last wins.
                                if (key == "sync_id" || key == "vinted_id") product.syncId = attributes.getString(key)

                                if (key == "kiabi_id") product.kiabiSyncId = attributes.getString(key)
                            }
                        }
                    }

                    // The status comes from the sold flag of the request, not from the hit.
                    product.status = if (sold) ProductStatus.SOLD.value else ProductStatus.AVAILABLE.value
                    nhits.add(product)
                }
                var sortedNhits: List<Product> = nhits
                // Track the filtered product list
                if (filtersString.isNotEmpty()) {
                    // Tracking happens only when a filter string was sent, and before any
                    // visibility filtering.
                    MarketplaceManager.trackProductListFiltered(filter)
                }

                // The remote config value see keeps every hit. Any other value drops hits whose
                // category is unknown or marked hideInSearch, so the returned list can be shorter
                // than the hits array and hitPosition values can have gaps.
                if ((UserManager.remoteConfig.getString("more_categories") == "see")) {
                    sortedNhits = nhits
                } else {
                    sortedNhits = nhits.filter { product ->
                        val cat = MarketplaceManager.getCategories().find { it.id == product.categoryId }
                        cat != null && !cat.hideInSearch
                    }
                }

                // The continuation is resumed once on each path, with either the list or null.
                cont.resume(sortedNhits)
            } else {
                cont.resume(null)
            }
        } else {
            cont.resume(null)
        }
    }
}
