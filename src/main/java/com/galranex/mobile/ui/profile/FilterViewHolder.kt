/*
 * Shows a full-width filter bar whose label counts the active parts of a Filter, and calls
 * didFilter when the filters layout is tapped.
 */
package com.galranex.mobile.ui.profile

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.ItemFilterBinding
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import java.util.ArrayList

class FilterViewHolder(val view: ItemFilterBinding) : RecyclerView.ViewHolder(view.root) {

    var didFilter: () -> Unit = {}

    fun config(context: Context?, filter: Filter) {
        view.root.layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFullSpan = true
        }

        setupFilters(filter)

        view.filtersLayout.setSafeOnClickListener {
            didFilter()
        }
    }

    private fun setupFilters(filter: Filter) {
        // Only attribute keys with at least one selected value count.
        val nonEmptyAttributes = mutableMapOf<String, ArrayList<String>>()
        filter.attributes.forEach {
            if (it.value.isNotEmpty()) {
                nonEmptyAttributes[it.key] = it.value
            }
        }
        // Each non-empty attribute counts once, then category, pro-only, a non-empty department
        // and the price range add one each; for example, two attributes plus a category give
        // "Filtres (3)".
        var totalFilters: Int = nonEmptyAttributes.keys.size
        if (filter.category != null) {
            ++totalFilters
        }
        if (filter.proOnly == true) {
            ++totalFilters
        }
        if (filter.department.isNotEmpty() == true) {
            ++totalFilters
        }
        // Any minimum above zero or any maximum at all counts as a single price filter.
        if (filter.minPrice > 0.0 || filter.maxPrice != null) {
            ++totalFilters
        }


        view.filters.text = "Filtres (${totalFilters})"
    }
}
