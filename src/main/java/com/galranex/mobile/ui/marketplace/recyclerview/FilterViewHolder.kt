/*
 * Shows one attribute filter chip whose style depends on whether the attribute has any selected
 * values. An empty value list gives the grey filled look with the icon; otherwise the chip is
 * outlined and shows its values and a remove button. Both callbacks receive the bound attribute
 * and are read at tap time, so the adapter may assign them after config.
 */
package com.galranex.mobile.ui.marketplace.recyclerview

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemFilterAttributeBinding
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class FilterViewHolder(val view: ItemFilterAttributeBinding): RecyclerView.ViewHolder(view.root) {

    var didClick: (Attribute) -> Unit = {}
    var didClickRemove: (Attribute) -> Unit = {}

    fun config(context: Context?, attribute: Attribute) {
        // Only the emptiness of value picks the style; what the values are does not matter here.
        if (attribute.value.isEmpty()) {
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
        else {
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
        }
        // Title and joined values are set in both branches: values ["Red", "Blue"] give "Red,
        // Blue", and no values give an empty string on a hidden view.
        this.view.attributeName.text = attribute.marketplaceAttribute.title
        this.view.attributeValues.text = attribute.value.joinToString(", ")

        this.view.root.setSafeOnClickListener {
            didClick(attribute)
        }

        // The lambda captures the attribute of this bind, so a recycled holder reports the
        // attribute it currently shows.
        this.view.remove.setSafeOnClickListener {
            didClickRemove(attribute)
        }
    }

}
