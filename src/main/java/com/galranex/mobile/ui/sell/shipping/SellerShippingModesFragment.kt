/*
 * Shows which delivery mode a product can use: carrier shipping when the shippingAvailable
 * argument is true, hand delivery otherwise. newInstance stores the flag and carrier id in the
 * arguments and sets one Slide for enter and exit. onViewCreated then fills the views, pads for
 * insets and wires the clicks. Both rows share the single shippingSelected flag, and the done
 * button leaves only while it is true.
 */
package com.galranex.mobile.ui.sell.shipping

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentSellerShippingBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class SellerShippingModesFragment : Fragment() {
    //region PROPERTIES
    private var binding: FragmentSellerShippingBinding? = null
    /**
     * One flag serves both rows, because only the active row's click changes it. It starts true,
     * matching the checked icon that setupViews gives that row.
     */
    var shippingSelected = true
    /**
     * Reads the arguments on every access, so it throws if the fragment was built without
     * arguments instead of through newInstance.
     */
    val shippingAvailable: Boolean get() = requireArguments().getBoolean("shippingAvailable")
    /** A Carrier can't go in a Bundle: a recreated fragment finds it by the id its arguments keep. */
    var carrier: Carrier? = null
        get() = field ?: MarketplaceManager.carriers.firstOrNull { it.id == arguments?.getString("carrierId") }
    //endregion

    //region INITIALIZATION
    companion object {
        /**
         * Values are kept in the arguments (the carrier by its id), so a recreated fragment has them.
         * The same Slide drives both enter and exit, with duration in milliseconds.
         */
        fun newInstance(carrier: Carrier?, shippingAvailable: Boolean, duration: Int): SellerShippingModesFragment =
            SellerShippingModesFragment().apply {
                arguments = bundleOf("shippingAvailable" to shippingAvailable, "carrierId" to carrier?.id)
                // Cached on the instance, so the getter skips the lookup in
                // MarketplaceManager.carriers until recreation clears the field.
                this.carrier = carrier
                val slide = Slide(Gravity.END)
                slide.duration = duration.toLong()
                enterTransition = slide
                exitTransition = slide
            }
    }
    //endregion

    //region LIFECYCLE
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = FragmentSellerShippingBinding.inflate(inflater, container, false).also { this.binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        manageEdgeToEdge()
        configActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later uses all go through binding?., so calls after this point do nothing.
        this.binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(bottom = true, left = true)
    }
    //endregion

    //region VIEWS
    private fun setupViews() {
        binding?.title?.text = getString(R.string.sell_product_delivery)
        // Both branches set the same views, giving two exclusive states. True shows the carrier
        // details with that selector checked. False shows the not-available note and checks the
        // hand selector.
        if (shippingAvailable) {
            binding?.disableHand?.visibility = View.VISIBLE
            binding?.disableMondial?.visibility = View.GONE
            binding?.deliveryHandSoon?.visibility = View.VISIBLE
            binding?.mondialExplainations?.visibility = View.VISIBLE
            binding?.mondialNotAvailable?.visibility = View.GONE
            binding?.ivMondialSelector?.setImageResource(R.drawable.checkv2b)
            binding?.ivHandSelector?.setImageResource(R.drawable.uncheckv2)
        } else {
            binding?.disableHand?.visibility = View.GONE
            binding?.disableMondial?.visibility = View.VISIBLE
            binding?.deliveryHandSoon?.visibility = View.GONE
            binding?.mondialExplainations?.visibility = View.GONE
            binding?.mondialNotAvailable?.visibility = View.VISIBLE
            binding?.ivMondialSelector?.setImageResource(R.drawable.uncheckv2)
            binding?.ivHandSelector?.setImageResource(R.drawable.checkv2b)
            binding?.deliveryHand?.text = getString(R.string.delivery_hand_required)
        }

        carrier?.run {
            // This local shadows the nullable property, so the image and title use one non-null
            // binding. If the view is gone, nothing is set.
            val binding = binding ?: return@run
            context?.let {
                Glide.with(it).load(imageUrl())
                    .apply(RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(
                        DiskCacheStrategy.ALL).dontAnimate()).into(binding.shippingIcon)
            }
            // The carrier's title is inserted in brackets: a carrier titled X gives a label ending
            // in (X).
            binding.shippingTitle.text = "Envoi sécurisé ($title)"
        }
    }
    //endregion

    //region ACTIONS
    private fun configActions() {
        binding?.back?.setSafeOnClickListener { activity?.onBackPressed() }
        // Carrier shipping can only be toggled when it is available for the product
        binding?.mondialRelay?.setSafeOnClickListener {
            // Each tap flips shippingSelected and swaps the icon, so two taps restore the starting
            // state. When shipping is unavailable, a tap only shows a message.
            if (shippingAvailable) {
                if (shippingSelected) {
                    shippingSelected = false
                    binding?.ivMondialSelector?.setImageResource(R.drawable.uncheckv2)
                } else {
                    shippingSelected = true
                    binding?.ivMondialSelector?.setImageResource(R.drawable.checkv2b)
                }
            } else {
                MessageManager.displayLongMessage(
                    "Non disponible pour cette catégorie de produit",
                    false,
                    App.instance.applicationContext
                )
            }
        }
        // Hand delivery can only be toggled when shipping is not available
        binding?.hand?.setSafeOnClickListener {
            // Mirrors the carrier row but is active only when shipping is unavailable, so
            // whichever row is active owns shippingSelected.
            if (!shippingAvailable) {
                if (shippingSelected) {
                    shippingSelected = false
                    binding?.ivHandSelector?.setImageResource(R.drawable.uncheckv2)
                } else {
                    shippingSelected = true
                    binding?.ivHandSelector?.setImageResource(R.drawable.checkv2b)
                }
            } else {
                MessageManager.displayLongMessage(
                    "Non disponible pour cette catégorie de produit",
                    false,
                    App.instance.applicationContext
                )
            }
        }
        binding?.mondialKnowMore?.setSafeOnClickListener {
            // Falls back to a fixed page when carrier?.informationUrl is null. The cast gives null
            // if the host is not a GalranexActivity.
            NavigationManager.showWebView(
                activity as? GalranexActivity,
                carrier?.informationUrl ?: "https://galranex.app/blog/livraison-sur-galranex"
            )
        }
        binding?.doneButton?.setSafeOnClickListener {
            // Leaving uses onBackPressed, as the back button does, so no result is passed. The
            // only difference from back is this check that the active row is still selected.
            if (!shippingSelected) {
                MessageManager.displayLongMessage(
                    "Vous devez sélectionner un mode de livraison",
                    false,
                    App.instance.applicationContext
                )
                return@setSafeOnClickListener
            }
            activity?.onBackPressed()
        }
    }
    //endregion
}
