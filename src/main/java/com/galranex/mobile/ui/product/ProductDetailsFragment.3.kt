package com.galranex.mobile.ui.product

import android.app.ActivityManager
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.databinding.FragmentProductDetailsBinding
import com.galranex.mobile.enums.ProductStatus
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.GetProductResponse
import com.galranex.mobile.utils.widgets.ScrollViewExt
import com.galranex.mobile.utils.widgets.ScrollViewListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class ProductDetailsFragment : Fragment() {
    private var binding: FragmentProductDetailsBinding? = null

    private var product: Product? = null

    private fun initScrollListener() {
        binding?.scrollview?.setScrollViewListener(object : ScrollViewListener {
            override fun onScrollChanged(v: ScrollViewExt?, x: Int, y: Int, oldx: Int, oldy: Int) {
                // Only paginate once some products are present
                val currentProducts = viewModel.products.value
                if (currentProducts.isNullOrEmpty()) {
                    return
                }
                // The last child holds the scrolled content. A diff of 0 means the bottom edge is
                // exactly in view, and only then is the next page requested.
                val view = v!!.getChildAt(v.childCount - 1)
                val diff = (view.bottom - (v.height + v.scrollY))
                if (diff == 0) {
                    viewModel.loadProductsData()
                }
            }
        })
    }

    private fun setupAd() {
        // On devices flagged as slow, no ad is built. Only memory statistics are reported.
        if (UserManager.isBadPerformance()) {
            val context = App.getInstance()
            val mgr = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            mgr?.let {
                val memoryInfo = ActivityManager.MemoryInfo()
                it.getMemoryInfo(memoryInfo)
                val memory = memoryInfo.totalMem
                // This is the available share of total memory. For example, 1 GiB free of 4 GiB
                // gives 25.0.
                val percentAvailable = 100.0 * (memoryInfo.availMem.toFloat() / memory)
                val kilobyte: Long = 1024
                // 1024³ = 1073741824 bytes, so a total of 3221225472 bytes reports 3.0 for
                // total_mem_gb.
                val gigabyte = 1024L * kilobyte * kilobyte
                TrackerManager.trackEvent("bad_performance", object : HashMap<String, Any?>() {
                    init {
                        put("total_mem_bytes", memory)
                        put("total_mem_gb", memory.toDouble() / gigabyte)
                        put("percentage_avail_mem", percentAvailable)
                        put("low_ram_device", it.isLowRamDevice)
                    }
                })
            }
        } else {
            context?.let { context ->
                val adView = AdView(context)
                adView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // Both ad containers are hidden, because this fragment may have shown
                        // either one.
                        binding?.adViewContainer?.visibility = View.GONE
                        binding?.adViewContainerAuto?.visibility = View.GONE
                        TrackerManager.trackEvent("ad_failed_to_load", null)
                        Log.d("Adssssa", "${adError.responseInfo}")
                    }

                    override fun onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                        TrackerManager.trackEvent("ad_opened", null)
                    }

                    override fun onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                        TrackerManager.trackEvent("ad_clicked", null)
                    }

                    override fun onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                        TrackerManager.trackEvent("ad_closed", null)
                    }

                    override fun onAdImpression() {
                        TrackerManager.trackEvent("ad_impression", null)
                    }
                }
                // Ad ids from the product's category take precedence over the global config.
                val adId =
                    product?.category()?.adId() ?: UserManager.getConfig()?.ads?.myPub()
                val shouldDisplay = if (adId != null && this@ProductDetailsFragment.context != null) {
                    // Decide if to show the ad in this item
                    if (SharedPrefsManager.productTimes % adId.productFrequency == 0) {
                        adView.adSize = AdSize.MEDIUM_RECTANGLE
                        adView.adUnitId = adId.productIdAndroid
                        true
                    } else {
                        binding?.adViewContainer?.visibility = View.GONE
                        false
                    }
                } else {
                    binding?.adViewContainer?.visibility = View.GONE
                    false
                }
                if (shouldDisplay) {
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    binding?.adViewContainer?.addView(adView, layoutParams)
                    val adRequest = AdRequest.Builder().build()
                    adView.loadAd(adRequest)
                } else {
                    binding?.adViewContainer?.visibility = View.GONE
                }
            }
        }
    }

    private fun setupBannerAd() {
        if (!UserManager.isBadPerformance()) {
            val adId = product?.category()?.adId() ?: UserManager.getConfig()?.ads?.myPub()
            // Only an empty small-banner id stops here. A null id or a null adId goes on, and the
            // null adId case is then hidden below.
            if (adId?.productSmallBannerIdAndroid?.isEmpty() == true) {
                return
            }

            context?.let { context ->
                val adView = AdView(context)
                adView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        binding?.bannerViewContainer?.visibility = View.GONE
                        TrackerManager.trackEvent("ad_failed_to_load", null)
                        Log.d("Adssssa", "${adError.responseInfo}")
                    }

                    override fun onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                        TrackerManager.trackEvent("ad_opened", null)
                    }

                    override fun onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                        TrackerManager.trackEvent("ad_clicked", null)
                    }

                    override fun onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                        TrackerManager.trackEvent("ad_closed", null)
                    }

                    override fun onAdImpression() {
                        // The "ad" label becomes visible only once an impression is recorded, not
                        // when the ad loads.
                        binding?.adTv?.visibility = View.VISIBLE
                        TrackerManager.trackEvent("ad_impression", null)
                    }
                }
                val adId =
                    product?.category()?.adId() ?: UserManager.getConfig()?.ads?.myPub()
                val shouldDisplay = if (adId != null && this@ProductDetailsFragment.context != null) {
                    adView.adSize = AdSize.BANNER
                    adView.adUnitId = adId.productSmallBannerIdAndroid
                    true
                } else {
                    binding?.bannerViewContainer?.visibility = View.GONE
                    false
                }
                if (shouldDisplay) {
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // The banner is added to bannerView, but hiding always targets
                    // bannerViewContainer.
                    binding?.bannerView?.addView(adView, layoutParams)
                    val adRequest = AdRequest.Builder().build()
                    adView.loadAd(adRequest)
                } else {
                    binding?.bannerViewContainer?.visibility = View.GONE
                }
            }
        }
    }

    private fun loadProductDetailsIfNecessary() {
        // This is a snapshot of the listing copy. The conditions below read it even after
        // this.product is replaced by the full details.
        val product = product
        if (product != null) {
            MarketplaceManager.getProduct(product) { response, success ->
                if (response is GetProductResponse && response.data.images.isNotEmpty()) {
                    // The details response is given the listing's hitPosition and distance, so
                    // those values survive the replacement below.
                    response.data.hitPosition = this.product?.hitPosition ?: -1
                    response.data.distance = this.product?.distance ?: 0.0
                    // A sold listing keeps its own status string instead of the one in the
                    // response.
                    if (this.product?.productStatus == ProductStatus.SOLD) {
                        response.data.status = this.product?.status ?: ""
                    }
                    // Boost fields are read before this.product is reassigned. After that, the
                    // listing values would be gone.
                    val boosts = this.product?.paidBoosts
                    val isBoost = this.product?.paidBoost
                    this.product = response.data
                    this.product?.paidBoosts = boosts
                    this.product?.paidBoost = isBoost ?: false

                    viewModel.product = response.data
                    viewModel.product?.paidBoosts = boosts
                    viewModel.product?.paidBoost = isBoost ?: false
                    // Flex attributes are merged into attributes. On a duplicate key, the flex
                    // value wins.
                    viewModel.product?.attributes?.putAll(response.data.attributesFlex)

                    viewModel.loadProductsData()
                    // Listed product had an empty zip code: compute the distance from the full details
                    if (product.co2CostNew() > 0 && product.distance == 0.0 && product.zipCode?.isEmpty() == true) {
                        MarketplaceManager.getDistance(response.data) { distance ->
                            if (isAdded && distance > 0) {
                                // setupViews touches views, so it is posted to the UI thread.
                                activity?.runOnUiThread {
                                    this.product?.distance = distance.toDouble()
                                    viewModel.product?.distance = distance.toDouble()
                                    setupViews()
                                }
                            }
                        }
                    }

                    if (isAdded) {
                        activity?.runOnUiThread {
                            setupViews()
                        }
                    }
                } else if (isAdded) {
                    activity?.runOnUiThread {
                        TrackerManager.trackEvent("product_deleted", this.product?.trackingParameters())
                        viewModel.product?.status = "DELETED"
                        this.product?.status = "DELETED"
                        setupViews()
                    }
                }
            }

            // This runs together with the details request. It uses the listing zip code. Its
            // condition is the opposite of the zip check inside the callback, so at most one
            // distance lookup starts. A null zip code starts neither.
            if (product.co2CostNew() > 0 && product.distance == 0.0 && product.zipCode?.isNotEmpty() == true) {
                MarketplaceManager.getDistance(product) { distance ->
                    if (isAdded && distance > 0) {
                        activity?.runOnUiThread {
                            this.product?.distance = distance.toDouble()
                            viewModel.product?.distance = distance.toDouble()
                            setupViews()
                        }
                    }
                }
            }
        }
    }
}
