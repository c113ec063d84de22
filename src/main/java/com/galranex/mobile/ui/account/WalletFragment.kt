/*
 * Shows the user's wallet balances and, depending on account status, which bank, IBAN and payout
 * controls are visible, along with entry points for help, FAQ, gift-card redemption and vouchers.
 * onViewCreated builds the screen, wires the click handlers, and then re-runs setupViews whenever
 * UserManager's wallets, accountStatus or payouts emit. The visible state is therefore always
 * recomputed from those shared manager values and is not kept in the fragment. Adding or updating
 * an IBAN and requesting a payout first go through a PIN screen, whose callback supplies a pin
 * challenge for the next screen; if the user has no PIN set, an explanation popup is shown
 * instead.
 */
package com.galranex.mobile.ui.account

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.databinding.FragmentWalletBinding
import com.galranex.mobile.enums.WalletType
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.R
import com.galranex.mobile.services.responses.galranex.APIResponse
import com.galranex.mobile.services.responses.galranex.AddGiftCardResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.GenericDialogFragment
import com.galranex.mobile.ui.pin.PinActivity
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.extensions.visibleOrGone
import zendesk.support.CustomField
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.request.RequestActivity

class WalletFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView. Every later access goes through binding?.,
     * so a callback that arrives after the view is gone does nothing.
     */
    private var binding: FragmentWalletBinding? = null

    companion object {
        const val FRAGMENT_TAG = "WalletFragment"

        /**
         * duration is in milliseconds; for example, newInstance(300) slides in and out from the
         * end edge over 300 ms. One Slide object is used for both the enter and the exit
         * transition.
         */
        fun newInstance(duration: Int): WalletFragment {
            val fragment = WalletFragment()
            val slideAnimation = Slide(Gravity.END)
            slideAnimation.duration = duration.toLong()
            fragment.enterTransition = slideAnimation
            fragment.exitTransition = slideAnimation
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentWalletBinding.inflate(inflater, container, false)
        // binding was assigned on the previous line, so the non-null assertion holds at this
        // point.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        manageEdgeToEdge()
        configActions()

        // Payouts are fetched only when ibanNeeded() is explicitly false; a null account status
        // skips the fetch. The loader stays visible until the callback runs. The callback hops to
        // the UI thread and checks isAdded before touching the view.
        if (UserManager.accountStatus.value?.ibanNeeded() == false) {
            binding?.payoutsLoader?.isVisible = true
            UserManager.retrievePayouts {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding?.payoutsLoader?.isVisible = false
                    }
                }
            }
        }

        // Each of the three observers re-renders the whole screen. Because they are bound to
        // viewLifecycleOwner, they stop at onDestroyView together with the binding.
        UserManager.wallets.nonNullObserve(viewLifecycleOwner) {
            setupViews()
        }
        UserManager.accountStatus.nonNullObserve(viewLifecycleOwner) {
            setupViews()
        }
        UserManager.payouts.nonNullObserve(viewLifecycleOwner) {
            setupViews()
        }

        // The blocked dialog appears every time the view is created while the status matches, and
        // again from the payout button.
        if (UserManager.galranexUser?.status == GalranexUser.Status.BLOCKED_BY_PAYMENT_PROVIDER) {
            displayMangoPayBlockedDialog()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.header?.applyInsetsMargin(top = true)
    }

    /**
     * The branches are checked in order: main wallet present, then pending, then IBAN registered,
     * then never sold, then the bank form. A pending account therefore hides the payout button
     * even if ibanNeeded() would also be false.
     */
    private fun setupViews() {
        activity?.runOnUiThread {
            // The whole wallet block depends only on a MAIN wallet existing. The other wallets
            // fall back to 0.0, which renders as "0.00 €".
            if ((UserManager.wallets.value)?.firstOrNull { it.walletType == WalletType.MAIN } != null) {
                binding?.walletLayout?.isVisible = true
                binding?.salesPrice?.text =
                    "%.2f €".format(UserManager.mainWallet()?.amount ?: 0.0)
                binding?.referralsPrice?.text =
                    "%.2f €".format(UserManager.referralWallet()?.amount ?: 0.0)
                binding?.giftWalletPrice?.text =
                    "%.2f €".format(UserManager.giftWallet()?.amount ?: 0.0)
                binding?.totalWallet?.text = "%.2f €".format(UserManager.totalAmountInWallets())
                if (UserManager.accountStatus.value?.pending() == true) {
                    binding?.bankLayout?.isVisible = false
                    binding?.pending?.isVisible = true
                    binding?.payoutButton?.isVisible = false
                    binding?.walletExplanationBank?.text =
                        "Vos informations sont en cours de vérification"
                    binding?.bankExplanation?.isVisible = true
                } else if (UserManager.accountStatus.value?.ibanNeeded() == false) {
                    binding?.bankLayout?.isVisible = false
                    binding?.pending?.isVisible = false
                    binding?.payoutButton?.isVisible = true
                    binding?.bankExplanation?.isVisible = false
                    binding?.protect?.isVisible = false
                    binding?.editIban?.isVisible = true
                    binding?.explanationArrow?.setImageResource(R.drawable.arrow_up)
                    // Hidden both when payouts is null and when the list is empty.
                    binding?.payoutsHistory?.isVisible =
                        UserManager.payouts.value?.isNotEmpty() == true
                } else if (UserManager.neverSold()) {
                    binding?.bankLayout?.isVisible = false
                    binding?.pending?.isVisible = false
                    binding?.payoutButton?.isVisible = false
                    binding?.bankExplanation?.isVisible = true
                } else {
                    binding?.bankLayout?.isVisible = true
                    binding?.pending?.isVisible = false
                    binding?.payoutButton?.isVisible = false
                    binding?.bankExplanation?.isVisible = true
                }
            } else {
                binding?.walletLayout?.isVisible = false
            }
        }

        binding?.helpButton?.isVisible = true

        // Visibility comes from a remote-config boolean, so it can change without an app update.
        binding?.voucherLayout?.visibleOrGone(UserManager.remoteConfig.getBoolean("kiabi_voucher"))
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        binding?.explanationToggle?.setSafeOnClickListener {
            // Flips the current visibility. The arrow is then chosen from the new state: visible
            // gives arrow_down and hidden gives arrow_up.
            binding?.protect?.let {
                it.isVisible = !it.isVisible
            }
            binding?.explanationArrow?.setImageResource(
                if (binding?.protect?.isVisible == true) R.drawable.arrow_down else R.drawable.arrow_up
            )
        }

        binding?.bankButton?.setSafeOnClickListener {
            // Nothing happens while config is null. A non-empty kycAndroid URL opens the web flow;
            // otherwise the native PIN-then-KYC path is used.
            UserManager.config?.let { config ->
                if (config.kycAndroid.isNotEmpty()) {
                    NavigationManager.showWebView(
                        activity as? GalranexActivity, config.kycAndroid, shouldCustomizeUi = true
                    )
                } else {
                    // isPinSet != false treats an unknown (null) PIN state as set, so the PIN
                    // screen is tried. Only an explicit false shows the explanation popup.
                    if (UserManager.galranexUser?.isPinSet != false) {
                        NavigationManager.showPinScreen(
                            activity as GalranexActivity, PinActivity.Companion.PinType.UNLOCK_ADD_IBAN
                        ) { pinChallenge ->
                            activity?.runOnUiThread {
                                NavigationManager.showAddKYC(
                                    AddKYCFragment.Companion.KYCPurpose.ADD_IBAN,
                                    pinChallenge,
                                    activity as? GalranexActivity
                                )
                            }
                        }
                    } else {
                        NavigationManager.showPinExplanationPopup(activity as? GalranexActivity)
                    }
                }
            }
        }

        binding?.helpButton?.setSafeOnClickListener {
            if (UserManager.user != null) {
                // Missing user fields become empty strings. Each value is passed through
                // Uri.encode so spaces, & or + cannot break the query string.
                val email = UserManager.user?.email ?: ""
                val firstName = UserManager.user?.firstName ?: ""
                val lastName = UserManager.user?.lastName ?: ""
                val id = UserManager.user?.id ?: ""
                val phone = UserManager.user?.phone ?: ""
                // The web page receives the user's identity and a page marker so it opens in the
                // wallet context.
                val botmindUrl =
                    getString(R.string.faqURL) + "?accountToken=YOUR_BOTMIND_ACCOUNT_TOKEN&language=fr&app=true&visitorEmail=" + Uri.encode(email) + "&visitorFirstName=" + Uri.encode(firstName) + "&visitorLastName=" + Uri.encode(lastName) + "&userId=" + Uri.encode(id) + "&phone=" + Uri.encode(phone) + "&customData=[{\"key\":\"page\",\"value\":\"wallet\"}]"
                NavigationManager.showWebView(
                    activity as? GalranexActivity, botmindUrl, shouldCustomizeUi = true
                )
            }
        }

        binding?.faqButton?.setSafeOnClickListener {
            if (UserManager.user != null) {
                activity?.let {
                    // Custom Zendesk fields
                    val customId = CustomField(360016850240, UserManager.user?.id ?: "")
                    val customPhone = CustomField(360016850260, UserManager.user?.phone ?: "")
                    val customEmail =
                        CustomField(360016810979, UserManager.galranexUser?.email ?: "")
                    val requestConfig =
                        RequestActivity.builder().withCustomFields(
                            listOf(customId, customPhone, customEmail)
                        ).config()
                    HelpCenterActivity.builder().show(it, requestConfig)
                }
            }
        }

        binding?.payoutButton?.setSafeOnClickListener {
            // The blocked status is checked before the PIN, so a blocked user sees the dialog even
            // if a PIN is set.
            if (UserManager.galranexUser?.status == GalranexUser.Status.BLOCKED_BY_PAYMENT_PROVIDER) {
                displayMangoPayBlockedDialog()
            } else if (UserManager.galranexUser?.isPinSet != false) {
                NavigationManager.showPinScreen(
                    activity as GalranexActivity, PinActivity.Companion.PinType.UNLOCK_BANK_TRANSFER
                ) { pinChallenge ->
                    activity?.runOnUiThread {
                        NavigationManager.showPayout(
                            activity as? GalranexActivity, pinChallenge
                        )
                    }
                }
            } else {
                NavigationManager.showPinExplanationPopup(activity as? GalranexActivity)
            }
        }

        binding?.giftCardCodeField?.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_DONE) {
                this.tryToAddFGiftCard()
                true
            } else {
                false
            }
        }

        binding?.validateCoupon?.setSafeOnClickListener {
            this.tryToAddFGiftCard()
        }

        binding?.editIban?.setSafeOnClickListener {
            if (UserManager.galranexUser?.isPinSet != false) {
                NavigationManager.showPinScreen(
                    activity as GalranexActivity, PinActivity.Companion.PinType.UNLOCK_UPDATE_IBAN
                ) { pinChallenge ->
                    activity?.runOnUiThread {
                        // The remote flag is read when the PIN succeeds, not when the button is
                        // tapped. Enabled opens the native IBAN update screen; disabled opens an
                        // external web form.
                        val remoteConfigEnabled =
                            UserManager.remoteConfig.getBoolean("native_iban_update")
                        if (remoteConfigEnabled) {
                            NavigationManager.showAddKYC(
                                AddKYCFragment.Companion.KYCPurpose.UPDATE_IBAN,
                                pinChallenge,
                                activity as? GalranexActivity
                            )
                        } else {
                            val userId = UserManager.user?.id ?: ""
                            val email = UserManager.galranexUser?.email ?: ""
                            val phone = UserManager.user?.phone ?: ""
                            val firstName = UserManager.galranexUser?.firstName ?: ""
                            val lastName = UserManager.galranexUser?.lastName ?: ""
                            // The user fields go after "#" in the URL, each passed through
                            // Uri.encode, and missing values become empty strings.
                            val typeformURL =
                                "https://forms.example/to/FORM_ID?#user_id=" + Uri.encode(userId) + "&email=" + Uri.encode(email) + "&phone=" + Uri.encode(phone) + "&first_name=" + Uri.encode(firstName) + "&last_name=" + Uri.encode(lastName)
                            NavigationManager.showWebView(
                                activity as? GalranexActivity, typeformURL, shouldCustomizeUi = false
                            )
                        }
                    }
                }
            } else {
                NavigationManager.showPinExplanationPopup(activity as? GalranexActivity)
            }
        }

        binding?.payoutsHistory?.setSafeOnClickListener {
            NavigationManager.showPayouts(activity as? GalranexActivity)
        }

        binding?.voucherButton?.setSafeOnClickListener {
            // The click is tracked before navigating, so the event is logged even if the cast to
            // GalranexActivity yields null.
            TrackerManager.trackEvent(
                "button_clicked", hashMapOf(
                    "feature" to "kiabi_gift_vouchers",
                    "section" to "wallet",
                    "button" to "enjoy"
                )
            )
            NavigationManager.showVouchersHome(context as? GalranexActivity)
        }
    }

    private fun displayMangoPayBlockedDialog() {
        // The event is logged each time the dialog is shown, whether from onViewCreated or from
        // the payout button.
        TrackerManager.trackEvent("id_check_transfer_popin_displayed", null)
        NavigationManager.showGenericDialog(activity as GalranexActivity,
            GenericDialogFragment.Companion.DialogColor.RED,
            null,
            null,
            getString(R.string.home_mangopay_blocked_chip),
            GenericDialogFragment.Companion.ChipColor.RED,
            getString(R.string.home_mangopay_blocked_title),
            getString(R.string.home_mangopay_blocked_subtitle),
            listOf(
                getString(R.string.home_mangopay_blocked_subtitle_bold1),
                getString(R.string.home_mangopay_blocked_subtitle_bold2),
                getString(R.string.home_mangopay_blocked_subtitle_bold3)
            ),
            getString(R.string.home_mangopay_blocked_button),
            {
                // The ID check starts with an empty pin challenge because this path does not go
                // through the PIN screen.
                NavigationManager.showAddKYC(
                    AddKYCFragment.Companion.KYCPurpose.ADD_ID, "", activity as GalranexActivity
                )
            },
            null,
            {},
            true
        )
    }

    private fun tryToAddFGiftCard() {
        binding?.couponLoader?.isVisible = true

        // params carries the entered code for both the success and the failure tracking events.
        val params = HashMap<String, Any>()
        params["code"] = "${binding?.giftCardCodeField?.text}"

        MarketplaceManager.addGiftCard("${binding?.giftCardCodeField?.text}") { response, error ->
            if (response is AddGiftCardResponse && response.messages.isEmpty()) {
                // A missing amount is tracked as 0.0.
                params["amount"] = response.data?.amount ?: 0.0
                TrackerManager.trackEvent("add_gift_card", params)
                // The dialog is attached to the app's current activity, not necessarily this
                // fragment's host.
                App.instance.currentActivity?.let {
                    AlertDialog.Builder(it).setMessage("Votre bon-cadeau a bien été ajouté "
                            + "à vorte porte-monnaie.")
                    .setPositiveButton("Ok") { _, _ -> }.show()
                }
                // The field is cleared and the screen is re-rendered from the current UserManager
                // values.
                binding?.giftCardCodeField?.setText("")
                this.setupViews()
            } else if (response is APIResponse) {
                    TrackerManager.trackEvent("add_gift_card_failed", params)
                    App.instance.currentActivity?.let {
                        AlertDialog.Builder(it)
                            .setMessage("L'ajout du bon-cadeau n'a pas fonctionné")
                            .setPositiveButton("Ok") { _, _ -> }.show()
                    }
                } else {
                    TrackerManager.trackEvent("add_gift_card_failed", params)
                    App.instance.currentActivity?.let {
                        AlertDialog.Builder(it)
                            .setMessage("L'ajout du bon-cadeau n'a pas fonctionné")
                            .setPositiveButton("Ok") { _, _ -> }.show()
                    }
                }

            // Reached after every branch, so the loader is hidden whether the request succeeds or
            // fails.
            binding?.couponLoader?.isVisible = false
        }
    }
}
