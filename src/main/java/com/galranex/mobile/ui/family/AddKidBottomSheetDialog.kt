/*
 * Shows a bottom sheet form that creates or edits a child in FamilyManager's family data. The form
 * edits FamilyManager.currentKid in place, or a new Kid when none is set, so gender and birth date
 * changes land on that object as soon as they are picked. The birth date comes back from
 * DatePickerFragment through onDateSelected and the gender from a popup menu, and each change
 * re-runs checkAddButtonEnabled. Saving writes the name, stores the kid as current, adds it to the
 * kids list when its id is missing and republishes the list, while cancelling restores the opening
 * gender and birth date.
 */
package com.galranex.mobile.ui.family

import android.app.Dialog
import android.icu.text.SimpleDateFormat
import android.icu.util.Calendar
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.PopupMenu
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.DialogbottomsheetAddkidBinding
import com.galranex.mobile.enums.SexeType
import com.galranex.mobile.managers.FamilyManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.Kid
import com.galranex.mobile.ui.utils.DatePickerFragment
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AddKidBottomSheetDialog: BottomSheetDialogFragment(), DatePickerFragment.DatePickerCallbackListener {

    private var binding: DialogbottomsheetAddkidBinding? = null

    /**
     * Read once when the fragment is constructed, so later changes to FamilyManager.currentKid are
     * not seen by this sheet.
     */
    private val kid: Kid = FamilyManager.currentKid ?: Kid(toCreate = true)

    // Values held when the form opened, put back if the form is cancelled.
    private val initialGender = kid.gender
    private val initialBirthDate = kid.birthDate

    companion object {
        /**
         * Pattern for birthDate as stored on the kid; the Z is quoted, so it is written as a
         * literal letter.
         */
        private const val DATE_KID_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        private const val DATE_DISPLAY_FORMAT = "dd/MM/yyyy"

        /**
         * 270 days of 24 hours in milliseconds (270 × 86,400,000), added to now to set the latest
         * date the picker allows.
         */
        private const val NINE_MONTH_MS_DURATION = 23328000000L

        private const val FRAGMENT_TAG = "datePicker"
    }

    override fun getTheme() = R.style.BottomSheetRoundedDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            // Forces the sheet to the expanded state each time it is shown, finding it by the
            // Material design_bottom_sheet id.
            setOnShowListener { dgInterface ->
                val bottomSheetDialog = dgInterface as BottomSheetDialog
                val sheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is nullable, and every later use goes through ?., so calls made when it is
        // null do nothing.
        binding = DialogbottomsheetAddkidBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Runs after setupViews, so when editing a kid that already has a gender and birth date,
        // the button starts enabled.
        checkAddButtonEnabled()
    }

    /**
     * Callback from DatePickerFragment; month goes straight to Calendar.set, so it must be
     * zero-based as Calendar expects.
     */
    override fun onDateSelected(day: Int, month: Int, year: Int) {
        val calendar = Calendar.getInstance()
        // Only year, month and day are set, so the time of day is left as getInstance returned it.
        calendar.set(year, month, day)

        val apiDateFormat = SimpleDateFormat(DATE_KID_FORMAT)
        // Stored in the API form, e.g. 5 March 2020 becomes 2020-03-05T…Z while the field shows
        // 05/03/2020.
        kid.birthDate = apiDateFormat.format(calendar.time)

        val displayDateFormat = SimpleDateFormat(DATE_DISPLAY_FORMAT)
        binding?.birthdate?.setText(displayDateFormat.format(calendar.time))

        checkAddButtonEnabled()
    }

    private fun setupViews () {
        // A non-empty birth date is taken to mean an existing kid, so the title, name, button
        // label, kind and date are filled in for editing.
        if (kid.birthDate.isNotEmpty()) {
            binding?.title?.text = getString(R.string.family_update_title)
            binding?.firstname?.setText(kid.name)
            binding?.addButton?.setLabel(getString(R.string.save))
            // Any sexeCodeType other than BOY or GIRL shows the all-kinds label.
            binding?.kind?.setText(when (kid.sexeCodeType) {
                SexeType.BOY -> getString(R.string.family_add_kind_boy)
                SexeType.GIRL -> getString(R.string.family_add_kind_girl)
                else -> getString(R.string.family_add_kind_all)
            })

            // When kidDate returns null, the date field stays empty.
            kid.kidDate()?.also {
                val displayDateFormat = SimpleDateFormat(DATE_DISPLAY_FORMAT)
                binding?.birthdate?.setText(displayDateFormat.format(it))
            }
        }

        binding?.birthdate?.setOnClickListener { displayDatePickerDialog() }
        binding?.kind?.setOnClickListener { displayKindPopup() }

        binding?.addButton?.setOnClickListener { createOrUpdateKid() }
        // Gender and birth date are written to the shared kid as they are picked, so they must be
        // reset here; the name is only set on save and needs no reset.
        binding?.cancelButton?.setOnClickListener {
            kid.gender = initialGender
            kid.birthDate = initialBirthDate
            dismiss()
        }
    }

    private fun displayDatePickerDialog() {
        closeKeyboard()
        val fragmentManager = parentFragmentManager
        val datePickerFragmentDialog = DatePickerFragment()
        datePickerFragmentDialog.setCallbackListener(this)
        datePickerFragmentDialog.setMaxDate(System.currentTimeMillis() + NINE_MONTH_MS_DURATION)

        // Preselects the existing birth date when kidDate can produce one.
        kid.kidDate()?.also {
            datePickerFragmentDialog.setSelectedDate(it.time)
        }

        datePickerFragmentDialog.show(fragmentManager, FRAGMENT_TAG)
    }

    private fun displayKindPopup() {
        closeKeyboard()
        val binding = this.binding ?: return

        PopupMenu(requireContext(), binding.kind).apply {
            menuInflater.inflate(R.menu.family_kind_menu, menu)

            setOnMenuItemClickListener { item ->
                this@AddKidBottomSheetDialog.binding?.kind?.setText(item.title)

                // Matches on the displayed title against the string resources; any other title,
                // including the all-kinds one, gives UNKNOWN.
                when (item.title) {
                    getString(R.string.family_add_kind_boy) -> {
                        kid.gender = SexeType.BOY.value
                    }

                    getString(R.string.family_add_kind_girl) -> {
                        kid.gender = SexeType.GIRL.value
                    }

                    else -> {
                        kid.gender = SexeType.UNKNOWN.value
                    }
                }
                checkAddButtonEnabled()
                // Returning true marks the click as handled.
                true
            }
        }.show()
    }

    private fun checkAddButtonEnabled() {
        // The name is not checked; only gender and birth date gate the button.
        if (kid.gender.isEmpty() || kid.birthDate.isEmpty()) {
            binding?.addButton?.disable()
        } else {
            binding?.addButton?.enable()
        }
    }

    private fun createOrUpdateKid() {
        TrackerManager.trackEvent("onboarding_family_add_member", null)
        kid.name = binding?.firstname?.text.toString()

        FamilyManager.currentKid = kid

        // If the value is not a MutableList, the cast yields null, nothing is added and null is
        // posted.
        val kids = FamilyManager.kids.value as? MutableList<Kid>
        // Matching is by id only, so a kid already listed is not added a second time.
        val isPresent = kids?.any { it.id == FamilyManager.currentKid?.id } ?: false

        if (isPresent.not()) {
            FamilyManager.currentKid?.also { kids?.add(it) }
        }

        // postValue runs from a task posted to the main looper, so observers receive the list
        // after this method returns.
        Handler(App.getInstance().applicationContext.mainLooper).post {
            FamilyManager.kids.postValue(kids)
        }

        dismiss()
    }
}
