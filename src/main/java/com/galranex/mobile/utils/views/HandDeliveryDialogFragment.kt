/*
 * Shows a dialog of three hand-delivery steps whose texts depend on the forSeller flag, sliding in
 * and out from the end edge. newInstance stores the flag in the arguments and sets the
 * transitions. onCreateView inflates the binding and prepares the dialog window, then
 * onViewCreated fills in the steps before wiring the back and done buttons. All view access goes
 * through the nullable binding.
 */
package com.galranex.mobile.utils.views

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.galranex.mobile.R
import com.galranex.mobile.databinding.DialogHandDeliveryBinding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setBold
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class HandDeliveryDialogFragment : DialogFragment() {
    private var binding: DialogHandDeliveryBinding? = null
    /**
     * Read from the arguments on each access; with no arguments or no key it is false, which picks
     * the non-seller texts.
     */
    val forSeller: Boolean get() = arguments?.getBoolean("forSeller") ?: false

    companion object {
        const val FRAGMENT_TAG = "HandDeliveryDialogFragment"
        fun newInstance(forSeller: Boolean, duration: Int): HandDeliveryDialogFragment {
            val args = HandDeliveryDialogFragment()
            // `forSeller` is kept in the fragment arguments, so a dialog recreated by the system
            // still has it.
            args.arguments = bundleOf("forSeller" to forSeller)
            // One Slide instance serves as both the enter and the exit transition; its duration is
            // in milliseconds.
            val slide = Slide().apply {
                slideEdge = Gravity.END
                this.duration = duration.toLong()
            }
            args.enterTransition = slide
            args.exitTransition = slide
            return args
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogHandDeliveryBinding.inflate(inflater, container, false)
        // The transparent background lets the layout's own background show instead of the window's
        // default one.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requestFeature only takes effect before the window's content is added.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        configActions()
    }

    private fun setupViews() {
        binding?.step1?.setBold(requireContext(), if (forSeller) R.string.hand_delivery_step_1_as_a_seller else R.string.hand_delivery_step_1, R.string.hand_delivery_step_1_bold)
        binding?.step2?.setBold(requireContext(), if (forSeller) R.string.hand_delivery_step_2_as_a_seller else R.string.hand_delivery_step_2, R.string.hand_delivery_step_2_bold)
        // Step 3 also switches its bold resource for sellers, while steps 1 and 2 use the same
        // bold resource either way.
        binding?.step3?.setBold(requireContext(), if (forSeller) R.string.hand_delivery_step_3_as_a_seller else R.string.hand_delivery_step_3, if (forSeller) R.string.hand_delivery_step_3_bold_seller else R.string.hand_delivery_step_3_bold)
    }

    private fun configActions() {
        // Back hides the keyboard before dismissing; done dismisses directly.
        binding?.back?.setSafeOnClickListener {
            closeKeyboard()
            dismiss()
        }
        binding?.doneButton?.setSafeOnClickListener {
            dismiss()
        }
    }
}
