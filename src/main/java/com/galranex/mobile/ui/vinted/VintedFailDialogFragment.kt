/*
 * Shows a failure popup as a dialog with a transparent window and no title bar, which slides in
 * and out from the end edge. newInstance builds it with the slide transition. onCreateView
 * inflates the binding and styles the window, onViewCreated wires the two buttons that close it,
 * and onDestroyView drops the binding.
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
import com.galranex.mobile.databinding.DialogVintedFailedBinding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class VintedFailDialogFragment : DialogFragment() {
    /**
     * Set only between onCreateView and onDestroyView; every access goes through ?. so a call
     * outside that window does nothing.
     */
    private var binding: DialogVintedFailedBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogVintedFailedBinding.inflate(inflater, container, false)

        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        dialog?.window?.run {
            // Requested here, before the fragment's view becomes the dialog's content, since
            // window features must be requested before content is set.
            requestFeature(Window.FEATURE_NO_TITLE)
        }

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view references, because the fragment instance can outlive its view.
        binding = null
    }

    private fun configActions() {
        binding?.run {
            back?.setSafeOnClickListener {
                // The back control also hides the keyboard before closing, while the done button
                // only closes.
                closeKeyboard()
                dismiss()
            }

            doneButton?.setSafeOnClickListener {
                dismiss()
            }
        }
    }

    companion object {
        const val FRAGMENT_TAG = "VintedFailDialogFragment"

        fun newInstance(duration: Int): VintedFailDialogFragment {
            val dialog = VintedFailDialogFragment()

            // One Slide from the end edge serves as both the enter and the exit transition; the
            // duration is in milliseconds, so newInstance(300) slides for 300 ms.
            val slideTransitionTop = Slide(Gravity.END).apply {
                this.duration = duration.toLong()
            }

            dialog.enterTransition = slideTransitionTop
            dialog.exitTransition = slideTransitionTop

            return dialog
        }
    }
}
