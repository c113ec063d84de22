/*
 * Shows a dialog that slides in from the end edge and confirms putting an order into delivery. The
 * confirm button calls MarketplaceManager.inDelivery. On success it reloads the orders through
 * getOrders, and only then, on the UI thread, stops the loading state, runs didInDelivery and
 * dismisses. On failure it only stops the loading state and leaves the dialog open for another
 * try. The back and default buttons just hide the keyboard and dismiss without touching the order.
 */
package com.galranex.mobile.ui.orders.dialogs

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
import com.galranex.mobile.databinding.DialogInDeliveryBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class InDeliveryDialogFragment: DialogFragment() {

    /**
     * Valid only between onCreateView and onDestroyView, and null otherwise.
     */
    private var binding: DialogInDeliveryBinding? = null

    var order: Order? = null

    var didInDelivery: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogInDeliveryBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Use this method to configure actions in views
     */
    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            closeKeyboard()
            dismiss()
        }

        binding?.indeliveryButton?.setSafeOnClickListener {
            binding?.indeliveryButton?.startLoading()
            order?.let { order ->
                MarketplaceManager.inDelivery(order) { _, success ->
                    if (!success) {
                        // isAdded is checked on the callback's thread before the UI work is
                        // posted.
                        if (isAdded) {
                            activity?.runOnUiThread { binding?.indeliveryButton?.removeLoading() }
                        }
                        // This leaves only the inDelivery lambda, which skips the orders refresh
                        // and keeps the dialog open.
                        return@inDelivery
                    }
                    // Refresh the orders before closing the dialog
                    MarketplaceManager.getOrders { success, orders ->
                        if (isAdded) {
                            activity?.runOnUiThread {
                                binding?.indeliveryButton?.removeLoading()
                                // The caller's callback runs only after getOrders has answered,
                                // and only while the fragment is still added.
                                didInDelivery()
                                closeKeyboard()
                                dismiss()
                            }
                        }
                    }
                }
            }
        }

        // This closes the dialog without any server call, so the order stays as it was.
        binding?.defaultButton?.setSafeOnClickListener {
            closeKeyboard()
            dismiss()
        }
    }

    companion object {
        /**
         * Unlike the hand-delivery dialog, this takes a non-null order, so the confirm button
         * always has an order to send.
         */
        fun newInstance(duration: Int,
                        order: Order,
                        didInDelivery: () -> Unit): InDeliveryDialogFragment {
            val instance = InDeliveryDialogFragment()
            instance.order = order
            instance.didInDelivery = didInDelivery
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            instance.enterTransition = slide
            instance.exitTransition = slide
            return instance
        }
    }
}
