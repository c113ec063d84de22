/*
 * Shows a slide-in dialog with a wheel picker of discount percentages and returns the chosen one
 * as an Int. The picker's indices map onto the values array. setupViews preselects the user's
 * saved maxDiscountAccepted. The done button turns the selected index back into its number and
 * passes it to didSetPercentage.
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
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.databinding.DialogMaxDiscountBinding
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class MaxDiscountDialogFragment : DialogFragment() {
    /**
     * These are the picker labels in order. The picker value is an index into this array; for
     * example, index 2 shows "50" and done reports 50.
     */
    val values = arrayOf("30", "40", "50", "60", "70")
    /**
     * Defaults to a no-op until newInstance replaces it.
     */
    private var didSetPercentage: (Int) -> Unit = { }
    private var binding: DialogMaxDiscountBinding? = null

    companion object {
        fun newInstance(
            didSetPercentage: (Int) -> Unit,
            duration: Int
        ): MaxDiscountDialogFragment {
            val fragment = MaxDiscountDialogFragment()
            fragment.didSetPercentage = didSetPercentage

            val slide = Slide(Gravity.END).apply {
                this.duration = duration.toLong()
            }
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
        binding = DialogMaxDiscountBinding.inflate(inflater, container, false)
        // The cancel flags keep their defaults here, so back presses or outside taps can close
        // this dialog without reporting a value.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        configActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupViews() {
        // The range is 0..4 for five entries, which matches the length of displayedValues.
        binding?.percentagePicker?.minValue = 0
        binding?.percentagePicker?.maxValue = values.size - 1
        binding?.percentagePicker?.displayedValues = values
        // The saved value is looked up by its string form, so 50 selects index 2. When the value
        // is null, the picker keeps its initial position.
        UserManager.galranexUser?.maxDiscountAccepted?.let {
            binding?.percentagePicker?.value = values.indexOf(it.toString())
        }
    }

    private fun configActions() {
        // Closes the dialog without calling didSetPercentage.
        binding?.back?.setSafeOnClickListener {
            dismiss()
        }
        binding?.doneButton?.setSafeOnClickListener {
            // Converts the index back to a number; for example, value 4 gives "70" and then 70.
            binding?.percentagePicker?.value?.let {
                didSetPercentage(values[it].toInt())
            }
            dismiss()
        }
    }

}
