/*
 * Shows a dialog that slides in from the end edge, where the user types a hand-delivery code for
 * an order, and forces the text to upper case as it is typed. The done button or the keyboard's
 * done action sends the code with the order to MarketplaceManager.approveHandDelivery. On failure
 * the callback tracks an event and shows an error message; on success it runs didValidate. Either
 * way it then stops the button's loading state and dismisses the dialog on the UI thread. The
 * order and callback must be set, normally by newInstance, before the user can submit.
 */
package com.galranex.mobile.ui.orders.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.App
import com.galranex.mobile.databinding.DialogHandDeliveryCodeBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.services.responses.galranex.OrderResponse
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class HandDeliveryCodeDialogFragment: DialogFragment() {

    /**
     * Holds views only between onCreateView and onDestroyView and is null otherwise, so every
     * access uses safe calls.
     */
    private var binding: DialogHandDeliveryCodeBinding? = null

    var order: Order? = null

    var didValidate: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogHandDeliveryCodeBinding.inflate(inflater, container, false)
        // The transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configActions()
        // The watcher stays attached for the view's lifetime and sees every edit, including those
        // it makes itself.
        binding?.code?.addTextChangedListener(capitalizeTW)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            closeKeyboard()
            dismiss()
        }
        binding?.doneButton?.setSafeOnClickListener {
            sendCode()
        }
        // Returns true only for IME_ACTION_DONE, so any other editor action keeps its default
        // handling.
        binding?.code?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                sendCode()
                true
            } else false
        }
    }

    fun sendCode() {
        // Without an order nothing is sent and the loading state is never started.
        if (order == null) return
        binding?.doneButton?.startLoading()

        order?.let { order ->
            MarketplaceManager.approveHandDelivery(order, binding?.code?.text.toString()) { response, success ->
                if (!success || response !is OrderResponse || !response.success) {
                    TrackerManager.trackEvent("hand_delivery_failed", this.order?.trackingParameters())
                    activity?.runOnUiThread {
                        if (isAdded) {
                            MessageManager.displayLongMessage("Le code saisi est incorrect", false, App.getInstance().applicationContext)
                        }
                    }
                } else {
                    // This runs on whatever thread delivers the callback, not through
                    // runOnUiThread, and even if the fragment is no longer added.
                    didValidate()
                }
                // This runs after both branches, so the dialog closes even after a rejected code
                // and the user must reopen it to retry.
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding?.doneButton?.removeLoading()
                        closeKeyboard()
                        dismiss()
                    }
                }
            }
        }
    }

    var capitalizeTW = object: TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            try {
                // For example, "ab1" becomes "AB1". It differs from the text, so setText runs and
                // fires this method again, but the text then already matches, which ends the
                // recursion.
                val stringTest = "" + binding?.code?.text.toString().uppercase()

                if (stringTest != "" + binding?.code?.text.toString()) {
                    binding?.code?.setText("" + stringTest)
                    // setText puts the cursor back at the start, so it is moved to the end to let
                    // typing continue.
                    binding?.code?.setSelection(binding?.code?.text?.length ?: 0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    companion object {
        /**
         * duration is in milliseconds and the same end-edge Slide is used for both entering and
         * leaving.
         */
        fun newInstance(order: Order?, didValidate: () -> Unit, duration: Int): HandDeliveryCodeDialogFragment {
            val instance = HandDeliveryCodeDialogFragment()
            val slide = Slide(Gravity.END)
            instance.didValidate = didValidate
            instance.order = order
            slide.duration = duration.toLong()
            instance.enterTransition = slide
            instance.exitTransition = slide
            return instance
        }
    }
}
