/*
 * Holds a user's marketplace search criteria and derives several outputs from them: analytics
 * parameters, a SearchRequest of field, value and operator conditions, a count of active criteria,
 * display rows, a saved-search label and a string key. Every method reads the same mutable fields,
 * so results reflect whatever was last set, for example through setupAttribute. data() and
 * searchRequestFromFilter() also read MarketplaceManager and UserManager state at call time.
 */
package com.galranex.mobile.models.marketplace

import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.MarketplaceAttribute
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest

data class Filter(
        var department: String = "",
        var category: MarketplaceCategory?,
        var attributes: HashMap<String, ArrayList<String>>,
        var proOnly: Boolean = false,
        var minPrice: Float = 0.0f,
        var maxPrice: Float? = null,
        var typeSearch: SearchType = SearchType.PRODUCTS,
        var sortType: SortType = SortType.PERTINENCE,
        var showSearchActivities: Boolean = true,
        var showShareActivities: Boolean = true,
        var searchedText: String = "",
        var userId: String? = null,
        var categories: ArrayList<MarketplaceCategory> = ArrayList(),
        var users: List<String> = ArrayList(),
        var products: List<String> = ArrayList()
) {

    /**
     * Empty criteria: no department, no category, no attributes, and every other field at its
     * default.
     */
    constructor() : this("", null, HashMap())

    fun trackingParameters(): HashMap<String, Any> {
        val parameters = hashMapOf<String, Any>()
        parameters["department"] = department

        category?.title?.let { parameters["category"] = it }
        // Attribute ids share the map with the fixed keys, so an attribute id "department"
        // replaces the department, while a later put such as "proOnly" replaces a same-named
        // attribute.
        parameters.putAll(attributes)
        parameters["proOnly"] = proOnly
        parameters["minPrice"] = minPrice
        // A missing upper bound is reported as 9999f.
        parameters["maxPrice"] = maxPrice ?: 9999f
        if (searchedText.isNotEmpty()) {
            parameters["searched_text"] = searchedText
        }
        return parameters
    }

    fun setupAttribute(attribute: Attribute, values: ArrayList<String>) {
        // Replaces any earlier values for this attribute id instead of merging with them.
        this.attributes[attribute.marketplaceAttribute.id] = values
    }

    fun searchRequestFromFilter(): SearchRequest {
        val searchObjects = ArrayList<SearchObject>()
        category?.let {
            searchObjects.add(SearchObject("category_id", it.categories(), "in"))
        }
        // "-1" means a box around the user's position, ±0.4 latitude and ±0.5 longitude, so
        // latitude 48.8 gives [48.4, 49.2]; unknown coordinates fall back to 0.0. Any other
        // non-empty department is matched as a zip code prefix.
        if (this.department == "-1") {
            val latitude = UserManager.latitude ?: 0.0
            val longitude = UserManager.longitude ?: 0.0
            searchObjects.add(SearchObject("latitude", listOf(latitude - 0.4, latitude + 0.4), "between"))
            searchObjects.add(SearchObject("longitude", listOf(longitude - 0.5, longitude + 0.5), "between"))
        } else if (this.department.isNotEmpty()) {
            searchObjects.add(SearchObject("zip_code", this.department, "startsWith"))
        }

        // Attributes with no selected values add no condition; the others become "attr_<id>"
        // in-lists.
        this.attributes.forEach {
            if (it.value.isNotEmpty())
                searchObjects.add(SearchObject("attr_${it.key}", it.value, "in"))
        }
        val maxPrice = this.maxPrice
        // A set maximum gives a between range even when minPrice is 0; without a maximum only a
        // positive minimum adds a gte condition, otherwise no price condition is sent.
        if (maxPrice != null) {
            searchObjects.add(SearchObject("price", listOf(this.minPrice, maxPrice), "between"))
        } else if (this.minPrice > 0) {
            searchObjects.add(SearchObject("price", this.minPrice, "gte"))
        }
        if (this.searchedText.isNotEmpty()) {
            searchObjects.add(SearchObject("title", this.searchedText, "substring"))
        }
        return SearchRequest(searchObjects)
    }

    fun nbFilter(): Int {
        // Each non-empty attribute counts once, and the two prices together count once, so brand
        // and color selected plus minPrice 10 gives 3.
        var nb = this.attributes.filter { it.value.isNotEmpty() }.keys.size
        this.category?.let { nb += 1 }
        if (this.proOnly) {
            nb += 1
        }
        if (this.department.isNotEmpty()) {
            nb += 1
        }
        if (minPrice > 0 || maxPrice != null) {
            nb += 1
        }
        return nb
    }

    fun data(): List<Any?> {
        val data = arrayListOf<Any?>()
        // Rows start with the filter itself and its category, which may be null, followed by one
        // Attribute per shown attribute.
        data.add(this)
        data.add(this.category)

        // "condition" stays listed even when it has no results.
        val results = MarketplaceManager.attribues.filter { it.nbresults > 0 || it.id == "condition" }

        // Without any attribute having results, fall back to every attribute except maternity sizes
        var attributesData = if (MarketplaceManager.attribues.filter { it.nbresults > 0 }.isEmpty()) {
            ArrayList(MarketplaceManager.attribues.filterNot { it.id == "size_maternity" })
        } else {
            ArrayList(results)
        }

        // The sort is stable, so attributes with equal nbresults keep their position order.
        attributesData = ArrayList(attributesData.sortedBy { it.position }.sortedByDescending { it.nbresults })
        // The final sort puts attributes with more selected values first; ties keep the earlier
        // order.
        data.addAll(attributesData.map {
            Attribute(this.attributes[it.id] ?: arrayListOf(), it)
        }.sortedByDescending { it.value.size })
        return data
    }

    fun saveSearchDescription(): String {
        // Typed text takes precedence over every attribute.
        if (searchedText.isNotEmpty()) {
            return searchedText
        }
        var description = ""
        if (attributes["brand"]?.isNotEmpty() == true) {
            description += attributes["brand"]?.joinToString(", ")
        }
        if (attributes["size_baby_clothes"]?.isNotEmpty() == true) {
            // Each size is cut before its first "(" and trimmed, so "3 months (62 cm)" becomes "3
            // months".
            val age = attributes["size_baby_clothes"]?.map { it.split("(").firstOrNull()?.trim() ?: "" }?.joinToString(", ")
            description = if (description.isEmpty()) description + age else description + " $age"
        } else if (attributes["age"]?.isNotEmpty() == true) {
            val age = attributes["age"]?.joinToString(", ")
            description = if (description.isEmpty()) description + age else description + " $age"
        }
        if (attributes["color"]?.isNotEmpty() == true) {
            val color = attributes["color"]?.joinToString(", ")
            description = if (description.isEmpty()) description + color else description + " $color"
        }
        if (description.isEmpty()) {
            // With no brand, age or color, every attribute's values are appended with no separator
            // between attributes.
            attributes.forEach { attribute ->
                val text = attribute.value.map { it.split("(").firstOrNull()?.trim() ?: "" }.joinToString(", ")
                description += text
            }
        }
        // Only one trailing comma is removed.
        if (description.lastOrNull()?.toString() ?: "" == ",") {
            description = description.removeSuffix(",")
        }
        return description
    }

    fun searchIdentity(): String {
        var key = ""
        if (this.searchedText.isNotEmpty()) {
            key += this.searchedText
        }
        // The comma is added whenever the map has entries, even if every value list is empty.
        if (this.attributes.isNotEmpty()) {
            key += ","
        }
        this.category?.let {
            key += it.id
        }
        // Values are cut at "(" as in saveSearchDescription and appended in HashMap iteration
        // order, with no separator between attributes.
        this.attributes.forEach { (_, value) ->
            key += value.map { it.split("(").firstOrNull()?.trim() ?: "" }.joinToString(", ")
        }
        return key
    }
}
