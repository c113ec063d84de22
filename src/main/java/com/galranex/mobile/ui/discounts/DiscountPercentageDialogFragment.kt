/*
 * Shows a dialog with a number picker of discount percentages that no existing bundle discount
 * uses yet. On done, it passes the chosen value as an Int to the callback given to newInstance.
 * The picker works on indices 0 to n-1 and shows the strings as labels, so done maps the selected
 * index back into the same array. Views are reached through a nullable binding that is set in
 * onCreateView and cleared in onDestroyView.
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
import com.galranex.mobile.databinding.DialogBundleDiscountPercentageBinding
import com.galranex.mobile.managers.BundleDiscountsManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class DiscountPercentageDialogFragment : DialogFragment() {
    private var binding: DialogBundleDiscountPercentageBinding? = null
    /**
     * Defaults to a no-op, so a fragment not made through newInstance ignores the pick.
     */
    private var didSetPercentage: (percentage: Int) -> Unit = { _ -> }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogBundleDiscountPercentageBinding.inflate(inflater, container, false)
        // The window gets a transparent background and no title bar, so only the inflated layout
        // is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only offer percentages that no existing bundle discount already uses
        val percentages = BundleDiscountsManager.allPercentageValues.filter { percentage ->
            BundleDiscountsManager.bundleDiscounts.value?.map { it.percentage }?.contains(percentage) != true
        }.map { it.toString() }.toTypedArray()

        // For example, allowed values 5, 10 and 15 with 10 already used give ["5", "15"].
        setupViews(percentages)
        configActions(percentages)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after they are destroyed; later safe calls then
        // do nothing.
        binding = null
    }

    private fun setupViews(percentages: Array<String>) {
        binding?.percentagePicker?.apply {
            minValue = 0
            // Two labels give the index range 0 to 1.
            maxValue = percentages.size - 1
            displayedValues = percentages

            UserManager.galranexUser?.maxDiscountAccepted?.let { maxDiscountAccepted ->
                value = 0
            }
        }
    }

    private fun configActions(percentages: Array<String>) {
        binding?.back?.setSafeOnClickListener {
            dismiss()
        }

        binding?.doneButton?.setSafeOnClickListener {
            binding?.percentagePicker?.let {
                // Index 1 in ["5", "15"] yields the string "15", which is passed as 15.
                didSetPercentage(percentages[it.value].toInt())
            }

            dismiss()
        }
    }

    companion object {
        /**
         * The single Slide from the end edge serves as both the enter and the exit transition,
         * with duration converted to a Long.
         */
        fun newInstance(didSetPercentage: (percentage: Int) -> Unit, duration: Int): DiscountPercentageDialogFragment {
            val discountPercentageFragment = DiscountPercentageDialogFragment().apply {
                this.didSetPercentage = didSetPercentage

                val slideTransition = Slide(Gravity.END).apply {
                    this.duration = duration.toLong()
                }
                enterTransition = slideTransition
                exitTransition = slideTransition
            }

            return discountPercentageFragment
        }
    }
}
