/*
 * Holds the selection state for one marketplace attribute picker and publishes the rows to display
 * through data. setupAttribute must be called first. It stores the attribute, snapshots its
 * non-empty current values into defaultSelectedAttriutes and builds the first list. search, clear
 * and setupValue each change state and then rebuild the list with setupData. With no search text,
 * selected values lead and the remaining catalogue values follow; with search text, catalogue
 * values are filtered by case-insensitive substring.
 */
package com.galranex.mobile.ui.sell.categories

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.utils.extensions.default

class MarketplaceSelectorsViewModel : ViewModel() {
    var attribute: Attribute? = null
    /**
     * Built with mapNotNull, so values whose descriptionFromValue is null add no entry here.
     */
    var descriptions: List<String>? = null
    /**
     * Refilled from the non-empty initial values by setupAttribute and never trimmed, so these stay
     * pinned at the top of the list even after they are toggled off.
     */
    val defaultSelectedAttriutes = arrayListOf<String>()
    var multipleSelector = false
    /**
     * Has effect only when the remote config key abtest_filters is not "nofilter"; it then keeps
     * values found in existingValues, or all values if existingValues is null.
     */
    var showOnlyExistingValues = false
    val data = MutableLiveData<List<Any>>().default(arrayListOf())

    /**
     * An empty string selects the unfiltered ordering in setupData, and any other text switches to
     * substring search.
     */
    var search = ""

    fun setupAttribute(attribute: Attribute?) {
        this.attribute = attribute
        // Cleared before refilling so defaults from a previously set attribute do not carry over.
        defaultSelectedAttriutes.clear()
        defaultSelectedAttriutes.addAll(attribute?.value?.filter { it.isNotEmpty() } ?: arrayListOf())
        setupData(true)
    }

    fun search(query: String) {
        search = query
        setupData()
    }

    fun clear() {
        // Empties the attribute's own value list, but defaultSelectedAttriutes keeps its entries,
        // so they stay pinned at the top.
        attribute?.value?.clear()
        setupData()
    }

    /**
     * Toggles membership in the attribute's mutable value list: with value [a], calling with b
     * gives [a, b], and calling with b again gives [a].
     */
    fun setupValue(value: String) {
        attribute?.value?.apply {
            if (contains(value)) {
                remove(value)
            } else {
                add(value)
            }
        }
        setupData()
    }

    private fun setupData(init: Boolean = false) {
        if (search.isEmpty()) {
            descriptions = attribute?.marketplaceAttribute?.valuesDescription
            // For example, value [M] and catalogue [S, M, L] yield [M, S, L], since catalogue
            // entries already selected are skipped.
            if (init) {
                val results = arrayListOf<String>()
                results.addAll(attribute?.value?.filter { it.isNotEmpty() } ?: arrayListOf())
                results.addAll(
                    attribute?.marketplaceAttribute?.values?.filter { value ->
                        if (attribute?.value?.contains(value) == false) {
                            if (UserManager.remoteConfig.getString("abtest_filters") != "nofilter" && showOnlyExistingValues) {
                                attribute?.marketplaceAttribute?.existingValues?.contains(value) ?: true
                            } else {
                                true
                            }
                        } else {
                            false
                        }
                    } ?: arrayListOf()
                )
                descriptions = results.mapNotNull {
                    attribute?.marketplaceAttribute?.descriptionFromValue(it)
                }
                data.postValue(results)
            } else {
                // Uses the snapshot rather than the live selection, so values toggled on later
                // stay in catalogue order instead of moving up.
                val results = arrayListOf<String>()
                results.addAll(defaultSelectedAttriutes)
                results.addAll(
                    attribute?.marketplaceAttribute?.values?.filter { value ->
                        if (defaultSelectedAttriutes.contains(value)) {
                            false
                        } else {
                            if (UserManager.remoteConfig.getString("abtest_filters") != "nofilter" && showOnlyExistingValues) {
                                attribute?.marketplaceAttribute?.existingValues?.contains(value) ?: true
                            } else {
                                true
                            }
                        }
                    } ?: arrayListOf()
                )
                descriptions = results.mapNotNull {
                    attribute?.marketplaceAttribute?.descriptionFromValue(it)
                }
                data.postValue(results)
            }
        } else {
            // The search ignores selection order, and each value is tested both as-is and with the
            // listed accents replaced by plain letters.
            val results = attribute?.marketplaceAttribute?.values?.filter {
                // Also match the value with its accents stripped
                val alternative = it.replace("é", "e").replace("è", "e").replace("à", "a").replace("ô", "o").replace("ï", "i").replace("ö", "o")
                // Direct matches and matches found through the accent-stripped form are both
                // filtered.
                if (it.toLowerCase().contains(search.toLowerCase())) {
                    if (UserManager.remoteConfig.getString("abtest_filters") != "nofilter" && showOnlyExistingValues) {
                        attribute?.marketplaceAttribute?.existingValues?.contains(it) ?: true
                    } else {
                        true
                    }
                } else {
                    if (alternative.toLowerCase().contains(search.toLowerCase())) {
                        if (UserManager.remoteConfig.getString("abtest_filters") != "nofilter" && showOnlyExistingValues) {
                            attribute?.marketplaceAttribute?.existingValues?.contains(it) ?: true
                        } else {
                            true
                        }
                    } else {
                        false
                    }
                }
            }?.toMutableList()
            // A single-select brand search with no match adds one synthetic row built from the
            // capitalized query.
            if (attribute?.marketplaceAttribute?.id == "brand" && results != null && results.isEmpty() && !multipleSelector) {
                results.add("Ajouter la marque “${search.capitalize()}”")
            }
            descriptions = results?.mapNotNull {
                attribute?.marketplaceAttribute?.descriptionFromValue(it)
            } ?: arrayListOf()
            // Posts null if the attribute or its catalogue values are null.
            data.postValue(results)
        }
    }
}
