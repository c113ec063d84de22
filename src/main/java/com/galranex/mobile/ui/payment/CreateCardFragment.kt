/*
 * Collects card details through a card-input widget and registers them with MangoPay when the user
 * confirms. Text watchers copy the typed number and expiry into fields, and a validity callback
 * sets `cardReady`, which enables the done button. On done, the flow runs in order: get a
 * registration from `PaymentManager`, build `MangoSettings`, call `registerCard`, then reload the
 * card list and select the new card. A card id kept under "CARD_ID_TO_REMOVE" in shared
 * preferences is shared between runs, so a card the user chose not to keep is removed on the next
 * successful registration. Leaving the screen closes the keyboard and goes back.
 */
package com.galranex.mobile.ui.payment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

import com.galranex.mobile.App
import com.galranex.mobile.databinding.FragmentCreateCardBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.PaymentManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.mangopay.Callback
import com.galranex.mobile.utils.mangopay.MangoPay
import com.galranex.mobile.utils.mangopay.model.CardRegistration
import com.galranex.mobile.utils.mangopay.model.MangoCard
import com.galranex.mobile.utils.mangopay.model.MangoSettings
import com.galranex.mobile.utils.mangopay.model.exception.MangoException
import com.stripe.android.view.CardValidCallback

/**
 * A Fragment that shows the card form, slides in and out from the end edge, and stops the loading
 * state on the done button on each path where registration ends.
 */
class CreateCardFragment : Fragment() {

    companion object {
        /**
         * Create a new instance of CreateCardFragment
         */
        fun newInstance(duration: Int): CreateCardFragment {
            // The same `Slide` object serves as both the enter and exit transition, so both
            // animations use the given duration in milliseconds.
            val fragment = CreateCardFragment()
            Slide(Gravity.END).let {
                it.duration = duration.toLong()
                fragment.enterTransition = it
                fragment.exitTransition = it
            }
            return fragment
        }
    }

    // Data members:
    private var binding: FragmentCreateCardBinding? = null
    /**
     * Set only by the validity callback. It is true when the widget reports the card valid, or
     * when the number matches the `5[06789]`/`6` prefix pattern and the only invalid field is the
     * CVC. The done button acts only while this is true.
     */
    var cardReady = false
    /**
     * Typed card number with spaces removed, kept by the number watcher. The validity callback
     * tests it against the prefix pattern, and it is used as the number when the widget returns no
     * card.
     */
    var cardNumber: String = ""
    /**
     * Typed expiry text with spaces removed, so "12 / 27" is stored as "12/27". It is used only
     * when the widget's card gives no month.
     */
    var expDate = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, since the fragment system adds the root
        // view. The binding is nulled in `onDestroyView`, so every later use goes through `?.` and
        // does nothing once the view is gone.
        binding = FragmentCreateCardBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so callbacks that arrive after the view is destroyed do not
        // touch old views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disable postal code for card widget:
        binding?.cardWidget?.postalCodeEnabled = false

        // Setup edge-to-edge:
        manageEdgeToEdge()

