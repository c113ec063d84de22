/*
 * Lets the user pick a date for an AttributeDate and tick two checkboxes before the date is handed
 * back through didSelectAttribute. newInstance sets the attribute, the callback and the slide
 * transition before the fragment is shown. onViewCreated then seeds both check flags from whether
 * the attribute already has a value, fills the picker and labels, and wires the click handlers.
 * dateCheck and conditionCheck are the shared state: each toggle redraws its icon and re-evaluates
 * the done button, and the done click returns a date only when both are true.
 */
package com.galranex.mobile.ui.sell.selectors

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentAttributeDateBinding
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.AttributeDate
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import java.util.Calendar
import java.util.Date

class DateAttributeFragment:Fragment() {

    var didSelectAttribute: ((date:Date) -> Unit) = { }
    /**
     * Cleared in onDestroyView, so every later access through ?. does nothing once the view is
     * gone.
     */
    private var binding: FragmentAttributeDateBinding? = null

    var attribute: AttributeDate? = null
    var dateCheck = false
    var conditionCheck = false

    companion object {
        fun newInstance(attribute: AttributeDate?, didSelectAttribute: ((date:Date) -> Unit), duration: Int): DateAttributeFragment {
            val fragment = DateAttributeFragment()
            fragment.attribute = attribute
            fragment.didSelectAttribute = didSelectAttribute
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong() // Define la durée de la transition
            fragment.enterTransition = slide
            fragment.exitTransition = slide

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAttributeDateBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An existing value counts as both boxes already ticked, so a saved date opens with the
        // done button enabled; with no value both start unchecked.
        dateCheck = attribute?.value != null
        conditionCheck = attribute?.value != null

        setupViews()
        manageEdgeToEdge()
        configActions()

        TrackerManager.trackEvent("see_date_attribute", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.header?.applyInsetsPadding(false, true, false)
        binding?.root?.applyInsetsPadding(false, false, true)
    }

    private fun setupViews() {

        val calendar = Calendar.getInstance()
        // Without a saved value the picker opens at now plus the fixed millisecond offset, the
        // same offset used for minDate, so the default is the earliest selectable day.
        calendar.time = attribute?.value ?: Date(Date().time + 1209600000)

        binding?.datePicker?.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        binding?.datePicker?.minDate = Date().time + 1209600000
        setupCheck()
        manageDoneButton()
        binding?.description?.text = attribute?.marketplaceAttribute?.description ?: ""
        binding?.title?.text = attribute?.marketplaceAttribute?.title ?: ""
    }

    private fun setupCheck() {

        binding?.checkboxDate?.setImageResource(if (dateCheck) R.drawable.onboarding_checkbox_checked else R.drawable.onboarding_checkbox_uncheck)

        binding?.checkboxOpen?.setImageResource(if (conditionCheck) R.drawable.onboarding_checkbox_checked else R.drawable.onboarding_checkbox_uncheck)
    }

    private fun manageDoneButton() {

        if (dateCheck && conditionCheck) {
            binding?.doneButton?.enable()
        }
        else {
            binding?.doneButton?.disable()
        }
    }

    private fun configActions() {

        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
            closeKeyboard()
        }

        binding?.doneButton?.setSafeOnClickListener {
            // The handler checks both flags again and, if either is false, shows a long message
            // instead of returning a date.
            if (conditionCheck && dateCheck) {
                closeKeyboard()
                binding?.datePicker?.let {
                    this.didSelectAttribute(getDateFromDatePicker(it) ?: Date(Date().time + 1209600000))
                }
                activity?.onBackPressed()

            }
            else {
                MessageManager.displayLongMessage("Les deux cases à cocher sont obligatoires", false, App.instance.applicationContext)
            }
        }

        binding?.checkDate?.setSafeOnClickListener {
            // Each toggle flips one flag, then redraws both icons and recomputes the done button
            // state.
            dateCheck = !dateCheck
            setupCheck()
            manageDoneButton()
        }

        binding?.checkOpen?.setSafeOnClickListener {
            conditionCheck =!conditionCheck
            setupCheck()
            manageDoneButton()
        }
    }

    private fun getDateFromDatePicker(datePicker: DatePicker): Date? {
        val day = datePicker.dayOfMonth
        val month = datePicker.month
        val year = datePicker.year

        val calendar = Calendar.getInstance()
        // Calendar.set changes only year, month and day, so the returned Date keeps the current
        // time of day from getInstance; month is zero-based in both DatePicker and Calendar.
        calendar.set(year, month, day)

        return calendar.time
    }
}
