/*
 * Feeds a list of weight options to a RecyclerView, inflating one row layout per item and handing
 * each row the shared selectedValue and didClick lambda. Callers set selectedValue and didClick
 * and pass items through setData, and each bind reads all three again.
 */
package com.galranex.mobile.ui.sell.weights.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.databinding.ItemMarketplaceWeightBinding
import com.galranex.mobile.models.contentful.MarketplaceWeight

class SellerWeightAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	var selectedValue: Double? = null
	private var data: List<Any>? = null
	var didClick: (MarketplaceWeight) -> Unit = { }

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

		val inflater = LayoutInflater.from(parent.context)
		// The Int received is an ordinal from getItemViewType, so indexing values() maps it back;
		// an out-of-range number would throw.
		val viewTypeResolved = SellerWeightAdapter.ViewType.values()[viewType]

		return when (viewTypeResolved) {
			SellerWeightAdapter.ViewType.WEIGHT_VIEW_TYPE -> {
				val binding = ItemMarketplaceWeightBinding.inflate(inflater, parent, false)
				WeightViewHolder(binding)
			}
		}
	}

	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
		// getItemCount reports 0 while data is null, so this return only guards a bind before
		// setData.
		val tmpData = data ?: return
		val weight = tmpData[position]
		val viewType = getItemViewType(position)

		when (viewType) {
			SellerWeightAdapter.ViewType.WEIGHT_VIEW_TYPE.ordinal -> {
				(viewHolder as WeightViewHolder).config(context = context, weight = weight as MarketplaceWeight, selectedPrice = selectedValue)
				// Reassigned on every bind, so a later change to didClick reaches rows as they
				// rebind.
				viewHolder.didClick = didClick
			}
		}
	}

	override fun getItemCount(): Int {
		return data?.size ?: 0
	}

	override fun getItemViewType(position: Int): Int {
		// Every item maps to WEIGHT_VIEW_TYPE, so ordinal 0 is the only type onCreateViewHolder
		// receives.
		val myData = data ?: return SellerWeightAdapter.ViewType.WEIGHT_VIEW_TYPE.ordinal
		return (
				when (myData[position] is MarketplaceWeight) {
					true -> SellerWeightAdapter.ViewType.WEIGHT_VIEW_TYPE
					false -> SellerWeightAdapter.ViewType.WEIGHT_VIEW_TYPE
				}
				).ordinal
	}


	fun setData(data: List<Any>) {
		this.data = data

	}

	private enum class ViewType {
		WEIGHT_VIEW_TYPE
	}


}
