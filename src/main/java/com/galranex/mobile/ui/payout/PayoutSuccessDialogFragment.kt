/*
 * Shows a dialog that slides in from the end edge and confirms an instant payout, with a
 * description built from the instant amount in UserManager.config. After inflation, setupViews
 * fills in the text and configActions wires two buttons. Back only dismisses. Done dismisses and
 * then also runs the host activity's back handling.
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
import com.galranex.mobile.R
import com.galranex.mobile.databinding.DialogInstantPayoutSuccessBinding
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class PayoutSuccessDialogFragment: DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every use goes through a
     * safe call.
     */
    private var binding: DialogInstantPayoutSuccessBinding? = null

    companion object {
        fun newInstance(duration: Int): PayoutSuccessDialogFragment {
            val fragment = PayoutSuccessDialogFragment()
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
        binding = DialogInstantPayoutSuccessBinding.inflate(inflater, container, false)
        // A transparent window background lets the layout draw its own frame, and dropping the
        // title bar leaves only the inflated content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding?.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        configActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupViews() {
        // Exactly 1.0 picks the fixed singular string with no formatting. Any other value, for
        // example 2.5, is passed to String.format with the plural template. A null config or a
        // null amount also fails the equality check and reaches the format branch.
        binding?.description?.text = if (UserManager.config?.instantAmount == 1.0) {
            getString(R.string.payout_instant_success_desc_1)
        } else {
            String.format(
                getString(R.string.payout_instant_success_desc),
                UserManager.config?.instantAmount
            )
        }
    }

    private fun configActions() {
        // Closing the keyboard before dismissing keeps it from lingering once the dialog's window
        // is gone.
        binding?.back?.setSafeOnClickListener {
            closeKeyboard()
            dismiss()
        }
        binding?.doneButton?.setSafeOnClickListener {
            dismiss()
            // This runs after the dismiss, so done goes through the activity's back handling as
            // well, unlike the back button, which only dismisses.
            activity?.onBackPressed()
        }
    }
}
