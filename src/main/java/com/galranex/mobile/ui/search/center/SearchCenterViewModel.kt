/*
 * Builds the row lists for the search centre's two pages from three shared sources: user results,
 * suggestions and a saved-search reload signal. Each emission stores its list in a field and calls
 * setupData, which rebuilds and posts both row lists, mixing Title and Separator headers with
 * model objects. search and reset only push requests or empty lists into the managers, and results
 * come back through those same sources.
 */
package com.galranex.mobile.ui.search.center

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.SearchManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.SavedSearch
import com.galranex.mobile.models.marketplace.SearchSuggestion
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.utils.extensions.default

class SearchCenterViewModel : ViewModel() {
    /**
     * Selects the branch search takes: 0 for suggestions, 1 for members; any other value makes
     * search do nothing.
     */
    var pageIndex = 0
    var isLoading = false
    var savedSearches: MutableList<SavedSearch>? = null
    var suggestions: MutableList<SearchSuggestion>? = null
    var users: MutableList<GalranexUser>? = null

    val searchesData = MediatorLiveData<MutableList<Any>>().default(mutableListOf())
    val usersData = MediatorLiveData<MutableList<Any>>().default(mutableListOf())

    var limit = 20

    init {
        setupObservers()
    }

    data class Title(val title: String)
    data class Separator(val title: String)

    /**
     * MediatorLiveData forwards source values only while it has an active observer, so the cached
     * fields update only while a page observes searchesData or usersData.
     */
    fun setupObservers() {
        usersData.addSource(SearchManager.users) { users ->
            this.users = users
            setupData()
        }
        searchesData.addSource(SearchManager.suggestions) { suggestions ->
            this.suggestions = suggestions
            setupData()
        }
        searchesData.addSource(MarketplaceManager.reloadSavedSearches) {
            this.savedSearches = MarketplaceManager.getSavedSearchs()
            setupData()
        }
    }

    /**
     * Both lists are rebuilt on every emission. Example: suggestions [a, b] and saved [s] give
     * [Title Suggestions, a, b, Separator, Title Mes recherches, s]; with no suggestions the
     * separator is left out, giving [Title, s].
     */
    private fun setupData() {
        val mutableListSearch = mutableListOf<Any>()
        val mutableListUser = mutableListOf<Any>()

        if (!suggestions.isNullOrEmpty()) {
            mutableListSearch.add(Title("Suggestions"))
            mutableListSearch.addAll(suggestions ?: mutableListOf())
        }
        if (!savedSearches.isNullOrEmpty()){
            if (mutableListSearch.isNotEmpty()) {
                mutableListSearch.add(Separator(""))
            }
            mutableListSearch.add(Title("Mes recherches"))
            mutableListSearch.addAll(savedSearches ?: mutableListOf())
        }
        searchesData.postValue(mutableListSearch)


        if (!users.isNullOrEmpty()) {
            mutableListUser.add(Title("Membres"))
            mutableListUser.addAll(users ?: mutableListOf())
        }
        usersData.postValue(mutableListUser)
    }

    // Page 0 looks up suggestions, page 1 looks up members by tag
    fun search(query: String) {
        // Queries of one or two characters match no branch and leave the current suggestions as
        // they are.
        if(pageIndex == 0 && query.length > 2){
            SearchManager.getSuggestions(query)
        }else if(pageIndex == 0 && query.isEmpty()){
            SearchManager.suggestions.postValue(mutableListOf())
        }else if(pageIndex == 1 && query.isNotEmpty()){
            val request = SearchRequest(mutableListOf())
            request.search.add(SearchObject("tag", "@$query", "startsWith"))

            SearchManager.getUsers(request, limit, 0)
        }else if(pageIndex == 1 && query.isEmpty()){
            SearchManager.users.postValue(mutableListOf())
        }
    }

    fun reset(){
        SearchManager.users.postValue(mutableListOf())
        SearchManager.suggestions.postValue(mutableListOf())

        // Runs at once on the cached fields; the empty lists posted above reach those fields only
        // when the sources deliver them, which triggers another rebuild.
        setupData()
    }


}
