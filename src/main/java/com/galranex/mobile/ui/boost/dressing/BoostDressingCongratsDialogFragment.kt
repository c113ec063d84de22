/*
 * Shows a transparent, title-less dialog that slides in from the end edge and states the boost
 * duration taken from the given bundle. Callers build it through newInstance, which sets the
 * bundle, callback and transitions before the dialog is shown. onCreateView inflates the binding,
 * onViewCreated fills the duration text and wires the done button, and onDestroyView drops the
 * binding.
 */
package com.galranex.mobile.ui.boost.dressing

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
import com.galranex.mobile.databinding.DialogBoostDressingCongratsBinding
import com.galranex.mobile.models.contentful.BoostBundle
import com.galranex.mobile.models.marketplace.GalranexPaidBoost
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class BoostDressingCongratsDialogFragment : DialogFragment() {
    /**
     * Set by newInstance as a plain property; when it is null the text shows a duration of 0.
     */
    var bundle: BoostBundle? = null
    var didBoost: (GalranexPaidBoost) -> Unit = {}

    private var binding: DialogBoostDressingCongratsBinding? = null

    companion object {
        fun newInstance(bundle: BoostBundle, didBoost: (GalranexPaidBoost) -> Unit = {}, duration: Int): BoostDressingCongratsDialogFragment {
            val fragment = BoostDressingCongratsDialogFragment()
            fragment.bundle = bundle
            fragment.didBoost = didBoost
            val slide = Slide(Gravity.END)
            // One Slide object serves both enter and exit; the Int duration is in milliseconds and
            // is widened to Long for the transition.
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
        binding = DialogBoostDressingCongratsBinding.inflate(inflater, container, false)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requestFeature fails once window content has been set, so this call belongs in this
        // early step.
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
        // Cleared so the destroyed view tree is not kept; the binding?.let guards then skip any
        // work.
        binding = null
    }


    private fun setupViews() {
        binding?.let {
            it.duree.let { duree ->
                val text = getString(R.string.boost_dressing_popup_success_desc_time)
                // Example: a boostDuration of 7 fills the resource text's format placeholder with
                // 7, and a null bundle fills it with 0.
                duree.text = String.format(text, bundle?.boostDuration ?: 0)
            }
        }
    }

    private fun configActions() {
        binding?.let {
            // The click only dismisses the dialog.
            it.doneButton.setSafeOnClickListener {
                this.dismiss()
            }
        }
    }

}
