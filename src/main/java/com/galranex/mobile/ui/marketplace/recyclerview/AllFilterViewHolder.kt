/*
 * Renders the chip that opens the full filter list, styled by whether any filters are active, and
 * forwards taps to didClickAllFilter.
 */
package com.galranex.mobile.ui.marketplace.recyclerview

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemAllFiltersBinding
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class AllFilterViewHolder(val view: ItemAllFiltersBinding): RecyclerView.ViewHolder(view.root) {

    /**
     * The adapter assigns this after config; the click lambda reads the property only when tapped,
     * so that later assignment still takes effect.
     */
    var didClickAllFilter: () -> Unit = {}

    fun config(context: Context?, filter: Filter) {
        // A positive nbFilter() gives the outlined, dark-text style with the count shown, so 3
        // displays "3"; zero or less gives the filled grey style with the count hidden. Both
        // branches set every styled view, so a recycled holder keeps nothing from its previous
        // item.
        if (filter.nbFilter() > 0) {
            this.view.filtersLayout.setBackgroundResource(R.drawable.border_outline_small)
            this.view.attributeName.setTextColor(
                ContextCompat.getColor(
                    App.instance.applicationContext,
                    R.color.colorDark
                )
            )
            this.view.filtersText.visibility = View.VISIBLE
            this.view.filtersText.setText(filter.nbFilter().toString())
        }
        else {
            this.view.filtersLayout.setBackgroundResource(R.drawable.border_fill_small)
            this.view.attributeName.setTextColor(
                ContextCompat.getColor(
                    App.instance.applicationContext,
                    R.color.colorGrey
                )
            )
            this.view.filtersText.visibility = View.GONE
        }

        this.view.root.setSafeOnClickListener {
            didClickAllFilter()
        }
    }

}
