/*
 * Binds one drop-off point to the V2 row: carrier icon and title, formatted name and address,
 * price, distance and the subscriber price views. The carrier title comes from the shared
 * MarketplaceManager.carriers list, while prices come from the carriers list the adapter passes
 * in, and both are matched on carrierId. Each bind sets every view and replaces the click
 * listener, so a recycled row keeps nothing from the point it showed before.
 */
package com.galranex.mobile.ui.dropoffs.recyclerview

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemDropoffpointV2Binding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.models.marketplace.CarrierFromApi
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.quarelix.utils.extensions.capitalizeWords
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import java.util.Locale

class AddressDropOffPointV2ViewHolder(val view: ItemDropoffpointV2Binding) :
    RecyclerView.ViewHolder(view.root) {

    var didClick: (DropOffPoints) -> Unit = {}

    @SuppressLint("SetTextI18n")
    fun config(context: Context?, dropOffPoint: DropOffPoints, carriers: List<CarrierFromApi>?) {
        // The icon is chosen by carrierId. For this id, a name containing "locker" gets the locker
        // icon instead. Ids not listed here clear the icon.
        if (dropOffPoint.carrierId == "3t2zzoKB5G3LrYlVdXa9p4" && dropOffPoint.name?.lowercase(
                Locale.ROOT
            )?.contains("locker") == true
        ) {
            view.carrierIcon.setImageResource(R.drawable.lockerico)
        } else if (dropOffPoint.carrierId == "3t2zzoKB5G3LrYlVdXa9p4") {

            view.carrierIcon.setImageResource(R.drawable.mondialico)


        } else if (dropOffPoint.carrierId == "7ikZQ19rGLAK3KSjv3e7qF" || dropOffPoint.carrierId == "CyMlQLvWk8DIoblYpBW8A") {

            view.carrierIcon.setImageResource(R.drawable.chronoico)

        } else if (dropOffPoint.carrierId == "4aLGyUj1UfcDMEnF79vdbO") {

            view.carrierIcon.setImageResource(R.drawable.relaisico)

        } else {
            view.carrierIcon.setImageDrawable(null)
        }
        val carrier = MarketplaceManager.carriers.firstOrNull { it.id == dropOffPoint.carrierId }

        // With no entry for this carrierId, carrierPrice is null: both prices show as zero and the
        // regular-price views stay hidden, because null equals null.
        val carrierPrice = carriers?.firstOrNull { it.id == dropOffPoint.carrierId }

        view.carrierTv.text = carrier?.title ?: ""

        view.nameTv.text =
            dropOffPoint.name?.lowercase(Locale.ROOT)
                ?.capitalizeWords()
                ?: ""

        view.streetTv.text =
            dropOffPoint.street?.lowercase(Locale.ROOT)
                ?.capitalizeWords()
                ?: ""

        // A null zip is interpolated as the text "null"; the city is lowercased with Locale.ROOT
        // and passed to capitalizeWords, like the name and the street.
        view.cityTv.text =
            "${dropOffPoint.zip} ${
                dropOffPoint.city?.lowercase(Locale.ROOT)
                    ?.capitalizeWords()
                    ?: ""
            }"

        // String.format without a Locale uses the device default, so 4.5 becomes "4.50 €" or "4,50
        // €" depending on its decimal separator.
        view.priceTv.text = "${
            String.format(
                "%.2f €",
                carrierPrice?.shippingPrice ?: 0.0f
            )
        }"

        // A null distance leaves the text empty.
        view.distanceTv.text = dropOffPoint.distanceFromOrigin?.value?.toFloat()?.let {
            String.format(
                "%.2f km",
                it
            )
        } ?: ""

        // Shown only for a regularSubscriber price that differs from the regular one, for example
        // regular 5.0 and shipping 3.5.
        view.subscriptionImg.visibility =
            if (carrierPrice?.regularPrice != carrierPrice?.shippingPrice && carrierPrice?.shippingCase == "regularSubscriber") {
                View.VISIBLE
            } else {
                View.GONE
            }


        // This condition is the exact negation of the one above, so the regular price layout and
        // the subscription image always show or hide together.
        view.regularPriceLayout.visibility =
            if (carrierPrice?.regularPrice == carrierPrice?.shippingPrice || carrierPrice?.shippingCase != "regularSubscriber") {
                View.GONE
            } else {
                View.VISIBLE
            }

        view.regularPriceTv.text = "${
            String.format(
                "%.2f €",
                carrierPrice?.regularPrice ?: 0.0f
            )
        }"


        // Registered again on each bind, so a tap reports the point bound last and not one from an
        // earlier use of this recycled row.
        view.root.setSafeOnClickListener {
            didClick(dropOffPoint)
        }
    }
}
