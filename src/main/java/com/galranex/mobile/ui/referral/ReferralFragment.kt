/*
 * Shows the signed-in user's referral code, the referral texts and image from the user config, and
 * the referral wallet amount, and lets the user copy or share the code. onViewCreated fills the
 * views, pads them for system insets, wires the buttons and observes user-data updates, which
 * refill the views. The status bar takes one colour while the fragment is shown and another once
 * it is destroyed. newInstance gives the fragment a bottom slide transition.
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
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentReferringBinding
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class ReferralFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so code that runs later reaches the
     * views through safe calls.
     */
    private var binding: FragmentReferringBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentReferringBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        manageEdgeToEdge()
        setupActions()
        setupObservers()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The status bar colour is drawn only when the system-bar-background flag is set, so the
        // flag is added first.
        activity?.window?.setStatusBarColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorLily))
    }

    /**
     * This runs when the fragment itself is destroyed, not just its view, and sets a different
     * status bar colour.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity?.window?.setStatusBarColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorGreen))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(top = true, bottom = true)
    }

    private fun setupViews() {
        // A missing user or referral code shows an empty code.
        binding?.mycode?.text = UserManager.galranexUser?.referralCode ?: ""

        // Without a config, the referral texts, image and share label keep whatever the layout
        // holds.
        UserManager.config?.let { config ->
            binding?.run {
                title.text = config.referral.title
                referrerMessage.text = config.referral.referrerDescription()
                refereeMessage.text = config.referral.refereeDescription()
                condition1.text = config.referral.condition1
                condition2.text = config.referral.condition2
                condition3.text = config.referral.condition3
                walletTitle.text = config.referral.titleWallet
                walletDescription.text = config.referral.descriptionWallet
                // Glide needs a context, so a detached fragment skips loading the image.
                context?.let {
                    Glide.with(it).load(config.referral.imageUrl())
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                        .into(referralImage)
                }
                shareButton.setLabel(config.referral.shareButtonTitle)

            }
        }

        UserManager.referralWallet()?.let{
            // "%.0f€" rounds to a whole number: an amount of 10.6 shows as "11€". With no wallet,
            // the amount text is not changed.
            val formattedAmount: String? = "%.0f€".format(it.amount )
            binding?.walletAmount?.text = formattedAmount
        }

    }

    private fun setupActions() {
        // The clipboard service is fetched once, when the actions are wired, and the copy listener
        // reuses it.
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        binding?.copy?.setSafeOnClickListener {
            TrackerManager.trackEvent("referral_copy", null)
            val clip = ClipData.newPlainText("Code d'invitation", UserManager.galranexUser?.referralCode ?: "")
            clipboard.setPrimaryClip(clip)
            Toast.makeText(activity, "Votre code d'invitation a été copié dans le presse-papiers", Toast.LENGTH_SHORT).show()
        }

        // Tapping the code opens the share sheet. The text includes the code and the config's
        // codeAmount with no decimals, or 0 when there is no config.
        binding?.mycode?.setSafeOnClickListener {
            TrackerManager.trackEvent("referral_share", null)
            val code = UserManager.galranexUser?.referralCode ?: ""
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(
                    Intent.EXTRA_TEXT, String.format(
                        "Mon code de parrainage Galranex est : $code.\nIl te permettra d’économiser %.0f€ sur ta 1ère commande sur Galranex !\n\nTu peux télécharger l’appli Galranex ici : https://link.shop.example/parrainage",
                        UserManager.config?.referral?.codeAmount ?: 0.0
                    )
                )
                type = "text/plain"
            }

            // A chooser with a null title lets the user pick the target app each time.
            val shareIntent = Intent.createChooser(sendIntent, null)
            startActivity(shareIntent)
        }

        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

    }

    private fun setupObservers() {
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed.
        // runOnUiThread makes sure setupViews touches the views on the main thread.
        UserManager.userDataUpdated.nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread { setupViews() }
        }
    }

    companion object {
        /**
         * The duration is given in milliseconds. The same Slide instance is used for both the
         * enter and exit transitions.
         */
        fun newInstance(duration: Int): ReferralFragment {
            val fragment = ReferralFragment()
            val bottomUp = Slide(Gravity.BOTTOM)
            bottomUp.duration = duration.toLong()
            fragment.enterTransition = bottomUp
            fragment.exitTransition = bottomUp
            return fragment
        }
    }
}
