/*
 * Shows an undecorated popin that offers an import flow, records an analytics event when it
 * appears and another for each button. The caller's origin string is stored by newInstance and
 * sent with the display event from onViewCreated. The confirm button dismisses the popin and opens
 * the explanation screen, and the cancel button only dismisses it.
 */
package com.galranex.mobile.ui.home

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
import com.galranex.mobile.databinding.DialogFromSmbkBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class FromSMBKDialogFragment : DialogFragment() {

    private var binding: DialogFromSmbkBinding?= null
    /**
     * Held only in memory rather than in fragment arguments, so an instance recreated by the
     * system sends the default value.
     */
    private var origin: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogFromSmbkBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so the display event fires again whenever the view is
        // rebuilt.
        TrackerManager.trackEvent(
            "see_smbk_hp_popin",
            hashMapOf(Pair("smbk_hp_popin_origin", origin)),
        )
        configActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy, and later safe calls then do nothing.
        binding = null
    }

    private fun configActions() {
        binding?.doneButton?.setSafeOnClickListener {
            // The click event is recorded before dismiss and navigation so it is logged even if
            // navigation does not happen.
            TrackerManager.trackEvent("smbk_hp_popin_import_clicked", null)
            dismiss()
            // The empty lambda means nothing runs after the explanation screen, and a null
            // activity from the safe cast is passed through unchanged.
            NavigationManager.showSmbkExplanation(activity as? GalranexActivity) {}
        }

        binding?.cancelButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("smbk_hp_popin_cancel_clicked", null)
            dismiss()
        }
    }

    companion object {
        const val FRAGMENT_TAG = "FromSMBKDialogFragment"
        /**
         * The origin is set before the fragment is returned, so it is ready when onViewCreated
         * tracks the display; the slide mirrors the carts dialog.
         */
        fun newInstance(duration: Int, origin: String): FromSMBKDialogFragment {
            val frag = FromSMBKDialogFragment()
            frag.origin = origin

            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()

            frag.enterTransition = slide
            frag.exitTransition = slide

            return frag
        }
    }
}
