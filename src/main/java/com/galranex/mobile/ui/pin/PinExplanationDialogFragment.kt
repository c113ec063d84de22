/*
 * Shows a dialog explaining the PIN code and leads into PIN setup. Its done button dismisses the
 * dialog and then asks UserManager whether the phone number must be checked first. If so, it logs
 * an event and opens the phone screen, and it opens PIN setup only when that screen's callback
 * reports a non-null result. Otherwise it opens PIN setup directly. Cancel only dismisses.
 */
package com.galranex.mobile.ui.pin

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
import com.galranex.mobile.databinding.DialogSetupPinBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.checkphone.CheckPhoneFragment
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

/**
 * DialogFragment d'explication de fonctionnement de l'écran du code PIN
 */
class PinExplanationDialogFragment() : DialogFragment() {


    /**
     * Held only while the view exists; cleared in onDestroyView.
     */
    private var binding: DialogSetupPinBinding? = null



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogSetupPinBinding.inflate(inflater, container, false)
        // A transparent window background lets the inflated layout define the dialog's visible
        // shape. The title bar is removed so only the layout is shown.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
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
        binding?.doneButton?.setSafeOnClickListener {
            // Both buttons dismiss first; the done button then reads the host activity to
            // navigate.
            this.dismiss()

            // Check du numéro de téléphone pour afficher l'écran PIN
            if (UserManager.needToCheckPhone()) {
                TrackerManager.trackEvent("confirm_phone_screen", object: HashMap<String, Any>() {
                    init {
                        put("from", "pin_code")
                    }
                })
                // The host must be a GalranexActivity or this cast throws. It is kept in a local
                // because the callback may run after this dialog has been detached.
                val galranexActivity = activity as GalranexActivity
                // A null result from the phone screen means verification did not complete, so PIN
                // setup is not opened and the user ends on neither dialog nor PIN screen.
                NavigationManager.showPhoneScreen(CheckPhoneFragment.Companion.PhoneVerificationContext.PIN, true, galranexActivity) { complete ->
                    if (complete != null) {
                        NavigationManager.showPinScreen(galranexActivity, PinActivity.Companion.PinType.SETUP)
                    }
                }
            } else {
                // The host activity must also be a GalranexActivity here, or the cast throws.
                NavigationManager.showPinScreen(activity as GalranexActivity, PinActivity.Companion.PinType.SETUP)
            }

        }
        binding?.cancelButton?.setSafeOnClickListener {
            this.dismiss()
        }
    }

    /**
     * Companion object
     */
    companion object {
        const val FRAGMENT_TAG = "PinExplanationDialogFragment"

        /**
         * The duration is in milliseconds. The dialog slides in from the end edge (the right in
         * left-to-right layouts) and leaves the same way.
         */
        fun newInstance(
            duration: Int,
        ): PinExplanationDialogFragment {
            val fragment = PinExplanationDialogFragment()
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }
    }
}
