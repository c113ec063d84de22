/*
 * Shows the category filter chip, where a null category means none is chosen. A chosen category
 * gets the outlined style, its title and a remove button; null gets the grey filled style with the
 * icon instead. The adapter sets didClick and didClickRemove after config, which works because the
 * click lambdas read those properties only at tap time.
 */
package com.galranex.mobile.ui.marketplace.recyclerview

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemFilterAttributeBinding
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class FilterCategoryViewHolder(val view: ItemFilterAttributeBinding): RecyclerView.ViewHolder(view.root) {

    /**
     * Receives the bound category, which is null when none is selected.
     */
    var didClick: (MarketplaceCategory?) -> Unit = {}
    var didClickRemove: () -> Unit = {}

    fun config(context: Context?, category: MarketplaceCategory?) {
        // Each branch sets background, text colour and all three visibilities, so a recycled
        // holder shows no trace of the previous category.
        if (category != null) {
            this.view.filtersLayout.setBackgroundResource(R.drawable.border_outline_small)
            this.view.attributeName.setTextColor(
                ContextCompat.getColor(
                    App.instance.applicationContext,
                    R.color.colorDark
                )
            )
            this.view.icon.visibility = View.GONE
            this.view.remove.visibility = View.VISIBLE
            this.view.attributeValues.visibility = View.VISIBLE
            this.view.attributeValues.text = category.title
        }
        else {
            this.view.filtersLayout.setBackgroundResource(R.drawable.border_fill_small)
            this.view.attributeName.setTextColor(
                ContextCompat.getColor(
                    App.instance.applicationContext,
                    R.color.colorGrey
                )
            )
            this.view.icon.visibility = View.VISIBLE
            this.view.remove.visibility = View.GONE
            this.view.attributeValues.visibility = View.GONE
        }

        // The label comes from resources; a null context sets null text, leaving the label empty.
        this.view.attributeName.text = context?.getString(R.string.sell_product_category)

        this.view.root.setSafeOnClickListener {
            didClick(category)
        }

        // The remove view is GONE when the category is null, so this fires only while a category
        // is shown.
        this.view.remove.setSafeOnClickListener {
            didClickRemove()
        }
    }

}
