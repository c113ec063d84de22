/*
 * Shows a confirmation screen after a product boost, with two buttons that each leave this screen
 * and then open either the boosted product's details or the content-creation flow. newInstance
 * builds it by setting the product and callback as plain properties and attaching a slide
 * transition. The view binding exists only between onCreateView and onDestroyView. While the
 * fragment is shown the status bar is yellow, and onDestroy sets it to green.
 */
package com.galranex.mobile.ui.boost.product

import android.os.Bundle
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
import com.galranex.mobile.databinding.FragmentCongratsBoostBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.marketplace.GalranexPaidBoost
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class CongratsBoostFragment: Fragment() {
    private var binding: FragmentCongratsBoostBinding? = null
    var productToBoost: Product? = null
    var didBoost: (boostModel: GalranexPaidBoost) -> Unit = { }

    companion object {
        fun newInstance(
            productToBoost: Product,
            didBoost: (boostModel: GalranexPaidBoost) -> Unit = { },
            duration: Int,
        ): CongratsBoostFragment {
            val contentFragment = CongratsBoostFragment()
            contentFragment.productToBoost = productToBoost
            contentFragment.didBoost = didBoost
            // One Slide instance serves both enter and exit, and Gravity.END makes it move in from
            // and out toward the end edge, so a duration of 300 gives a 300 ms slide each way.
            val slide = Slide(Gravity.END).apply {
                this.duration = duration.toLong()
            }
            contentFragment.enterTransition = slide
            contentFragment.exitTransition = slide
            return contentFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCongratsBoostBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        manageEdgeToEdge()

        // Both buttons call onBackPressed before navigating, so the activity's back handling runs
        // first and the next screen opens afterward.
        binding?.doneButton?.setSafeOnClickListener {
            activity?.onBackPressed()
            NavigationManager.showProductDetails(activity as? GalranexActivity, productToBoost, true)
        }
        binding?.moreButton?.setSafeOnClickListener {
            activity?.onBackPressed()
            NavigationManager.showCreateContent(activity as? GalranexActivity)
        }

        // The flag lets statusBarColor take effect. The color is set on the activity's window, so
        // it outlives this view until onDestroy replaces it.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = ContextCompat.getColor(App.instance.applicationContext, R.color.colorYellow)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the destroyed view, and the safe calls elsewhere then do
        // nothing.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = ContextCompat.getColor(App.instance.applicationContext, R.color.colorGreen)
    }

    private fun manageEdgeToEdge() {
        // Requests inset padding on the right and bottom edges only.
        binding?.root?.applyInsetsPadding(right = true, bottom = true)
    }
}
