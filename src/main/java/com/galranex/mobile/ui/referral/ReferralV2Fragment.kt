/*
 * Shows the referral screen: the user's own code with copy and share actions, reward amounts from
 * the remote config, and a card for entering someone else's code. onViewCreated wires the views,
 * insets, click handlers and an observer in that order, and switches the status bar to white;
 * onDestroy sets it to green again. Every view access goes through the nullable binding, so
 * callbacks that arrive after the view is gone do nothing. setupViews runs again each time the
 * user data changes, so it must stay safe to repeat.
 */
package com.galranex.mobile.ui.referral

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentReferralV2Binding
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.managers.LoyaltyManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.services.responses.galranex.APIResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class ReferralV2Fragment : Fragment() {

    companion object {
        const val FRAGMENT_TAG = "ReferralV2Fragment"

        /**
         * The same Slide-from-bottom transition serves as both enter and exit transition, and its
         * duration is taken as milliseconds, so newInstance(300) slides in and out over 0.3 s.
         */
        fun newInstance(duration: Int): ReferralV2Fragment {
            return ReferralV2Fragment().apply {
                val transition = Slide(Gravity.BOTTOM)
                transition.duration = duration.toLong()
                this.enterTransition = transition
                this.exitTransition = transition
            }
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    private var binding: FragmentReferralV2Binding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentReferralV2Binding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        manageEdgeToEdge()
        setupActions()
        setupObservers()

        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor =
            ContextCompat.getColor(App.instance.applicationContext, R.color.colorWhite)
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor =
            ContextCompat.getColor(App.instance.applicationContext, R.color.colorGreen)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.header?.applyInsetsMargin(top = true)
    }

    private fun setupViews() {
        // Falls back to an empty string when there is no user or no code, so the field is cleared
        // rather than left showing stale text.
        binding?.code?.text = UserManager.galranexUser?.referralCode ?: ""

        // If the remote config has no referral section, the reward texts below keep whatever they
        // last showed.
        UserManager.contentfulRemoteConfig?.referral?.let { referral ->
            binding?.referralHighlight?.text = referral.referralTotalPoints

            binding?.description?.text =
                String.format(
                    getString(R.string.referralv2_description),
                    referral.referrerRewardReferralBuy,
                    referral.referrerRewardReferralSell
                )

            binding?.refereePoints?.text =
                String.format(
                    getString(R.string.referralv2_referee),
                    referral.referralRewardReferrer
                )

            // Reward labels are built inline, so a referrer buy reward of 50 reads "+50 pts".
            binding?.buyPoints?.text = "+${referral.referrerRewardReferralBuy} pts"
            binding?.sellPoints?.text = "+${referral.referrerRewardReferralSell} pts"
            binding?.registerPoints?.text = "+${referral.referralRewardReferrer} pts"
            binding?.referralPointsSuccess?.text = "+${referral.referralRewardReferrer} pts"
        }

        // Hidden once a referrer was added or the user already has a non-canceled order
        binding?.referrerCard?.visibility =
            if (LoyaltyManager.hasAddedReferrer() || MarketplaceManager.orders.value?.filter { it.statusType != OrderStatus.CANCELED }
                    ?.isNotEmpty() == true)
                View.GONE else View.VISIBLE


        // Each rerun of setupViews replaces this listener instead of adding another one.
        binding?.couponCode?.setOnEditorActionListener(OnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    addReferrer()
                    return@OnEditorActionListener true
                }
            }
            // Returning false for any other IME action leaves it to the default handling.
            false
        })
    }

    /**
     * Shared by the keyboard Done action and the validate button; it sends whatever text the
     * coupon field holds, including an empty string.
     */
    private fun addReferrer() {
        binding?.codeLoader?.visibility = View.VISIBLE
        binding?.validateTv?.visibility = View.GONE
        binding?.errorTv?.visibility = View.GONE

        // The result is delivered through a callback, so the UI update is moved to the main thread
        // and skipped when the fragment is no longer attached.
        UserManager.addReferrer(binding?.couponCode?.text.toString()) { response, success ->
            if (isAdded)
                activity?.runOnUiThread {
                    if (success && response is APIResponse && response.success) {
                        // On success the whole entry block is swapped for the success view instead
                        // of resetting the loader.
                        binding?.addCode?.visibility = View.GONE
                        binding?.referrerSuccess?.visibility = View.VISIBLE
                    } else {
                        // On failure the loader is hidden and the validate label and error message
                        // return, so the user can edit the code and try again.
                        binding?.codeLoader?.visibility = View.GONE
                        binding?.validateTv?.visibility = View.VISIBLE
                        binding?.errorTv?.visibility = View.VISIBLE
                    }
                }
        }
    }

    private fun setupActions() {

        // Looked up once here and captured by the copy handler below.
        val clipboard =
            activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        binding?.referralValidate?.setSafeOnClickListener {
            addReferrer()
        }

        binding?.referralSee?.setSafeOnClickListener {
            NavigationManager.showLoyalty(activity as? GalranexActivity)
        }

        binding?.copy?.setSafeOnClickListener {
            TrackerManager.trackEvent("referral_copy", null)
            // Copies the same code shown on screen, or an empty string when there is none.
            val clip =
                ClipData.newPlainText(
                    "Code d'invitation",
                    UserManager.galranexUser?.referralCode ?: ""
                )
            clipboard.setPrimaryClip(clip)

            Toast.makeText(
                activity,
                "Votre code d'invitation a été copié dans le presse-papiers",
                Toast.LENGTH_SHORT
            ).show()
        }

        binding?.share?.setSafeOnClickListener {
            TrackerManager.trackEvent("referral_share", null)
            val referralCode = UserManager.galranexUser?.referralCode ?: ""

            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                // The share text is added only when both the referral config and the loyalty data
                // are loaded; otherwise the chooser opens with a text intent that has no text.
                UserManager.contentfulRemoteConfig?.referral?.let { referral ->
                    LoyaltyManager.loyalty?.let { loyalty ->
                        val text = String.format(
                            getString(R.string.referralv2_share),
                            referral.referralRewardReferrer,
                            (referral.referralRewardReferrer / loyalty.couponPoints),
                            loyalty.couponAmount,
                            referralCode
                        )

                        putExtra(
                            Intent.EXTRA_TEXT,
                            text
                        )
                    }
                }

                type = "text/plain"
            }

            // A null chooser title leaves the system default heading.
            val shareIntent = Intent.createChooser(sendIntent, null)
            startActivity(shareIntent)
        }

        binding?.back?.setSafeOnClickListener {
            // Relies on the activity's normal back handling to leave this screen.
            activity?.onBackPressed()
        }

        binding?.faqButton?.setSafeOnClickListener {
            // This is the only event here that sends tracking parameters, taken from the user's
            // loyalty points when present.
            TrackerManager.trackEvent(
                "referral_read_more_1",
                UserManager.galranexUser?.loyaltyPoints?.trackingParameters()
            )
            NavigationManager.showWebView(
                activity as? GalranexActivity,
                "https://help.example/hc/fr/articles/360018759219-inviter-des-proches-et-gagner-une-r%C3%A9compense"
            )
        }

        binding?.knowMore?.setSafeOnClickListener {
            TrackerManager.trackEvent("referral_read_more_2", null)
            NavigationManager.showWebView(
                activity as? GalranexActivity,
                "https://help.example/hc/fr/articles/360018759219-inviter-des-proches-et-gagner-une-r%C3%A9compense"
            )
        }

        binding?.faqAll?.setSafeOnClickListener {
            TrackerManager.trackEvent("referral_faq", null)
            NavigationManager.showWebView(
                activity as? GalranexActivity,
                "https://help.example/hc/fr"
            )
        }

        binding?.loyalty?.setSafeOnClickListener {
            NavigationManager.showLoyalty(activity as? GalranexActivity)
        }
    }

    private fun setupObservers() {
        // Tied to the view lifecycle, so updates stop once the view is destroyed and the nulled
        // binding is never touched through this observer.
        UserManager.userDataUpdated.nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread {
                setupViews()
            }
        }
    }
}
