/*
 * Holds the binding for a "see all" item and adds no behavior of its own.
 */
package com.galranex.mobile.ui.search.recyclerview

import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemSearchesSeeAllBinding

class SeeAllViewHolder(val view: ItemSearchesSeeAllBinding) : RecyclerView.ViewHolder(view.root) {

}
