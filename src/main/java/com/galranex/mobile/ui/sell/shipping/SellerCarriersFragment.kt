/*
 * Lets a seller pick shipping carriers through a hand-delivery switch, a home-delivery row and a
 * list of other carriers shown by SellerCarriersAdapter. newInstance stores the starting selection
 * and category in plain fields, and onViewCreated hands them to SellerCarriersViewModel before
 * building the views and calling setupData. Each tap goes to the view model (updateWithCarrier,
 * updateWithDropoffPoint). The hand and home rows are then redrawn from
 * viewModel.selectedCarriers, and the list is redrawn whenever data emits. The done button checks
 * the selection and then calls updateCarriers, and the view model's sideEffect drives loading,
 * messages and closing.
 */
package com.galranex.mobile.ui.sell.shipping

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentSellerCarriersBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.sell.shipping.recyclerview.SellerCarriersAdapter
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import org.koin.androidx.viewmodel.ext.android.viewModel

class SellerCarriersFragment : Fragment() {

    companion object {
        /**
         * The same Slide instance, entering from the end edge, serves as both enter and exit
         * transition. Its duration is in milliseconds, so passing 300 gives 300L.
         */
        fun newInstance(selectedCarriers: List<Carrier>?, category: MarketplaceCategory?, duration: Int) : SellerCarriersFragment {
            val fragment = SellerCarriersFragment()
            fragment.selectedCarriers = selectedCarriers
            fragment.category = category
            val transition = Slide(Gravity.END)
            transition.duration = duration.toLong()
            fragment.enterTransition = transition
            fragment.exitTransition = transition
            return fragment
        }

    }

    /**
     * Provided by Koin through the viewModel() delegate. It is scoped to this fragment, so it
     * holds the selection across view recreation.
     */
    private val viewModel: SellerCarriersViewModel by viewModel()
    /**
     * Set in onCreateView and cleared in onDestroyView. Every access therefore goes through ?.,
     * and callbacks that arrive after the view is gone do nothing.
     */
    private var binding: FragmentSellerCarriersBinding? = null

    /**
     * Assigned only inside setupRecyclerViews when an activity is attached, and read nowhere else.
     */
    private lateinit var layoutManager: LinearLayoutManager

    private var adapter: SellerCarriersAdapter? = null

    var selectedCarriers: List<Carrier>? = null
    var category: MarketplaceCategory? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSellerCarriersBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The selection is copied into a new list, so edits made through the view model do not
        // change the list passed to newInstance. After recreation these fields are null and the
        // retained view model keeps its selection and category.
        selectedCarriers?.let { viewModel.selectedCarriers = ArrayList(it) }
        category?.let { viewModel.category = it }

        // Observers are bound before setupData runs, so they are already in place when the view
        // model produces data or side effects.
        manageEdgeToEdge()
        setupViews()
        configActions()
        bindObservers()

        viewModel.setupData()

