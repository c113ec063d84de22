/*
 * Posts the category list for the search screen: a given category's subcategories, or else every
 * top-level marketplace category sorted by position.
 */
package com.galranex.mobile.ui.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.utils.extensions.default

class SearchViewModel : ViewModel() {

    val data = MutableLiveData<List<Any>>().default(ArrayList())

    fun setupCategories(categorie: MarketplaceCategory?) {
        // When categorie is null or has null subcategories, the top-level categories are used
        // instead.
        val items = (
                categorie?.subcategories
                    ?: MarketplaceManager.categories.filter { it.topLevel }.sortedBy {
                        // Age-ranged categories that match none of the user's kids go after the others
                        if (it.start != null && it.end != null) {
                            // A kid matches when babyWeek falls within start..end inclusive, and
                            // no user or no kids counts as no match; for example, position 3 with
                            // no match sorts as 203.
                            if (UserManager.galranexUser?.kids?.any { kid ->
                                    kid.babyWeek() >= it.start!! && kid.babyWeek() <= it.end!!
                                } == true)
                                it.position
                            else it.position + 200
                        } else it.position
                    }
                )
        data.postValue(items)
    }
}
