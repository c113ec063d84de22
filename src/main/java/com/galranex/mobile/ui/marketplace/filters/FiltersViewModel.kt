/*
 * Holds the marketplace filter being edited and builds the list of Attribute rows to display from
 * MarketplaceManager's attribute catalogue. Each setup method changes the shared Filter,
 * republishes it through the filter LiveData and then calls setupData, which rebuilds data from
 * that filter. setupFilter, setupPrice, setupCategory and setupShipping do this on the main
 * looper, so filter.value is already set when setupData reads it. attributeToDisplay and
 * showOnlyExistingValues change which attributes setupData lists.
 */
package com.galranex.mobile.ui.marketplace.filters

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.App
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.models.contentful.MarketplaceAttribute
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.utils.extensions.default
import com.google.gson.GsonBuilder

class FiltersViewModel: ViewModel() {

    val data: MutableLiveData<List<Any>> = MutableLiveData<List<Any>>().default(arrayListOf())
    val filter : MutableLiveData<Filter> = MutableLiveData<Filter>().default(Filter())
    /**
     * When set, setupData lists every attribute that shares this attribute's grouping key instead
     * of one row per group.
     */
    var attributeToDisplay: Attribute? = null
    var alwaysShowSize = false
    var showOnlyExistingValues = false

    fun setupFilter(filter: Filter?) {
        // The JSON round trip gives the view model its own Filter, so later edits do not change
        // the caller's object.
        Handler(App.instance.applicationContext.mainLooper).post {
            if(filter != null) {
                // Deep copy through a JSON round trip
                this.filter.value = GsonBuilder().create().let { localGson ->
                    localGson.fromJson(
                        localGson.toJson(
                            filter
                        ), Filter::class.java)
                }
            } else {
                this.filter.value = Filter()
            }
            setupData()
        }
    }

    fun setupPrice(values: List<Float>) {
        // Values are read as a two-element range: [10, 200] gives min 10 and max null, which means
        // no upper limit. Any other size gives min 0 and no max.
        val minPrice = if(values.size == 2) values[0] else 0f
        val maxPrice = if(values.size == 2 && values[1] < 200f) values[1] else null
        val value = filter.value
        // This changes the Filter object already held by the LiveData, and reposting that same
        // object notifies observers.
        value?.maxPrice = maxPrice
        value?.minPrice = minPrice
        Handler(App.instance.applicationContext.mainLooper).post {
            filter.value = value
            setupData()
        }
    }

    fun setupCategory(category: MarketplaceCategory?) {
        val value = this.filter.value
        value?.category = category
        Handler(App.instance.applicationContext.mainLooper).post {
            this.filter.value = value
            setupData()
        }
    }

    fun setupShipping(shippingOnly: Boolean) {
        val value = this.filter.value
        value?.proOnly = shippingOnly
        Handler(App.instance.applicationContext.mainLooper).post {
            this.filter.value = value
            setupData()
        }
    }

    fun setupAttribute(attribute: Attribute, selectedValue: ArrayList<String>) {
        this.filter.value?.setupAttribute(attribute, selectedValue)
        // The posted value arrives later, but the Filter was already changed in place, so
        // setupData on the next line sees the new selection.
        this.filter.postValue(this.filter.value)
        setupData()
    }

    fun setupData(filterUpdated: Filter? = null) {
        if (filterUpdated == null){
            if (this.filter.value == null) return
        }
        (filterUpdated ?: this.filter.value)?.let { filter ->
            val allAttributes = MarketplaceManager.attribues
                .filter {
                    // When showOnlyExistingValues is on, attributes with no results are dropped,
                    // but "condition" is always kept.
                    if(showOnlyExistingValues && it.id != "condition" && it.nbresults <=0) {
                        false
                    } else {
                        true
                    }
                }
                .sortedWith(compareByDescending<MarketplaceAttribute>{ it.nbresults }.thenBy {it.position})
                .toList()

            attributeToDisplay?.let { attributeToDisplay ->
                val attsDipslayed = allAttributes.filter { it.groupingKey == attributeToDisplay.marketplaceAttribute.groupingKey }
                this.data.postValue(
                    attsDipslayed.map { Attribute(filter.attributes[it.id] ?: ArrayList(), it) }
                )
            } ?: kotlin.run {
                // There is one row per grouping key, and the first sorted attribute of each group
                // stands for it. Selections from every id in the group are merged without
                // duplicates, so ids with [x] and [x, y] give [x, y].
                this.data.postValue(allAttributes.distinctBy { it.groupingKey }.map {
                    val resultsArray = ArrayList(filter.attributes[it.id] ?: ArrayList())
                    val attributeIdsGroup = allAttributes.filter { att -> att.groupingKey ==  it.groupingKey}.map { idAtt -> idAtt.id }
                    filter.attributes.filterKeys { key -> attributeIdsGroup.any { idAtt -> idAtt == key } }.values.forEach { value -> resultsArray.addAll(value) }
                    Attribute(
                        ArrayList(resultsArray.distinct()),
                        it
                    )
                })
            }
        }
    }

    /**
     * Returns true when more than one attribute shares the given grouping key after the same
     * no-results filter, and false when no filter is set.
     */
    fun hasMultiAttributeForAttribute(attribute: Attribute): Boolean {
        if (this.filter.value != null) {
            val attsDisplayed = MarketplaceManager.attribues
                .filter {
                    if(showOnlyExistingValues && it.id != "condition" && it.nbresults <=0) {
                        false
                    } else {
                        true
                    }
                }
                .filter { it.groupingKey == attribute.marketplaceAttribute.groupingKey }

            if(attsDisplayed.size > 1) {
                return true
            }
        }
        return false
    }
}
