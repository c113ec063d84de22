/*
 * Lists, in a two-column grid, the products from the signed-in user's orders whose status is
 * SELLER_PAID, and lets the user resell one of them. newInstance sets a slide transition,
 * onCreateView inflates the binding, and onViewCreated fills the grid once from the current value
 * of MarketplaceManager.orders, so later changes to that list don't refresh it. A tap on a product
 * fills it with the signed-in user's seller data, stores it in NavigationManager.resellProduct and
 * opens the create-content screen.
 */
package com.galranex.mobile.ui.account

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.FragmentBoughtProductsBinding
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.marketplace.recyclerview.MarketplaceAdapter
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class ResellProductsFragment : Fragment() {

    /**
     * Nulled in onDestroyView, so every access goes through ?. and does nothing once the view is
     * gone.
     */
    private var binding: FragmentBoughtProductsBinding? = null

    private var adapter: MarketplaceAdapter? = null
    private lateinit var layoutManager: StaggeredGridLayoutManager

    companion object {
        fun newInstance(duration: Int): ResellProductsFragment {
            val fragment = ResellProductsFragment()
            // One Slide from the end edge serves as both the enter and the exit transition; the
            // duration is in milliseconds.
            val transaction = Slide(Gravity.END)
            transaction.duration = duration.toLong()
            fragment.enterTransition = transaction
            fragment.exitTransition = transaction
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBoughtProductsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        manageEdgeToEdge()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment, which can outlive its view, doesn't keep the
        // destroyed view hierarchy.
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(
            top = true,
            right = true
        )
    }

    private fun setupViews() {
        setupRecyclerViews()

        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setupRecyclerViews() {
        // The adapter is built with the activity, so without one nothing below runs and the grid
        // stays empty.
        activity?.let {
            // Products of paid orders bought by the current user
            val items = mutableListOf<Product>()
            // Example: two matching orders with 2 and 3 products give 5 items; a matching order
            // with null products adds none, and orders in any other status are skipped.
            MarketplaceManager.orders.value?.filter { order ->
                order.getStatusType() == OrderStatus.SELLER_PAID
                        && order.buyer?.userId == UserManager.user?.id
            }?.forEach { order ->
                order.products?.let { items.addAll(it) }
            }
            // Two columns scrolled vertically; items of different heights fill whichever column is
            // shorter.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = MarketplaceAdapter(it)
            adapter?.showResell = true
            adapter?.data = items
            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = adapter
            adapter?.didClick = { product, index ->
                if (activity != null) {
                    // With no galranexUser nothing opens, but the click is still tracked.
                    UserManager.galranexUser?.let {
                        // The tapped product is changed in place: its user, location fields and
                        // coordinates are overwritten before it is handed on. Latitude and
                        // longitude are set to 0.0, not taken from the user.
                        product.user = it.copy()
                        // product.user is a copy of UserManager.galranexUser, so the signed-in user
                        // keeps its kids.
                        product.user?.kids = null
                        product.city = it.city
                        product.location = it.location
                        product.zipCode = it.zipCode
                        product.country = it.country
                        product.latitude = 0.0
                        product.longitude = 0.0
                        // The product is passed on through this shared field; nothing is put into
                        // an intent or a bundle here.
                        NavigationManager.resellProduct = product
                        context?.let { context ->
                            NavigationManager.showCreateContent(context as GalranexActivity)
                        }
                    }
                    // Runs whenever the activity exists, whether or not the resell screen was
                    // opened.
                    TrackerManager.trackEvent("resell_clicked", null)
                }
            }
        }
    }

}
