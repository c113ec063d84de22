/*
 * Builds and drives the account screen. On view creation it fills each row from the current state
 * of the global managers and wires click handlers, most of which hand off to NavigationManager. It
 * then subscribes to manager LiveData so that setupViews recomputes the rows whenever carts,
 * orders, favorites, products or user data change, and it requests a banner ad. Two-factor
 * verification runs through MyAccountViewModel: the view model emits when to launch the
 * verification activity, and a non-null result is reported back through accountValidated. The
 * binding exists only between onCreateView and onDestroyView, which is why every view access goes
 * through a null-safe call.
 */
package com.galranex.mobile.ui.account

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentMyAccountBinding
import com.galranex.mobile.domain.entities.AuthType
import com.galranex.mobile.enums.AdSizeFormat
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.ContentManager
import com.galranex.mobile.managers.FamilyManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.PaymentManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.services.responses.galranex.APIResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.GenericDialogFragment
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.extensions.visibleOrGone
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.gson.Gson
import java.util.Arrays
import java.util.Date
import zendesk.support.CustomField
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.request.RequestActivity

/**
 * Fragment for the account menu. Its rows and the two ad slots read global singletons directly,
 * while only the two-factor state passes through the view model.
 */
class MyAccountFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks that arrive after the view is
     * gone see null and do nothing.
     */
    private var binding: FragmentMyAccountBinding? = null
    /**
     * Set by the import explanation callback so that later setupViews calls keep the import row
     * hidden even before the user data reports migrated_at. It is not written to the saved state,
     * so a recreated fragment starts with false.
     */
    private var smbkMigrationSuccess: Boolean = false
    /**
     * Kept so that onDestroyView can destroy the banner and release it together with the view.
     */
    private var bannerAdView: AdView? = null
    /**
     * Assigned only inside loadAd, just before its request is sent.
     */
    lateinit var adLoader: AdLoader
    /**
     * True while a native ad request is in flight. It is cleared on both success and failure, and
     * it blocks overlapping requests unless a reload is forced.
     */
    var loadingAd = false
    /**
     * Read by loadAd's refresh throttle; when it is null, the first request goes through.
     */
    var lastLoad: Date? = null
    /**
     * Scoped to this fragment through viewModels(), so it survives configuration changes but not
     * removal of the fragment.
     */
    private val viewModel: MyAccountViewModel by viewModels()

    // 2f Verification
    private val show2faLauncher = registerForActivityResult(
        Show2faContract()
    ) { result ->
        if(result != null)
            // Called only when the verification activity returns a non-null result. A cancelled or
            // empty result leaves the view model untouched.
            viewModel.accountValidated()
    }

    companion object {
        /**
         * Takes no arguments, so the fragment carries no Bundle and reads all of its state from
         * the managers.
         */
        fun newInstance(): MyAccountFragment {
            val fragment = MyAccountFragment()
            return fragment;
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentMyAccountBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are filled and listeners wired before the observers are bound, and initFragment
        // runs last so that anything the view model posts reaches observers that are already
        // registered.
        setupViews()
        configActions()
        bindObservers()
        setupBannerAd()
        manageEdgeToEdge()
        viewModel.initFragment()
    }

    private fun manageEdgeToEdge() {
        // Only bottom insets are applied, so content scrolls clear of the navigation bar while the
        // top stays as laid out.
        binding?.accountContainer?.applyInsetsPadding(bottom = true)
    }

    override fun onResume() {
        super.onResume()

        // 2fa
        if (UserManager.has2faBeenValidated) {
            (activity as? GalranexActivity)?.let {
                NavigationManager.show2faValidationSuccess(it)
            }

            UserManager.has2faBeenValidated = false
        }
    }

    override fun onDestroyView() {
        // The banner is destroyed before super.onDestroyView and the binding is nulled afterwards,
        // so no ad view outlives the view hierarchy it was added to.
        bannerAdView?.destroy()
        bannerAdView = null
        super.onDestroyView()

        binding = null
    }

    private fun loadAd(reload: Boolean = false) {
        // 5 × 60 × 1000 = 300000 ms. For example, if the last load was 299 s ago the request is
        // skipped, while at 300 s or later, or when reload is true, it proceeds.
        val refreshDelay = 5 * 60 * 1000L
        if (lastLoad == null || ((Date().time - lastLoad!!.time) >= refreshDelay) || reload) {
            // A forced reload bypasses both the in-flight guard and the global canLoadNativeAds
            // gate.
            if ((!loadingAd || reload) && (NavigationManager.canLoadNativeAds || reload)) {
                UserManager.config?.ads?.myPub()?.let { ids ->
                    if (!ids.accountIdAndroid.isEmpty()) {
                        context?.let {
                            adLoader = AdLoader.Builder(it, ids.accountIdAndroid)
                                .forNativeAd { nativeAd ->
                                    loadingAd = false
                                    // Show the ad.
                                    if (activity?.isDestroyed == true) {
                                        // If the activity died while the request was pending, the
                                        // ad is destroyed at once so it is not bound to a dead
                                        // view.
                                        nativeAd.destroy()
                                        return@forNativeAd
                                    }
                                    configAd(nativeAd)
                                }
                                .withAdListener(object : AdListener() {
                                    override fun onAdFailedToLoad(adError: LoadAdError) {
                                        // Clearing the flag on failure lets the next call retry
                                        // instead of staying blocked.
                                        loadingAd = false
                                        TrackerManager.trackEvent(
                                            "native_ad_load_failed",
                                            null
                                        )
                                    }

                                    override fun onAdOpened() {
                                        TrackerManager.trackEvent("native_ad_opened", null)
                                        super.onAdOpened()
                                    }

                                    override fun onAdClicked() {
                                        TrackerManager.trackEvent("native_ad_clicked", null)
                                        super.onAdClicked()
                                    }
                                })
                                .withNativeAdOptions(
                                    NativeAdOptions.Builder()
                                        .build()
                                )
                                .build()

                            // The flag is set before the request starts, so a second call made
                            // during loading sees the request as in flight.
                            loadingAd = true
                            adLoader.loadAd(AdRequest.Builder().build())
                        }
                    }
                }
            }
        }

    }

    /**
     * Binds a loaded native ad into the ad card. A null ad hides the container, and a fragment
     * that is no longer attached ignores the ad.
     */
    private fun configAd(nativeAd: NativeAd?) {
        if (nativeAd == null) {
            binding?.adContainer?.visibility = View.GONE
            return
        }
        if (!isAdded) return
        val activity = getActivity()
        if (activity != null) {
            // Ad loader callbacks may arrive off the main thread, so all view changes are posted
            // to the UI thread.
            activity.runOnUiThread {
                binding?.adContainer?.visibility = View.VISIBLE
                val image: String? = nativeAd.icon?.uri?.toString()
                binding?.let { binding ->
                    context?.let {
                        // The advertiser icon goes into chatImage through Glide, cached on disk,
                        // with a placeholder and no crossfade.
                        Glide.with(it).load(image).apply(
                            RequestOptions()
                                .placeholder(R.drawable.placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                        ).into(binding.chatImage)
                    }
                } ?: run {
                    binding?.chatImage?.let {
                        it.setImageResource(R.drawable.placeholder)
                    }
                }

                // Media content takes priority. Without it, the media view is hidden and the first
                // static image URI is loaded, and with no image either, the image view is hidden
                // as well.
                nativeAd.mediaContent?.let {
                    binding?.adMediaImage?.visibility = View.VISIBLE
                    binding?.adMediaImage?.setMediaContent(it)
                } ?: run {
                    binding?.adMediaImage?.visibility = View.GONE
                    binding?.adImage?.visibility = View.VISIBLE

                    nativeAd.images?.firstOrNull()?.uri?.toString()
                        ?.let { url ->
                            binding?.adImage?.visibility = View.VISIBLE

                            context?.let { context ->
                                binding?.let { binding ->
                                    Glide.with(context).load(url).apply(
                                        RequestOptions()
                                            .placeholder(R.drawable.placeholder)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .dontAnimate()
                                    ).into(binding.adImage)
                                }
                            }
                        } ?: run {
                        binding?.adImage?.visibility = View.GONE
                    }
                }

                binding?.nameTvAd?.text = nativeAd.headline
                binding?.messageTv?.text = nativeAd.body
                binding?.ctaTv?.text = nativeAd.callToAction
                // Each text and image view is registered as its asset on the NativeAdView so the
                // ads SDK can attribute clicks and impressions to it.
                binding?.nativeAdView?.headlineView = binding?.nameTvAd
                binding?.nativeAdView?.bodyView = binding?.messageTv
                binding?.nativeAdView?.callToActionView = binding?.ctaTv
                binding?.nativeAdView?.imageView = binding?.adImage
                binding?.nativeAdView?.mediaView = binding?.adMediaImage
                binding?.nativeAdView?.iconView = binding?.chatImage

                // Set the native ad.
                binding?.nativeAdView?.setNativeAd(nativeAd)
            }
        }
    }


    /**
     * Recomputes every row from the current manager state. It runs on view creation, from five
     * observers and after a boost purchase, so each branch sets visibility both ways, except the
     * subscription background, which is only ever made visible.
     */
    private fun setupViews() {
        binding?.appVersion?.text = "25.11.06"
        binding?.let { binding ->
            activity?.let {
                // Loads the profile picture at a requested width of 240 through imageWidth, or an
                // empty string when the user has no image.
                Glide.with(it).load(
                    UserManager.galranexUser?.image?.imageWidth(240)
                        ?: ""
                )
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    )
                    .into(binding.profileImage)
                binding.nameTv.text = UserManager.galranexUser?.name()
                binding.tagTv.text = UserManager.galranexUser?.tag
            }
        }

        UserManager.galranexUser?.let { user ->
            user.subscriptionKind?.let {
                // Looks up the first configured subscription whose androidId equals the user's
                // subscriptionKind. "maxisell" and "maxibuy" pick their own backgrounds and any
                // other type gets the third one. With no match, nothing here changes.
                UserManager.contentfulRemoteConfig?.subscriptions?.subscriptions?.firstOrNull { subscription -> subscription.androidId == it }
                    ?.let { subscription ->
                        binding?.subscriptionBackground?.visibility = View.VISIBLE

                        binding?.subscriptionBackgroundLayout?.setBackgroundResource(
                            if (subscription.subscriptionType == "maxisell") {
                                R.drawable.maxisellbackground
                            } else if (subscription.subscriptionType == "maxibuy") {
                                R.drawable.maxibuybackground
                            } else {
                                R.drawable.maximaxbackground
                            }
                        )
                    }
            }
        }

        // Shows the configured account banner only when displayAccountImage is set. Each call
        // replaces the previous click listener, which opens accountLink externally.
        ContentManager.informationPlace.value?.let { informationPlace ->
            if (informationPlace.displayAccountImage) {
                binding?.let { binding ->
                    binding.informationPlaceAccountImage.visibility = View.VISIBLE
                    Glide.with(binding.informationPlaceAccountImage).load(informationPlace.accountBannerUrl())
                        .into(binding.informationPlaceAccountImage)

                    binding.informationPlaceAccountImage.setSafeOnClickListener {
                        TrackerManager.trackEvent("kiabi_account_banner_clicked", null)

                        NavigationManager.navigateToExternalUrl(
                            context as? GalranexActivity,
                            informationPlace.accountLink
                        )
                    }
                }
            }
        }

        binding?.apply {
            // A missing config, affiliate block or deal list all resolve to false, so the row is
            // hidden.
            affiliate.visibleOrGone(
                UserManager.contentfulRemoteConfig?.affiliate?.deals?.isNotEmpty() ?: false
            )
            favorites.visibleOrGone(!MarketplaceManager.favoritesProducts.value.isNullOrEmpty())
            // Visible only if at least one order is SELLER_PAID and has the current user as its
            // buyer. A null order list counts as none.
            productsBought.visibility =
                if (MarketplaceManager.orders.value?.any { order -> order.getStatusType() == OrderStatus.SELLER_PAID && order.buyer?.userId == UserManager.user?.id }
                        ?: false) View.VISIBLE else View.GONE
            // Hidden when the user has no non-cancelled orders as buyer or the button text is
            // empty. For example, two orders that are both CANCELED filter down to an empty list,
            // so the row is hidden, and a null order list is hidden too.
            co2.visibility =
                if (MarketplaceManager.orders.value?.filter { it.getStatusType() != OrderStatus.CANCELED && it.buyer?.userId == UserManager.user?.id }.isNullOrEmpty() || UserManager.config?.co2AccountButton.isNullOrEmpty()) View.GONE else View.VISIBLE
            co2Tv.text = UserManager.config?.co2AccountButton ?: ""
            // The elvis operator binds tighter than &&, so this reads as (activateMultiCart or
            // false) and (cart count at least 1). With no carts, the count falls back to 0 and the
            // row is hidden.
            carts.visibleOrGone(UserManager.config?.activateMultiCart ?: false && (CartManager.carts.value?.size
                ?: 0) >= 1)
            // When referral points are active, the label shows totalPoints with the v2 string.
            // Otherwise it shows the referrer reward amount, defaulting to 0f.
            referralButtonTv.text = UserManager.contentfulRemoteConfig?.referral?.takeIf { it.activateReferralPoints }?.let {
                String.format(
                    getString(R.string.my_account_referral_v2),
                    it.totalPoints()
                )
            }
                ?: String.format(
                    getString(R.string.my_account_referral),
                    UserManager.config?.referral?.referrerRewardAmount ?: 0f
                )

            // Boost appears only when boosting is activated in the config and the user has at
            // least one product of their own.
            boost.visibleOrGone(
                UserManager.config?.let { config ->
                    if (config.boost?.activated == true) {
                        MarketplaceManager.myProducts.value?.isNotEmpty() ?: false
                    } else {
                        false
                    }
                } ?: false
            )

            // Needs boost-dressing activated, a product count at or above minimumToBoost (default
            // 5) and no paid boosts. For example, with no minimum set, 4 products hide the row,
            // while 6 products and an empty paidBoosts list show it.
            boostDressing.visibleOrGone(
                UserManager.config?.let { config ->
                    if (config.boostDressing?.activated == true) {
                        (MarketplaceManager.myProducts.value?.size
                            ?: 0) >= (UserManager.config?.boostDressing?.minimumToBoost
                            ?: 5) && UserManager.galranexUser?.paidBoosts.isNullOrEmpty()
                    } else {
                        false
                    }
                } ?: false
            )
            cards.visibleOrGone(PaymentManager.cards.value?.isNotEmpty() ?: false)
            b2b.visibleOrGone(UserManager.galranexUser?.isPro == true)
            vinted.visibleOrGone(UserManager.canSeeVinted())
            vinted2.visibleOrGone(UserManager.canSeeVinted())
            subscriptions.visibleOrGone(UserManager.contentfulRemoteConfig?.subscriptions?.activated == true)

            // Shown only when the remote flag is on and the account is neither marked as migrated
            // nor migrated during this fragment's life.
            smbkImport.visibleOrGone(
                UserManager.remoteConfig.getBoolean("smbk_importation")
                        && (UserManager.galranexUser?.smbkData?.migrated_at != null || smbkMigrationSuccess).not()
            )

            voucher.visibleOrGone(UserManager.remoteConfig.getBoolean("kiabi_voucher"))
        }

    }

    /**
     * Final confirmation and deletion. The loader starts on the UI thread, deleteMe runs, and its
     * callback is handled back on the UI thread.
     */
    private fun deleteAccount() {
        // Supprime mon compte et me déconnecte
        App.instance.currentActivity?.let {
            AlertDialog.Builder(it)
                .setMessage(getString(R.string.my_account_delete_title))
                .setPositiveButton(R.string.yes) { dialog, which ->
                    activity?.runOnUiThread {
                        binding?.deleteButton?.startLoading()
                    }
                    UserManager.deleteMe { result, success ->
                        activity?.runOnUiThread {
                            binding?.deleteButton?.removeLoading()
                            // An APIResponse carrying a displayable error shows that message and
                            // returns early, so the user stays logged in. Any other outcome is
                            // treated as success.
                            if (result is APIResponse) {
                                result.error?.displayError(requireContext())?.let {
                                    App.instance.currentActivity?.let {
                                        AlertDialog.Builder(it)
                                            .setMessage(
                                                result.error?.displayError(requireContext())
                                                    ?: ""
                                            )
                                            .setPositiveButton(getString(R.string.button_ok)) { dialog, which -> }
                                            .show()
                                    }
                                    return@runOnUiThread
                                }
                            }
                            // After a successful deletion the user is logged out, the activity is
                            // closed and onboarding is shown.
                            TrackerManager.trackEvent("account_deleted", null)
                            UserManager.performLogout { }
                            activity?.finish()
                            NavigationManager.showOnboarding(activity as? GalranexActivity)
                        }
                    }
                }
                .setNegativeButton("Non") { dialog, _ ->
                    TrackerManager.trackEvent("account_delete_cancel_3", null)
                }
                .show()
        }

    }

    /**
     * Creates the banner ad. It exits early only when the v2 unit id is an empty string; a missing
     * config falls through to the later branch, which hides the container.
     */
    private fun setupBannerAd() {
        if ((UserManager.config?.ads?.myPub()?.accountIdAndroidV2?.isEmpty()
                ?: false) == true
        ) {
            return;
        }

        // Without a context no AdView can be built, so nothing else happens.
        val adView = context?.let {
            AdView(it)
        } ?: return
        bannerAdView = adView
        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                TrackerManager.trackEvent("ad_clicked", null)
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                TrackerManager.trackEvent("ad_closed", null)
            }

            // A failed load hides the banner container, so no empty gap is left on screen.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                binding?.bannerViewContainer?.visibility = View.GONE

                TrackerManager.trackEvent("ad_failed_to_load", null)
                Log.d("Adssssa", "${adError.responseInfo}")
                // Code to be executed when an ad request fails.
            }

            // The ad label is revealed only once an impression is recorded, not on load.
            override fun onAdImpression() {
                binding?.adTv?.visibility = View.VISIBLE


                TrackerManager.trackEvent("ad_impression", null)
                // Code to be executed when an impression is recorded
                // for an ad.
            }

            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            override fun onAdOpened() {
                TrackerManager.trackEvent("ad_opened", null)

                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
        }

        val config = UserManager.config?.ads?.myPub()

        config?.let { ids ->
            context?.let {
                // Maps the configured format to a size: BIG gives LARGE_BANNER, MEDIUM gives
                // MEDIUM_RECTANGLE, and anything else gives the standard BANNER.
                adView.adSize = if (ids.sizeFormatActivity == AdSizeFormat.BIG) {
                    AdSize.LARGE_BANNER
                } else if (ids.sizeFormatActivity == AdSizeFormat.MEDIUM) {
                    AdSize.MEDIUM_RECTANGLE
                } else {
                    AdSize.BANNER
                }

                adView.adUnitId = ids.accountIdAndroidV2
            }
        } ?: run {
            // With no ad config, the container is hidden and no request is made.
            binding?.bannerViewContainer?.visibility = View.GONE
            return
        }

        // The banner fills the container's width and takes its height from the chosen ad size.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding?.bannerView?.addView(adView, params)

        val adRequest = AdRequest.Builder().build()

        // The request is sent after the view is attached, so the result renders straight into the
        // layout.
        adView.loadAd(adRequest)

    }

    /**
     * Wires every row once per view. Most handlers pass the host activity as a nullable
     * GalranexActivity, so a different host type reaches NavigationManager as null.
     */
    private fun configActions() {
        binding?.verify2fa?.setSafeOnClickListener {
            viewModel.show2faValidation()
        }

        binding?.smbkImport?.setSafeOnClickListener {
            TrackerManager.trackEvent("smbk_account_import_clicked", null)

            // The callback gets true when the import succeeded. The row is then hidden and the
            // flag set so later setupViews calls do not show it again.
            NavigationManager.showSmbkExplanation(activity as? GalranexActivity) {
                if (it) {
                    binding?.smbkImport?.visibility = View.GONE
                    smbkMigrationSuccess = true
                }
            }
        }

        binding?.voucher?.setSafeOnClickListener {
            val props = hashMapOf<String, Any>(
                "feature" to "kiabi_gift_vouchers",
                "section" to "my_account",
                "button" to "my_kiabi_gift_vouchers"
            )
            TrackerManager.trackEvent("menu_clicked", props)

            NavigationManager.showVouchersHome(context as? GalranexActivity)
        }

        binding?.vinted?.setSafeOnClickListener {
            // A stored "ok" sync marker opens the synced screen directly. Any other value,
            // including a missing one, shows the explanation first.
            if (SharedPrefsManager.getString("vinted_sync") == "ok") {
                NavigationManager.showVinted(
                    activity = activity as? GalranexActivity,
                    bundle = null
                )
            } else {
                NavigationManager.showVintedExplanation(
                    activity as? GalranexActivity
                )
            }
        }

        // Same behaviour as the row above, so the two entry points stay in step.
        binding?.vinted2?.setSafeOnClickListener {
            if (SharedPrefsManager.getString("vinted_sync") == "ok") {
                NavigationManager.showVinted(
                    activity = activity as? GalranexActivity,
                    bundle = null
                )
            } else {
                NavigationManager.showVintedExplanation(
                    activity as? GalranexActivity
                )
            }
        }

        binding?.wishlists?.setSafeOnClickListener {
            NavigationManager.showWishlists(activity as? GalranexActivity)
        }

        binding?.subscriptions?.setSafeOnClickListener {
            NavigationManager.showSubscriptionss(activity as? GalranexActivity)
        }

        binding?.affiliate?.setSafeOnClickListener {
            NavigationManager.showAffiliate(activity as? GalranexActivity)
        }

        binding?.cards?.setSafeOnClickListener {
            NavigationManager.showCards(true, activity as? GalranexActivity)
        }

        binding?.carts?.setSafeOnClickListener {
            NavigationManager.showCarts(activity as? GalranexActivity)
        }

        binding?.boost?.setSafeOnClickListener {
            TrackerManager.trackEvent("account_boost_clicked", null)

            UserManager.galranexUser?.let {
                NavigationManager.showDressing(
                    activity as? GalranexActivity,
                    galranexUser = it,
                    productClickable = true,
                    searchClickable = false
                )
            }
        }

        binding?.boostDressing?.setSafeOnClickListener {
            TrackerManager.trackEvent("account_boost_dressing_clicked", null)

            if (UserManager.galranexUser != null) {
                // After a purchase, setupViews runs again so the boost-dressing row re-checks
                // paidBoosts, and then the user's own dressing opens.
                NavigationManager.showPurchaseBoostDressing(context as? GalranexActivity, true) {
                    setupViews()

                    UserManager.galranexUser?.let {
                        NavigationManager.showDressing(
                            activity as? GalranexActivity,
                            galranexUser = it,
                            productClickable = true,
                            searchClickable = false
                        )
                    }
                }
            }


        }

        binding?.shippings?.setSafeOnClickListener {
            // Picks carrier ids in order of precedence: the user's non-empty preferred carriers
            // win, then the stored "carriers" list, then every known carrier.
            var carrierIds: List<String> = SharedPrefsManager.getStringArrayList(
                App.instance.applicationContext,
                "carriers"
            )
            if (carrierIds.isNullOrEmpty()) {
                carrierIds = MarketplaceManager.carriers.map { it.id }.toMutableList()
            }

            UserManager.galranexUser?.let { user ->
                user.preferences?.let { preferences ->
                    preferences.preferredCarriers?.let { carriers ->
                        if (carriers.isNotEmpty()) {
                            carrierIds = UserManager.galranexUser?.preferences?.preferredCarriers?.map { carrier ->
                                carrier.carrierId
                            } ?: arrayListOf()
                        }
                    }
                }
            }

            // filter keeps the same carrier objects, so the drop-off points assigned below change
            // the entries in MarketplaceManager.carriers too.
            var carriersList = MarketplaceManager.carriers.filter { carrier ->
                carrier.id in carrierIds!!
            }
            carriersList.forEach { carrier ->
                UserManager.galranexUser?.preferences?.preferredCarriers?.filter { it.carrierId == carrier.id }?.firstOrNull()
                    ?.let { preferredCarrier ->
                        try {
                            val gson = Gson()
                            // Each preferred carrier's drop-off point is stored as JSON text. If
                            // parsing fails, the exception is swallowed and that carrier keeps its
                            // previous dropOffPoints.
                            val dropOffPoints: DropOffPoints =
                                gson.fromJson(preferredCarrier.dropOffPoint, DropOffPoints::class.java)

                            carrier.dropOffPoints = dropOffPoints
                        } catch (e: Exception) {

                        }
                    }
            }
            NavigationManager.showShippingModes(
                selection = carriersList,
                shipping = null,
                activity = activity as? GalranexActivity
            )
        }

        binding?.co2?.setSafeOnClickListener {
            NavigationManager.showCO2Details(activity as? GalranexActivity)
        }

        binding?.loyalty?.setSafeOnClickListener {
            NavigationManager.showLoyalty(activity as? GalranexActivity)
        }

        binding?.logoutButton?.setSafeOnClickListener {
            // The loader stays until the activity finishes, since the screen is left as soon as
            // logout completes.
            binding?.logoutButton?.startLoading()

            // Set before performLogout so that the logout routine sees the clear request.
            UserManager.needClear = true
            UserManager.performLogout {
                activity?.runOnUiThread {
                    activity?.finish()
                    NavigationManager.showOnboarding(activity as? GalranexActivity)
                }
            }
        }

        // Deletion takes three confirmations: this dialog, an alert, and the alert inside
        // deleteAccount. Each cancel path logs a distinct event (1, 2 or 3), which shows at which
        // step the user backed out.
        binding?.deleteButton?.setSafeOnClickListener {
            App.instance.currentActivity?.let {
                NavigationManager.showGenericDialog(
                    activity = it,
                    color = GenericDialogFragment.Companion.DialogColor.WHITE,
                    chipGradientColors = null,
                    chipIcon = null,
                    chipTitle = null,
                    chipColor = null,
                    title = getString(R.string.delete_account_dialog_title),
                    subtitle = getString(R.string.delete_account_dialog_subtitle),
                    boldParts = listOf(
                        getString(R.string.delete_account_dialog_subtitle_bold1),
                        getString(R.string.delete_account_dialog_subtitle_bold2)
                    ),
                    primaryButtonText = getString(R.string.delete_account_dialog_confirm_button),
                    onPrimaryClick = {
                        AlertDialog.Builder(it)
                            .setMessage(getString(R.string.delete_account_confirmation_text))
                            .setPositiveButton(getString(R.string.delete_account_confirmation_positive)) { dialog, which ->
                                deleteAccount()
                            }
                            .setNegativeButton(getString(R.string.delete_account_confirmation_negative)) { dialog, _ ->
                                TrackerManager.trackEvent("account_delete_cancel_2", null)
                            }
                            .show()
                    },
                    secondaryButtonText = getString(R.string.delete_account_dialog_cancel_button),
                    onSecondaryClick = {
                        TrackerManager.trackEvent("account_delete_cancel_1", null)
                    },
                    dismissible = true
                )
            }
        }

        binding?.productsBought?.setSafeOnClickListener {
            NavigationManager.showProductsBought(activity as? GalranexActivity)
        }

        binding?.profil?.setSafeOnClickListener {
            // Gives haptic feedback before navigating. The profile opens only when a user is
            // loaded and the fragment still has an activity.
            it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            UserManager.galranexUser?.let {
                TrackerManager.trackEvent("clicked_account", null)

                if (activity != null)
                    NavigationManager.showProfile(
                        it,
                        activity as GalranexActivity,
                        UserManager.galranexUser
                    )
            }
        }

        binding?.faq?.setSafeOnClickListener {
            // Opens the help center only for a logged-in user. The request config carries three
            // custom fields, each with a numeric field id and the user's id, phone or email, or an
            // empty string when missing.
            if (UserManager.user != null) {
                activity?.let {
                    RequestActivity.builder()
                        .withCustomFields(
                            Arrays.asList(
                                CustomField(
                                    360016850240L,
                                    UserManager.user?.id ?: ""
                                ),
                                CustomField(
                                    360016850260L,
                                    UserManager.user?.phone ?: ""
                                )
                                , CustomField(
                                    360016810979L,
                                    UserManager.galranexUser?.email ?: ""
                                )
                            )
                        )
                        .config().let { config ->
                            HelpCenterActivity.builder()
                                .show(it, config)
                        }
                }
            }
        }

        binding?.wallet?.setSafeOnClickListener {
            // An unknown or pending account status is refreshed first, with the loader shown,
            // before the wallet opens on the UI thread. A settled status opens the wallet
            // directly.
            if (UserManager.accountStatus.value == null || UserManager.accountStatus.value!!.pending()) {
                binding?.kycLoader?.visibility = View.VISIBLE

                UserManager.retrieveAccountStatus {
                    activity?.runOnUiThread {
                        binding?.kycLoader?.visibility = View.GONE

                        NavigationManager.showWallet(activity = activity as? GalranexActivity)
                    }
                }
            } else {
                NavigationManager.showWallet(activity = activity as? GalranexActivity)
            }
        }

        binding?.settings?.setSafeOnClickListener {
            activity?.let {
                NavigationManager.showPushSetting(it as GalranexActivity)
            }
        }

        binding?.orders?.setSafeOnClickListener {
            NavigationManager.showOrders(activity as? GalranexActivity)
        }

        binding?.favorites?.setSafeOnClickListener {
            // Favorite ids are passed as strings, and an empty list is passed when the user has
            // none.
            NavigationManager.showMarketplaceResults(
                activity = activity as? GalranexActivity,
                product_ids = UserManager.user?.favorites?.map { it.toString() }
                    ?: arrayListOf(),
                isSeller = true
            )
        }

        binding?.products?.setSafeOnClickListener {
            UserManager.galranexUser?.let {
                NavigationManager.showDressing(
                    activity as? GalranexActivity,
                    galranexUser = it,
                    productClickable = true,
                    searchClickable = false
                )
            }
        }

        binding?.edit?.setSafeOnClickListener {
            activity?.let {
                NavigationManager.showAccount(it as GalranexActivity)
            }
        }

        binding?.referral?.setSafeOnClickListener {
            NavigationManager.showReferral(activity as? GalranexActivity)
        }

        binding?.family?.setSafeOnClickListener {
            // Cleared so that the kids list opens in normal mode rather than as part of
            // onboarding.
            FamilyManager.onboardingMode = false
            NavigationManager.showKidsList(activity as? GalranexActivity)
        }

        binding?.brands?.setSafeOnClickListener {
            // Same reset as the family row, so the brands screen also opens outside onboarding.
            FamilyManager.onboardingMode = false
            NavigationManager.showBrands(activity as? GalranexActivity, false)
        }

        binding?.b2b?.setSafeOnClickListener {
            NavigationManager.showWebView(
                activity as? GalranexActivity,
                "https://www.marketplace.example/blog/pro-offer-app",
                false
            )
        }

        binding?.cgu?.setSafeOnClickListener {
            NavigationManager.showWebView(
                activity as? GalranexActivity,
                "https://www.marketplace.example/blog/cgu",
                true
            )
        }

        binding?.privacy?.setSafeOnClickListener {
            NavigationManager.showWebView(
                activity as? GalranexActivity,
                "https://www.marketplace.example/blog/politique-de-confidentialite",
                true
            )
        }

        binding?.contact?.setSafeOnClickListener {
            // Each user value is URI-encoded, with an empty string when missing, so spaces or
            // symbols in names cannot break the query string.
            UserManager.user?.let {
                NavigationManager.showWebView(
                    activity as? GalranexActivity,
                    "${getString(R.string.faqURL)}?accountToken=YOUR_BOTMIND_ACCOUNT_TOKEN&language=fr&app=true&visitorEmail=${Uri.encode(UserManager.user?.email
                        ?: "")}&visitorFirstName=${Uri.encode(UserManager.user?.firstName
                        ?: "")}&visitorLastName=${Uri.encode(UserManager.user?.lastName
                        ?: "")}&userId=${Uri.encode(UserManager.user?.id
                        ?: "")}&phone=${Uri.encode(UserManager.user?.phone
                        ?: "")}&customData=[{\"key\":\"page\",\"value\":\"account\"}]",
                    true
                )
            }
        }

        binding?.holidays?.setSafeOnClickListener {
            NavigationManager.showHolidays(activity as? GalranexActivity)
        }

        binding?.sellFaster?.setSafeOnClickListener {
            NavigationManager.showSellFaster(activity as? GalranexActivity)
        }
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so all of them stop at onDestroyView and are
     * registered again if the view is recreated.
     */
    private fun bindObservers() {
        // Both this stream and enable2faVerificationBlock drive the same row, so the latest
        // emission from either one decides its visibility.
        viewModel.show2faVerificationBlock.nonNullObserve(viewLifecycleOwner) {
            binding?.verify2fa?.visibleOrGone(it)
        }

        viewModel.show2faValidationSuccess.nonNullObserve(viewLifecycleOwner) {
            show2faValidationSuccess()
        }

        // While validation is loading, the loader is shown and the card hidden, and the reverse
        // once loading ends.
        viewModel.show2faValidationLoader.nonNullObserve(viewLifecycleOwner) {
            binding?.verify2faLoader?.visibleOrGone(it)
            binding?.verify2faCard?.visibleOrGone(it.not())
        }

        viewModel.enable2faVerificationBlock.nonNullObserve(viewLifecycleOwner) {
            binding?.verify2fa?.visibleOrGone(it)
        }

        // Each emitted value starts the verification activity in VERIFY_LOGGED_IN mode, and its
        // result comes back through show2faLauncher.
        viewModel.show2faVerification.nonNullObserve(viewLifecycleOwner) {
            show2faLauncher.launch(
                Show2faContract.InputParams(AuthType.VERIFY_LOGGED_IN, it, null)
            )
        }

        // Repeats the cart rule from setupViews. The isAdded check skips updates once the fragment
        // is detached.
        CartManager.carts.nonNullObserve(viewLifecycleOwner) { carts ->
            carts?.let {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding?.carts?.visibility =
                            if (UserManager.config?.activateMultiCart ?: false && carts.size >= 1)
                                View.VISIBLE else View.GONE
                    }
                }
            }
        }

        // This and the next three observers simply rebuild every row, since setupViews reads their
        // values straight from the managers.
        MarketplaceManager.favoritesProducts.nonNullObserve(viewLifecycleOwner) {
            setupViews()
        }

        UserManager.userDataUpdated.nonNullObserve(viewLifecycleOwner) {
            setupViews()
        }

        UserManager.favoritesUpdated.nonNullObserve(viewLifecycleOwner) {
            setupViews()
        }

        MarketplaceManager.orders.nonNullObserve(viewLifecycleOwner) {
            setupViews()
        }

        // Counts products whose newest favorite is later than the stored last-seen time for that
        // product id, or that have no stored time. For example, given one product without
        // favorites, one already seen and one never seen, the badge shows 1.
        MarketplaceManager.myProducts.nonNullObserve(viewLifecycleOwner) { products ->
            var nbNotif = 0
            var showNotif = false
            for (product in products) {
                product.lastFavoriteAdded()?.let {
                    val lastSee =
                        SharedPrefsManager.getLastFavoriteSee(App.instance.applicationContext)
                    // A product without an id is looked up under key 0.
                    val last = lastSee[product.id ?: 0]
                    if (last == null || (last.time < it.time)) {
                        nbNotif += 1

                        showNotif = true
                    }
                }
            }

            // An empty product list hides the row together with its badge area.
            binding?.products?.visibility = if (products.isNotEmpty()) View.VISIBLE else View.GONE
            binding?.myproductsNotif?.visibility = if (showNotif) View.VISIBLE else View.GONE

            binding?.myproductsNbNotif?.text = nbNotif.toString()

            setupViews()
        }
    }

    /**
     * Shows a dismissible success dialog with a green chip and no buttons, so both click handlers
     * are empty.
     */
    private fun show2faValidationSuccess() {
        activity?.let {
            NavigationManager.showGenericDialog(
                it as GalranexActivity,
                color = GenericDialogFragment.Companion.DialogColor.WHITE,
                chipGradientColors = null,
                chipIcon = null,
                chipTitle = getString(R.string.old_accounts_2fa_popup_success_chip),
                chipColor = GenericDialogFragment.Companion.ChipColor.GREEN,
                title = getString(R.string.old_accounts_2fa_popup_success_title),
                subtitle = getString(R.string.old_accounts_2fa_popup_success_desc),
                boldParts = emptyList(),
                primaryButtonText = null,
                onPrimaryClick = {},
                secondaryButtonText = null,
                onSecondaryClick = {},
                dismissible = true,
            )
        }
    }
}
