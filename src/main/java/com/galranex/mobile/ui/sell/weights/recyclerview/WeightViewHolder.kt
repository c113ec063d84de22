/*
 * Shows one weight row: its title, a checked or unchecked arrow icon, and a tap that reports the
 * weight through didClick.
 */
package com.galranex.mobile.ui.sell.weights.recyclerview

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemMarketplaceWeightBinding
import com.galranex.mobile.models.contentful.MarketplaceWeight
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class WeightViewHolder(val view: ItemMarketplaceWeightBinding) : RecyclerView.ViewHolder(view.root) {
	var didClick: (MarketplaceWeight) -> Unit = { }

	fun config(context: Context?, weight: MarketplaceWeight, selectedPrice: Double?){
		view.tvAttribute.text = weight.title
		// The check uses exact == between selectedPrice and weight.price, so a rounding difference
		// leaves the row unchecked.
		when (selectedPrice == weight.price) {
			true -> view.arrow.setImageResource(R.drawable.checkv2b)
			false -> view.arrow.setImageResource(R.drawable.uncheckv2)
		}

		// The listener reads didClick at tap time, so the adapter assigning it after config still
		// takes effect.
		view.root.setSafeOnClickListener {
			didClick(weight)
		}
	}

}
