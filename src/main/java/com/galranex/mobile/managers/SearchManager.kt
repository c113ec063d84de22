/*
 * Debounces user searches and search suggestions: each call cancels the pending task and schedules
 * a new one on a Handler, 200 ms later for users and 400 ms later for suggestions. Both kinds
 * share one searchTask slot, so a users call also cancels a pending suggestions request, and the
 * reverse. When a task fires, it starts a new thread that calls the backend and publishes results
 * through postValue into users or suggestions. Failed responses and null suggestion data leave the
 * LiveData unchanged.
 */
package com.galranex.mobile.managers

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.SearchSuggestion
import com.galranex.mobile.services.CustomerService
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.services.responses.galranex.UsersResponse
import com.galranex.mobile.utils.extensions.default

object SearchManager {
    internal var customerService = CustomerService()
    /**
     * Created on first use with the no-argument constructor, which binds to the looper of the
     * calling thread, so the first getUsers or getSuggestions call must come from a thread that
     * has one.
     */
    private val handler:Handler by lazy { Handler() }
    private var searchTask: Runnable? = null
    val suggestions = MutableLiveData<MutableList<SearchSuggestion>>().default(ArrayList())
    val users = MutableLiveData<MutableList<GalranexUser>>().default(ArrayList())
    var currentSearch = ""

    fun getUsers(search: SearchRequest, limit: Int, offset: Int) {
        searchTask?.let { handler.removeCallbacks(it) }
        setUserSearchTask(search, limit, offset)
        searchTask?.let { handler.postDelayed(it, 200) }
    }

    fun getSuggestions(query: String) {
        searchTask?.let { handler.removeCallbacks(it) }
        setSuggestionsSearchTask(query)
        searchTask?.let { handler.postDelayed(it, 400) }
    }

    private fun setUserSearchTask(search: SearchRequest, limit: Int, offset: Int) {
        searchTask = Runnable {
            val thread = object : Thread() {
                override fun run() {
                    MarketplaceManager.tokenValid { valid ->
                        if(!valid) { return@tokenValid }
                        customerService.getUsers(search, limit, offset) { response, success ->
                            if(success && response is UsersResponse) {
                                users.postValue(response.data.toMutableList())
                            }
                        }
                    }
                }
            }
            thread.start()
        }
    }

    private fun setSuggestionsSearchTask(query: String) {
        // Updated when the request is scheduled, not when it runs, so it may name a query whose
        // task was later cancelled.
        this.currentSearch = query
        searchTask =  Runnable {
            val thread = object : Thread() {
                override fun run() {
                    MarketplaceManager.getSuggestions(query) { data, success ->
                        if(data != null) {
                            suggestions.postValue(data)
                        }
                    }
                }
            }
            thread.start()
        }
    }
}
