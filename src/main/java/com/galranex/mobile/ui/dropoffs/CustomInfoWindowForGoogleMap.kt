/*
 * Shows the details of the drop-off point behind one map marker, and passes the user's select or
 * info tap back to the caller. newInstance stores the point list, carrier prices, marker and
 * callbacks as plain properties. onCreateView inflates the binding, and onViewCreated logs an
 * event and then calls rendowWindowText, which reads those properties. They must therefore be set
 * before the view is created. onDestroyView clears the binding, so every view access goes through
 * safe calls.
 */
package com.galranex.mobile.ui.dropoffs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ViewMapWindowBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.CarrierFromApi
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.quarelix.utils.extensions.capitalizeWords
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.google.android.gms.maps.model.Marker
import java.util.Locale

class CustomInfoWindowForGoogleMap : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: ViewMapWindowBinding? = null
    var mContext: Context? = context
    var marker: Marker? = null
    /**
     * Searched to find the point whose name and address match the marker.
     */
    var dropoffs: List<DropOffPoints>? = null
    /**
     * Supplies the prices for the matched point's carrier, looked up by id.
     */
    var carriers: List<CarrierFromApi>? = null
    /**
     * Both callbacks default to no-ops, so taps do nothing unless the caller supplies one.
     */
    var didClickSelect: (DropOffPoints) -> (Unit) = {}
    var didClickInfo: (DropOffPoints) -> (Unit) = {}

    companion object {
        fun newInstance(
            dropoffs: List<DropOffPoints>?,
            carriers: List<CarrierFromApi>?,
            marker: Marker?,
            didClickSelect: (DropOffPoints) -> (Unit) = {},
            didClickInfo: (DropOffPoints) -> (Unit) = {}
        ): CustomInfoWindowForGoogleMap {
            // Properties are assigned directly on the new instance, not passed through arguments.
            return CustomInfoWindowForGoogleMap().apply {
                this.carriers = carriers
                this.dropoffs = dropoffs
                this.didClickSelect = didClickSelect
                this.didClickInfo = didClickInfo
                this.marker = marker
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ViewMapWindowBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged each time the view is created, before any matching happens.
        TrackerManager.trackEvent("see_drop_off_list", null)
        rendowWindowText()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun rendowWindowText() {
        // With a null marker, or no point whose name equals the title and whose address() equals
        // the snippet, nothing is filled in and the layout defaults stay.
        marker?.let { marker ->
            val dropOffPoint = dropoffs?.find { it.name == marker.title && it.address() == marker.snippet } ?: return
            // Carrier icon is picked from the carrier id; lockers of the first carrier get their own icon
            if (dropOffPoint.carrierId == "3t2zzoKB5G3LrYlVdXa9p4" && dropOffPoint.name?.lowercase()
                    ?.contains("locker") == true
            ) {
                // The locker test must come before the plain check on the same id, or lockers
                // would get the generic icon. An id matching no branch leaves the icon unchanged.
                binding?.carrierIcon?.setImageResource(R.drawable.lockerico)
            } else if (dropOffPoint.carrierId == "3t2zzoKB5G3LrYlVdXa9p4") {
                binding?.carrierIcon?.setImageResource(R.drawable.mondialico)
            } else if (dropOffPoint.carrierId == "7ikZQ19rGLAK3KSjv3e7qF" || dropOffPoint.carrierId == "CyMlQLvWk8DIoblYpBW8A") {
                binding?.carrierIcon?.setImageResource(R.drawable.chronoico)
            } else if (dropOffPoint.carrierId == "4aLGyUj1UfcDMEnF79vdbO") {
                binding?.carrierIcon?.setImageResource(R.drawable.relaisico)
            }
            // The title comes from MarketplaceManager.carriers, while the prices below come from
            // this fragment's carriers list.
            val carrier = MarketplaceManager.carriers.find { it.id == dropOffPoint.carrierId }
            val carrierFromApi = carriers?.find { it.id == dropOffPoint.carrierId }
            binding?.carrierTv?.text = carrier?.title ?: ""
            // Text is lowercased with Locale.ROOT before capitalizeWords, so all-caps input is
            // reworded the same way on every device locale.
            binding?.nameTv?.text = dropOffPoint.name?.lowercase(Locale.ROOT)?.capitalizeWords() ?: ""
            binding?.streetTv?.text = dropOffPoint.street?.lowercase(Locale.ROOT)?.capitalizeWords() ?: ""
            binding?.cityTv?.text =
                dropOffPoint.zip + " " + (dropOffPoint.city?.lowercase(Locale.ROOT)?.capitalizeWords() ?: "")
            // A missing carrier or price shows 0.00 €; a price of 4.5 shows "4.50 €".
            binding?.priceTv?.text = String.format("%.2f €", carrierFromApi?.shippingPrice ?: 0f)
            val distance = dropOffPoint.distanceFromOrigin?.value?.toFloat()
            // A null distance leaves the field empty instead of showing zero.
            binding?.distanceTv?.text = distance?.let { String.format("%.2f km", it) } ?: ""

            // If carrierFromApi is null, both prices are null and compare equal, so this stays
            // hidden.
            binding?.subscriptionImg?.isVisible = carrierFromApi?.regularPrice != carrierFromApi?.shippingPrice && carrierFromApi?.shippingCase == "regularSubscriber"
            binding?.regularPriceLayout?.isVisible = carrierFromApi?.regularPrice != carrierFromApi?.shippingPrice && carrierFromApi?.shippingCase == "regularSubscriber"
            // The text is set even when its row is hidden.
            binding?.regularPriceTv?.text = String.format("%.2f €", carrierFromApi?.regularPrice ?: 0f)

            // Both listeners capture the matched point, so each callback receives the point shown
            // in this window.
            binding?.selectButton?.setSafeOnClickListener {
                didClickSelect(dropOffPoint)
            }
            binding?.infoButton?.setSafeOnClickListener {
                didClickInfo(dropOffPoint)

            }
        }
    }
}
