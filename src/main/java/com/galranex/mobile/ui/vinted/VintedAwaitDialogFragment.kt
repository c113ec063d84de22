/*
 * Shows a dialog that slides in from the end edge, with a subtitle whose chosen part is in bold
 * and a button that closes it. It takes no arguments and returns no result. The binding is held
 * only between onCreateView and onDestroyView.
 */
package com.galranex.mobile.ui.vinted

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
import com.galranex.mobile.databinding.DialogVintedAwaitBinding
import com.galranex.mobile.utils.extensions.setBold
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class VintedAwaitDialogFragment : DialogFragment() {

    companion object {
        /**
         * Tag for showing and finding this dialog in a FragmentManager.
         */
        const val FRAGMENT_TAG = "VintedAwaitDialogFragment"

        fun newInstance(
            duration: Int
        ): VintedAwaitDialogFragment {
            val f = VintedAwaitDialogFragment()
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            f.enterTransition = slide
            f.exitTransition = slide
            return f
        }
    }

    private var binding: DialogVintedAwaitBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogVintedAwaitBinding.inflate(inflater, container, false)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requestFeature must run before the dialog's content is set, which is why it runs here in
        // onCreateView and not later.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun configViews() {
        binding?.apply {
            // Passes the whole subtitle and its bold part as two string resource ids.
            vintedAwaitDescription?.setBold(
                requireContext(),
                R.string.vinted_popup_await_subtitle,
                R.string.vinted_popup_await_subtitle_bold
            )

            vintedAwaitButton?.setSafeOnClickListener {
                // Only dismisses; nothing is reported back to the caller.
                dismiss()
            }
        }
    }
}
