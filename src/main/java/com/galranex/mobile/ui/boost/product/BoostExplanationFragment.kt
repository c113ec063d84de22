/*
 * Shows a full-screen page explaining boosts that slides up from the bottom, records a view event
 * when its view is created and offers three actions. Back returns through the activity, the
 * know-more link records an event and opens a web page, and done goes back and then opens the
 * dressing screen for the signed-in user. The binding lives from onCreateView to onDestroyView,
 * and each handler reaches it only through binding?.let.
 */
package com.galranex.mobile.ui.boost.product

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galranex.mobile.databinding.FragmentBoostExplanationBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class BoostExplanationFragment : Fragment() {

    private var binding: FragmentBoostExplanationBinding? = null

    companion object {
        fun newInstance(duration: Int): BoostExplanationFragment {
            val fragment = BoostExplanationFragment()
            // Both transitions use the same bottom slide, with the duration in milliseconds.
            val slide = Slide(Gravity.BOTTOM).also{ it.duration = duration.toLong() }
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBoostExplanationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so coming back to this fragment from the back stack
        // records the event again.
        TrackerManager.trackEvent("see_boost_explanation", null)
        manageEdgeToEdge()
        configActions()
    }

    private fun manageEdgeToEdge() {

        binding?.let {

            // Only the top inset is applied, and only to the header; the rest of the layout keeps
            // its own spacing.
            it.header.applyInsetsMargin(top = true)
        }
    }

    private fun configActions() {
        binding?.let {
            it.back.setSafeOnClickListener {
                // If the fragment is detached, activity is null and the click does nothing.
                this.activity?.onBackPressed()
            }
        }
        binding?.let {
            it.knowMore.setSafeOnClickListener {
                TrackerManager.trackEvent("boost_how_to", null)
                // The event is tracked before the page opens. If the activity is not a
                // GalranexActivity, the cast yields null.
                NavigationManager.showWebView((this.activity as? GalranexActivity), "https://www.app.example/blog/boost")
            }
        }
        binding?.let {
            it.doneButton.setSafeOnClickListener {
                // The back press runs first and the dressing screen opens after it; with no
                // signed-in user, only the back step happens.
                this@BoostExplanationFragment.activity?.onBackPressed()
                UserManager.galranexUser?.let { user ->
                    NavigationManager.showDressing((this@BoostExplanationFragment.activity as? GalranexActivity), user, true, false)
                }
            }
        }



    }
}
