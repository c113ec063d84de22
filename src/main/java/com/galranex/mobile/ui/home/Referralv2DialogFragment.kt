/*
 * Shows a referral popup as a dialog with a transparent, untitled window that slides in and out
 * from the end edge. Instances are meant to come from newInstance, which sets the slide
 * transitions before the fragment is shown. The layout is inflated in onCreateView, and the click
 * handlers are wired in onViewCreated, once requireView can return it. The back control closes the
 * keyboard and dismisses the dialog. The done button dismisses it, records a tracking event and
 * opens the referral screen.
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
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.R
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.GalranexButton

class Referralv2DialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.dialog_referralv2 , container, false)

        // The window is styled while the view is created because requestFeature only takes effect
        // before the window's content is added; the null checks skip styling when the fragment has
        // no dialog.
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        configActions()
    }

    private fun setupViews() {
    }

    private fun configActions() {
        requireView().findViewById<ImageView>(R.id.back).setSafeOnClickListener {
            closeKeyboard()
            dismiss()
        }

        requireView().findViewById<GalranexButton>(R.id.done_button).setSafeOnClickListener {
            dismiss()

            TrackerManager.trackEvent("referralv2_home_popup_clicked", null)

            // The safe cast yields null when the host is not an AppCompatActivity, and
            // showReferral then receives that null.
            NavigationManager.showReferral(activity as? AppCompatActivity)
        }
    }

    companion object {
        /**
         * One Slide object serves as both enter and exit transition, so the dialog arrives from
         * and leaves toward the end edge; duration is in milliseconds, so 300 gives a 300 ms slide
         * each way.
         */
        fun newInstance(duration: Int): Referralv2DialogFragment {
            val referralv2DialogFragment = Referralv2DialogFragment()
            val right = Slide(Gravity.END)
            right.duration = duration.toLong()
            referralv2DialogFragment.enterTransition = right
            referralv2DialogFragment.exitTransition = right
            return referralv2DialogFragment
        }
    }

}
