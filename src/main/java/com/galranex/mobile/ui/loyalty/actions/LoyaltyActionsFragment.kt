/*
 * Shows the loyalty action history in a vertical list that slides in and out from the end edge.
 * The list adapter is filled from actionsData of LoyaltyActionsViewModel. Scrolling near the end
 * asks LoyaltyManager for 50 more actions from its stored offset. While the view exists the status
 * bar is grey, and onDestroy sets it to the mustard color.
 */
package com.galranex.mobile.ui.loyalty.actions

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
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentLoyaltyActionsBinding
import com.galranex.mobile.managers.LoyaltyManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.ui.loyalty.actions.recyclerview.ActionsAdapter
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener

class LoyaltyActionsFragment : Fragment() {

    companion object {
        /**
         * The same Slide serves as both enter and exit transition, and its duration is in
         * milliseconds, so 300 gives a 0.3 second slide.
         */
        fun newInstance(duration: Int) =
            LoyaltyActionsFragment().apply {
                val slide = Slide(Gravity.END).apply {
                    this.duration = duration.toLong()
                }
                enterTransition = slide
                exitTransition = slide
            }
    }

    private val viewModel: LoyaltyActionsViewModel by viewModels()

    private var binding: FragmentLoyaltyActionsBinding? = null

    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    private lateinit var layoutManager: LinearLayoutManager
    private var actionsAdapter: ActionsAdapter? =  null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = FragmentLoyaltyActionsBinding.inflate(inflater, container,
            false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews must run before bindObservers so the adapter exists when data arrives. It
        // also builds the layout manager that the scroll listener needs.
        setupViews()
        manageEdgeToEdge()
        setupActions()
        bindObservers()
        TrackerManager.trackEvent("see_loyalty_history", null)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = ContextCompat.getColor(App.instance.applicationContext,R.color.colorGrey3)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs when the fragment is destroyed, not with its view, so the grey color set in
        // onViewCreated lasts until the fragment itself ends.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = ContextCompat.getColor(App.instance.applicationContext,R.color.colorMustardLight)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone but the fragment may live on, so every later use of binding is
        // null-safe.
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(top = true, bottom = true)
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
        activity?.let { activity ->
            layoutManager =  LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            actionsAdapter =  ActionsAdapter(activity)

            binding?.recyclerView?.layoutManager = this.layoutManager
            binding?.recyclerView?.adapter = actionsAdapter
        }
        // initScrollListener reads the lateinit layoutManager, so it has to follow the assignment
        // above.
        initScrollListener()
    }

    private fun initScrollListener() {
        scrollListener = object: EndlessRecyclerViewScrollListener (layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // The page and item count passed in by the listener are ignored, and the offset
                // comes from LoyaltyManager. The empty callback means this call does nothing with
                // the response itself.
                LoyaltyManager.loyaltyActions(50, LoyaltyManager.offsetActions) {
                }
            }
        }
        scrollListener?.let { scrollListener ->
            binding?.recyclerView?.addOnScrollListener(scrollListener)
        }
    }

    private fun bindObservers() {
        // Observing with viewLifecycleOwner ties the subscription to the view, which can be
        // recreated while the fragment survives.
        viewModel.actionsData?.nonNullObserve(viewLifecycleOwner) { actions ->
            activity?.runOnUiThread {
                // Calling notifyDataSetChanged after setData makes the list redraw all rows rather
                // than only the changed ones.
                this.actionsAdapter?.setData(actions)
                this.actionsAdapter?.notifyDataSetChanged()
            }
        }
    }

}
