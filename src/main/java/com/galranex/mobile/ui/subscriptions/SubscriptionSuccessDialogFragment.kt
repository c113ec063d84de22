/*
 * Shows a confirmation dialog after a subscription. newInstance builds the dialog with the
 * subscription and a slide transition. onCreateView inflates the binding and removes the window's
 * title and background, then onViewCreated fills in the description and wires the two close
 * buttons. The binding exists only between onCreateView and onDestroyView, so every access to it
 * goes through a null-safe call.
 */
package com.galranex.mobile.ui.subscriptions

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
import com.galranex.mobile.databinding.DialogSubscriptionSuccessBinding
import com.galranex.mobile.models.contentful.Subscription
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class SubscriptionSuccessDialogFragment : DialogFragment() {

    private var binding: DialogSubscriptionSuccessBinding? = null

    /**
     * Only its title is read, in setupViews; when it is null, the description is formatted with an
     * empty string.
     */
    var subscription: Subscription? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogSubscriptionSuccessBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Removes the title bar; window features have to be requested before the dialog content is
        // set.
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
        // Drops the binding so the fragment keeps no reference to views that have been destroyed.
        binding = null
    }

    private fun setupViews() {
        binding?.description?.let { description ->
            description.text = String.format(
                getString(R.string.subscription_success_desc),
                subscription?.title ?: ""
            )
        }
    }

    private fun configActions() {
        // The back button also hides the keyboard; the done button only dismisses.
        binding?.back?.setSafeOnClickListener {
            closeKeyboard()
            dismiss()
        }
        binding?.doneButton?.setSafeOnClickListener {
            dismiss()
        }
    }

    companion object {
        fun newInstance(
            subscription: Subscription,
            duration: Int
        ): SubscriptionSuccessDialogFragment {
            val frag = SubscriptionSuccessDialogFragment()
            frag.subscription = subscription
            // One Slide from the end edge serves for both entry and exit. Its duration is in
            // milliseconds, so 300 gives a 0.3 s slide.
            val transition = Slide(Gravity.END)
            transition.duration = duration.toLong()
            frag.enterTransition = transition
            frag.exitTransition = transition
            return frag
        }
    }
}
