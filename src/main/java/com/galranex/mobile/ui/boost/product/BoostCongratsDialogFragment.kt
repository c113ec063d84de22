/*
 * Presents a title-less boost congratulation dialog on a transparent window that slides in from
 * the end edge, showing the duration read from the bundle. newInstance must be used to create it,
 * as it stores the bundle and callback and attaches the slide transitions. The binding exists from
 * onCreateView until onDestroyView, and setupViews and configActions run in that order once the
 * view exists.
 */
package com.galranex.mobile.ui.boost.product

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
import com.galranex.mobile.databinding.DialogBoostCongratsBinding
import com.galranex.mobile.models.contentful.BoostBundle
import com.galranex.mobile.models.marketplace.GalranexPaidBoost
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class BoostCongratsDialogFragment : DialogFragment() {
    /**
     * A plain property filled only by newInstance; null leads to a duration of 0 in the text.
     */
    var bundle: BoostBundle? = null
    var didBoost: (GalranexPaidBoost) -> Unit = {}

    private var binding: DialogBoostCongratsBinding? = null

    companion object {
        fun newInstance(bundle: BoostBundle, didBoost: (GalranexPaidBoost) -> Unit = {}, duration: Int) : BoostCongratsDialogFragment {
            val fragment = BoostCongratsDialogFragment()
            fragment.bundle = bundle
            fragment.didBoost = didBoost
            val slide = Slide(Gravity.END)
            // Given in milliseconds; the same Slide drives both the entry and the exit.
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
        binding = DialogBoostCongratsBinding.inflate(inflater, container, false)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Requested before the window gets its content, since a later request throws.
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
        // Released here; later binding?.let calls do nothing.
        binding = null
    }


    private fun setupViews() {
        binding?.let {
            it.duree.let { duree ->
                val text = getString(R.string.boost_congrats_popup_2)
                // For example, a boostDuration of 3 is put into the format placeholder of
                // boost_congrats_popup_2, and 0 is used when the bundle is missing.
                duree.text = String.format(text, bundle?.boostDuration ?: 0)
            }
        }
    }

    private fun configActions() {
        binding?.let {
            // Done closes the dialog and does nothing else.
            it.doneButton.setSafeOnClickListener {
                this.dismiss()
            }
        }
    }

}
