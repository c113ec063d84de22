/*
 * Shows a titled date picker in a dialog that slides in from the end edge and hands the chosen day
 * back to the caller. newInstance stores the callback, preselected date, lower bound and title on
 * the instance. setupViews applies them once the view exists, and the done button builds a Date
 * from the picker and passes it to that callback. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.galranex.mobile.ui.account

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.databinding.DialogDateBinding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import java.util.Calendar
import java.util.Date

class DateDialogFragment : DialogFragment() {
    
    companion object {
        
        /**
         * duration is in milliseconds; the same Slide object serves as both the enter and the exit
         * transition.
         */
        fun newInstance(date: Date?, min: Date?, didSet: (Date) -> Unit, title: String, duration: Int): DateDialogFragment {
            val fragment = DateDialogFragment()
            fragment.didSetDate = didSet
            fragment.defaultDate = date
            fragment.minDate = min
            fragment.titleString = title
            val slideAnimation = Slide(Gravity.END)
            slideAnimation.duration = duration.toLong()
            fragment.setEnterTransition(slideAnimation)
            fragment.setExitTransition(slideAnimation)
            return fragment
        }
    }
    
    /**
     * The default is a no-op, so pressing done before a callback is set does nothing beyond
     * dismissing.
     */
    private var didSetDate: (Date) -> Unit = { }
    private var titleString: String = ""
    private var defaultDate: Date? = null
    private var minDate: Date? = null
    private var binding: DialogDateBinding? = null
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogDateBinding.inflate(inflater, container, false)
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
        binding?.titleDialog?.text = titleString
        
        
        // The lower bound is set before the default date is applied; with no minimum, the picker
        // keeps its own limits.
        minDate?.let { min ->
            binding?.datePicker?.minDate = min.time
        }
        
        // Calendar months are zero-based, as DatePicker.updateDate expects, so a March date is
        // passed as month 2 without any conversion.
        defaultDate?.let { default ->
            val calendar = Calendar.getInstance()
            calendar.time = default
            binding?.datePicker?.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        }
    }
    
    /**
     * Starts from the current moment and replaces only year, month and day, so the returned Date
     * keeps the current time of day and the device time zone.
     */
    private fun getDateFromDatePicker(datePicker: DatePicker): Date {
        val day = datePicker.dayOfMonth
        val month = datePicker.month
        val year = datePicker.year
        
        val calendar: Calendar = Calendar.getInstance()
        calendar.set(year, month, day)
        
        return calendar.time
    }
    
    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            dismiss()
        }
        
        // The dialog is dismissed even if the picker is gone; when it exists, the callback runs
        // before dismissal.
        binding?.doneButton?.setSafeOnClickListener {
            binding?.datePicker?.let { datePicker ->
                val date = getDateFromDatePicker(datePicker)
                didSetDate(date)
            }
            dismiss()
        }
    }
}
