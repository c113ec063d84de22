/*
 * Shows affiliate tiles and deals in a two-column staggered grid that slides in and out from the
 * bottom. On view creation it builds the grid and adapter, asks the view model to build its list,
 * wires the back button, then observes the list and gives each posted copy to the adapter. Tapping
 * a deal opens its URL in whatever app handles it and records a tracking event. The binding exists
 * only between onCreateView and onDestroyView, so every view access goes through a null-safe call.
 */
package com.galranex.mobile.ui.affiliate

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.FragmentAffiliateBinding
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.ui.affiliate.recyclerview.AffiliateAdapter
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.views.AffiliateMarginItemDecoration

class AffiliateFragment : Fragment() {

    private var binding: FragmentAffiliateBinding? = null
    private val viewModel: AffiliateViewModel by viewModels()

    private lateinit var layoutManager: StaggeredGridLayoutManager
    private var adapter: AffiliateAdapter? = null

    companion object {
        /**
         * The duration is in milliseconds, and one Slide object serves as both the enter and the
         * exit transition.
         */
        fun newInstance(duration: Int): AffiliateFragment {
            val affiliateFragment = AffiliateFragment()
            val slide = Slide(Gravity.BOTTOM).apply {
                this.duration = duration.toLong()
            }
            affiliateFragment.apply {
                this.enterTransition = slide
                this.exitTransition = slide
            }
            return affiliateFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false for attach leaves adding the view to the container to the fragment
        // manager.
        binding = FragmentAffiliateBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be freed while the fragment itself may
        // live on, for example on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        manageEdgeToEdge()
        configActions()
        bindObservers()
        TrackerManager.trackEvent("see_affiliate", null)
    }

    override fun onPause() {
        super.onPause()
        closeKeyboard()
    }

    private fun manageEdgeToEdge() {
        binding?.header?.applyInsetsPadding(top = true)
    }

    private fun setupViews() {
        setupRecyclerViews()
        viewModel.setupData()
    }

    private fun setupRecyclerViews() {
        // With no activity, no layout manager or adapter is created, so the grid stays empty and
        // later adapter calls do nothing.
        activity?.let {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = AffiliateAdapter(it)
            adapter?.didClick = { deal ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deal.url))
                this@AffiliateFragment.activity?.startActivity(intent)
                TrackerManager.trackEvent("deal_clicked", deal.trackingParameters())
            }
            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = adapter
            binding?.recyclerView?.addItemDecoration(AffiliateMarginItemDecoration())
        }
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun bindObservers() {
        // Using viewLifecycleOwner removes the observer when the view is destroyed, so a rebuilt
        // view registers a fresh one.
        viewModel.data.nonNullObserve(viewLifecycleOwner) { data ->
            activity?.runOnUiThread {
                // The adapter gets its own ArrayList copy, and a full refresh redraws every cell.
                adapter?.data = ArrayList(data)
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
