/*
 * Shows a dialog that asks for the user's phone and email before requesting a shipping label for
 * an order. newInstance sets the order, the result callback and a slide transition. onViewCreated
 * fills the fields from UserManager.user and wires the buttons. Done checks both fields, then
 * either calls MarketplaceManager.generateLabel directly or first writes the edited details onto
 * the user and refreshes it. The saved flag is set in onSaveInstanceState and cleared in onStart,
 * and the label callbacks read it to decide whether to dismiss.
 */
package com.galranex.mobile.ui.orders.dialogs

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.App
import com.galranex.mobile.databinding.DialogPrintLabelBinding
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.services.responses.galranex.GenerateLabelResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.checkphone.CheckPhoneFragment
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class PrintLabelDialogFragment : DialogFragment() {
    var order: Order? = null
    /**
     * True from onSaveInstanceState until the next onStart; the label callbacks skip dismiss while
     * it is set.
     */
    var saved: Boolean = false
    /**
     * Set by newInstance and a no-op by default; it is called for every GenerateLabelResponse,
     * even when the dialog has already been removed.
     */
    private var didGenerate: (GenerateLabelResponse) -> Unit = {}

    /**
     * Non-null only between onCreateView and onDestroyView, so every access uses ?. and late
     * callbacks touch no views.
     */
    private var binding: DialogPrintLabelBinding? = null

    /**
     * The values shown at setup; Done compares the fields against them to choose between
     * generating directly or saving the user first.
     */
    var currentPhone = ""
    var currentEmail = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = DialogPrintLabelBinding.inflate(inflater, container, false)
        return this.binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackerManager.trackEvent("see_print_label", null)
        this.setupViews()
        this.configActions()
    }

    override fun onStart() {
        super.onStart()
        this.saved = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        this.saved = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    private fun setupViews() {
        this.currentPhone = UserManager.user?.phone ?: ""
        this.currentEmail = UserManager.user?.customEmail ?: UserManager.user?.email ?: ""
        if (this.currentEmail.isEmpty()) this.currentEmail = UserManager.user?.email ?: ""

        this.binding?.email?.setText(this.currentEmail)
        this.binding?.phone?.setText(this.currentPhone)
    }
    private fun configActions() {
        this.binding?.back?.setSafeOnClickListener { this.closeKeyboard(); this.dismiss() }
        // Tapping the phone field opens the delivery phone screen instead of editing in place;
        // when that screen completes, showPrintLabel opens a new dialog with the same order and
        // callback.
        this.binding?.phone?.setSafeOnClickListener {
            // Captured before dismiss, since the fragment loses its activity afterwards
            val activity = this.activity as? GalranexActivity
            NavigationManager.showPhoneScreen(CheckPhoneFragment.Companion.PhoneVerificationContext.DELIVERY, false, activity) { _ ->
                NavigationManager.showPrintLabel(activity, this.order, this.didGenerate)
            }
            this.closeKeyboard()
            this.dismiss()
        }
        this.binding?.doneButton?.setSafeOnClickListener {
            if (this.binding?.phone?.text.toString().isEmpty()) {
                MessageManager.displayLongMessage("Vous devez renseigner votre numéro de téléphone", false, App.instance.applicationContext)
                return@setSafeOnClickListener
            }
            if (this.binding?.email?.text.toString().isEmpty()) {
                MessageManager.displayLongMessage("Vous devez renseigner votre adresse email", false, App.instance.applicationContext)
                return@setSafeOnClickListener
            }
            // The loading state is cleared only in the label callbacks below.
            this.binding?.doneButton?.startLoading()

            this.order?.let { order ->
                // Unchanged contact details: generate directly; otherwise save them on the user first
                if (this.currentEmail == this.binding?.email?.text.toString() && this.currentPhone == this.binding?.phone?.text.toString()) {
                    MarketplaceManager.generateLabel(order) { response, _ ->
                        if (response is GenerateLabelResponse) this.didGenerate(response)
                        // didGenerate has already run, so the caller gets the response even if
                        // this fragment is gone; only the view work is skipped.
                        if (!this.isAdded || this.isDetached) return@generateLabel
                        this.binding?.doneButton?.removeLoading()
                        this.closeKeyboard()
                        // While state is saved the dialog stays open; only the loading state and
                        // keyboard are reset.
                        if (!saved) this.dismiss()
                    }
                } else {
                    UserManager.user?.let { user ->
                        user.customEmail = this.binding?.email?.text.toString()
                        user.phone = this.binding?.phone?.text.toString()
                        // The result of this update is not waited for; label generation follows
                        // the updateGalranexUser callback only.
                        FirestoreManager.updateUser(user) { _ -> }
                        // Label generation waits for the user refresh, so the label request
                        // follows the refreshed user.
                        UserManager.updateGalranexUser { _ ->
                            MarketplaceManager.generateLabel(order) { response, _ ->
                                if (response is GenerateLabelResponse) this.didGenerate(response)
                                // Unlike the direct path, saved also skips removeLoading and
                                // closeKeyboard here.
                                if (!this.isAdded || this.isDetached || saved) return@generateLabel
                                // The view work is posted to the activity's UI thread.
                                this.activity?.runOnUiThread {
                                    this.binding?.doneButton?.removeLoading()
                                    this.closeKeyboard()
                                    this.dismiss()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val FRAGMENT_TAG = "PrintLabelDialogFragment"
        /**
         * duration is passed to Transition.setDuration, so it is in milliseconds. The same Slide
         * is used for enter and exit, so the dialog enters and leaves at the end edge.
         */
        fun newInstance(order: Order?, didGenerate: (GenerateLabelResponse) -> Unit, duration: Int): PrintLabelDialogFragment {
            val newFragment = PrintLabelDialogFragment()
            newFragment.order = order
            newFragment.didGenerate = didGenerate
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            newFragment.enterTransition = slide
            newFragment.exitTransition = slide
            return newFragment
        }
    }
}
