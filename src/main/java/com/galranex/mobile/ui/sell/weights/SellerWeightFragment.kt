/*
 * Shows a slide-in list of the shipping weights a category allows and reports the one the user
 * taps. A caller builds it through newInstance, which sets the carrier, current weight, category
 * and callback as plain fields before the fragment is shown. When the view is created, the
 * category goes to the view model, which posts the filtered weights. The observer then loads them
 * into the adapter. A tap runs the callback and leaves the screen through a back press.
 */
package com.galranex.mobile.ui.sell.weights

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.FragmentSellerWeightsBinding
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.contentful.MarketplaceWeight
import com.galranex.mobile.ui.sell.weights.recyclerview.SellerWeightAdapter
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve

class SellerWeightFragment : Fragment() {

    private lateinit var layoutManager: LinearLayoutManager
    private var adapter: SellerWeightAdapter? = null
    private val viewModel: SellerWeightViewModel by viewModels()
    private var binding: FragmentSellerWeightsBinding? = null

    var selectedWeight: MarketplaceWeight? = null
    var category: MarketplaceCategory? = null
    var carrier: Carrier? = null
    var didSelectWeight: ((MarketplaceWeight) -> Unit) = {}

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSellerWeightsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The category must be set before setupData, because setupData reads it to build the
        // weight range. In the other order the range falls back to 0..0.
        viewModel.category = category
        viewModel.setupData()

        setupViews()
        manageEdgeToEdge()
        configActions()
        bindObservers()
    }

    private fun manageEdgeToEdge(){
        binding?.header?.applyInsetsPadding(
                top = true
        )
    }

    /**
     * UI
     **/

    private fun setupViews() {
        setupRecyclerViews()

        carrier?.let {
            binding?.shippingDescription?.text = it.description
        }

    }

    private fun setupRecyclerViews() {
        activity?.let {
            layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)

            adapter = SellerWeightAdapter(it)
            // The adapter is given the current choice as the selected weight's price, or null when
            // no weight was chosen yet.
            adapter?.selectedValue = selectedWeight?.price

            binding?.weightsRecyclerView?.layoutManager = layoutManager
            binding?.weightsRecyclerView?.adapter = adapter
            // Clicks that deliver a null weight are ignored. For a real weight the callback runs
            // before the back press, so the caller gets the value before this screen is popped.
            adapter?.didClick = {
                it?.also { weight ->
                    activity?.let {
                        didSelectWeight(weight)
                        it.onBackPressed()
                    }

                }
            }
        }
    }

    /**
     * Actions
     **/

    private fun configActions() {
        binding?.back?.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Observers
     **/

    private fun bindObservers() {
        // The adapter gets a fresh ArrayList copy of the posted list, and the whole list is
        // redrawn instead of only the rows that changed.
        viewModel.data.nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread {

                adapter?.setData(ArrayList(it))
                adapter?.notifyDataSetChanged()
            }
        }
    }

    companion object {

        fun newInstance(
                carrier: Carrier?,
                selectedWeight: MarketplaceWeight?,
                category: MarketplaceCategory?,
                didSelectWeight: ((MarketplaceWeight) -> Unit),
                duration: Int
        ): SellerWeightFragment {
            val fragment = SellerWeightFragment()
            fragment.selectedWeight = selectedWeight
            fragment.didSelectWeight = didSelectWeight
            fragment.carrier = carrier
            fragment.category = category

            // One Slide from the end edge serves as both the enter and exit transition, so the
            // screen comes in from and leaves toward the same side. The Int duration becomes the
            // Long that Slide expects.
            val slideTransition = Slide(Gravity.END)
            slideTransition.duration = duration.toLong()
            fragment.enterTransition = slideTransition
            fragment.exitTransition = slideTransition

            return fragment
        }

    }
}
