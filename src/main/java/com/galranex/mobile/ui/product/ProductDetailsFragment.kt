package com.galranex.mobile.ui.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.App
import com.galranex.mobile.databinding.FragmentProductDetailsBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.marketplace.recyclerview.MarketplaceAdapter
import com.galranex.mobile.ui.product.recyclerview.ProductDetailsAdapter
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener

class ProductDetailsFragment : Fragment() {


    companion object {

        const val FRAGMENT_TAG = "ProductDetailsFragment"

        private const val REQUEST_NOTIFICATION_PERMISSION = 123

    }

    private val viewModel: ProductDetailsViewModel by viewModels()

    private var binding: FragmentProductDetailsBinding? = null

    private var fromHome: Boolean = false

    private var fromOffer: Boolean = false

    private var productDetailsAdapter: ProductDetailsAdapter? = null
    private var marketplaceAdapter: MarketplaceAdapter? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    var product: Product? = null
    private var myProduct = false

    var didUpdate: () -> Unit = {}

    private var displayedImageList: MutableList<String> = mutableListOf()


    private var showButtons: Boolean = true

    /********************************************************************
     *                      CYCLE DE VIE DU FRAGMENT
     *******************************************************************/

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        binding = FragmentProductDetailsBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model gets the product before any view or observer setup reads from it.
        viewModel.setupProduct(product)

        // Tracking only runs when the viewer is not the product's seller; if both ids are null the
        // comparison is equal and nothing is tracked.
        if (product?.user?.userId != UserManager.user?.id) {
            // Falls back to an empty map so the extra keys below can still be set when there is no
            // product.
            val params = product?.trackingParameters() ?: hashMapOf()
            params["view_counter_already_incremented"] = true
            params["from"] = if (fromHome) "home" else "other"
            params["abtest"] = UserManager.remoteConfig.getString("abtest_filters")

            TrackerManager.trackEvent("see_product", params)

            product?.let { MarketplaceManager.seeProduct(it) { _, _ -> } }

            // Read, append, write back: the id is appended on every view, so repeat visits add
            // duplicates, and a product without an id records 0.
            val seen = SharedPrefsManager.getDejaVus(App.instance.applicationContext).toMutableList()
            seen.add(product?.id?.toLong() ?: 0L)
            SharedPrefsManager.setDejaVus(App.instance.applicationContext, seen)
        }

        setupViews()
        manageEdgeToEdge()

        setupActions()
        bindObservers()

        loadProductDetailsIfNecessary()

        setupAd()
        setupBannerAd()

        SharedPrefsManager.incrementProductTimes()

    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, not only on first display.
        viewModel.checkIsTemporaryProduct()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding once the view is destroyed; later binding?. calls then do nothing.
        binding = null
    }

    /********************************************************************
     *                             EDGE TO EDGE
     *******************************************************************/

    private fun manageEdgeToEdge() {
        // Bottom bars take the navigation inset as padding, the toolbar takes the top inset as
        // margin.
        binding?.cartsLayout?.applyInsetsPadding(bottom = true)
        binding?.cartLayout?.applyInsetsPadding(bottom = true)
        binding?.htabToolbar?.applyInsetsMargin(top = true)
    }









}
