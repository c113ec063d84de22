/*
 * Lets the user withdraw an amount from the main wallet, protected by two-factor authentication.
 * The view shows the balance, limits input through a regex watcher and focuses the amount field.
 * The done button checks that the field is filled and not above the balance, then starts the auth
 * activity. When that returns RESULT_OK, the field is parsed again and executePayout picks the
 * instant popup or the standard payout call. The solved pin challenge travels in the arguments and
 * is passed to both paths.
 */
package com.galranex.mobile.ui.payout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentPayoutBinding
import com.galranex.mobile.domain.entities.AuthType
import com.galranex.mobile.enums.WalletType
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.services.responses.galranex.PayoutResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.auth.TwoFactorAuthActivity
import com.galranex.mobile.utils.RegexTextWatcher
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.openKeyboardDeprecated
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class PayoutFragment : Fragment() {

    /**
     * Set to null in onDestroyView, so callbacks that arrive late reach no views through the safe
     * calls.
     */
    private var binding: FragmentPayoutBinding? = null
    /**
     * Kept in the arguments by newInstance, so a fragment recreated by the system still has it.
     */
    private val solvedPinChallenge: String get() = requireArguments().getString(ARG_PIN_CHALLENGE)!!

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is started.
     */
    private val twoAuthPayoutLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Uses the current field text rather than a stored amount; a comma becomes a dot, so
            // "12,5" is read as 12.5.
            executePayout(binding?.priceField?.text.toString().replace(',', '.', true).toDouble())
        }
    }

    companion object {
        const val FRAGMENT_TAG = "PayoutFragment"
        private const val ARG_PIN_CHALLENGE = "solvedPinChallenge"

        fun newInstance(duration: Int, solvedPinChallenge: String): PayoutFragment {
            val fragment = PayoutFragment()
            // Storing the challenge in the arguments is what lets the solvedPinChallenge getter
            // read it back.
            fragment.arguments = bundleOf(ARG_PIN_CHALLENGE to solvedPinChallenge)

            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            fragment.enterTransition = slide
            fragment.exitTransition = slide

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPayoutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        manageEdgeToEdge()
        configActions()

        TrackerManager.trackEvent("see_payout", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(top = true, bottom = true)
    }

    private fun setupViews() {
        // Takes one reading of the wallets; nothing observes them, so the label does not change if
        // the balance changes later.
        val wallets = UserManager.wallets.value
        wallets?.let {
            activity?.runOnUiThread {
                wallets.firstOrNull { it.walletType == WalletType.MAIN }?.let {
                    // Shows two decimals, for example an amount of 12.5 displays as "12.50 €".
                    binding?.pricePaid?.text = String.format("%.2f €", it.amount)
                }
            }
        }

        // Checking input format with regex (max 2 decimals)
        binding?.priceField?.addTextChangedListener(RegexTextWatcher("^(\\d+(?:[.,]\\d{0,2})?)$"))

        // Focuses the amount field and opens the keyboard so the user can type straight away; the
        // watcher above allows at most two decimals after a dot or comma.
        binding?.priceField?.requestFocus()
        openKeyboardDeprecated()
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        binding?.doneButton?.setSafeOnClickListener {
            if (binding?.priceField?.text.toString().replace(',', '.', true).isEmpty()) {
                MessageManager.displayShortMessage(getString(R.string.payout_fill_field), false, App.instance.applicationContext)
                return@setSafeOnClickListener
            }

            // For example, "20,5" becomes 20.5.
            val payoutValue = binding?.priceField?.text.toString().replace(',', '.', true).toDouble()
            // If there is no MAIN wallet the balance counts as 0.00, so any positive amount is
            // refused.
            val walletMainBalance = UserManager.wallets.value?.firstOrNull { it.walletType == WalletType.MAIN }?.amount ?: 0.00

            // Checking if is superior to current wallet balance
            if (payoutValue > walletMainBalance) {
                // Only a strictly larger amount is refused: with a balance of 50.0, an amount of
                // 50.0 goes on to auth.
                val message = String.format(getString(R.string.payout_limit_warning), walletMainBalance)
                MessageManager.displayShortMessage(message, false, App.instance.applicationContext)
                return@setSafeOnClickListener
            }

            // Launch twoAuth for sensitive action
            launchTwoAuth(AuthType.PAYOUT, twoAuthPayoutLauncher)
        }
    }

    private fun launchTwoAuth(authType: AuthType, launcher: ActivityResultLauncher<Intent>) {
        // With no user email, nothing is launched and nothing is shown.
        val email = UserManager.galranexUser?.email ?: return
        // This cast throws if the host activity is not a GalranexActivity.
        val activity = activity as GalranexActivity
        // The result comes back to twoAuthPayoutLauncher, which runs executePayout only on
        // RESULT_OK.
        launcher.launch(TwoFactorAuthActivity.newInstance(activity, authType, email, null))
    }

    private fun executePayout(value: Double) {
        // Instant payout when the amount is under the configured max and the account is eligible
        if (value < (UserManager.config?.maxInstantAmount ?: 0.0) && UserManager.accountStatus.value?.eligibleInstantPayout == true) {
            closeKeyboard()
            // Instant applies only below the limit: with a max of 100, 99.99 goes here and 100
            // takes the standard path. A missing config gives 0.0, so no amount qualifies.
            NavigationManager.showPayoutPopup(activity as? GalranexActivity, value, solvedPinChallenge) { error ->
                activity?.runOnUiThread {
                    // The callback can arrive after the fragment is removed, so isAdded guards
                    // getString and navigation; the error case is left to the popup.
                    if (isAdded && !error) {
                        activity?.onBackPressed()
                        MessageManager.displayShortMessage(getString(R.string.payout_success), false, App.instance.applicationContext)
                    }
                }
            }
        } else {
            // The spinner stays on the button until the callback removes it, whatever the outcome.
            binding?.doneButton?.startLoading()
            UserManager.payout(value, false, solvedPinChallenge) { response, success ->
                activity?.runOnUiThread {
                    binding?.doneButton?.removeLoading()

                    // === CASE 1 - [SUCCESS] ===
                    if (success && (response as? PayoutResponse)?.data?.status != "FAILED") {
                        // Refreshes the payout list; its completion is ignored.
                        UserManager.retrievePayouts {}
                        TrackerManager.trackEvent("payout_default", null)

                        if (isAdded) {
                            closeKeyboard()
                            activity?.onBackPressed()
                            MessageManager.displayShortMessage(getString(R.string.payout_success), false, App.instance.applicationContext)
                        }
                    } else {
                        // === CASE 2 - [NEED KYC ID_CARD] ===
                        if ((response as? PayoutResponse)?.data?.resultCode == "002998") {
                            // Only this exact result code leads to the identity check popup
                            // instead of an error message.
                            TrackerManager.trackEvent("payout_fail_need_kyc", null)
                            activity?.runOnUiThread {
                                closeKeyboard()
                                NavigationManager.showPayoutKYCNeededPopup(activity as? GalranexActivity)
                            }
                        } else {
                            // === CASE 3 - [DEFAULT FAIL - simple error message] ===
                            TrackerManager.trackEvent("payout_fail", hashMapOf("instant" to false))
                            // Any other failure, including a "FAILED" status, shows only the
                            // generic error and leaves the screen open.
                            MessageManager.displayShortMessage(getString(R.string.generic_error), false, App.instance.applicationContext)
                        }
                    }
                }
            }
        }
    }
}
