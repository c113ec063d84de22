/*
 * Lets the user set or clear a vacation period: a start date, and an end date that a switch can
 * turn off. The start and end fields are seeded from UserManager.galranexUser in onViewCreated,
 * then changed by the date-picker callbacks and the switch. After each change, setupViews redraws
 * them into the two text fields. The done button sends them to UserManager.updateVacation; the
 * deactivate button and the message both call UserManager.removeVacation.
 */
package com.galranex.mobile.ui.account

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.databinding.FragmentHolidaysBinding
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HolidaysFragment() : Fragment() {

    companion object {
        /**
         * The same Slide instance is used for both enter and exit, so the fragment slides in from
         * the end edge and leaves the same way, for duration milliseconds.
         */
        fun newInstance(duration: Int): HolidaysFragment {
            return HolidaysFragment().apply {
                val slide = Slide(Gravity.END)
                slide.duration = duration.toLong()
                enterTransition = slide
                exitTransition = slide
            }
        }
    }

    /**
     * Set to null in onDestroyView, so any callback that runs after the view is gone touches
     * nothing.
     */
    private var binding: FragmentHolidaysBinding? = null

    var start: Date = Date()
    var end: Date? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentHolidaysBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        start = UserManager.galranexUser?.startVacationDate() ?: Date()
        // An open-ended vacation leaves end null, even when the user has a stored end date.
        end = if (UserManager.galranexUser?.noEndOnVacation() == true) null else UserManager.galranexUser?.endVacationDate()
        // With no user loaded, the switch starts checked, meaning no end date.
        binding?.endSwitch?.isChecked = UserManager.galranexUser?.noEndOnVacation() ?: true
        binding?.deactivateButton?.visibility = if (UserManager.galranexUser?.isOnVacation() == true) View.VISIBLE else View.GONE
        binding?.holidaysMessage?.visibility = if (UserManager.galranexUser?.isOnVacation() == true) View.VISIBLE else View.GONE
        setupViews()
        manageEdgeToEdge()
        configActions()
        TrackerManager.trackEvent("see_holidays", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(false, true, true)
    }

    private fun setupViews() {
        // Redraws only while attached, posting to the UI thread so callbacks can call it.
        if (!isAdded) return
        activity?.runOnUiThread {
            val formatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            binding?.startField?.isFocusable = false
            binding?.startField?.isClickable = true
            binding?.startField?.setText(formatter.format(start))
            binding?.endField?.isFocusable = false
            binding?.endField?.isClickable = true
            // A null end shows as an empty field rather than a date.
            if (end != null) binding?.endField?.setText(formatter.format(end!!)) else binding?.endField?.setText("")
        }
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
        binding?.endSwitch?.setOnClickListener {
            // isChecked already holds the new state here: checking clears end, and unchecking sets
            // end to today as a default.
            end = if (binding?.endSwitch?.isChecked == true) null else Date()
            setupViews()
        }
        binding?.startField?.setSafeOnClickListener {
            NavigationManager.showDatePicker(start, (activity as? GalranexActivity), "Date de départ", Date()) {
                // A null result from the picker falls back to today, so start is never null.
                start = it ?: Date()
                setupViews()
            }
        }
        binding?.endField?.setSafeOnClickListener {
            NavigationManager.showDatePicker(end ?: Date(), (activity as? GalranexActivity), "Date de retour", start) {
                end = it
                if (isAdded) {
                    activity?.runOnUiThread {
                        // Picking an end date unchecks the switch, so the chosen date is what gets
                        // saved.
                        binding?.endSwitch?.isChecked = false
                        setupViews()
                    }
                }
            }
        }
        binding?.doneButton?.setSafeOnClickListener {
            binding?.doneButton?.startLoading()
            // The switch overrides any stored end. For example, checked with end set to a date
            // sends null, an open-ended vacation.
            val end2 = if (binding?.endSwitch?.isChecked == true) null else end
            UserManager.updateVacation(start, end2) {
                activity?.runOnUiThread {
                    // If the fragment was detached during the request, the loading state is left
                    // as is and no navigation happens.
                    if (!isAdded) return@runOnUiThread
                    binding?.doneButton?.removeLoading()
                    activity?.onBackPressed()
                    MessageManager.displayLongMessage("Le mode vacances a bien été activé !", false, App.instance.applicationContext)
                }
            }
        }
        binding?.deactivateButton?.setSafeOnClickListener {
            deactivateVacation()
        }
        binding?.holidaysMessage?.setSafeOnClickListener {
            deactivateVacation()
        }
    }

    /**
     * Unlike the done action, this navigates back and shows the message even when detached; only
     * the loading reset is guarded by isAdded.
     */
    fun deactivateVacation() {
        binding?.deactivateButton?.startLoading()
        UserManager.removeVacation {
            activity?.runOnUiThread {
                if (isAdded) {
                    binding?.deactivateButton?.removeLoading()
                }
                activity?.onBackPressed()
                MessageManager.displayLongMessage("Le mode vacances a bien été désactivé !", false, App.instance.applicationContext)
            }
        }
    }


}
