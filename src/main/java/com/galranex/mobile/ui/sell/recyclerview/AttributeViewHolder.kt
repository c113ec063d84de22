/*
 * Binds one attribute row (title, chosen values, optional marks and an error state) and passes
 * taps on the row, with the attribute, to didClick. The owner may assign didClick before or after
 * config, because the lambda reads that property only when the row is tapped.
 */
package com.galranex.mobile.ui.sell.recyclerview

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemAttributeBinding
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class AttributeViewHolder(val view: ItemAttributeBinding) : RecyclerView.ViewHolder(view.root) {

    var didClick: (attribute: Attribute) -> Unit = {}

    fun config(context: Context, attribute: Attribute, filterMode: Boolean, displaySubtitle: Boolean) {

        view.tvAttribute.text = attribute.marketplaceAttribute.title
        // Values are joined with a comma and a space, so [Red, Blue] shows as "Red, Blue" and an
        // empty list shows an empty string.
        view.tvSelectedAttribute.text = attribute.value.joinToString(", ")

        // The facultative mark stays hidden in filter mode even when the attribute is facultative.
        val displayFacultative = attribute.marketplaceAttribute.facultative && !filterMode

        view.facultative.visibility = if (displayFacultative) View.VISIBLE else View.GONE
        view.subtitle.visibility = if (displaySubtitle) View.VISIBLE else View.GONE

        view.subtitle.text = attribute.marketplaceAttribute.subtitle
        // Subtitle and selected value never show together: displaySubtitle true shows only the
        // subtitle.
        view.tvSelectedAttribute.visibility = if (displaySubtitle) View.GONE else View.VISIBLE

        if (attribute.isInError) {
            view.tvSelectedAttribute.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorCoral))
            // This replaces the joined values set above, so the error text has to be set after
            // that assignment.
            view.tvSelectedAttribute.setText(R.string.sell_attribute_requiered)
            view.containerView.setBackgroundResource(R.drawable.border_outline_coral)
        } else {
            view.tvSelectedAttribute.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorGreen))
            view.containerView.setBackgroundResource(R.drawable.border_shadow_small)
        }

        view.root.setSafeOnClickListener {
            didClick(attribute)
        }
    }
}