        // Setup actions:
        configActions()
    }

    private fun manageEdgeToEdge() {
        // Apply insets:
        binding?.root?.applyInsetsPadding(bottom = true, left = true, right = true)
    }

    private fun configActions() {
        // On "back" button pressed:
        binding?.back?.setSafeOnClickListener {
            // Navigates back first, then hides the keyboard that may still be open from a card
            // field.
            activity?.onBackPressed()
            closeKeyboard()
        }
        // On "done" button pressed:
        binding?.doneButton?.setSafeOnClickListener {
            // Save new card:
            if (cardReady) {
                // Loading starts here and is stopped on three paths: a null registration, a
                // MangoPay failure while the fragment is added, or the end of the success flow.
                binding?.doneButton?.startLoading()
                // Get card registration:
                val cardType = binding?.cardWidget?.card?.number?.let {
                    // The number must start with 50, 56, 57, 58, 59 or 6, then contain only
                    // digits. "5612..." selects "MAESTRO", while "4111..." or a missing card
                    // selects "CB_VISA_MASTERCARD".
                    if (it.matches("^(5[06789]|6)[0-9]{0,}$".toRegex())) "MAESTRO"
                    else "CB_VISA_MASTERCARD"
                } ?: "CB_VISA_MASTERCARD"
                // Asks for a registration matching the card type. A null result ends the flow with
                // only the loading state removed.
                PaymentManager.getCardRegistration(cardType) { registration ->
                    if (registration != null) {
                        // Create MangoSettings instance:
                        val expYear = (binding?.cardWidget?.card?.expYear ?: 0).toString()
                        // Copies the registration's endpoint, client, preregistration and
                        // access-key values into the settings that `MangoPay` needs to tokenize
                        // the card.
                        val settings = MangoSettings(
                            registration.baseURL,
                            registration.clientId,
                            registration.cardPreregistrationId,
                            registration.cardRegistrationURL,
                            registration.preregistrationData,
                            registration.accessKey
                        )

                        // Create Mango API:
                        val pay = MangoPay(App.getInstance().applicationContext, settings)
                        // The month is zero-padded to two digits, so 3 becomes "03". With no card
                        // from the widget it becomes "00", which selects the text fallback below.
                        val expMonth =
                            String.format("%02d", binding?.cardWidget?.card?.expMonth ?: 0)
                        val cvc = binding?.cardWidget?.card?.cvc
                        val cardNumber = binding?.cardWidget?.card?.number ?: this@CreateCardFragment.cardNumber
                        // Builds the expiry as MMYY. Month 3 with year 2027 gives "0327", while
                        // the fallback turns stored "12/27" into "1227".
                        val expiration = if (expMonth == "00") expDate.replace("/", "")
                        else expMonth + expYear.takeLast(2)
                        // When the CVC is null or empty, a fixed value is sent instead. This fits
                        // the case where `cardReady` was set with the CVC as the only invalid
                        // field.
                        val cardToRegister = MangoCard(
                            cardNumber,
                            expiration,
                            if (cvc.isNullOrEmpty()) "333" else cvc
                        )
                        // Both callbacks may run off the main thread, so UI work inside them is
                        // posted with `runOnUiThread`.
                        pay.registerCard(cardToRegister, object : Callback {
                            override fun success(jsonResponse: CardRegistration?) {
                                // Remove card if necessary:
                                if (SharedPrefsManager.getString("CARD_ID_TO_REMOVE").isNotEmpty()) {
                                    PaymentManager.cards.value
                                        ?.firstOrNull { it.id == SharedPrefsManager.getString("CARD_ID_TO_REMOVE") }
                                        ?.let {
                                            MarketplaceManager.removeCard(it) { _, _ -> }
                                        }
                                }

                                // If the card shouldn't be saved, mark it for removal:
                                if (binding?.cardSaveSwitch?.isChecked == false) {
                                    // With the save switch off, the new card's id is stored so the
                                    // next successful registration removes it. A null response
                                    // stores an empty string, which the check above treats as
                                    // nothing to remove.
                                    SharedPrefsManager.setString(
                                        "CARD_ID_TO_REMOVE",
                                        jsonResponse?.cardId ?: ""
                                    )
                                }

                                // Set card as default:
                                PaymentManager.getCards { cards, _ ->
                                    if (cards != null) {
                                        // Reloads the cards from the server so the new id can be
                                        // found. When found, the id is persisted as
                                        // "selected_card" and both LiveData values are posted;
                                        // `postValue` is used because this callback need not be on
                                        // the main thread.
                                        cards.find { it.id == jsonResponse?.cardId }
                                            ?.let { card ->
                                                // Save selected card:
                                                SharedPrefsManager.setString("selected_card", card.id)
                                                // Post data:
                                                PaymentManager.selectedCard.postValue(card)
                                                PaymentManager.cards.postValue(cards)
                                            }
                                    }
                                    // Track:
                                    TrackerManager.trackEvent(
                                        "credit_card_added",
                                        object : HashMap<String, Any>() {
                                            // The count comes from the cached card list value read
                                            // at this moment, or 0 when there is no list.
                                            init {
                                                put(
                                                    "nb_cards",
                                                    PaymentManager.cards.value?.size ?: 0
                                                )
                                            }
                                        }
                                    )
                                    // Go back:
                                    activity?.runOnUiThread {
                                        // Runs on the main thread even if no new card was found,
                                        // so the screen always closes after a successful
                                        // registration.
                                        closeKeyboard()
                                        binding?.doneButton?.removeLoading()
                                        activity?.onBackPressed()
                                    }
                                }
                            }

                            override fun failure(error: MangoException) {
                                // Skips UI work once the fragment is no longer attached to an
                                // activity.
                                if (isAdded) {
                                    activity?.runOnUiThread {
                                        binding?.doneButton?.removeLoading()
                                        // Show error message:
                                        MessageManager.displayShortMessage(
                                            error.message ?: "",
                                            false,
                                            App.getInstance().applicationContext
                                        )
                                    }
                                }
                            }
                        })
                    } else {
                        // Ends the loading state without a message when no registration was
                        // returned.
                        binding?.doneButton?.removeLoading()
                    }
                }
            }
        }

        // Expiry date watcher:
        binding?.cardWidget?.setExpiryDateTextWatcher(object : TextWatcher {
            // Stores the expiry text after each edit, with spaces stripped, for the fallback in
            // the done handler.
            override fun afterTextChanged(s: Editable?) {
                // Save expiry date:
                expDate = s.toString().replace(" ", "")
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        // Card number watcher:
        binding?.cardWidget?.setCardNumberTextWatcher(object : TextWatcher {
            // Stores the number after each edit, with spaces stripped, for the prefix check and
            // the fallback in the done handler.
            override fun afterTextChanged(s: Editable?) {
                // Save card number:
                cardNumber = s.toString().replace(" ", "")
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        // Card watcher:
        binding?.cardWidget?.setCardValidCallback { isValid, invalidFields ->
            cardReady = if (!isValid && cardNumber.matches("^(5[06789]|6)[0-9]{0,}$".toRegex())
                && invalidFields.firstOrNull() == CardValidCallback.Fields.Cvc
                && invalidFields.size <= 1
            ) true
            else isValid

            // Manage message for CVV:
            if (cardNumber.matches("^(5[06789]|6)[0-9]{0,}$".toRegex())
                && invalidFields.firstOrNull() == CardValidCallback.Fields.Cvc
                && invalidFields.size <= 1) binding?.cvvNotMandatory?.visibility = View.VISIBLE
            else binding?.cvvNotMandatory?.visibility = View.GONE

            // Enable/disable save button:
            if (cardReady) binding?.doneButton?.enable()
            else binding?.doneButton?.disable()
        }

    }
}
