/*
 * Shows the failed instant payout screen as a dialog with two actions: going back, or opening a
 * help page. newInstance sets up the slide transitions before the fragment is shown. onCreateView
 * inflates the binding and makes the window transparent with no title. onViewCreated then wires
 * the buttons, and onDestroyView clears the binding.
 */
package com.galranex.mobile.ui.payout

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.databinding.DialogInstantPayoutFailedBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class PayoutFailDialogFragment : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every access uses a safe call, so a
     * click after teardown does nothing.
     */
    private var binding: DialogInstantPayoutFailedBinding? = null

    companion object {
        fun newInstance(duration: Int): PayoutFailDialogFragment {
            val fragment = PayoutFailDialogFragment()

            // One Slide object serves both enter and exit, so the dialog comes in and leaves on
            // the end edge for the given number of milliseconds.
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            fragment.enterTransition = slide
            fragment.exitTransition = slide

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogInstantPayoutFailedBinding.inflate(inflater, container, false)

        // Transparent window background, no title bar
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Window features have to be requested before the window's content is set, so this runs
        // while the view is still being created.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            // Hides any open keyboard first so it does not stay on screen after the dialog closes.
            closeKeyboard()
            dismiss()
        }

        binding?.doneButton?.setSafeOnClickListener {
            // The dialog is dismissed before the help page opens; if the host is not a
            // GalranexActivity, the safe cast hands null to NavigationManager.
            dismiss()
            NavigationManager.showWebView(
                activity as? GalranexActivity,
                "https://support.example/hc/fr/articles/8479029132060"
            )
        }
    }
}
