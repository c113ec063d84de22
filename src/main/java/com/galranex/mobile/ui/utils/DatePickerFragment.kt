/*
 * Wraps a DatePickerDialog in a DialogFragment and reports the chosen date to a listener. Before
 * the dialog is shown, the caller sets the listener, an optional maximum date and an optional
 * preselected date, with both dates in epoch milliseconds. The two dates are saved in the instance
 * state, while the listener is looked up again after recreation among the sibling fragments.
 * onCreateDialog seeds the picker from the preselected date or from today, and onDateSet forwards
 * the result.
 */
package com.galranex.mobile.ui.utils

import android.app.DatePickerDialog
import android.app.Dialog
import android.icu.util.Calendar
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import java.util.Date

class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

    private var callback: DatePickerCallbackListener? = null
    private var msMaxDate: Long? = null
    private var msSelectedDate: Long? = null

    fun setCallbackListener(c: DatePickerCallbackListener) {
        callback = c
    }

    fun setMaxDate(msDate: Long) {
        this.msMaxDate = msDate
    }

    fun setSelectedDate(msDate: Long) {
        this.msSelectedDate = msDate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { state ->
            if (state.containsKey(KEY_MAX_DATE)) msMaxDate = state.getLong(KEY_MAX_DATE)
            if (state.containsKey(KEY_SELECTED_DATE)) msSelectedDate = state.getLong(KEY_SELECTED_DATE)
        }
        if (callback == null) {
            // Takes the first fragment in the same manager that implements the listener; if none
            // does, a date can still be picked but is never reported.
            callback = parentFragmentManager.fragments.firstOrNull { it is DatePickerCallbackListener } as? DatePickerCallbackListener
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        msMaxDate?.let { outState.putLong(KEY_MAX_DATE, it) }
        msSelectedDate?.let { outState.putLong(KEY_SELECTED_DATE, it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the current date as the default date in the picker
        val c: Calendar = Calendar.getInstance()
        // Without a preselected date, the calendar keeps the current date.
        msSelectedDate?.let { msDate ->
            c.time = Date(msDate)
        }
        val year = c.get(Calendar.YEAR)
        // Calendar months are zero-based, so the month passed to the dialog and later to
        // onDateSelected runs from 0 to 11; March, for example, is 2.
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        // Create a new instance of DatePickerDialog and return it
        val datePickerDialog = DatePickerDialog(requireContext(), this, year, month, day)
        msMaxDate?.let {
            // Days after this instant cannot be chosen in the picker.
            datePickerDialog.datePicker.maxDate = it
        }

        // Click the first touchable view of the picker
        datePickerDialog.datePicker.touchables[0].performClick()

        return datePickerDialog
    }


    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // Reorders the values to day, month, year; the month stays zero-based.
        callback?.onDateSelected(day, month, year)
    }

    private companion object {
        const val KEY_MAX_DATE = "max_date"
        const val KEY_SELECTED_DATE = "selected_date"
    }

    interface DatePickerCallbackListener {
        fun onDateSelected(day: Int, month: Int, year: Int)
    }
}
