/*
 * Binds one carrier row of a shipping-options list and sends its taps outward. config fills in the
 * text, the checked state and the drop-off details from the carrier and the current selection. It
 * then loads the icon with Glide and reattaches every click listener. Row taps and chosen drop-off
 * points go back through didClick and didSelectDropoff, which the owner assigns.
 */
package com.galranex.mobile.ui.sell.shipping.recyclerview

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemMarketplaceCarrierBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class CarrierViewHolder(val view: ItemMarketplaceCarrierBinding) : RecyclerView.ViewHolder(view.root) {

    /**
     * These callbacks default to no-ops. The listeners read them only at tap time, so they can be
     * assigned before or after config.
     */
    var didClick: (Carrier) -> Unit = {}
    var didSelectDropoff: (Carrier, DropOffPoints) -> Unit = { _, _ -> }

    fun config(context: Context?, carrier: Carrier, selectedCarriers: List<Carrier>?) {
        // A line break is added only after that exact prefix, so "Remise en relais Foo" shows on
        // two lines and other titles are unchanged.
        view.carrierName.text = carrier.title.replace("Remise en relais ", "Remise en relais\n")
        // Carriers are matched by id. A null selection list shows the checked image, while a list
        // with no carrier of this id shows the unchecked one.
        view.check.setImageResource(selectedCarriers?.filter { it.id == carrier.id }?.let { if (it.isEmpty()) R.drawable.uncheckv2 else R.drawable.checkv2 } ?: R.drawable.checkv2)
        view.carrierExplanation.text = carrier.explanation
        view.carrierNew.isVisible = carrier.isNew

        // Pickup and drop-off controls appear only for a carrier whose id is in a non-null
        // selection. A null list takes the else branch and hides them all.
        if (selectedCarriers?.filter { it.id == carrier.id }?.isNotEmpty() == true) {
            // At most one pickup button shows: the first when the carrier has no drop-off point
            // yet, the second when it has one.
            view.pickup.isVisible = carrier.pickup && carrier.dropOffPoints == null
            view.pickupAnother.isVisible = carrier.pickup && carrier.dropOffPoints != null
            carrier.dropOffPoints?.let {
                view.dropoffTitle.text = it.name
                view.dropoffCity.text = "${it.city} ${it.zip}"
                view.dropoffStreet.text = it.street
                view.dropoff.isVisible = true
            } ?: run {
                view.dropoff.isVisible = false
            }
        } else {
            view.dropoff.isVisible = false
            view.pickup.isVisible = false
            view.pickupAnother.isVisible = false
        }

        // With a null context the whole icon block is skipped, so the icon keeps whatever
        // visibility and image the recycled row last had.
        context?.let { ctx ->
            carrier.icon?.let {
                // A carrier flagged as new has its icon hidden, even though the image is still
                // requested below.
                if (carrier.isNew) {
                    view.carrierIcon.visibility = View.GONE
                } else {
                    view.carrierIcon.visibility = View.VISIBLE
                }

                if (Glide.with(ctx)
                        .load(carrier.imageUrl())
                        .apply(RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                        .into(view.carrierIcon) == null) {
                    view.carrierIcon.visibility = View.GONE
                }
            } ?: run {
                view.carrierIcon.visibility = View.GONE
            }
        }

        // Listeners are set again on each bind, so a recycled row acts on the carrier it now shows
        // and not an earlier one.
        view.dropoff.setSafeOnClickListener {
            carrier.dropOffPoints?.let {
                // When the context is not a GalranexActivity, null is passed on.
                NavigationManager.showDropOffDetails(context as? GalranexActivity, it, true) {}
            }
        }

        view.root.setSafeOnClickListener {
            didClick(carrier)
        }

        view.pickup.setSafeOnClickListener {
            // Both pickup buttons open the same selection flow, and the chosen point is passed up
            // together with this carrier.
            NavigationManager.showSelectDropOffPoint(context as? GalranexActivity, carrier, false, 0) {
                didSelectDropoff(carrier, it)
            }
        }

        view.pickupAnother.setSafeOnClickListener {
            NavigationManager.showSelectDropOffPoint(context as? GalranexActivity, carrier, false, 0) {
                didSelectDropoff(carrier, it)
            }
        }

        view.knowMore.setSafeOnClickListener {
            NavigationManager.showWebView(context as? GalranexActivity, carrier.informationUrl)
        }
    }
}
