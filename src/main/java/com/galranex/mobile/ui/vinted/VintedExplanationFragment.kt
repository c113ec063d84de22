/*
 * Shows a full-screen explanation panel that slides in from the bottom and offers several ways to
 * close it. newInstance gives the fragment one bottom Slide as both enter and exit transition.
 * onViewCreated logs a view event, offsets the header for the top inset and wires the buttons.
 * onDestroyView drops the binding, so the click handlers only act while the view exists.
 */
package com.galranex.mobile.ui.vinted

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galranex.mobile.databinding.FragmentVintedExplanationBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class VintedExplanationFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView; every use goes through ?., so calls outside
     * that span do nothing.
     */
    private var binding: FragmentVintedExplanationBinding? = null

    companion object {
        const val FRAGMENT_TAG = "VintedExplanationFragment"

        fun newInstance(duration: Int): VintedExplanationFragment {
            val fragment = VintedExplanationFragment()
            val slide = Slide(Gravity.BOTTOM)
            // Transition durations are in milliseconds, so passing 300 gives a 300 ms slide.
            slide.duration = duration.toLong()
            fragment.enterTransition = slide
            // The same Slide object serves both ways, so the panel leaves downward the way it came
            // in.
            fragment.exitTransition = slide

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentVintedExplanationBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        TrackerManager.trackEvent("see_vinted_explanation", null)
        manageEdgeToEdge()
        configActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.header?.applyInsetsMargin(top = true)
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener { activity?.onBackPressed() }
        binding?.cancel?.setSafeOnClickListener { activity?.onBackPressed() }
        binding?.knowMoreButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("boost_how_to", null)
            // as? yields null instead of throwing when the host is another activity type.
            NavigationManager.showWebView(activity as? GalranexActivity, "https://www.app-vendor.example/blog/boost")
        }
        binding?.doneButton?.setSafeOnClickListener {
            // Closes this screen first, then opens the Vinted flow only when UserManager.galranexUser
            // is set.
            activity?.onBackPressed()

            if (UserManager.galranexUser != null) {
                NavigationManager.showVinted(activity as? GalranexActivity, null)
            }
        }
    }
}
