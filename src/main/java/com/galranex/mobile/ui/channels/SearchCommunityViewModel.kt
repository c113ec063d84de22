/*
 * Holds the community search state for the search screen: the list shown, a loading flag, a
 * no-results flag and the last query. On creation and whenever the query is cleared, the list
 * holds suggestions: stored recent searches followed by fixed topics. A non-empty query sets
 * loading, starts ContentManager.searchCommunity and posts the results when its callback runs.
 * Every update uses postValue, so callbacks may run on any thread.
 */
package com.galranex.mobile.ui.channels

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.App
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.ContentManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.models.Suggestion
import com.galranex.mobile.models.getstream.Activity
import com.galranex.mobile.utils.extensions.default
import com.google.firebase.analytics.FirebaseAnalytics

class SearchCommunityViewModel : ViewModel() {

    val data: MutableLiveData<List<Any>> = MutableLiveData<List<Any>>().default(ArrayList())
    var loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().default(false)
    var noResults: MutableLiveData<Boolean> = MutableLiveData<Boolean>().default(false)
    /**
     * Latest query, read again inside the search callback to decide whether an empty result should
     * show the no-results message.
     */
    var search = ""

    init {
        // Suggestions are posted at construction, so the screen shows them before any query is
        // typed.
        data.postValue(suggestion())
    }

    private fun suggestion(): List<Suggestion> {
        val result = ArrayList<Suggestion>()
        val searches = SharedPrefsManager.getSearch(App.instance.applicationContext)
        // Stored searches are reversed, so the last stored entry comes first. For example, a
        // stored [a, b] gives b, a, followed by the fixed topics. Each of these items has recent =
        // true.
        for (item in searches.reversed()) {
            result.add(Suggestion(text = item, recent = true))
        }

        result.add(Suggestion(text = "Poussée dentaire", recent = false))
        result.add(Suggestion(text = "Allaitement", recent = false))
        result.add(Suggestion(text = "Grossesse", recent = false))
        result.add(Suggestion(text = "Activités", recent = false))
        result.add(Suggestion(text = "Biberon", recent = false))
        result.add(Suggestion(text = "Portage", recent = false))
        result.add(Suggestion(text = "Sommeil", recent = false))
        result.add(Suggestion(text = "Santé", recent = false))
        result.add(Suggestion(text = "Motricité", recent = false))
        result.add(Suggestion(text = "Habiller bébé", recent = false))
        result.add(Suggestion(text = "Moucher bébé", recent = false))
        result.add(Suggestion(text = "Diversification alimentaire", recent = false))
        result.add(Suggestion(text = "Le sevrage de l'allaitement", recent = false))
        result.add(Suggestion(text = "Les soins", recent = false))
        result.add(Suggestion(text = "Tête plate", recent = false))
        result.add(Suggestion(text = "L'érythème fessier", recent = false))
        result.add(Suggestion(text = "Couches lavables", recent = false))
        result.add(Suggestion(text = "Accouchement", recent = false))

        return result
    }

    fun search(query: String) {
        search = query

        // An empty query clears the no-results flag, restores suggestions and cancels any search
        // in progress, so the loader is switched off.
        if (query.isEmpty()) {
            noResults.postValue(false)
            data.postValue(suggestion())

            ContentManager.searchCancelCurrentTask()
            loading.postValue(false)
        } else {
            FirebaseAnalytics.getInstance(App.instance.applicationContext).logEvent("searching_community", null)

            loading.postValue(true)
            // A stale no-results message is hidden while the new search runs.
            noResults.postValue(false)

            ContentManager.searchCommunity(query) {
                loading.postValue(false)
                // An empty or null result shows the message only if the current query is still
                // non-empty. For example, a search for "x" that returns an empty list while search
                // is still "x" gives true.
                noResults.postValue(it.isNullOrEmpty() && search.isNotEmpty())
                data.postValue(it)
            }
        }
    }

    fun like(activity: Activity, parentActivity: AppCompatActivity) {
        // On success, the current list is re-posted unchanged so observers fire again and the
        // adapter redraws its rows.
        ChannelsManager.likeActivity(parentActivity, activity, successHandler = {
            data.postValue(data.value)
        })
    }

    fun unlike(activity: Activity, parentActivity: AppCompatActivity) {
        // Mirrors like: a successful unlike re-posts the same list to trigger a redraw.
        ChannelsManager.unlikeActivity(parentActivity, activity, successHandler = {
            data.postValue(data.value)
        })
    }
}
