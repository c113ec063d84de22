/*
 * Shows a vertical list of drop-off points from a view model and swaps a loader for the list while
 * loading. Tapping a point opens its details screen. newInstance sets the carriers, the selection
 * callback and the view model as plain properties before the view exists. When the view is
 * created, setupViews builds the adapter from those carriers, then bindObservers ties the view
 * model's data and loading streams to the view lifecycle.
 */
package com.galranex.mobile.ui.dropoffs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.FragmentMultiCarriersListBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.CarrierFromApi
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.dropoffs.recyclerview.AddressDropOffPointV2Adapter
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.nonNullObserve

class MultiCarriersListFragment : Fragment() {
    private var binding: FragmentMultiCarriersListBinding? = null

    private var adapter: AddressDropOffPointV2Adapter? = null

    var latitude = 0.0
    var longitude = 0.0

    var viewModel: MultiCarriersViewModel? = null
    var carriers: List<CarrierFromApi>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMultiCarriersListBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fires on every onViewCreated, so a recreated view, for example after back navigation,
        // logs the event again.
        TrackerManager.trackEvent("see_drop_off_list", null)

        // Runs before bindObservers so the adapter exists when data arrives; otherwise the setData
        // call on a null adapter does nothing.
        setupViews()
        bindObservers()
    }

    private fun setupViews() {
        setupRecyclerViews()
    }

    /**
     * The default does nothing, so the details screen always gets a callback even when newInstance
     * was not used.
     */
    var didSelectDropOff: ((point: DropOffPoints) -> Unit) = {

    }

    private fun setupRecyclerViews() {
        // With no activity, no adapter is made, so the list stays empty and taps do nothing.
        activity?.let {
            val linearLayoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            adapter = AddressDropOffPointV2Adapter(it)

            // The adapter gets the carriers list as it is now; setting carriers later does not
            // reach the adapter.
            adapter?.carriers = carriers

            binding?.recyclerView?.layoutManager = linearLayoutManager
            binding?.recyclerView?.adapter = adapter

            adapter?.didClick = { point ->
                activity?.let {
                    closeKeyboard()
                    // The carrier is the first one whose id equals point.carrierId; it is null
                    // when none match or carriers is null.
                    NavigationManager.showDropOffDetails(
                        it as? GalranexActivity,
                        point,
                        shouldDisplayCancelButton = false,
                        carrier = carriers?.find { point.carrierId == it.id },
                        callback = didSelectDropOff
                    )
                }
            }
        }
    }

    fun bindObservers() {
        viewModel?.data?.nonNullObserve(viewLifecycleOwner) {
            // A fresh ArrayList is passed, and the whole list is redrawn afterwards.
            adapter?.setData(ArrayList(it))
            adapter?.notifyDataSetChanged()
        }

        viewModel?.loading?.nonNullObserve(viewLifecycleOwner) {
            // Exactly one of the list and the loader is visible: loading shows the loader,
            // otherwise the list.
            if (it) {
                binding?.recyclerView?.visibility = View.GONE
                binding?.loader?.visibility = View.VISIBLE
            } else {
                binding?.recyclerView?.visibility = View.VISIBLE
                binding?.loader?.visibility = View.GONE
            }
        }
    }

    companion object {
        fun newInstance(
            carriers: List<CarrierFromApi>?,
            didSelectDropOff: ((point: DropOffPoints) -> Unit),
            vm: MultiCarriersViewModel
        ) =
            MultiCarriersListFragment().apply {
                this.carriers = carriers
                this.didSelectDropOff = didSelectDropOff
                this.viewModel = vm
            }
    }
}
