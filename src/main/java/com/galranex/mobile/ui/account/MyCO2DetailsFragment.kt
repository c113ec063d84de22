/*
 * Shows the user's CO2 figures for their marketplace orders on a screen that slides in from the
 * bottom. The view binding lives in a nullable field from onCreateView to onDestroyView, so every
 * view access uses safe calls and tolerates callbacks that arrive after the view is gone.
 * onViewCreated styles the explanation text, pads the header for insets, wires the click handlers,
 * then starts loadData. loadData fetches all orders and fills the screen in two stages: first the
 * new-product CO2 and product count, then the platform CO2, average distance and order link once a
 * second asynchronous calculation returns. Sharing renders the content view into a bitmap, saves
 * it to the media store and sends it with a send intent.
 */
package com.galranex.mobile.ui.account

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.graphics.applyCanvas
import androidx.fragment.app.Fragment

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentCo2DetailsBinding
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

import java.io.ByteArrayOutputStream

class MyCO2DetailsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentCo2DetailsBinding? = null

    companion object {

        /**
         * duration is in milliseconds; the same Slide is used for entering and leaving, so the
         * screen moves in from and out to the bottom edge.
         */
        fun newInstance(duration: Int): MyCO2DetailsFragment {
            val fragment = MyCO2DetailsFragment()
            val slide = Slide(Gravity.BOTTOM)
            slide.duration = duration.toLong()
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = FragmentCo2DetailsBinding.inflate(inflater, container, false).apply {
        binding = this
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        manageEdgeToEdge()
        configActions()
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the binding here makes the late callbacks in loadData find null and skip their
        // updates instead of touching a destroyed view.
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.header?.applyInsetsPadding(top = true)
    }

    private fun setupViews() {
        val span = SpannableString(getString(R.string.co2_explanation))
        // The coloured and underlined range covers the last (link length + 2) characters: a
        // 60-character explanation with a 10-character link gives 48..60. The explanation must be
        // at least that long, since setSpan rejects a negative start.
        span.setSpan(ForegroundColorSpan(ContextCompat.getColor(App.instance.applicationContext, R.color.colorGreen)), span.length - getString(R.string.co2_explanation_link).length - 2, span.length, 0)
        span.setSpan(UnderlineSpan(), span.length - getString(R.string.co2_explanation_link).length - 2, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding?.co2Explanation?.text = span
    }

    /**
     * The background drawable is drawn first, or a white fill when there is none, so the view is
     * painted over an opaque base. Note that height comes before width here, the reverse of
     * createBitmap's order.
     */
    private fun getBitmapFromView(view: View, height: Int, width: Int) =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).applyCanvas {
            val bgDrawable = view.background
            if (bgDrawable != null) {
                bgDrawable.draw(this)
            } else {
                this.drawColor(Color.WHITE)
            }
            view.draw(this)
        }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        binding?.co2Orders?.setSafeOnClickListener {
            // An empty URL is passed when the config or its co2Url is null.
            NavigationManager.showWebView(activity as? GalranexActivity, UserManager.config?.co2Url ?: "")
        }

        binding?.co2Explanation?.setSafeOnClickListener {
            NavigationManager.showWebView(activity as? GalranexActivity, UserManager.config?.co2Url ?: "")
        }

        binding?.shareButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("share_co2", null)
            binding?.let {
                // The bitmap takes the size of co2Content's first child, so co2Content must have
                // at least one child when this runs.
                val bitmap =
                    getBitmapFromView(it.co2Content, it.co2Content.getChildAt(0).height, it.co2Content.getChildAt(0).width)
                if (bitmap != null) {
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "image/*"

                    val bytes = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                    // insertImage stores the bitmap in shared media and returns its content URI as
                    // a string, or null on failure, in which case nothing is shared.
                    val path = MediaStore.Images.Media.insertImage(requireContext().contentResolver, bitmap, "tempimage", null)
                    if (path != null) {
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path))

                        startActivity(share)
                    }
                }
            }
        }

        binding?.knowMoreButton?.setSafeOnClickListener {
            NavigationManager.showWebView(activity as? GalranexActivity, UserManager.config?.co2Url ?: "")
        }
    }

    private fun loadData() {
        MarketplaceManager.getAllOrders {
            // The order callback may arrive off the main thread, and isAdded is checked on the UI
            // thread so a detached fragment skips the update.
            activity?.runOnUiThread {
                if (isAdded) {
                    val co2New = MarketplaceManager.calculCO2NewCostBoughtProduct()
                    // Below 10 two decimals are shown, otherwise none: 3.456 gives "3.46", 123.6
                    // gives "124". Commas are swapped for dots because format follows the default
                    // locale.
                    binding?.co2New?.text =
                        if (co2New < 10) "%.2f".format(co2New).replace(",", ".")
                        else "%.0f".format(co2New).replace(",", ".")

                    binding?.totalProducts?.text = String.format("%d", MarketplaceManager.nbProductsBought())
                }
            }

            // This result arrives later than the orders; only then are the values shown and both
            // loaders hidden.
            MarketplaceManager.calculCO2GalranexCostBoughtProduct { co2Galranex ->
                if (isAdded) {
                    activity?.runOnUiThread {
                        binding?.co2My?.visibility = View.VISIBLE
                        binding?.co2MyUnits?.visibility = View.VISIBLE
                        binding?.co2Distance?.visibility = View.VISIBLE
                        binding?.co2DistanceUnits?.visibility = View.VISIBLE
                        binding?.co2Loader?.visibility = View.GONE
                        binding?.co2DistanceLoader?.visibility = View.GONE
                        binding?.co2Orders?.visibility = View.VISIBLE

                        // 0.0 gives "0", 4.5 gives "4.50", 12.34 gives "12.3".
                        binding?.co2My?.text =
                            if (co2Galranex == 0.0) "0"
                            else if (co2Galranex < 10) "%.2f".format(co2Galranex).replace(",", ".")
                            else "%.1f".format(co2Galranex).replace(",", ".")

                        binding?.co2Distance?.text = String.format("%.0f", MarketplaceManager.orderDistanceAvg())

                        // Counts orders that are not canceled and have a positive platform CO2; a
                        // null order list counts as 0.
                        val nbOrders = MarketplaceManager.orders.value?.filter { it.getStatusType() != OrderStatus.CANCELED && it.calculCO2Galranex() > 0.0 }?.size ?: 0

                        if (nbOrders > 0) {
                            val span = SpannableString(getString(R.string.co2_details_orders))
                            // Underlines the last 15 characters, so the string must be at least 15
                            // characters long.
                            span.setSpan(UnderlineSpan(), span.length - 15, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                            binding?.co2Orders?.text = span
                        } else {
                            val span = SpannableString(getString(R.string.co2_details_order))
                            span.setSpan(UnderlineSpan(), span.length - 15, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                            binding?.co2Orders?.text = span
                        }
                    }
                }
            }
        }
    }
}
