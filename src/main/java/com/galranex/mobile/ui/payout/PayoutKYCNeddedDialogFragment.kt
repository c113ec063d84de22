/*
 * Shows a dialog that slides in from the end edge and asks the user to add identity details before
 * a payout. The done button closes it and opens the add-KYC screen for the ADD_ID purpose; the
 * back button only closes the keyboard and dismisses. The binding lives from onCreateView to
 * onDestroyView, and onViewCreated wires the buttons once it exists.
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
import com.galranex.mobile.databinding.DialogKycNeededBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.account.AddKYCFragment
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class PayoutKYCNeddedDialogFragment: DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every use goes through a
     * safe call.
     */
    private var binding: DialogKycNeededBinding? = null

    companion object {
        /**
         * Duration is in milliseconds. For example, 300 gives a 300L slide, and one Slide object
         * serves as both the enter and the exit transition.
         */
        fun newInstance(duration: Int): PayoutKYCNeddedDialogFragment {
            val fragment = PayoutKYCNeddedDialogFragment()
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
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
        binding = DialogKycNeededBinding.inflate(inflater, container, false)
        // The transparent background lets the layout draw its own shape instead of the default
        // dialog frame. The title feature is requested here, before the dialog's content is set,
        // because the window only accepts feature requests up to that point.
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
        // Closing the keyboard first keeps the soft keyboard from staying on screen after the
        // dialog's window goes away.
        binding?.back?.setSafeOnClickListener {
            closeKeyboard()
            dismiss()
        }
        binding?.doneButton?.setSafeOnClickListener {
            // The prompt is dismissed before navigating. The cast gives null when the host
            // activity is not a GalranexActivity.
            dismiss()
            NavigationManager.showAddKYC(
                AddKYCFragment.Companion.KYCPurpose.ADD_ID,
                "",
                activity as? GalranexActivity
            )
        }
    }
}
