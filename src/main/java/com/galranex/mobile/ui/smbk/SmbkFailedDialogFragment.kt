/*
 * Full-window error dialog for the import. It has a transparent window background and no title
 * bar, and it slides in and out from the end edge. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package com.galranex.mobile.ui.smbk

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
import com.galranex.mobile.databinding.DialogSmbkFailedBinding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

/**
 * Shown when a partner account import stops on an error; both buttons only close it.
 */
class SmbkFailedDialogFragment : DialogFragment() {
    private var binding: DialogSmbkFailedBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogSmbkFailedBinding.inflate(inflater, container, false)
        // The window is styled here, before the content view is attached, because requestFeature
        // must run before the window's content is added.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.back?.setSafeOnClickListener { dismiss() }
        binding?.doneButton?.setSafeOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be collected while the fragment instance
        // itself may be kept.
        binding = null
    }

    companion object {
        fun newInstance(duration: Int) = SmbkFailedDialogFragment().apply {
            // One Slide serves as both enter and exit transition, and its duration is in
            // milliseconds, e.g. 300 gives a 300 ms slide.
            val slide = Slide(Gravity.END).apply { this.duration = duration.toLong() }
            enterTransition = slide
            exitTransition = slide
        }
    }
}
