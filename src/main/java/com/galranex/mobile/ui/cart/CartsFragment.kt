/*
 * Shows the user's carts in a vertical list, with a header title giving the count and adapter
 * callbacks to open a cart, delete it or view its seller. onViewCreated logs a view event and
 * renders once from the current CartsViewModel value. It then observes carts and re-renders on
 * each emission, building a new adapter every time. An empty list leaves the screen through the
 * back action, and the host window's status bar is tinted green.
 */
package com.galranex.mobile.ui.cart

import android.content.Context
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
import com.galranex.mobile.databinding.FragmentCartsBinding
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class CartsFragment : Fragment() {

    private val viewModel: CartsViewModel by viewModels()

    /**
     * Cleared in onDestroyView, so every later access goes through a safe call.
     */
    private var binding: FragmentCartsBinding? = null

    private var cartsAdapter: CartsListAdapter? = null


    companion object {
        const val FRAGMENT_TAG = "CartsFragment"

        /**
         * newInstance creates the fragment with a bottom slide transition of the given duration
         */
        fun newInstance(
            duration: Int
        ):
                CartsFragment {
            val fragment = CartsFragment()
            // One Slide instance serves as both enter and exit transition, so the screen leaves
            // downward the same way it came in.
            val slide = Slide(Gravity.BOTTOM)
            slide.duration = duration.toLong()
            fragment.enterTransition = slide
            fragment.exitTransition = slide

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        binding = FragmentCartsBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The anonymous HashMap subclass carries no entries, so the event is sent without
        // properties.
        TrackerManager.trackEvent(
            "see_carts",
            object : HashMap<String, Any>() {})

        setupViews()

        manageEdgeToEdge()

        setupActions()

        // Runs after setupViews, so the screen renders once from the current value and then again
        // on each carts emission.
        bindObservers()

        // draw system bar backgrounds and set the status bar color to green
        activity?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(
                App.instance.applicationContext,
                R.color.colorGreen
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views while only its view is destroyed.
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.header?.applyInsetsPadding(top = true, bottom = false)
    }

    /**
     * setupViews set up the views
     */
    fun setupViews() {

        // With a null value the title stays unchanged and setupRecyclerViews returns early too.
        val carts = viewModel.carts.value

        if (carts != null) {
            // The count fills the string's format slot, e.g. three carts give the title text with
            // 3 substituted.
            binding?.title?.text = getString((R.string.carts_title_count)).format(carts.size)

            if (carts.isEmpty()) {
                // An empty list pops this screen, yet the list setup below still runs.
                activity?.onBackPressed()
            }
        }

        setupRecyclerViews()
    }

    /**
     * setupRecyclerViews set up the recycler views
     */
    private fun setupRecyclerViews() {

        val carts = viewModel.carts.value ?: return
        val context: Context = activity ?: return

        val layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        // A fresh adapter replaces the previous one on every call.
        cartsAdapter = CartsListAdapter(context)

        binding?.cartsRecyclerView?.layoutManager = layoutManager
        binding?.cartsRecyclerView?.adapter = cartsAdapter
        cartsAdapter?.setData(carts)

        cartsAdapter?.didClickSeeCart = {
            CartManager.cart.postValue(it)
            NavigationManager.showCart(activity as? GalranexActivity)
        }

        cartsAdapter?.didClickDeleteCart = {
            it.id?.let { cartId ->
                CartManager.deleteCarts(
                    cartId = cartId,
                    callback = null
                )
            }
        }

        cartsAdapter?.didClickSeller = { seller ->
            NavigationManager.fromProduct = true
            activity?.let {
                // The host activity must be a GalranexActivity, or this cast throws.
                NavigationManager.showProfile(seller, it as GalranexActivity, seller)
            }
        }
    }

    /**
     * setupActions set up the actions
     */
    private fun setupActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun bindObservers() {
        viewModel.carts.nonNullObserve(viewLifecycleOwner) {
            // Rendering is forced onto the UI thread because setupViews touches views.
            activity?.runOnUiThread {
                setupViews()
            }
        }
    }
}