        TrackerManager.trackEvent("see_account_carriers", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    // MANAGE EDGE TO EDGE

    private fun manageEdgeToEdge() {
        binding?.header?.applyInsetsPadding(top = true)
    }

    // SETUP

    private fun setupViews() {
        setupRecyclerViews()
        setupHandDelivery()
        setupHomeDelivery()
    }

    private fun setupHandDelivery() {
        // Find valid hand delivery carriers (not require delivery)
        val handCarrier = MarketplaceManager.carriers?.filter { !it.delivery }?.firstOrNull()
        handCarrier?.let {
            binding?.carrierName?.text = it.title
            binding?.carrierExplanation?.text = it.explanation
        }

        // Check valid selected carriers
        val selectedHandCarriers = viewModel.selectedCarriers.firstOrNull {
            !it.delivery
        }

        // Reload switch
        if (selectedHandCarriers != null) {
            // The first call comes from setupViews, before configActions attaches the switch
            // listener, so setting the initial state sends no tracking event and no view model
            // update.
            binding?.handSwitch?.isChecked = true
        } else {
            binding?.handSwitch?.isChecked = false
        }
    }

    private fun setupHomeDelivery() {
        // Find valid home delivery carriers
        val homeCarrier = MarketplaceManager.carriers?.firstOrNull {
            it.homeDelivery
        }

        if (homeCarrier == null) {
            binding?.homeDelivery?.visibility = View.GONE
            return
        }

        binding?.homeCarrierName?.text = homeCarrier.title

        val selectedCarriers = viewModel.selectedCarriers
        // Selection is matched by id, not by object identity. For example, with selected ids [3,
        // 7] and a home carrier id of 7, the icon shows checkv2, and with [3] it shows uncheckv2.
        binding?.homeCheck?.setImageResource(
            if (selectedCarriers == null) {
                R.drawable.checkv2
            } else {
                if (!selectedCarriers.any { it.id == homeCarrier.id }) {
                    R.drawable.uncheckv2
                } else {
                    R.drawable.checkv2
                }
            }
        )

        binding?.homeCarrierExplanation?.text = homeCarrier.explanation

        // Where an icon exists, the "new" badge and the icon are mutually exclusive: isNew shows
        // the badge and hides the icon.
        binding?.homeCarrierNew?.visibility = if (homeCarrier.isNew) View.VISIBLE else View.GONE

        // Local copies shadow the properties so that the compiler can smart-cast them to non-null
        // inside the block below.
        val binding = binding
        val context = context
        if (binding != null && context != null) {
            val icon = homeCarrier.icon
            if (icon != null) {
                if (homeCarrier.isNew) {
                    binding.homeCarrierIcon.visibility = View.GONE
                } else {
                    binding.homeCarrierIcon.visibility = View.VISIBLE
                }

                // Whether to load depends on the icon field, but the URL comes from imageUrl().
                // The placeholder shows until the image arrives, and all cache variants are kept
                // on disk.
                Glide.with(context)
                    .load(homeCarrier.imageUrl())
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    )
                    .into(binding.homeCarrierIcon) ?: kotlin.run {
                    binding.homeCarrierIcon.visibility = View.GONE
                }
            } else {
                binding.homeCarrierIcon.visibility = View.GONE
            }
        }

        // The context is read at click time. It is passed to showWebView only when it is a
        // GalranexActivity, and null is passed otherwise.
        binding?.homeKnowMore?.setSafeOnClickListener {
            val context = this@SellerCarriersFragment.context
            NavigationManager.showWebView(
                if (context is GalranexActivity) context else null,
                homeCarrier.informationUrl
            )
        }
    }

    private fun setupRecyclerViews() {
        // Does nothing when no activity is attached, which leaves the adapter null and
        // layoutManager unassigned. The adapter gets the view model's selection now, and the data
        // observer assigns it again on each emission.
        activity?.let { context ->
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = SellerCarriersAdapter(context)

            adapter?.selectedCarriers = viewModel.selectedCarriers

            binding?.carriersRecyclerView?.layoutManager = layoutManager
            binding?.carriersRecyclerView?.adapter = adapter

            // Clicks only update the view model. The list itself is refreshed by the data
            // observer, not here.
            adapter?.didClick = { carrier ->
                activity?.let {
                    viewModel.updateWithCarrier(carrier)
                }
            }
            adapter?.didSelectDropoff = { carrier, dropoffs ->
                activity?.let {
                    viewModel.updateWithDropoffPoint(carrier, dropoffs)
                }
            }
        }
    }

    // ACTIONS

