package com.galranex.mobile.ui.product

import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentProductDetailsBinding
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.utils.widgets.GalranexButton
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.interfaces.ItemClickListener
import com.denzcoskun.imageslider.models.SlideModel
import com.stfalcon.imageviewer.StfalconImageViewer

class ProductDetailsFragment : Fragment() {

    private var binding: FragmentProductDetailsBinding? = null
    private var fromHome: Boolean = false
    private var fromOffer: Boolean = false
    private var myProduct: Boolean = false
    private var product: Product? = null
    private var didUpdate: (() -> Unit)? = null
    private var showButtons: Boolean = false

    private var displayedImageList: List<String>? = null

    private fun setupImagesView(product: Product) {

        val imageSlideList = product.images().map { SlideModel(it) }
        // Null image URLs become empty strings so the list compares by content with the previous
        // one; the slider is only reset when this list differs.
        val internalSlideList = imageSlideList.map { it.imageUrl ?: "" }.toMutableList()

        // Only rebuild the slider when the displayed images actually changed
        if (displayedImageList != internalSlideList) {
            displayedImageList = internalSlideList
            binding?.imageSlider?.setImageList(imageSlideList, ScaleTypes.CENTER_CROP)
            binding?.imageSlider?.setItemClickListener(object: ItemClickListener {
                override fun onItemSelected(position: Int) {
                    activity?.runOnUiThread {
                        // The click position indexes the slider, whose slides come from
                        // product.images() in the same order, so the viewer opens on the tapped
                        // image.
                        StfalconImageViewer.Builder<String>(activity, product.images()
                        ) { view, image -> loadImages(view, image) }
                            .withStartPosition(position).show()
                    }
                }
                override fun doubleClick(position: Int) {
                }
            })
        }
    }

    /**
     * While deletion is pending, delete, duplicate and edit are all disabled, and the status title
     * and delete label show the same text.
     */
    private fun setupProductForTmpDeletion() {
        binding?.deleteButton?.setStyle(GalranexButton.Style.ORANGE)
        binding?.deleteButton?.disable()
        binding?.duplicateButton?.setStyle(GalranexButton.Style.WHITE)
        binding?.duplicateButton?.disable()
        binding?.editButton?.disable()
        binding?.statusLayout?.visibility = View.VISIBLE
        binding?.statusLayout?.setBackgroundColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorCoral))
        val coolDownTmpDelete = getString(R.string.product_delete_pending_dots)
        binding?.statusTitle?.setText(coolDownTmpDelete)
        binding?.deleteButton?.setLabel(coolDownTmpDelete)
    }

    private fun loadImages(imageView: ImageView, image: String) {
        // RGB_565 takes 2 bytes per pixel instead of 4, so a 1000×1000 image decodes to about 2 MB
        // rather than 4 MB, with no alpha channel.
        Glide.with(App.instance.applicationContext)
            .load(image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions().dontAnimate().format(DecodeFormat.PREFER_RGB_565))
            .into(imageView)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            product: Product?,
            duration: Int,
            showButtons: Boolean,
            fromHome: Boolean = false,
            myProduct: Boolean = false,
            fromOffer: Boolean = false,
            didUpdate: () -> Unit)
                : ProductDetailsFragment {
            // These values live only in fields, not in fragment arguments, so a fragment recreated
            // by the system starts with the defaults.
            val instance = ProductDetailsFragment()
            instance.product = product
            instance.didUpdate = didUpdate
            instance.showButtons = showButtons

            instance.fromHome = fromHome
            instance.myProduct = myProduct
            instance.fromOffer = fromOffer

            val fade = Slide(Gravity.BOTTOM)
            // transitions
            fade.duration = duration.toLong()
            instance.enterTransition = fade
            instance.exitTransition = fade
            return instance
        }
    }
}
