/*
 * Shows a form for adding a Bancontact card and registers it with MangoPay. The expiry field is
 * formatted as the user types. On submit, a card registration is fetched from PaymentManager,
 * turned into MangoSettings, and passed with the typed number, expiry and CVV to
 * MangoPay.registerCard. On success the card list is reloaded, tracking events are sent and the
 * screen goes back. On failure the error message is shown. The done button shows loading from
 * submit until one of these outcomes, and also stops loading when no registration comes back.
 */
package com.galranex.mobile.ui.payment

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.databinding.FragmentCreateBancontactBinding
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.PaymentManager
import com.galranex.mobile.managers.TrackerManager
import com.quarelix.utils.extensions.afterTextChanged
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.mangopay.Callback
import com.galranex.mobile.utils.mangopay.MangoPay
import com.galranex.mobile.utils.mangopay.model.CardRegistration
import com.galranex.mobile.utils.mangopay.model.MangoCard
import com.galranex.mobile.utils.mangopay.model.MangoSettings
import com.galranex.mobile.utils.mangopay.model.exception.MangoException

class CreateBancontactFragment : Fragment() {

    companion object {
        /**
         * Builds the fragment with a single Slide from the end edge, used for both entering and
         * exiting; the duration argument is in milliseconds, as Transition durations are.
         */
        fun newInstance(duration: Int): CreateBancontactFragment {
            val fragment = CreateBancontactFragment()
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            fragment.apply {
                enterTransition = slide
                exitTransition = slide
            }
            return fragment
        }
    }

    private var binding: FragmentCreateBancontactBinding? = null

    /**
     * Holds the expiry text as it stood after the previous change. The watcher uses it to tell
     * typing from deleting: going from "12/" back to "12" finds a slash in lastInput, so the slash
     * is not added again.
     */
    var lastInput = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding =
            FragmentCreateBancontactBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.doneButton?.enable()

        // Inserts the "/" after the month, unless the user just deleted it
        binding?.exp?.afterTextChanged {
            if (it.length == 2 && !lastInput.contains("/")) {
                // Calling setText runs this watcher again with three characters, which only
                // updates lastInput; the cursor is then moved to the end so typing continues after
                // the slash.
                binding?.exp?.setText("${it}/")
                binding?.exp?.let { exp -> exp.setSelection(exp.length()) }
            }
            // A complete "MM/YY" is five characters, so reaching that length moves focus on to the
            // CVV field.
            if (it.length == 5) {
                binding?.cvv?.requestFocus()
            }
            // Reads the field instead of the callback value because the setText above may have
            // just changed it.
            lastInput = binding?.exp?.text.toString()
        }

        manageEdgeToEdge()
        configActions()
        TrackerManager.trackEvent("see_bcmc", null)
    }

    private fun manageEdgeToEdge() {
        binding?.root?.let {
            it.applyInsetsPadding(left = true, right = true)
        }
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
            closeKeyboard()
        }

        binding?.doneButton?.setSafeOnClickListener {
            binding?.doneButton?.startLoading()
            // A null registration means nothing can be sent to MangoPay, so the else branch only
            // stops the loading state.
            PaymentManager.getCardRegistration("BCMC") { cardRegistration ->
                if (cardRegistration != null) {
                    val mangoSettings = MangoSettings(
                        cardRegistration.baseURL,
                        cardRegistration.clientId,
                        cardRegistration.cardPreregistrationId,
                        cardRegistration.cardRegistrationURL,
                        cardRegistration.preregistrationData,
                        cardRegistration.accessKey,
                    )

                    val mangoPay = MangoPay(App.getInstance().applicationContext, mangoSettings)
                    val cvv = binding?.cvv?.text.toString()
                    // Spaces typed in the card number are removed, and the expiry "MM/YY" becomes
                    // "MMYY" before both go into MangoCard.
                    val cb = binding?.cb?.text.toString().replace(" ", "")
                    val exp = binding?.exp?.text.toString().replace("/", "")

                    mangoPay.registerCard(
                        MangoCard(cb, exp, cvv),
                        object : Callback {
                            override fun success(jsonResponse: CardRegistration) {
                                // The card list is reloaded first, so the nb_cards count is read
                                // from PaymentManager.cards inside this callback, after the
                                // reload.
                                PaymentManager.getCards { _, _ ->
                                    TrackerManager.trackEvent("bcmc_success", null)
                                    TrackerManager.trackEvent(
                                        "credit_card_added",
                                        object : HashMap<String, Any>() {
                                            init {
                                                put("nb_cards", PaymentManager.cards.value?.size ?: 0)
                                            }
                                        },
                                    )
                                    // Closing the keyboard, stopping the loading state and going
                                    // back are posted to the UI thread because they touch views
                                    // from inside the getCards callback.
                                    activity?.runOnUiThread {
                                        closeKeyboard()
                                        binding?.doneButton?.removeLoading()
                                        activity?.onBackPressed()
                                    }
                                }
                            }

                            override fun failure(error: MangoException) {
                                TrackerManager.trackEvent("bcmc_failed", null)
                                binding?.doneButton?.removeLoading()
                                // Shows the exception's message, or an empty string when it has
                                // none, using the application context rather than the fragment's.
                                MessageManager.displayShortMessage(
                                    error.message.orEmpty(),
                                    false,
                                    App.getInstance().applicationContext
                                )
                            }
                        },
                    )
                } else {
                    binding?.doneButton?.removeLoading()
                }
            }
        }
    }
}
