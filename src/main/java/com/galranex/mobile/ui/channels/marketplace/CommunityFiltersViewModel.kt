/*
 * Holds the marketplace filter being edited and the list of attribute rows it implies, both as
 * LiveData for the screen to observe. Each setter changes one part of the current Filter,
 * republishes it and then calls setupData. setupData rebuilds the rows from the manager's
 * attributes that match the selected category. Most setters post their work to the main looper, so
 * the filter update and the row rebuild happen later, in posted order.
 */
package com.galranex.mobile.ui.channels.marketplace

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.App
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.utils.extensions.default
import com.google.gson.GsonBuilder

class CommunityFiltersViewModel : ViewModel() {
    /**
     * Rows for the screen; each is an Attribute pairing a marketplace attribute with its selected
     * values.
     */
    private val data: MutableLiveData<List<Any>> = MutableLiveData<List<Any>>().default(arrayListOf())
    private val filter: MutableLiveData<Filter> = MutableLiveData<Filter>().default(Filter())

    fun setupFilter(filter: Filter?) {
        App.instance.applicationContext.mainLooper.let {
            Handler(it).apply {
                post {
                    filter?.let {
                        // Deep copy through a JSON round trip
                        val gson = GsonBuilder().create()
                        // Later setters mutate this copy, so the Filter object passed in is left
                        // unchanged.
                        val f = gson.fromJson(gson.toJson(it), Filter::class.java)
                        this@CommunityFiltersViewModel.filter.value = f
                    } ?: run {
                        this@CommunityFiltersViewModel.filter.value = Filter()
                    }
                    setupData()
                }
            }
        }
    }

    fun setupPrice(values: List<Float>) {
        var max: Float? = null
        // Example: [50, 250] gives min 50 and no max; [50, 120] gives min 50 and max 120; any list
        // not of size 2 gives min 0 and no max.
        val min: Float = if (values.count() == 2) {
            // An upper value of 200 or more means no maximum price
            if (values[1] < 200F) max = values[1]
            values[0]
        } else {
            0F
        }
        val value = filter.value
        // The current Filter is mutated in place right away; the post below only reassigns it so
        // observers are notified.
        value?.maxPrice = max
        value?.minPrice = min
        App.instance.applicationContext.mainLooper.let {
            Handler(it).apply {
                post {
                    this@CommunityFiltersViewModel.filter.value = value
                    setupData()
                }
            }
        }
    }

    fun setupCategory(category: MarketplaceCategory?) {
        val value = filter.value
        value?.category = category
        App.instance.applicationContext.mainLooper.let {
            Handler(it).apply {
                post {
                    this@CommunityFiltersViewModel.filter.value = value
                    setupData()
                }
            }
        }
    }

    fun setupSearch(search: Boolean) {
        val value = filter.value
        value?.showSearchActivities = search
        App.instance.applicationContext.mainLooper.let {
            Handler(it).apply {
                post {
                    this@CommunityFiltersViewModel.filter.value = value
                    setupData()
                }
            }
        }
    }

    fun setupShare(share: Boolean) {
        val value = filter.value
        value?.showShareActivities = share
        App.instance.applicationContext.mainLooper.let {
            Handler(it).apply {
                post {
                    this@CommunityFiltersViewModel.filter.value = value
                    setupData()
                }
            }
        }
    }

    fun setupAttribute(attribute: Attribute, selectedValue: ArrayList<String>) {
        val value = filter.value
        // Keyed by the attribute's marketplace id, replacing any earlier selection for it; nothing
        // is stored if attributes is null.
        value?.attributes?.set(attribute.marketplaceAttribute.id, selectedValue)
        filter.postValue(value)
        // Runs at once rather than after postValue lands, so it reads the Filter already mutated
        // in place above.
        setupData()
    }

    fun setupData() {
        filter.value?.let {
            // An attribute with no categories always shows; otherwise it needs a category id
            // listed by the selected category, so with no category only uncategorized attributes
            // remain. Each row takes its selection from the filter's attributes by id, or an empty
            // list.
            data.postValue(MarketplaceManager.getAttribues().filter { a ->
                a.categories.isEmpty() || a.categories.any { c ->
                    it.category?.categories()?.contains(c.id) == true
                }
            }.map { att -> Attribute(it.attributes[att.id] ?: arrayListOf(), att) })
        }
    }

    fun getData(): MutableLiveData<List<Any>> {
        return data
    }

    fun getFilter(): MutableLiveData<Filter> {
        return filter
    }
}
