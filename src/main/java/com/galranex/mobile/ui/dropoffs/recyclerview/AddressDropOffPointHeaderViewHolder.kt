/*
 * Fills the footer row used by both drop-off adapters with a fixed title and subtitle from string
 * resources; with a null context both texts are set to null.
 */
package com.galranex.mobile.ui.dropoffs.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemDropoffAddressFooterBinding

class AddressDropOffPointHeaderViewHolder(val view: ItemDropoffAddressFooterBinding) :
    RecyclerView.ViewHolder(view.root) {

    fun config(context: Context?) {
        view.tvTitle.text = context?.getString(R.string.droppoff_unavailable_title)
        view.tvSubtitle.text = context?.getString(R.string.droppoff_unavailable_subtitle)

    }
}
