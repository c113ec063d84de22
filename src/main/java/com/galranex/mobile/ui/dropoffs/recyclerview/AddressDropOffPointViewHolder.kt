/*
 * Binds one drop-off point to the original address row: its name, a one-line address, the
 * distance, and a tap that reports the point through didClick.
 */
package com.galranex.mobile.ui.dropoffs.recyclerview

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemDropoffAddressBinding
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class AddressDropOffPointViewHolder(val view: ItemDropoffAddressBinding) :
    RecyclerView.ViewHolder(view.root) {

    var didClick: (DropOffPoints) -> Unit = {}

    @SuppressLint("SetTextI18n")
    fun config(context: Context?, dropOffPoint: DropOffPoints) {
        view.tvTitle.text = dropOffPoint.name
        // Builds "street, zip city"; any null part is interpolated as the text "null".
        view.tvAddress.text = "${dropOffPoint.street}, ${dropOffPoint.zip} ${dropOffPoint.city}"

        // Two decimals, so 1.234 becomes "1.23 km". A null distance leaves the text empty.
        view.tvDistance.text = dropOffPoint.distanceFromOrigin?.value?.let {
            String.format(
                "%.2f km",
                it.toFloat()
            )
        } ?: ""


        // Replaced on each bind, so a recycled row reports the point it currently shows.
        view.root.setSafeOnClickListener {
            didClick(dropOffPoint)
        }
    }
}
