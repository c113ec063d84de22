/*
 * Runs the checkout screen where the user picks one of three delivery modes (home, hand or
 * drop-off) and reports the pick through didSelectCarrier. newInstance stores the inputs in
 * fields, and onViewCreated copies them into SelectCarrierViewModel. It then draws the three
 * sections, wires the clicks and observes the view model's data. Tapping a section's container
 * only moves the highlight in the view model and redraws; tapping that section's choose button
 * commits the carrier and goes back. The drop-off path first opens a multi-carrier picker and
 * saves the chosen point to shared preferences before calling back.
 */
package com.galranex.mobile.ui.checkout.carriers

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentSelectCarrierBinding
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.marketplace.CarrierFromApi
import com.galranex.mobile.models.marketplace.Cart
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.models.marketplace.Offer
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.checkout.carriers.recyclerview.SelectCarrierAdapter
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class SelectCarrierFragment : Fragment() {
    private val viewModel: SelectCarrierViewModel by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView; every later access goes through binding?.
     * so handlers that run after the view is gone change nothing.
     */
    private var binding: FragmentSelectCarrierBinding? = null

    /**
     * Filled by newInstance before the fragment is shown, and copied into the view model in
     * onViewCreated.
     */
    var offer: Offer? = null
    var cart: Cart? = null
    private var adapter: SelectCarrierAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    var selectedCarrier: Carrier? = null
    var dropOffPoints: DropOffPoints? = null
    /**
     * Price entries matched to carriers by id; they drive the home and drop-off price labels and
     * the list handed to the drop-off picker.
     */
    var shippingPriceByCarriers: List<CarrierFromApi>? = null

    /**
     * Defaults to a no-op. Home and hand pass their carrier with a null drop-off; drop-off passes
     * the carrier found by id (possibly null) together with the picked point.
     */
    var didSelectCarrier: ((carrier: Carrier?, dropOff: DropOffPoints?) -> Unit) =
        { _: Carrier?, _: DropOffPoints? -> }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSelectCarrierBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These must be copied before setupViews and setupData, because the section drawing reads
        // the selection and inputs from the view model, not from these fields.
        viewModel.selectedCarrier = selectedCarrier
        viewModel.dropOffPoint = dropOffPoints
        viewModel.cart = cart
        viewModel.offer = offer

        setupViews()
        manageEdgeToEdge()
        configActions()
        bindObservers()
        // Runs after bindObservers, and each emission of viewModel.data redraws all sections
        // through setupViews.
        viewModel.setupData()

        TrackerManager.trackEvent(
            "see_carriers",
            viewModel.offer?.trackingParameters() ?: CartManager.cart.value?.trackingParameters()
        )

        // The status bar is turned green while this screen is shown; onDestroy sets it back to
        // white.
        this.activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        this.activity?.window?.statusBarColor = ContextCompat.getColor(
            App.instance.applicationContext,
            R.color.colorGreen
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs in onDestroy rather than onDestroyView, so the colour is reset when the
        // fragment itself is destroyed.
        this.activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        this.activity?.window?.statusBarColor = ContextCompat.getColor(
            App.instance.applicationContext,
            R.color.colorWhite
        )
    }

    private fun setupViews() {
        setupHomeDelivery()
        setupHandDelivery()
        setupDropoffCarriers()
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(top = true, bottom = true)
    }

    /**
     * The drop-off section is shown only when the view model returns a non-empty carrier list.
     * Each of the three icons appears only if its fixed id is among that list's non-null ids.
     */
    private fun setupDropoffCarriers() {
        viewModel.dropoffDeliveryCarrier()?.takeIf { it.isNotEmpty() }?.let {
            binding?.dropoffDelivery?.visibility = View.VISIBLE
            val dropoffCarriers = it.mapNotNull { carrier -> carrier.id }

            binding?.mondialico?.visibility =
                if (dropoffCarriers.contains("3t2zzoKB5G3LrYlVdXa9p4")) View.VISIBLE else View.GONE
            binding?.chronoico?.visibility =
                if (dropoffCarriers.contains("7ikZQ19rGLAK3KSjv3e7qF")) View.VISIBLE else View.GONE
            binding?.relaisico?.visibility =
                if (dropoffCarriers.contains("4aLGyUj1UfcDMEnF79vdbO")) View.VISIBLE else View.GONE

            // With no selection this falls back to an empty id. The section counts as selected
            // only when the selected id is one of the drop-off ids.
            val carrierId = viewModel.selectedCarrier?.id ?: ""

            binding?.chooseDropoff?.visibility =
                if (dropoffCarriers.contains(carrierId)) View.VISIBLE else View.GONE
            binding?.dropoffCheck?.setImageResource(
                if (dropoffCarriers.contains(carrierId)) {
                    R.drawable.wishlistradioselected
                } else {
                    R.drawable.wishlistradio
                }
            )

            // Takes the cheapest price among drop-off carriers. Example: entries A=5.0 and B=3.5
            // (both drop-off) and C=2.0 (not drop-off) sort to [C, B, A]. The first drop-off match
            // is B, which gives "Dès 3.50 €". No match or no list gives 0, shown as "Offert".
            val price = shippingPriceByCarriers?.sortedBy { it.shippingPrice }
                ?.find { it.id in dropoffCarriers }?.shippingPrice?.toFloat() ?: 0f
            binding?.dropoffPrice?.text =
                if (price == 0f) "Offert" else String.format("Dès %.2f €", price)

            binding?.dropoffKnowMore?.setSafeOnClickListener {
                val activity = context as? GalranexActivity

                val url =
                    UserManager.contentfulRemoteConfig?.deliveryCarrierInformationUrl ?: ""
                NavigationManager.showWebView(activity, url)
            }
        } ?: run {
            binding?.dropoffDelivery?.visibility = View.GONE
        }
    }

    /**
     * Hand delivery has one carrier, and its price label is always "Gratuit", whatever
     * shippingPriceByCarriers holds.
     */
    private fun setupHandDelivery() {
        viewModel.handDeliveryCarrier()?.let {
            binding?.handDelivery?.visibility = View.VISIBLE
            binding?.chooseHand?.visibility =
                if (viewModel.selectedCarrier?.id == it.id) View.VISIBLE else View.GONE
            binding?.handCheck?.setImageResource(
                if (viewModel.selectedCarrier?.id == it.id) {
                    R.drawable.wishlistradioselected
                } else {
                    R.drawable.wishlistradio
                }
            )
            binding?.handCarrierExplanation?.text = it.explanation

            val user = UserManager.user
            // The address row appears only when the signed-in user has a non-empty location; zip
            // code and city are printed as they are, even if null.
            if (user != null && !user.location.isNullOrEmpty()) {
                binding?.addressHandDelivery?.text =
                    "${user.location}, ${user.zipCode} ${user.city}"
                binding?.addressHandDeliveryLayoput?.visibility = View.VISIBLE
            } else {
                binding?.addressHandDeliveryLayoput?.visibility = View.GONE
            }
            binding?.handPrice?.text = "Gratuit"
            // The click parameter is named _ so that it inside this lambda still refers to the
            // hand carrier, whose informationUrl is opened.
            binding?.handKnowMore?.setSafeOnClickListener { _ ->
                val activity = context as? GalranexActivity
                NavigationManager.showWebView(activity, it.informationUrl)
            }
        } ?: run {
            binding?.handDelivery?.visibility = View.GONE
        }
    }

    private fun setupHomeDelivery() {
        viewModel.homeDeliveryCarrier()?.let {
            binding?.homeDelivery?.visibility = View.VISIBLE
            binding?.chooseHome?.visibility =
                if (viewModel.selectedCarrier?.id == it.id) View.VISIBLE else View.GONE

            binding?.homeCheck?.setImageResource(
                if (viewModel.selectedCarrier?.id == it.id) {
                    R.drawable.wishlistradioselected
                } else {
                    R.drawable.wishlistradio
                }
            )
            binding?.homeCarrierExplanation?.text = it.explanation

            val user = UserManager.user
            if (user != null && !user.location.isNullOrEmpty()) {
                binding?.addressHomeDelivery?.text =
                    "${user.location}, ${user.zipCode} ${user.city}"
                binding?.addressHomeDeliveryLayoput?.visibility = View.VISIBLE
            } else {
                binding?.addressHomeDeliveryLayoput?.visibility = View.GONE
            }

            // Unlike drop-off, the home price is an exact id match with no sorting; a missing
            // entry gives 0 and the label "Offert".
            val price =
                shippingPriceByCarriers?.find { carrier -> carrier.id == it.id }?.shippingPrice?.toFloat()
                    ?: 0f
            binding?.homePrice?.text =
                if (price == 0f) "Offert" else String.format("Dès %.2f €", price)

            binding?.homeKnowMore?.setSafeOnClickListener { _ ->
                val activity = context as? GalranexActivity
                NavigationManager.showWebView(activity, it.informationUrl)
            }
        } ?: run {
            binding?.homeDelivery?.visibility = View.GONE
        }
    }

    /**
     * Clicks work in two steps. The container tap selects a section, which makes its choose button
     * visible after the redraw, and the choose button commits.
     */
    private fun configActions() {
        binding?.back?.setOnClickListener {
            activity?.onBackPressed()
        }

        binding?.chooseHome?.setSafeOnClickListener {
            // The isAdded check inside runOnUiThread skips the callback and back navigation if the
            // fragment has been detached by the time this runs.
            activity?.runOnUiThread {
                if (isAdded) {
                    viewModel.homeDeliveryCarrier()?.let {
                        didSelectCarrier(it, null)
                        activity?.onBackPressed()
                    }
                }
            }
        }

        binding?.chooseHand?.setSafeOnClickListener {
            activity?.runOnUiThread {
                if (isAdded) {
                    viewModel.handDeliveryCarrier()?.let {
                        didSelectCarrier(it, null)
                        activity?.onBackPressed()
                    }
                }
            }
        }

        binding?.chooseDropoff?.setSafeOnClickListener {
            activity?.runOnUiThread {
                if (isAdded) {
                    val galranexActivity = activity as? GalranexActivity
                    // Keeps only price entries whose id belongs to a drop-off carrier; the result
                    // is null when no prices were given.
                    val dropoffPrices = shippingPriceByCarriers?.filter {
                        viewModel.dropoffDeliveryCarrier()?.mapNotNull { carrier -> carrier.id }
                            ?.contains(it.id) == true
                    }

                    // Weight comes from the offer first, then the cart, and is 0 when neither
                    // gives one.
                    val totalWeight = (offer?.totalWeight()
                        ?: cart?.totalWeight()) ?: 0

                    NavigationManager.showMultiCarriers(
                        galranexActivity,
                        dropoffPrices,
                        totalWeight
                    ) { dropOffPoint ->
                        SharedPrefsManager.setString(
                            "selectedCarrier",
                            dropOffPoint.carrierId
                        )
                        SharedPrefsManager.setDropOffPoint(
                            App.instance.applicationContext,
                            dropOffPoint
                        )
                        SharedPrefsManager.setDropOffPointDate(App.instance.applicationContext)
                        activity?.runOnUiThread {
                            if (isAdded) {
                                // The carrier is found by id in MarketplaceManager.carriers. With
                                // no match the callback gets a null carrier but still gets the
                                // point.
                                val dropoff = MarketplaceManager.carriers.firstOrNull {
                                    it.id == dropOffPoint.carrierId
                                }
                                didSelectCarrier(dropoff, dropOffPoint)
                                activity?.onBackPressed()
                            }
                        }
                    }
                }
            }
        }

        // A container tap only updates the view model's selection and redraws; didSelectCarrier is
        // not called until a choose button is tapped.
        binding?.homeDeliveryContainer?.setSafeOnClickListener {
            viewModel.homeDeliveryCarrier()?.let {
                if (activity != null) {
                    viewModel.updateWithCarrier(it)
                    activity?.runOnUiThread {
                        setupViews()
                    }
                }
            }
        }

        binding?.handDeliveryContainer?.setSafeOnClickListener {
            viewModel.handDeliveryCarrier()?.let {
                if (activity != null) {
                    viewModel.updateWithCarrier(it)
                    activity?.runOnUiThread {
                        setupViews()
                    }
                }
            }
        }

        binding?.dropoffDeliveryContainer?.setSafeOnClickListener {
            // Tapping the drop-off container selects the first drop-off carrier, so its id turns
            // the section on; the specific point is picked later through chooseDropoff.
            viewModel.dropoffDeliveryCarrier()?.firstOrNull()?.let {
                if (activity != null) {
                    viewModel.updateWithCarrier(it)
                    activity?.runOnUiThread {
                        setupViews()
                    }
                }
            }
        }
    }

    private fun bindObservers() {
        // Each emission is copied into a new ArrayList for the adapter, with the current selection
        // and drop-off point, before the whole list and the three sections are redrawn.
        viewModel.data.nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread {
                adapter?.setData(ArrayList(it))
                adapter?.selectedCarrier = viewModel.selectedCarrier
                adapter?.dropOffPoint = viewModel.dropOffPoint
                adapter?.notifyDataSetChanged()
                setupViews()
            }
        }
    }

    companion object {
        /**
         * Inputs are set on public fields rather than in arguments. One Slide object from the end
         * edge serves as both enter and exit transition, with duration in milliseconds.
         */
        fun newInstance(
            cart: Cart?,
            offer: Offer?,
            selectedCarrier: Carrier?,
            dropOffPoints: DropOffPoints?,
            shippingPriceByCarriers: List<CarrierFromApi>?,
            didSelectCarrier: ((carrier: Carrier?, dropOff: DropOffPoints?) -> Unit),
            duration: Int
        ): SelectCarrierFragment {
            val fragment = SelectCarrierFragment()

            fragment.selectedCarrier = selectedCarrier
            fragment.didSelectCarrier = didSelectCarrier
            fragment.dropOffPoints = dropOffPoints
            fragment.shippingPriceByCarriers = shippingPriceByCarriers
            fragment.cart = cart
            fragment.offer = offer

            val transition = Slide(Gravity.END).apply { this.duration = duration.toLong() }
            fragment.enterTransition = transition
            fragment.exitTransition = transition
            return fragment
        }
    }
}
