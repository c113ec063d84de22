/*
 * Shows a coupon success dialog with a transparent window background and no title bar. The back
 * and done buttons both dismiss it, and back also closes the keyboard first. newInstance gives it
 * a slide from the end edge for entering and leaving.
 */
package com.galranex.mobile.ui.loyalty.coupons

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
import com.galranex.mobile.databinding.DialogCouponSuccessBinding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class LoyaltyCouponGenerateDialogFragment : DialogFragment() {

    private var binding: DialogCouponSuccessBinding? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DialogCouponSuccessBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A window feature is only applied if it is requested before the window's content is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        configActions()
    }

    private fun configActions() {

        binding?.back?.setSafeOnClickListener {
            // Only this path closes the keyboard before dismissing, and the done button does not.
            closeKeyboard()
            dismiss()
        }

        binding?.doneButton?.setSafeOnClickListener {
            dismiss()
        }
    }

    private fun setupViews() {

    }

    companion object {

        /**
         * The duration is in milliseconds. END is the right edge in left-to-right layouts and the
         * left edge in right-to-left ones.
         */
        fun newInstance(duration: Int): LoyaltyCouponGenerateDialogFragment {
            val fragment = LoyaltyCouponGenerateDialogFragment()
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }
    }
}