    private fun configActions() {
        // Runs the same two checks as the done button but then leaves via onBackPressed without
        // calling updateCarriers.
        binding?.back?.setOnClickListener {
            // Check that at least one delivery mode other than pickup is selected
            val invalidDeliveryModes = viewModel.selectedCarriers.filter { it.delivery && !it.pickup }
            if (invalidDeliveryModes.isEmpty()) {
                MessageManager.displayLongMessage(
                    "Sélectionnez au moins 1 mode de livraison.",
                    false,
                    App.getInstance()?.applicationContext
                )
                return@setOnClickListener
            }

            // Check that no selected pickup mode is missing its drop-off point
            val missingDropoffModes = viewModel.selectedCarriers.filter { it.pickup && it.dropOffPoints == null }
            if (missingDropoffModes.isNotEmpty()) {
                MessageManager.displayLongMessage(
                    "Vous devez sélectionner un point relais pour la remise en relais de proximité.",
                    false,
                    App.getInstance()?.applicationContext
                )
                return@setOnClickListener
            }

            activity?.onBackPressed()
        }

        binding?.homeDeliveryContainer?.setSafeOnClickListener {
            // The home carrier is looked up again at click time. After the view model toggles it,
            // setupHomeDelivery redraws the check icon, guarded by isAdded because the runnable
            // may run after the fragment is detached.
            val homeCarrier = MarketplaceManager.carriers?.firstOrNull { it.homeDelivery }
            homeCarrier?.let { carrier ->
                activity?.let {
                    viewModel.updateWithCarrier(carrier)

                    // RELOAD DATA
                    activity?.runOnUiThread {
                        if (isAdded) {
                            setupHomeDelivery()
                        }
                    }
                }
            }
        }

        binding?.knowMore?.setSafeOnClickListener {
            // Get a sample of a carrier demonstrating the hand delivery rules (labels)
            val carrier = viewModel.category?.carriers()?.filter { !it.delivery }
            carrier?.firstOrNull()?.let { availableCarrier ->
                val context = context
                NavigationManager.showWebView(
                    if (context is GalranexActivity) context else null,
                    availableCarrier.informationUrl
                )
            }
        }

        binding?.handLayout?.setSafeOnClickListener {
            // Changing isChecked here fires the switch listener below, so a tap on the row acts
            // like a tap on the switch.
            binding?.handSwitch?.isChecked = binding?.handSwitch?.isChecked == false // Swap values
        }

        // Every change, whether it comes from the row or the switch, is tracked and sends the
        // first carrier with delivery false to updateWithCarrier. The switch is then re-synced
        // from the resulting selection.
        binding?.handSwitch?.setOnCheckedChangeListener { compoundButton, value ->
            if (value) {
                TrackerManager.trackEvent("hand_delivery_checked", null)
            } else {
                TrackerManager.trackEvent("hand_delivery_unchecked", null)
            }

            activity?.let { _ ->
                val handCarrier = MarketplaceManager.carriers?.firstOrNull {
                    !it.delivery
                }
                handCarrier?.let { carrier ->
                    viewModel.updateWithCarrier(carrier)
                }

                // RELOAD DATA
                activity?.runOnUiThread {
                    setupHandDelivery()
                }
            }
        }

        // When both checks pass, the outcome of updateCarriers comes back only through sideEffect,
        // as ShowLoading, ShowMessage or Finish.
        binding?.doneButton?.setSafeOnClickListener {
            // Check that at least one delivery mode other than pickup is selected
            val invalidDeliveryModes = viewModel.selectedCarriers.filter { it.delivery && !it.pickup }
            if (invalidDeliveryModes.isEmpty()) {
                MessageManager.displayLongMessage(
                    "Sélectionnez au moins 1 mode de livraison.",
                    false,
                    App.getInstance()?.applicationContext
                )
                return@setSafeOnClickListener
            }

            // Check that no selected pickup mode is missing its drop-off point
            val missingDropoffModes = viewModel.selectedCarriers.filter { it.pickup && it.dropOffPoints == null }
            if (missingDropoffModes.isNotEmpty()) {
                MessageManager.displayLongMessage(
                    "Vous devez sélectionner un point relais pour la remise en relais de proximité.",
                    false,
                    App.getInstance()?.applicationContext
                )
                return@setSafeOnClickListener
            }

            // If all good, update carriers list
            viewModel.updateCarriers()
        }
    }

    // OBSERVERS

    private fun bindObservers() {
        // While loading, the hand and home rows are disabled so that the selection cannot change
        // during the update. They are re-enabled when loading ends.
        viewModel.sideEffect.nonNullObserve(viewLifecycleOwner) { side ->
            when (side) {
                is SellerCarriersViewModel.Emitters.Finish -> {
                    activity?.onBackPressed()
                }
                is SellerCarriersViewModel.Emitters.ShowMessage -> {
                    MessageManager.displayLongMessage(side.title, false, activity)
                }
                is SellerCarriersViewModel.Emitters.ShowLoading -> {
                    if (side.isLoading) {
                        binding?.doneButton?.startLoading()
                        binding?.handLayout?.isEnabled = false
                        binding?.homeDeliveryContainer?.isEnabled = false
                    } else {
                        binding?.doneButton?.removeLoading()
                        binding?.handLayout?.isEnabled = true
                        binding?.homeDeliveryContainer?.isEnabled = true
                    }
                }
            }
        }

        // Hides the carriers section when the list is empty. The adapter gets a copy of the list
        // plus the current selection, followed by a full refresh.
        viewModel.data.nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread {
                binding?.carriersLayout?.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                adapter?.setData(ArrayList(it))
                adapter?.selectedCarriers = viewModel.selectedCarriers
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
