/*
 * Confirmation dialog for deleting an account that slides in and out from the end edge.
 * newInstance stores the delete callback and builds the transitions. onCreateView inflates the
 * layout and strips the window's title and background. onViewCreated then wires the buttons: back
 * and cancel log a tracker event and close the dialog, while done runs the callback and then
 * closes it.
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
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.R
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.GalranexButton
import com.galranex.mobile.utils.widgets.FontText

class DeleteAccountDialogFragment : DialogFragment() {

    /**
     * Run only by the done button; stays a no-op unless newInstance replaced it.
     */
    private var didTapDelete: () -> Unit = {}

    companion object {
        /**
         * Creates the dialog with a slide transition from the end edge.
         */
        fun newInstance(
            didTapDelete: () -> Unit,
            animationDuration: Int
        ): DeleteAccountDialogFragment {
            val instance = DeleteAccountDialogFragment()
            instance.didTapDelete = didTapDelete
            // One Slide object serves as both enter and exit transition, so the dialog leaves
            // toward the edge it came from; a duration of 300 becomes 300L milliseconds.
            val slide = Slide(Gravity.END)
            slide.duration = animationDuration.toLong()
            instance.enterTransition = slide
            instance.exitTransition = slide
            return instance
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_delete_account, container, false)
        if (dialog != null) {
            // The transparent background lets the layout draw its own shape, and the title feature
            // is dropped here, before the returned view becomes the window content.
            dialog?.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                requestFeature(Window.FEATURE_NO_TITLE)
            }
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // configActions reads view!!, which is non-null only once onCreateView has returned a
        // view.
        configActions()
    }

    private fun configActions() {

        // Back button
        val backButton = view!!.findViewById<ImageView>(R.id.back)
        backButton.setSafeOnClickListener {
            // Back and cancel send the same event name.
            TrackerManager.trackEvent(name = "account_delete_cancel_1", properties = null)
            dismiss()
        }

        // Done button
        val doneButton = view!!.findViewById<FontText>(R.id.done_button)
        doneButton.setSafeOnClickListener {
            // The callback runs before dismiss, while the fragment is still shown.
            didTapDelete()
            dismiss()
        }

        // Cancel
        val cancelButton = view!!.findViewById<GalranexButton>(R.id.cancel_button)
        cancelButton.setSafeOnClickListener {
            TrackerManager.trackEvent(name = "account_delete_cancel_1", properties = null)
            dismiss()
        }
    }

    private fun setupViews() {

    }
}
