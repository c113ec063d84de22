/*
 * Shows the screen after a listing is saved. The boost icon and card appear only when the user
 * config has boost activated. Three buttons lead to the product's details, a new listing or a
 * boost purchase. newInstance sets product, fromOrders and a shared Slide transition before the
 * view is built, and onViewCreated reads those fields to wire the buttons and, when coming from
 * orders, hide "more" and restyle "done". When destroyed, it hands the host window back a green
 * status bar.
 */
package com.galranex.mobile.ui.sell

import android.os.Bundle
import android.os.Handler
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentSellDoneBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.GalranexButton

class CongratsSellFragment : Fragment() {

    var fromOrders = false
    var product: Product? = null
    private var binding: FragmentSellDoneBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSellDoneBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        manageEdgeToEdge()

        // The icon and the card follow the same flag; a missing config or boost entry counts as
        // not activated and hides both.
        binding?.let { binding ->
            binding.boostIcon.visibility =
                if (UserManager.config?.boost?.activated == true) View.VISIBLE else View.GONE
        }
        binding?.let { binding ->
            binding.boostCard.visibility =
                if (UserManager.config?.boost?.activated == true) View.VISIBLE else View.GONE
        }
        binding?.doneButton?.setSafeOnClickListener {
            NavigationManager.showProductDetails(
                activity as? GalranexActivity, product, false
            )
        }
        binding?.moreButton?.setSafeOnClickListener {
            // Pops this screen first, then opens content creation from the same activity.
            activity?.onBackPressed()
            NavigationManager.showCreateContent(activity as? GalranexActivity)
        }
        binding?.boostButton?.setSafeOnClickListener {
            activity?.onBackPressed()
            // Nothing happens if product is null. Otherwise the purchase screen opens 500 ms later
            // on the UI thread of App's current activity, because this fragment's own activity may
            // be gone after the back press.
            product?.let {
                Handler().postDelayed({
                    App.instance.currentActivity?.runOnUiThread {
                        NavigationManager.showPurchaseBoost(
                            product = it, fromSell = true, App.instance.currentActivity
                        )
                    }
                }, 500)

            }

        }
        if (fromOrders) {
            binding?.moreButton?.visibility = View.GONE
            binding?.doneButton?.setStyle(GalranexButton.Style.WHITE)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Re-enables system bar background drawing and sets the status bar to colorGreen on the
        // host window as this fragment goes away.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.setStatusBarColor(
            ContextCompat.getColor(
                App.instance.applicationContext, R.color.colorGreen
            )
        )
    }

    private fun manageEdgeToEdge() {
        binding?.let { binding ->
            binding.root.applyInsetsPadding(
                bottom = true, left = true, right = true
            )
        }
    }

    companion object {

        const val FRAGMENT_TAG = "CongratsSellFragment"

        fun newInstance(
            duration: Int, product: Product, fromOrders: Boolean
        ): CongratsSellFragment {
            val fragment = CongratsSellFragment()
            fragment.product = product
            fragment.fromOrders = fromOrders
            // One Slide instance, entering from the end edge, serves as both enter and exit
            // transition; duration is in milliseconds, so 300 becomes 300L.
            Slide(Gravity.END).apply {
                this.duration = duration.toLong()
                fragment.exitTransition = this
                fragment.enterTransition = this
            }
            return fragment
        }
    }
}
