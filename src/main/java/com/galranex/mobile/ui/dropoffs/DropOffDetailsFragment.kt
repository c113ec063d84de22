/*
 * Shows one drop-off point's details (carrier icon and name, address, distance, an optional price
 * with a subscriber reduction, and the weekly opening hours) and lets the user open the point in a
 * maps app or confirm it. The point, carrier pricing and toGo flag come from fragment arguments,
 * and the carrier list and last place come from managers. newInstance must build the fragment so
 * the arguments and callback are set. onCreateView creates the binding, onViewCreated fills the
 * views and wires the clicks, and onDestroyView drops the binding. Confirming calls
 * didSelectDropOff, then presses back twice.
 */
package com.galranex.mobile.ui.dropoffs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentDropoffDetailsBinding
import com.galranex.mobile.databinding.ViewTimeBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.CarrierFromApi
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.ui.dropoffs.recyclerview.AddressDropOffPointAdapter
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.quarelix.utils.extensions.capitalizeWords
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.seatgeek.placesautocomplete.model.Place
import java.util.HashMap

class DropOffDetailsFragment : Fragment() {

    /**
     * Read from the arguments on each access, so it is null when the key is missing or holds
     * another type.
     */
    val dropOffPoint: DropOffPoints? get() = arguments?.getSerializable("dropOffPoint") as? DropOffPoints
    /**
     * Set from UserManager in onViewCreated; nothing in this fragment reads it afterwards.
     */
    var selectedPlace: Place? = null
    val carrierAPi: CarrierFromApi? get() = arguments?.getSerializable("carrierAPi") as? CarrierFromApi

    /**
     * Only valid between onCreateView and onDestroyView, so every use goes through a null-safe
     * call.
     */
    private var binding: FragmentDropoffDetailsBinding? = null
    private var adapter: AddressDropOffPointAdapter? = null

    private val viewModel: AddressDropOffPointViewModel by viewModels()

    /**
     * Does nothing unless newInstance sets it, as it is not restored with the arguments.
     */
    var didSelectDropOff: (DropOffPoints) -> Unit = { _ -> }

    /**
     * Missing argument counts as false, which keeps the default done-button label.
     */
    val toGo: Boolean get() = arguments?.getBoolean("toGo") ?: false

