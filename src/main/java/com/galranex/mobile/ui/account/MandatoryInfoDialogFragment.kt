/*
 * Shows a non-cancelable slide-in dialog that displays the user's address and phone. newInstance
 * stores the caller's args and result callback, and onViewCreated wires the buttons before filling
 * the fields from UserManager.galranexUser. Validate reports true and cancel reports false, each
 * with the args. Tapping the address or phone field dismisses the dialog and gives
 * NavigationManager a lambda that reopens it with the same args and callback.
 */
package com.galranex.mobile.ui.account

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
import com.galranex.mobile.databinding.DialogMandatoryInfoBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.checkphone.CheckPhoneFragment

class MandatoryInfoDialogFragment : DialogFragment() {
    private var binding: DialogMandatoryInfoBinding? = null
    /**
     * Values handed back unchanged to dismissCallback. They are set only by newInstance.
     */
    private var callbackArgs: List<Any>? = null
    /**
     * Validate calls this with true and cancel calls it with false. The address and phone paths
     * never call it; they forward it to the reopened dialog instead.
     */
    private var dismissCallback: ((Boolean, List<Any>?) -> Unit)? = null

    companion object {
        const val FRAGMENT_TAG = "MandatoryInfoDialogFragment"

        fun newInstance(
            duration: Int,
            args: List<Any>?,
            popupDismissCallback: ((Boolean, List<Any>?) -> Unit)?
        ): MandatoryInfoDialogFragment {
            val fragment = MandatoryInfoDialogFragment()
            fragment.callbackArgs = args
            fragment.dismissCallback = popupDismissCallback
            // One Slide from the end edge serves as both enter and exit transition, so the dialog
            // slides in and out on the same side over the given number of milliseconds.
            val slide = Slide(Gravity.END).apply {
                this.duration = duration.toLong()
            }
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogMandatoryInfoBinding.inflate(inflater, container, false)
        // DialogFragment builds its dialog before onCreateView, so the window is available here.
        // The no-title feature has to be requested before content is set. The cancel flags block
        // back presses and outside taps, so only the buttons or the field taps close the dialog.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActions()
        fetchUserInfos()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupActions() {
        binding?.mandatoryInfoAddress?.setOnClickListener {
            val galranexActivity = activity as? GalranexActivity
            // The lambda opens a fresh dialog with the same args and callback, so a result can
            // still reach the original caller after the address screen.
            NavigationManager.showAddAddress(galranexActivity, false, true) {
                NavigationManager.showMandatoryInfoDialog(galranexActivity, callbackArgs, dismissCallback)
            }
            dismiss()
        }
        binding?.mandatoryInfoPhone?.setOnClickListener {
            val galranexActivity = activity as? GalranexActivity
            NavigationManager.showPhoneScreen(CheckPhoneFragment.Companion.PhoneVerificationContext.DELIVERY, false, galranexActivity) {
                NavigationManager.showMandatoryInfoDialog(galranexActivity, callbackArgs, dismissCallback)
            }
            dismiss()
        }
        // This button is enabled only when fetchUserInfos found a valid address. A missing phone
        // does not block it.
        binding?.mandatoryInfoValidateButton?.setOnClickListener {
            dismissCallback?.invoke(true, callbackArgs)
            dismiss()
        }
        binding?.mandatoryInfoCancelButton?.setOnClickListener {
            dismissCallback?.invoke(false, callbackArgs)
            dismiss()
        }
    }

    private fun fetchUserInfos() {
        // The button starts disabled and is enabled only when isAddressValid returns true. A null
        // user leaves it disabled and the address field empty.
        binding?.mandatoryInfoValidateButton?.disable()
        if (UserManager.galranexUser?.isAddressValid() == true) {
            binding?.mandatoryInfoAddress?.setText(UserManager.galranexUser?.stringAddress)
            binding?.mandatoryInfoValidateButton?.enable()
        }

        // The phone is shown when present, but it has no effect on whether validate is enabled.
        UserManager.galranexUser?.phone?.let {
            binding?.mandatoryInfoPhone?.setText(it)
        }
    }
}
