/*
 * Shows a dialog where the user enters a counter-offer price for an Offer read from the fragment
 * arguments. After the view is created it tracks an event, sets up the price field and keyboard,
 * applies inset padding and wires the two buttons. Done validates the entered price against the
 * offer's items price and a 1€ minimum, then sends the difference as the discount through
 * MarketplaceManager.updateOffer. The update callback updates the offer locally on success,
 * dismisses the dialog, clears the button loader and calls the didCounter callback. newInstance is
 * the intended way to build it, since it stores the offer and sets the callback and slide
 * transitions.
 */
package com.galranex.mobile.ui.offer

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.galranex.mobile.App
import com.galranex.mobile.databinding.DialogCounterOfferBinding
import com.galranex.mobile.enums.OfferStatus
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.Offer
import com.galranex.mobile.utils.RegexTextWatcher
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.openKeyboardDeprecated
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class CounterOfferDialogFragment : DialogFragment() {

    /** Kept in the arguments by newInstance, so a dialog recreated by the system still has it. */
    val offer: Offer? get() = arguments?.getSerializable("offer") as? Offer
    /**
     * Set in onCreateView and cleared in onDestroyView; all later uses go through ?. so calls made
     * after the view is gone do nothing.
     */
    private var binding: DialogCounterOfferBinding? = null
    /**
     * Set only by newInstance and not kept in the arguments, so a dialog recreated by the system
     * has this empty default.
     */
    private var didCounter: (offer: Offer?) -> Unit = {}

    /**
     *
     * Life Cycle
     *
     * */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogCounterOfferBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sent each time the view is created, including after recreation.
        TrackerManager.trackEvent("see_counter_popup", null)

        // setupViews focuses the field and opens the keyboard before the buttons are wired.
        setupViews()
        manageEdgeToEdge()
        configActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view references so the binding does not outlive the view.
        binding = null
    }

    /**
     *
     * UI
     *
     * */

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(top = true, bottom = true)
    }

    private fun setupViews() {
        // listener on editText
        binding?.priceField?.addTextChangedListener(RegexTextWatcher("^(\\d+(?:[.,]\\d{0,2})?)$"))

        binding?.priceField?.requestFocus()

        openKeyboardDeprecated()
    }

    private fun configActions() {
        // cancel dialog
        binding?.back?.setSafeOnClickListener {
            this.closeKeyboard()
            dismiss()
        }

        // counter offer
        binding?.doneButton?.setSafeOnClickListener {
            // Only an empty field is rejected here; content that does not parse is handled by the
            // 1€ check below.
            if (binding?.priceField?.text.toString().isEmpty()) {
                MessageManager.displayLongMessage(
                    "Vous devez renseigner une contre-offre",
                    false,
                    App.instance.applicationContext
                )
                return@setSafeOnClickListener
            }
            // With no offer in the arguments, a tap does nothing and shows no message.
            offer?.let { offer ->
                // convert price and convert to float
                val newPrice: Float =
                    binding?.priceField?.text.toString().replace(",", ".").toFloatOrNull() ?: 0f
                // The discount sent to the server is the original price minus the new one, e.g. 20
                // - 12.5 = 7.5; a missing itemsPrice counts as 0.
                var discountAmount = (offer.itemsPrice ?: 0f) - newPrice

                // check new amount feasibility
                if (discountAmount < 0) {
                    MessageManager.displayLongMessage(
                        String.format("L'offre ne peut pas être supérieure au prix de départ de %.2f€", offer.itemsPrice ?: 0.0),
                        false,
                        App.instance.applicationContext
                    )
                    return@setSafeOnClickListener
                }
                // The difference alone cannot catch a price like 0.5, so the 1€ minimum is checked
                // separately.
                if (newPrice < 1) {
                    MessageManager.displayLongMessage(
                        "L'offre doit être d'un montant minimum de 1€",
                        false,
                        App.instance.applicationContext
                    )
                    return@setSafeOnClickListener
                }
                val status = OfferStatus.COUNTER_OFFER

                // add loader
                binding?.doneButton?.startLoading()

                // The UI work in this callback is posted with runOnUiThread, and the items
                // argument is not used.
                MarketplaceManager.updateOffer(offer, status, amount = discountAmount) { items, success ->
                    TrackerManager.trackEvent("new_counter_offer", offer.trackingParameters())

                    if (success) {
                        // refresh offers
                        MarketplaceManager.getOffers()
                        // update offer in local
                        offer.status = status.value
                        offer.discountAmount = discountAmount
                        // Checks that the fragment is still attached before touching the activity
                        // or dismissing.
                        if (isAdded) {
                            activity?.runOnUiThread {
                                this.closeKeyboard()
                                dismiss()
                            }
                        }
                    }
                    // Runs on both success and failure, so the loader started above is always
                    // cleared while the fragment is attached.
                    if (isAdded) {
                        activity?.runOnUiThread {
                            binding?.doneButton?.removeLoading()
                        }
                    }

                    // callback
                    didCounter(offer)
                }
            }
        }
    }

    /**
     *
     * Static
     *
     * */

    companion object {
        /**
         * Only the offer goes into the arguments. duration is in milliseconds, and one Slide from
         * the end edge is used for both entering and leaving.
         */
        fun newInstance(offer: Offer?, didCounter: (offer: Offer?) -> Unit, duration: Int): CounterOfferDialogFragment {
            return CounterOfferDialogFragment().apply {
                arguments = bundleOf("offer" to offer)
                this.didCounter = didCounter

                val exitSlideTransition = Slide(Gravity.END)
                exitSlideTransition.duration = duration.toLong()
                enterTransition = exitSlideTransition
                exitTransition = exitSlideTransition
            }
        }
    }
}
