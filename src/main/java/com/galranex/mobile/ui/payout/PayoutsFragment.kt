/*
 * Shows a vertical list of payouts and refills a PayoutsAdapter whenever
 * PayoutsViewModel.payoutsData emits a non-null list. onViewCreated builds the RecyclerView first,
 * then applies the inset padding and the back action, and binds the observer last. It then logs a
 * "see_payouts" event. The binding is cleared in onDestroyView, and the observer is tied to the
 * view's lifecycle so that it stops at the same point.
 */
package com.galranex.mobile.ui.payout

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galranex.mobile.databinding.FragmentPayoutsBinding
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.ui.payout.recyclerview.PayoutsAdapter
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class PayoutsFragment : Fragment() {

    private var binding: FragmentPayoutsBinding? = null
    /**
     * Scoped to this fragment through viewModels(), so the same instance is kept across
     * configuration changes while the fragment exists.
     */
    private val viewModel : PayoutsViewModel by viewModels()
    /**
     * Assigned only inside setupRecyclerViews when an activity is attached; until then it is
     * uninitialized.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private var adapter: PayoutsAdapter? = null

    companion object {
        fun newInstance(duration: Int): PayoutsFragment {
            val fragment = PayoutsFragment()
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPayoutsBinding.inflate(inflater, container, false)
        return binding?.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created before bindObservers, so a list delivered as soon as observing
        // starts finds an adapter to fill rather than being dropped by the safe call.
        setupViews()
        manageEdgeToEdge()
        setupActions()
        bindObservers()
        // Runs on every view creation, including when the fragment's view is rebuilt after
        // returning from the back stack.
        TrackerManager.trackEvent("see_payouts", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun manageEdgeToEdge() {
        // Pads the root by the top and bottom system insets so the list and back button are not
        // drawn under the status or navigation bars.
        binding?.root?.applyInsetsPadding(
            top = true,
            bottom = true
        )
    }

    private fun setupViews() {
        setupRecyclerViews()
    }

    private fun setupActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setupRecyclerViews() {
        activity?.let {
            layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            adapter = PayoutsAdapter(it)
            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = adapter
        }
    }

    private fun bindObservers() {
        // Observing with viewLifecycleOwner ends delivery at onDestroyView, when the binding is
        // set to null.
        viewModel.payoutsData.nonNullObserve(viewLifecycleOwner) { list ->
            activity?.runOnUiThread {
                // Assigning data replaces the whole list, so notifyDataSetChanged is needed to
                // rebind every row. runOnUiThread runs this at once on the main thread or posts it
                // there from any other thread.
                adapter?.data = list
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
