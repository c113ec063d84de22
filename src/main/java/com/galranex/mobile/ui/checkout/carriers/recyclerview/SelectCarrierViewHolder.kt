/*
 * Renders one carrier row of the checkout carrier list and wires its taps. config works out the
 * name, check state, price, pickup address, drop-off block and icon from the carrier and the
 * shared values the adapter passes. It sets most visibilities in both branches of each condition,
 * so a recycled row does not keep the previous carrier's layout. The tap handlers read didClick
 * and didClickChoose at tap time, so the adapter may assign them after config.
 */
package com.galranex.mobile.ui.checkout.carriers.recyclerview

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.View.GONE
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemCarrierSelectionBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.marketplace.CarrierFromApi
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class SelectCarrierViewHolder(val view: ItemCarrierSelectionBinding) : RecyclerView.ViewHolder(view.root) {

    var didClick: (Carrier) -> Unit = {}
    var didClickChoose: (Carrier) -> Unit = {}

    @SuppressLint("SetTextI18n")
    fun config(
        context: Context?,
        carrier: Carrier,
        selectedCarrier: Carrier?,
        dropOffPoint: DropOffPoints?,
        shippingPriceByCarriers: List<CarrierFromApi>?,
        product: Product?
    ) {
        // The price comes from the API entry with the same id; a null list, no match or a null
        // shippingPrice gives 0F.
        val carrierFromApi = shippingPriceByCarriers?.firstOrNull { it.id == carrier.id }
        val price = carrierFromApi?.shippingPrice?.toFloat() ?: 0F
        // Breaks long titles onto two lines, before "by Chrono" and after "Remise en relais ".
        view.carrierName.text = carrier.title.replace("by Chrono", "\nby Chrono").replace("Remise en relais ","Remise en relais\n")

        view.check.setImageResource(if (selectedCarrier?.id == carrier.id) R.drawable.checkv2 else R.drawable.uncheckv2)
        view.carrierNew.visibility = GONE
        // The choose button shows only on the selected row.
        view.choose.visibility = if (carrier.id == selectedCarrier?.id) View.VISIBLE else GONE
        view.chooseTv.text = if (carrier.delivery && !carrier.pickup) context?.getString(R.string.checkout_choose_dropoff) else context?.getString(R.string.checkout_choose)

        // Delivery carriers show "Offert" at 0F or the formatted price, e.g. 4.5 becomes "4.50 €"
        // with the device locale's decimal separator; other carriers always show "Gratuit".
        view.price.text = if (carrier.delivery) if (price == 0F) "Offert" else "%.2f €".format(price) else "Gratuit"

        // Non-delivery carriers show the product's zip code and city instead of a price-based
        // address.
        view.zipLayout.visibility = if (carrier.delivery) GONE else View.VISIBLE
        if (!carrier.delivery) {
            view.zipcode.text = product?.zipCode
            view.city.text = product?.city
        }

        // Uses the carrier's own dropOffPoints, and the lambda name shadows the dropOffPoint
        // parameter; with no point the block is hidden.
        carrier.dropOffPoints?.let { dropOffPoint ->
            view.dropoffTitle.text = dropOffPoint.name
            view.dropoffCity.text = "${dropOffPoint.city} ${dropOffPoint.zip}"
            view.dropoffStreet.text = dropOffPoint.street
            view.dropoff.visibility = View.VISIBLE
        } ?: run {
            view.dropoff.visibility = GONE
        }

        context?.let { ctx ->
            carrier.icon?.let {
                // New carriers hide the icon view, though the image is still loaded into it.
                if (carrier.isNew) {
                    view.carrierIcon.visibility = GONE
                } else {
                    view.carrierIcon.visibility = View.VISIBLE
                }
                Glide.with(ctx).load(carrier.imageUrl()).apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                ).into(view.carrierIcon)?.let { } ?: run {
                    view.carrierIcon.visibility = GONE
                }
            } ?: run {
                // A carrier without an icon hides the image view.
                view.carrierIcon.visibility = GONE
            }
        }
        view.dropoff.setSafeOnClickListener {
            carrier.dropOffPoints?.let {
                // The cast yields null when the context is not a GalranexActivity; the point opens
                // as selectable with an empty callback.
                NavigationManager.showDropOffDetails(context as? GalranexActivity, it, isSelectable = true) {

                }
            }
        }
        // didClick is read when tapped, not captured when config runs.
        view.root.setSafeOnClickListener {
            didClick.invoke(carrier)
        }
        view.choose.setSafeOnClickListener {
            didClickChoose.invoke(carrier)
        }
        view.knowMore.setSafeOnClickListener {
            NavigationManager.showWebView(context as? GalranexActivity, carrier.informationUrl)
        }
    }
}
