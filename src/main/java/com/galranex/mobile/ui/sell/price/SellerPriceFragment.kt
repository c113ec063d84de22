/*
 * Fragment where a seller types a price while seeing a recommended price range and a horizontal
 * carousel of comparable products. newInstance sets the callback, the product and the slide
 * transitions. onViewCreated builds the views and, when the category, brand and config allow it,
 * asks MarketplaceManager for a price recommendation. From that it derives minRange and maxRange,
 * then fetches products priced in a band, falling back to loadSimilarProducts when needed. The
 * async callbacks share the loadReco and loadProducts flags so the loader hides only after both
 * finish. The done button hands the typed price and the range to didSetPrice, then navigates back.
 */
package com.galranex.mobile.ui.sell.price

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.galranex.mobile.databinding.FragmentSellerPriceBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.PriceRecoResponse
import com.galranex.mobile.ui.marketplace.recyclerview.MarketplaceAdapter
import com.galranex.mobile.utils.RegexTextWatcher
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class SellerPriceFragment : Fragment() {

    companion object {
        /**
         * Sets the callback and product as plain properties on the new instance; duration is in
         * milliseconds and drives one Slide from the end edge, used for both entering and leaving.
         */
        fun newInstance(
            didSetPrice: (price: Float, min: Float, max: Float) -> Unit,
            duration: Int,
            product: Product? = null
        ): SellerPriceFragment {
            return SellerPriceFragment().apply {
                this.didSetPrice = didSetPrice
                this.product = product

                val slide = Slide(Gravity.END)
                slide.duration = duration.toLong()
                enterTransition = slide
                exitTransition = slide
            }
        }
    }

    private var binding: FragmentSellerPriceBinding? = null
    private var marketplaceAdapter: MarketplaceAdapter? = null

    /**
     * Defaults to a no-op, so the done button is harmless if no callback was supplied.
     */
    var didSetPrice: (price: Float, min: Float, max: Float) -> Unit = { _, _, _ -> }
    var product: Product? = null

    /**
     * Both stay 0 until a successful recommendation; a maxRange of 0 is later read as "no range"
     * to hide the range and recommendation views.
     */
    var minRange: Float = 0f
    var maxRange: Float = 0f

    /**
     * Set from network callbacks; the loader is hidden only once both are true, whichever request
     * finishes last.
     */
    var loadReco: Boolean = false
    var loadProducts: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Cleared in onDestroyView; every later access goes through ?. so callbacks arriving after
        // the view is gone do nothing.
        binding = FragmentSellerPriceBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        manageEdgeToEdge()
        configActions()

        // With a null product no request is made and neither flag is set.
        product?.let { product ->
            val category = MarketplaceManager.categories.firstOrNull { it.id == product.categoryId }
            // If UserManager.config is null, the contains(...) == false test fails (null is not
            // false), so the recommendation is skipped. A product without a brand is checked as
            // "Autre".
            if (category != null && !category.deactivatePriceReco &&
                UserManager.config?.deactivatePriceRecoOnBrands?.contains(product.attributes.getOrDefault("brand", "Autre")) == false) {
                MarketplaceManager.getPriceReco(product) { response, success ->
                    loadReco = true
                    // Covers the case where products arrived first, so the recommendation
                    // finishing is what hides the loader.
                    if (loadProducts && this.isAdded && !this.isDetached) {
                        activity?.runOnUiThread {
                            binding?.loader?.visibility = View.GONE
                        }
                    }
                    // A failed call or another response type falls back to an unbounded
                    // similar-products search.
                    if (response is PriceRecoResponse && success) {
                        UserManager.config?.let { config ->
                            val category = MarketplaceManager.categories.firstOrNull { it.id == product.categoryId }
                            // Prefer the recommendation whose link matches the category's Vinted id
                            val median = if (category?.vintedId != null && category.vintedId?.isNotEmpty() == true) {
                            // Fallback chain: price of the matching recommendation, else the first
                            // recommendation's price, else 0.
                            val matchingReco = response.data?.firstOrNull { reco ->
                                reco.link.contains(category.vintedId, ignoreCase = false)
                            }
                            val recoPrice = matchingReco?.price
                            recoPrice ?: response.data?.firstOrNull()?.price ?: 0f
                            } else {
                                response.data?.firstOrNull()?.price ?: 0f
                            }
                            // Config values are percentages of the median. Example: median 20,
                            // minimum 30, maximum 50 gives minRange 20 − 6 = 14 and maxRange 20 +
                            // 10 = 30.
                            this@SellerPriceFragment.minRange = median - ((config.priceRecoRangeMinimum * median) / 100)
                            this@SellerPriceFragment.maxRange = median + ((config.priceRecoRangeMaximum * median) / 100)
                            // When maxRange rounds to "1" (about 0.5 to 1.49), it is raised by one
                            // so the displayed maximum becomes 2; e.g. 1.2 becomes 2.2, shown as
                            // "2€".
                            if (String.format("%.0f", this@SellerPriceFragment.maxRange) == "1") {
                                this@SellerPriceFragment.maxRange++
                            }
                            // isAdded and !isDetached keep late callbacks from touching the UI of
                            // a fragment that has left its activity.
                            if (this.isAdded && !this.isDetached) {
                                activity?.runOnUiThread {
                                    binding?.priceRange?.visibility = View.VISIBLE
                                    binding?.rangeMin?.text = String.format("%.0f€", this@SellerPriceFragment.minRange)
                                    binding?.rangeMax?.text = String.format("%.0f€", this@SellerPriceFragment.maxRange)
                                }
                            }
                            // A median of 0 (no recommendations) makes both bounds 0, so the range
                            // just shown is hidden again.
                            if (this@SellerPriceFragment.maxRange == 0f
                                && this.isAdded && !this.isDetached
                            ) {
                                activity?.runOnUiThread {
                                    binding?.priceRange?.visibility = View.GONE
                                }
                            }
                            val brandAttribute = product.attributes["brand"]
                            // The first search asks for products between minRange and the median,
                            // not up to maxRange. Without a category, brand or positive maxRange,
                            // it goes straight to the relaxed-attribute search with the same band.
                            if (product.categoryId.isNotEmpty() && !brandAttribute.isNullOrEmpty() && this@SellerPriceFragment.maxRange > 0) {
                                MarketplaceManager.getProductsFromProduct(product, minRange, median) { products, _ ->
                                    loadProducts = true
                                    products?.let {
                                        // No products in the band: widen to an unbounded search
                                        // and log the range that produced nothing.
                                        if (products.isEmpty()) {
                                            loadSimilarProducts()
                                            TrackerManager.trackEvent(
                                                "price_reco_range_empty_products",
                                                product.trackingParameters().also {
                                                    it["min_range"] = this@SellerPriceFragment.minRange
                                                    it["max_range"] = this@SellerPriceFragment.maxRange
                                                }
                                            )
                                        } else {
                                            if (this.isAdded && !this.isDetached) {
                                                activity?.runOnUiThread {
                                                    marketplaceAdapter?.apply {
                                                        // Replaces the adapter's data, whereas
                                                        // loadSimilarProducts appends to it.
                                                        data = products
                                                        notifyDataSetChanged()
                                                    }
                                                    if (loadProducts && loadReco) {
                                                        binding?.loader?.visibility = View.GONE
                                                    }
                                                    binding?.recyclerView?.visibility = View.VISIBLE
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                loadSimilarProducts(minRange, median, true)
                            }
                        }
                    } else {
                        loadSimilarProducts()
                    }
                }
            } else {
                // The recommendation is disabled, so it is marked done and the loader can hide
                // once products arrive.
                loadReco = true
                loadSimilarProducts()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.header?.applyInsetsPadding(false, true)
    }

    /**
     * Appends matching products to whatever the carousel already shows; null min and max mean no
     * price bound. A product with no brand key returns at once.
     */
    private fun loadSimilarProducts(min: Float? = null, max: Float? = null, notAllAttributes: Boolean = false) {
        product?.let { product ->
            val brandAttribute = product.attributes["brand"] ?: return
            if (product.categoryId.isNotEmpty() && brandAttribute.isNotEmpty()) {
                MarketplaceManager.getProductsFromProduct(product, min, max, notAllAttributes) { products, _ ->
                    loadProducts = true
                    products?.let {
                        val allProducts = arrayListOf<Any>()
                        val currentProducts =  marketplaceAdapter?.data ?: arrayListOf()
                        allProducts.addAll(currentProducts)
                        allProducts.addAll(products)
                        // loadProducts was just set, so this effectively waits on loadReco.
                        if (loadProducts && loadReco) {
                            if (this.isAdded && !this.isDetached) {
                                activity?.runOnUiThread {
                                    binding?.loader?.visibility = View.GONE
                                }
                            }
                        }
                        if (this.isAdded && !this.isDetached) {
                            activity?.runOnUiThread {
                                marketplaceAdapter?.apply {
                                    data = allProducts
                                    notifyDataSetChanged()
                                }
                                binding?.recyclerView?.visibility = View.VISIBLE
                                // The recommendation section is hidden only when this batch is
                                // empty and there is no range.
                                binding?.priceReco?.visibility = if (products.isEmpty() && maxRange == 0f) View.GONE else View.VISIBLE
                            }
                        }
                        // Too few results: retry with fewer matching attributes
                        if (products.size < 4 && (!notAllAttributes || min != null)) {
                            // Retry chain: an unbounded strict call (notAllAttributes false)
                            // retries relaxed and unbounded; a bounded relaxed call (min set)
                            // retries relaxed and unbounded. That last call has notAllAttributes
                            // true and min null, so it never retries again and the recursion ends.
                            loadSimilarProducts(notAllAttributes = true)
                        }
                    }
                }
            }
        }
    }

    private fun setupViews() {
        // Accepts digits with an optional dot or comma and up to two decimals.
        binding?.priceField?.addTextChangedListener(RegexTextWatcher("^(\\d+(?:[.,]\\d{0,2})?)\$"))
        binding?.priceField?.requestFocus()

        product?.let { product ->
            val brandAttribute = product.attributes["brand"]
            // The recommendation section shows only for products with a category and non-empty
            // brand; with no product it is hidden.
            binding?.priceReco?.visibility = if (product.categoryId.isNotEmpty() && !brandAttribute.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } ?: let { binding?.priceReco?.visibility = View.GONE }

        activity?.let {
            // The adapter and horizontal layout are set up only when the fragment has an activity;
            // otherwise marketplaceAdapter stays null and result callbacks skip updating it.
            marketplaceAdapter = MarketplaceAdapter(it).apply {
                caroussel = true
                hideFavorite = true
            }
            val layoutManager = LinearLayoutManager(it)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = marketplaceAdapter
        }
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
        binding?.doneButton?.setSafeOnClickListener {
            closeKeyboard()
            // A comma becomes a dot so toFloat can parse input such as "12,5".
            val fieldValue = binding?.priceField?.text.toString().replace(',', '.', ignoreCase = true)
            if (fieldValue.isNotEmpty()) {
                // The range is logged as 0 when no recommendation was computed.
                val parameters = product?.trackingParameters() ?: HashMap()
                parameters["min_range"] = minRange
                parameters["max_range"] = maxRange
                parameters["set_price"] = fieldValue.toFloat()
                TrackerManager.trackEvent(
                    "price_reco_set_price",
                    parameters
                )
                didSetPrice(fieldValue.toFloat(), minRange, maxRange)
            }
            // Navigation back happens whether or not a price was entered; an empty field just
            // skips tracking and the callback.
            activity?.onBackPressed()
        }
    }
}