    companion object {
        fun newInstance(
            dropOffPoint: DropOffPoints,
            didSelectDropOff: (DropOffPoints) -> Unit,
            duration: Int,
            toGo: Boolean,
            carrierAPi: CarrierFromApi? = null
        ) = DropOffDetailsFragment().apply {
            // Point, flag and carrier are kept in the fragment arguments, so a fragment recreated
            // by the system still has them. The callback can't go in a Bundle: it is then the
            // empty default.
            arguments = bundleOf("dropOffPoint" to dropOffPoint, "toGo" to toGo, "carrierAPi" to carrierAPi)
            this.didSelectDropOff = didSelectDropOff

            // One Slide from the end edge serves both as the enter and as the exit transition,
            // lasting duration milliseconds.
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()

            enterTransition = slide
            exitTransition = slide
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDropoffDetailsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tracking parameters are null when no point was passed.
        TrackerManager.trackEvent("see_drop_off_details", dropOffPoint?.trackingParameters())
        selectedPlace = UserManager.lastSelectedPlace

        setupViews()

        manageEdgeToEdge()
        configActions()
    }

    private fun manageEdgeToEdge() {
        binding?.root?.let {
            it.applyInsetsPadding(
                bottom = true,
                consume = true
            )
        }
    }

    private fun setupViews() {

        // Only the toGo flow relabels the button; otherwise the layout's label stays.
        if (toGo) {
            binding?.doneButton?.setLabel(getString(R.string.droppoff_order_button))
        }
        // Icons are chosen by comparing carrierId with fixed ids. For the first id, a name
        // containing "locker" in any case gets its own icon. An unmatched id leaves the layout's
        // icon.
        dropOffPoint?.let { dropOffPoint ->
            if (dropOffPoint.carrierId == "3t2zzoKB5G3LrYlVdXa9p4" && dropOffPoint.name?.lowercase()?.contains("locker") == true) {
                binding?.carrierIcon?.setImageResource(R.drawable.lockerico)
            } else if (dropOffPoint.carrierId == "3t2zzoKB5G3LrYlVdXa9p4") {
                binding?.carrierIcon?.setImageResource(R.drawable.mondialico)
            } else if (dropOffPoint.carrierId == "7ikZQ19rGLAK3KSjv3e7qF" || dropOffPoint.carrierId == "CyMlQLvWk8DIoblYpBW8A") {
                binding?.carrierIcon?.setImageResource(R.drawable.chronoico)
            } else if (dropOffPoint.carrierId == "4aLGyUj1UfcDMEnF79vdbO") {
                binding?.carrierIcon?.setImageResource(R.drawable.relaisico)
            }
            // Carrier title is looked up by id, and an empty string is shown when the list or
            // match is missing.
            val carrierName = MarketplaceManager.getCarriers()?.find { it.id == dropOffPoint.carrierId }
            binding?.carrierTv?.text = carrierName?.title ?: ""
            binding?.nameTv?.text = dropOffPoint.name?.lowercase()?.capitalizeWords() ?: ""
            binding?.streetTv?.text = dropOffPoint.street?.lowercase()?.capitalizeWords() ?: ""
            // zip is concatenated as is, so a null zip shows as the text "null".
            binding?.cityTv?.text = dropOffPoint.zip + " " + (dropOffPoint.city?.lowercase()
                ?.capitalizeWords() ?: "")
            val distanceKm = dropOffPoint.distanceFromOrigin?.value?.toFloat()
            binding?.distanceTv?.text = String.format("%.2f km", distanceKm)
            // Distance is hidden whenever the point has no distance value, whatever text was
            // formatted above.
            binding?.distanceTv?.isVisible = dropOffPoint.distanceFromOrigin?.value != null

            // Without carrier pricing the price block is hidden, and the prices fall back to 0
            // only in the hidden text.
            binding?.priceLayout?.isVisible = carrierAPi != null
            binding?.priceTv?.text = String.format("%.2f €", carrierAPi?.shippingPrice ?: 0f)

            // Reduced only when the two prices differ and the case is "regularSubscriber". With no
            // carrierAPi both prices are null, so they are equal and nothing shows.
            var isReduced =
                (carrierAPi?.regularPrice != carrierAPi?.shippingPrice) && carrierAPi?.shippingCase == "regularSubscriber"
            binding?.subscriptionImg?.isVisible = isReduced
            binding?.regularPriceLayout?.isVisible = isReduced

            binding?.regularPriceTv?.text =
                String.format("%.2f €", carrierAPi?.regularPrice ?: 0f)
        }
        // Day keys use Calendar numbering, where 1 is Sunday
        val dayMap = HashMap<String, String>()
        dayMap["2"] = "Lundi"
        dayMap["3"] = "Mardi"
        dayMap["4"] = "Mercredi"
        dayMap["5"] = "Jeudi"
        dayMap["6"] = "Vendredi"
        dayMap["7"] = "Samedi"
        dayMap["1"] = "Dimanche"

        // Rows are added Monday first and Sunday last, in this list's order.
        val daysInWeek = listOf("2", "3", "4", "5", "6", "7", "1")
        repeat(daysInWeek.count()) {
            // Each of the seven passes inflates one row into times, without attaching it, then
            // adds it itself.
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val itemBinding = ViewTimeBinding.inflate(inflater, binding?.times, false)
            val jourNum = daysInWeek[it]
            // First entry whose day key matches, so a duplicate day entry is ignored.
            val day = dropOffPoint?.dayOfWeek?.firstOrNull { it.day == jourNum }
            itemBinding.tvDay.text = dayMap[jourNum]
            if (day != null) {
                // A missing day, null hours or an empty list all show "Fermé". Two slots such as
                // ["a", "b"] show as "a, b".
                itemBinding.tvTime.text = if (day.hours.isNullOrEmpty())  "Fermé" else day.hours?.joinToString(", ")
            } else {
                itemBinding.tvTime.text = "Fermé"
            }
            binding?.times?.addView(itemBinding.root)
        }
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
        binding?.contentLayout?.setSafeOnClickListener {
            dropOffPoint?.let {
                // A geo URI centers on the coordinates and searches the encoded address text.
                val gmmIntentUri = Uri.parse("geo:${it.latitude},${it.longitude}?q=${Uri.encode(it.addressToGo())}")
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                startActivity(mapIntent)
            }
        }
        // The callback runs before any back press, while this fragment is still attached.
        binding?.doneButton?.setSafeOnClickListener {
            dropOffPoint?.let { dro ->
                didSelectDropOff(dro)
            }
            // Two back presses leave this screen and the one under it.
            activity?.onBackPressed()
            activity?.onBackPressed()
        }
    }

}
