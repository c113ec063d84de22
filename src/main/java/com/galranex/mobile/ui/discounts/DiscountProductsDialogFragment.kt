/*
 * Shows a picker of minimum product counts that no existing bundle discount uses yet, and passes
 * the chosen count back through a callback. `newInstance` stores the callback and a slide-from-end
 * transition. `onCreateView` inflates the layout and styles the dialog window, then
 * `onViewCreated` fills the picker or dismisses when no count is left. The done button rebuilds
 * the same filtered list and maps the picker index back to a count.
 */
package com.galranex.mobile.ui.discounts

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
import com.galranex.mobile.databinding.DialogBundleDiscountMinProductsBinding
import com.galranex.mobile.managers.BundleDiscountsManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class DiscountProductsDialogFragment : DialogFragment() {

    /**
     * Receives the chosen minimum product count; it is set only by `newInstance` and does nothing
     * until then.
     */
    private var didSetValue: ((value: Int) -> Unit) = {}

    private var binding: DialogBundleDiscountMinProductsBinding? = null

    companion object {

        /**
         * `duration` is used in milliseconds for one `Slide` from the end edge, which serves as
         * both the enter and the exit transition.
         */
        fun newInstance(didSetValue: ((value: Int) -> Unit), duration: Int): DiscountProductsDialogFragment {
            val fragment = DiscountProductsDialogFragment()
            fragment.didSetValue = didSetValue
            val slideTransition = Slide(Gravity.END)
            slideTransition.duration = duration.toLong()
            fragment.enterTransition = slideTransition
            fragment.exitTransition = slideTransition
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogBundleDiscountMinProductsBinding.inflate(inflater, container, false)

        // A transparent window background lets the layout's own shape show. The title feature has
        // to be requested before the dialog's content is set, which is why it happens here.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        configActions()
    }

    private fun setupViews() {
        // Keeps each value of `allMinProductsValues` that no current bundle discount has as
        // `minimProducts`; when `bundleDiscounts` holds no value, nothing is removed. Example: all
        // [2, 3, 5] with existing [3] gives [2, 5].
        val bundleDiscountsAvailable = BundleDiscountsManager.allMinProductsValues.filterNot {
            BundleDiscountsManager.bundleDiscounts.value?.map { bundleDiscount -> bundleDiscount.minimProducts }?.contains(it) ?: false
        }.toTypedArray()
        // With every count already taken there is nothing to pick, so the dialog closes at once.
        if (bundleDiscountsAvailable.isEmpty()) {
            dismiss()
            return
        }

        // The picker selects an index from 0 to size - 1 and shows the matching string; [2, 5]
        // gives max 1 and labels "2", "5".
        binding?.percentagePicker?.minValue = 0
        binding?.percentagePicker?.maxValue = bundleDiscountsAvailable.size - 1
        binding?.percentagePicker?.displayedValues = bundleDiscountsAvailable.map { it.toString() }.toTypedArray()

        val galranexUser = UserManager.galranexUser
        galranexUser?.maxDiscountAccepted?.let {
            binding?.percentagePicker?.value = 0
        }
    }

    private fun configActions() {

        binding?.back?.setSafeOnClickListener {
            dismiss()
        }

        binding?.doneButton?.setSafeOnClickListener {
            // The list is rebuilt with the same filter so the selected index points at the value
            // shown there; index 1 of [2, 5] passes 5.
            val bundleDiscountsAvailable = BundleDiscountsManager.allMinProductsValues.filterNot {
                BundleDiscountsManager.bundleDiscounts.value?.map { bundleDiscount -> bundleDiscount.minimProducts }?.contains(it) ?: false
            }.toTypedArray()
            binding?.percentagePicker?.value?.let { didSetValue(bundleDiscountsAvailable[it]) }
            dismiss()
        }
    }
}
