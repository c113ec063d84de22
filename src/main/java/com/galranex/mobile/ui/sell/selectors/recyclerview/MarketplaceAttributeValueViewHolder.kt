/*
 * Binds one string value row of a selector list. It sets the label and the optional description,
 * and shows a checked or unchecked icon depending on whether the value is in the selected list.
 * Taps go out through the replaceable didClick callback.
 */
package com.galranex.mobile.ui.sell.selectors.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemMarketplaceAttributeValueBinding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class MarketplaceAttributeValueViewHolder(
    val view: ItemMarketplaceAttributeValueBinding
) : RecyclerView.ViewHolder(view.root) {

    var didClick: (String) -> Unit = { }

    fun config (
        context: Context,
        value: String,
        valuesDescription: String?,
        selectedValue: List<String>
    ) {
        // Any value that contains this text gets the outlined background, and every other value
        // gets the shadow style.
        if (value.contains("Ajouter la marque")) {
            view.container.setBackgroundResource(R.drawable.border_outline_yellow_grey)
        } else {
            view.container.setBackgroundResource(R.drawable.border_shadow_small)
        }
        view.tvAttributeValue.text =  value
        view.tvAttributeValueDescription.text = valuesDescription

        if (selectedValue.contains(value))
            view.arrow.setImageResource(R.drawable.checkv2b)
        else
            view.arrow.setImageResource(R.drawable.uncheckv2)

        // A null or empty description hides its view.
        view.tvAttributeValueDescription.visibility = if (valuesDescription.isNullOrEmpty()) View.GONE else View.VISIBLE

        // didClick is read when the tap happens, so a callback assigned after config still
        // receives this row's current value.
        view.root.setSafeOnClickListener {
            didClick.invoke(value)
        }
    }


}
