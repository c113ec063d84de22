/*
 * Models a saved marketplace search whose search string is a URL-encoded JSON array of
 * key/value/operator entries. filterFromSearch decodes it into a Filter, matching ids against
 * MarketplaceManager's categories and attributes, and description builds a label from a Filter
 * filled that way. updated yields epoch milliseconds for ordering.
 */
package com.galranex.mobile.models.marketplace

import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.utils.extensions.toDate
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import java.net.URLDecoder
import java.util.Date
import java.util.TimeZone

data class SavedSearch(
    var id: Int = -1,
    var search: String = "",
    var name: String = "",
    @SerializedName("updated_at") var updated: String? = null,
    @SerializedName("is_sold_by_pro") var proOnly: Boolean = false,
    @SerializedName("is_notification_activated") var isNotificationActivated: Boolean = false,
    @SerializedName("result_counter") var resultCounter: Int = 0,
    var products: List<Product>? = null,
    var needToCreate: Boolean = false,

    var time: Long? = null
) {
    /**
     * Tries the server timestamp, then the cached time, then a slot after an older search from the
     * list, then the current time.
     */
    fun updated(savedSearches: List<SavedSearch>? = null): Long {
        updated?.let {
            return try {
                // UTC with milliseconds is tried first; if parsing throws, the string is read as
                // local time without milliseconds.
                it.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC")).time
            } catch (e: Exception) {
                it.toDate("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault()).time
            }
        }

        val time = time
        if (time != null) return time

        // Place it just after the first older saved search
        savedSearches?.let { list -> return (list.firstOrNull { it.id < id }?.updated() ?: 0L) + 1L }

        return Date().time
    }

    /**
     * Gives labels like "shoes / Men / A, B" from search text, category title and brand values,
     * skipping empty parts.
     */
    fun description(): String {
        var text = ""

        val filter = Filter()
        this.filterFromSearch(filter)

        if (filter.searchedText.isNotEmpty()) text += filter.searchedText
        filter.category?.let {
            if (text.isEmpty()) text += it.title
            else  text += " / ${it.title}"
        }
        filter.attributes["brand"]?.let {
            // An empty brand list adds nothing and ends the label.
            if (it.isEmpty()) return text
            if (text.isEmpty()) text += it.joinToString(", ")
            else text += " / ${it.joinToString(", ")}"
        }
        return text
    }

    /**
     * Fills the filter in place; searchedText and department are reset to empty when their keys
     * are absent.
     */
    fun filterFromSearch(filter: Filter) {
        val gson = GsonBuilder().create()
        gson?.let {
            try {
                // Gson reads the decoded string as an array of SearchObject entries.
                val searchList: List<SearchObject> = gson.fromJson(URLDecoder.decode(search, "utf-8"), Array<SearchObject>::class.java).asList()

                val categoryItem = searchList.firstOrNull { it.key == "category_id" }
                val categoryIds = categoryItem?.value as? List<*>

                val zipItem = searchList.firstOrNull { it.key == "zip_code" }
                val zip = zipItem?.value as? String

                val priceItem = searchList.firstOrNull { it.key == "price" }

                val titleItem = searchList.firstOrNull { it.key == "title" }
                val title = titleItem?.value as? String

                filter.searchedText = title ?: ""

                // Pick a selected category whose parent category is not itself selected
                filter.category = MarketplaceManager.categories.firstOrNull { category ->
                    (categoryIds?.contains(category.subcategories.firstOrNull()?.id) == true || category.subcategories.isEmpty()) &&
                        categoryIds?.contains(category.id) == true &&
                        !categoryIds.contains(MarketplaceManager.categories.filter { parent ->
                            parent.subcategories.map { it.id }.contains(category.id)
                        }.firstOrNull()?.id)
                }

                // A value under attr_<id> that is not a string list is stored as an empty list.
                MarketplaceManager.attribues.forEach {
                    searchList.firstOrNull { item -> item.key == "attr_${it.id}" }?.let { attributeItem ->
                        val attributeValue = attributeItem.value as? ArrayList<String>
                        filter.attributes[it.id] = attributeValue ?: arrayListOf()
                    }
                }

                when  (priceItem?.operator) {
                    "gte" -> {
                        filter.minPrice = (priceItem.value as? Number)?.toFloat() ?: 0.0f
                    }
                    "between" -> {
                        filter.minPrice = priceItem.value.let { value ->
                            val values = value as? List<Double>
                            val doubleValue = values?.firstOrNull() ?: 0.0
                            (doubleValue).toFloat()
                        }.toFloat()
                        filter.maxPrice = priceItem.value.let { value ->
                            val values = value as? List<Double>
                            val doubleValue = values?.getOrNull(1)
                            doubleValue?.toFloat()
                        }
                    }
                }

                filter.department = zip ?: ""
            } catch (e: Exception) {
                // A malformed search leaves the filter as parsed so far
            }
        }
        // Set outside the try, so it applies even when parsing fails.
        filter.proOnly = proOnly
    }
}
