/*
 * Builds the category list for the picker and publishes it through data. setupCategories chooses
 * one of three lists: the current category's subcategories, the top-level categories, or a title
 * search across all categories. Each list is filtered by hide flags and remote config switches.
 * search stores the query and reruns setupCategories with the remembered category.
 * showOnlyExistingValues and showAllCategories are read only inside setupCategories, so they must
 * be set before it runs.
 */
package com.galranex.mobile.ui.sell.categories

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.utils.extensions.default

import java.text.Normalizer

class MarketplaceCategoriesViewModel : ViewModel() {
    var category: MarketplaceCategory? = null
    /**
     * Starts as an empty list so observers never see null. Values arrive through postValue, so
     * they may reach observers after the call returns.
     */
    val data: MutableLiveData<List<Any>> = MutableLiveData<List<Any>>().default(ArrayList())
    var showOnlyExistingValues: Boolean = false
    var showAllCategories: Boolean = false

    fun setupCategories(category: MarketplaceCategory?) {
        this.category = category

        // The branch depends on the stored query, not on the argument. A non-empty search ignores
        // the category and searches all categories.
        if (search.isEmpty()) {
            val subcategories = category?.subcategories

            data.postValue (if (category != null && subcategories != null) {
                // Keep subcategories with at least one value that has results, unless they are hidden
                subcategories.filter { subcategory ->
                    subcategory.marketplaceCategories().any {
                        // A subcategory stays if any of its values has unknown or positive
                        // nbresults, the remote flag is nofilter, or showOnlyExistingValues is
                        // off. For example, values with nbresults 0 and 0 drop it only when the
                        // flag is on and filtering applies.
                        it.nbresults == null || (it.nbresults ?: 0) > 0
                        || UserManager.remoteConfig.getString("abtest_filters") == "nofilter"
                        || !showOnlyExistingValues
                    }
                    && (!subcategory.hideInListing || showAllCategories || UserManager.remoteConfig.getString("more_categories") == "see")
                    && (!subcategory.hideInSearch || !showAllCategories || UserManager.remoteConfig.getString("more_categories") == "see")
                }
            } else {
                // Reached when there is no category or its subcategories are null; top-level
                // categories are then ordered by position.
                MarketplaceManager.categories
                    .filter { it.topLevel }
                    .filter {
                        (!it.hideInListing || showAllCategories || UserManager.remoteConfig.getString("more_categories") == "see")
                        && (!it.hideInSearch || !showAllCategories || UserManager.remoteConfig.getString("more_categories") == "see")
                    }
                    .sortedBy { it.position }
            })
        } else {
            data.postValue(MarketplaceManager.categories
                .filter {
                    (!it.hideInListing || showAllCategories || UserManager.remoteConfig.getString("more_categories") == "see")
                    && (!it.hideInSearch || !showAllCategories || UserManager.remoteConfig.getString("more_categories") == "see")
                }
                .filter {
                    // Matching ignores case and checks both the raw title and the accent-stripped
                    // title, so an unaccented query finds accented titles. The query itself keeps
                    // its accents.
                    it.title.lowercase().contains(search.lowercase()) ||
                    it.title.unaccent().lowercase().contains(search.lowercase())
                }
                .sortedBy { it.title }
            )
        }
    }

    /**
     * NFD splits each accented letter into a base letter and combining marks, and the regex
     * removes those marks, so é becomes e.
     */
    fun CharSequence.unaccent(): String {
        val temp = Normalizer.normalize(this, Normalizer.Form.NFD)
        val regex = "\\p{InCombiningDiacriticalMarks}+".toRegex()
        return regex.replace(temp, "")
    }

    var search: String = ""
    /**
     * Reruns setupCategories with the last category, so the list matches the new query.
     */
    fun search(query: String) {
        search = query
        setupCategories(category)
    }
}
