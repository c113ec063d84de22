/*
 * Binds an Attribute into a row view holder, showing its marketplace title and the first of its
 * values.
 */
package com.galranex.mobile.ui.product.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemProductAttributeBinding
import com.galranex.mobile.models.marketplace.Attribute

class ProductAttributeViewHolder(val view: ItemProductAttributeBinding) : RecyclerView.ViewHolder(view.root) {

    fun config(context: Context?, attribute: Attribute) {
        view.apply {

            tvAttribute.text = attribute.marketplaceAttribute.title
            // An empty value list leaves this text blank.
            tvSelectedAttribute.text = attribute.value.firstOrNull() ?: ""
        }
    }
}
