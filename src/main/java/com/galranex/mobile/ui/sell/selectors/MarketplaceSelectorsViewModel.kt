/*
 * Builds the list of choosable values for one marketplace attribute, toggles the chosen ones
 * inside attribute.value, and publishes the list through data with display titles in descriptions.
 * Call setupAttribute first, because it saves the starting selection that later rebuilds use for
 * ordering. search, clear and setupValue each change state and then call setupData to rebuild the
 * list. With no search text, chosen values come first and the remaining catalogue values follow.
 * With search text, catalogue values are matched ignoring case, including an accent-stripped form.
 * A remote-config flag and showOnlyExistingValues decide whether the list is narrowed to
 * existingValues.
 */
package com.galranex.mobile.ui.sell.selectors

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.utils.extensions.default

class MarketplaceSelectorsViewModel : ViewModel() {
    var multipleSelector = false
    var showOnlyExistingValues: Boolean = false

    var search = ""
    var descriptions: List<String>? = null

    val data = MutableLiveData<List<Any>>().default(arrayListOf())
    /**
     * Snapshot of the non-empty values chosen when setupAttribute ran. setupValue does not update
     * it, so toggling a value does not move it in the list during later rebuilds.
     */
    val defaultSelectedAttriutes = arrayListOf<String>()
    var attribute: Attribute? = null

    fun setupAttribute(attribute: Attribute?) {
        this.attribute = attribute
        this.defaultSelectedAttriutes.clear()
        // Empty strings are dropped, and a null attribute or value list gives an empty snapshot.
        this.defaultSelectedAttriutes.addAll(attribute?.value?.filter { it.isNotEmpty() } ?: arrayListOf())
        this.setupData(true)
    }

    fun search(query: String) {
        this.search = query
        this.setupData()
    }

    fun clear() {
        // Empties the live selection in place but keeps the snapshot, so earlier choices still
        // head the list.
        this.attribute?.value?.clear()
        this.setupData()
    }

    fun setupValue(value: String) {
        val values = this.attribute?.value

        if (values != null) {
            // Toggles the value: if present it is removed, otherwise it is added. If the attribute
            // or its value list is null, nothing changes, but the list is still rebuilt.
            if (values.contains(value)) {
                values.remove(value)
            } else {
                values.add(value)
            }
        }
        this.setupData()
    }

    private fun setupData(init: Boolean = false) {

        if (search.isEmpty()) {
            this.descriptions = this.attribute?.marketplaceAttribute?.valuesDescription

            // On the first build the live attribute.value and the snapshot hold the same non-empty
            // values, so either one gives the same ordering.
            if (init) {
                val values = arrayListOf<String>()
                values.addAll(this.attribute?.value?.filter { it.isNotEmpty() } ?: arrayListOf())

                // Set default values in terms of attribute.value to put them as last items
                values.addAll(
                    this.attribute?.marketplaceAttribute?.values?.filter { value ->
                        if (this.attribute?.value?.contains(value) != false) {
                            // Chosen values are already at the head of the list. When
                            // attribute.value is null, the check compares null != false, which is
                            // true, so every catalogue value is excluded.
                            return@filter false
                        }

                        // ABtest filters
                        val abTestValue = UserManager.remoteConfig.getString("abtest_filters")
                        // A value is kept when the flag reads "nofilter" or showOnlyExistingValues
                        // is off. Otherwise it must appear in existingValues, and a null
                        // existingValues keeps every value.
                        if (abTestValue == "nofilter" || !showOnlyExistingValues) {
                            true
                        } else {
                            val unwrappedValues = this.attribute?.marketplaceAttribute?.existingValues
                                ?: return@filter true
                            unwrappedValues.contains(value)
                        }

                    } ?: arrayListOf(),
                )

                // Setup display titles
                var descriptions = values.mapNotNull { value -> this.attribute?.marketplaceAttribute?.descriptionFromValue(value) }
                // mapNotNull skips values that have no description, so descriptions can be shorter
                // than data and the two lists may not line up by position.
                this.descriptions = descriptions
                // postValue hands the list to observers on the main thread, so setupData may run
                // off the main thread.
                this.data.postValue(values)
                return
            }

            val values = arrayListOf<String>()
            values.addAll(this.defaultSelectedAttriutes)

            // Set default values in terms of attribute.value to put them as last items
            values.addAll(
                this.attribute?.marketplaceAttribute?.values?.filter { value ->
                    if (this.defaultSelectedAttriutes.contains(value)) {
                        return@filter false
                    }

                    // ABtest filters
                    val abTestValue = UserManager.remoteConfig.getString("abtest_filters")
                    if (abTestValue == "nofilter" || !showOnlyExistingValues) {
                        true
                    } else {
                        val unwrappedValues = this.attribute?.marketplaceAttribute?.existingValues
                            ?: return@filter true
                        unwrappedValues.contains(value)
                    }

                } ?: arrayListOf()
            )

            // Setup display titles
            val descriptions = values.mapNotNull { value -> this.attribute?.marketplaceAttribute?.descriptionFromValue(value) }
            this.descriptions = descriptions
            this.data.postValue(values)
            return
        }

        // During a search, chosen values get no priority and results keep catalogue order.
        var values = this.attribute?.marketplaceAttribute?.values?.filter { value ->
            val valueWithoutAccent = value
                .replace("é", "e")
                .replace("è", "e")
                .replace("à", "a")
                .replace("ô", "o")
                .replace("ï", "i")
                .replace("ö", "o")

            // A plain or accent-stripped case-insensitive match goes through the existing-value
            // filter. For example, search "bebe" reaches "Bébé" only through the accent-stripped form.
            if (value.lowercase().contains(search.lowercase()) || valueWithoutAccent.lowercase().contains(search.lowercase())) {

                val abTestValue = UserManager.remoteConfig.getString("abtest_filters")
                if (abTestValue == "nofilter" || !showOnlyExistingValues) {
                    return@filter true
                }

                // Check if the value is in the list of existing values
                val options = this.attribute?.marketplaceAttribute?.existingValues
                    ?: return@filter true
                // Return false if the option doesn't contain the value
                // Otherwise return true
                options.contains(value)
            } else {
                false
            }
        }?.toMutableList()

        val id = this@MarketplaceSelectorsViewModel.attribute?.marketplaceAttribute?.id
        // For a single-choice brand selector with no matches, an entry offering to add the brand
        // is appended. For example, the search "nike" gives an entry ending in “Nike”.
        if (id == "brand" && values?.isEmpty() == true && !this.multipleSelector) {
            values?.add("Ajouter la marque “${this.search.capitalize()}”")
        }

        // Setup display titles
        val descriptions = values?.mapNotNull { value -> this.attribute?.marketplaceAttribute?.descriptionFromValue(value) } ?: arrayListOf<String>()
        this.descriptions = descriptions
        this.data.postValue(values)
    }
}
