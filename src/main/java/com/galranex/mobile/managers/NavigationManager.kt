/*
 * Opens the app's screens from one shared object and holds the values that one screen leaves for
 * the next. Each show method builds its target and hands it to one of three helpers: start
 * launches an activity, push adds a fragment to the current activity with a back stack entry, and
 * dialog shows a dialog fragment. Values that are not passed as extras or arguments are written to
 * the properties here before the screen opens. Deep links, pushes and tiles fill type and id
 * first, and showScreenIfNecessary then consumes that pair and opens the matching screen.
 */
package com.galranex.mobile.managers

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.galranex.mobile.R
import com.galranex.mobile.domain.entities.AuthType
import com.galranex.mobile.domain.faq.GetFaqUrlUseCase
import com.galranex.mobile.enums.TileType
import com.galranex.mobile.models.Address
import com.galranex.mobile.models.User
import com.galranex.mobile.models.chat.Chat
import com.galranex.mobile.models.contentful.BoostBundle
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.contentful.MarketplaceWeight
import com.galranex.mobile.models.contentful.SearchAttribute
import com.galranex.mobile.models.contentful.Subscription
import com.galranex.mobile.models.faq.FaqUrlType
import com.galranex.mobile.models.getstream.Activity as StreamActivity
import com.galranex.mobile.models.getstream.Actor
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.models.marketplace.AttributeDate
import com.galranex.mobile.models.marketplace.BundleDiscount
import com.galranex.mobile.models.marketplace.Cart
import com.galranex.mobile.models.marketplace.CarrierFromApi
import com.galranex.mobile.models.marketplace.CouponCode
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.GalranexPaidBoost
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Offer
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.SavedSearch
import com.galranex.mobile.models.marketplace.SearchType
import com.galranex.mobile.models.marketplace.Wishlist
import com.galranex.mobile.models.Review
import com.galranex.mobile.presentation.pushsettings.NotificationsPermissionActivity
import com.galranex.mobile.presentation.pushsettings.PushSettingsActivity
import com.galranex.mobile.presentation.voucher.GenerateVoucherActivity
import com.galranex.mobile.presentation.voucher.VoucherDetailActivity
import com.galranex.mobile.presentation.voucher.VoucherHomeActivity
import com.galranex.mobile.presentation.voucher.VoucherUIModel
import com.galranex.mobile.services.responses.galranex.Document
import com.galranex.mobile.services.responses.galranex.GenerateLabelResponse
import com.galranex.mobile.services.responses.galranex.GetProductResponse
import com.galranex.mobile.services.responses.galranex.PreAuth
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.GenericDialogFragment
import com.galranex.mobile.ui.GenericDialogFragment.Companion.ChipColor
import com.galranex.mobile.ui.GenericDialogFragment.Companion.DialogColor
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.account.AccountActivity
import com.galranex.mobile.ui.account.AddKYCFragment
import com.galranex.mobile.ui.account.DateDialogFragment
import com.galranex.mobile.ui.account.DocumentDialogFragment
import com.galranex.mobile.services.responses.galranex.DocumentType
import com.galranex.mobile.ui.account.HolidaysFragment
import com.galranex.mobile.ui.account.MandatoryInfoDialogFragment
import com.galranex.mobile.ui.account.MaxDiscountDialogFragment
import com.galranex.mobile.ui.account.MyCO2DetailsFragment
import com.galranex.mobile.ui.account.RegisterActivity
import com.galranex.mobile.ui.account.ResellProductsFragment
import com.galranex.mobile.ui.account.SellFasterFragment
import com.galranex.mobile.ui.account.WalletFragment
import com.galranex.mobile.ui.activitydetails.ActivityDetailsFragment
import com.galranex.mobile.ui.affiliate.AffiliateFragment
import com.galranex.mobile.ui.auth.Register2faActivity
import com.galranex.mobile.ui.auth.RegisterWithActivity
import com.galranex.mobile.ui.auth.TwoFactorAuthActivity
import com.galranex.mobile.ui.boost.dressing.BoostDressingCongratsDialogFragment
import com.galranex.mobile.ui.boost.dressing.BoostDressingPurchaseFragment
import com.galranex.mobile.ui.boost.product.BoostCongratsDialogFragment
import com.galranex.mobile.ui.boost.product.BoostPurchaseFragment
import com.galranex.mobile.ui.boost.product.CongratsBoostFragment
import com.galranex.mobile.ui.brands.BrandsActivity
import com.galranex.mobile.ui.cart.CartFragment
import com.galranex.mobile.ui.cart.CartsFragment
import com.galranex.mobile.ui.channels.marketplace.CommunityFiltersFragment
import com.galranex.mobile.ui.channels.marketplace.SearchPostsFragment
import com.galranex.mobile.ui.chat.ChatActivity
import com.galranex.mobile.ui.chat.ConversationActivity
import com.galranex.mobile.ui.checkout.CheckoutProductFragment
import com.galranex.mobile.ui.checkout.CongratsFragment
import com.galranex.mobile.ui.checkout.EmailDialogFragment
import com.galranex.mobile.ui.checkout.GooglePayFragment
import com.galranex.mobile.ui.checkout.PaypalFragment
import com.galranex.mobile.ui.checkout.ScalapayFragment
import com.galranex.mobile.ui.checkout.SecurePaymentFragment
import com.galranex.mobile.ui.checkout.carriers.SelectCarrierFragment
import com.galranex.mobile.ui.checkphone.CheckPhoneFragment
import com.galranex.mobile.ui.checkphone.CheckSMSFragment
import com.galranex.mobile.ui.createpost.CreateChallengePostActivity
import com.galranex.mobile.ui.createpost.CreateMode
import com.galranex.mobile.ui.createpost.CreatePostActivity
import com.galranex.mobile.ui.createpost.CreateReviewPostActivity
import com.galranex.mobile.ui.createpost.CreateSearchPostActivity
import com.galranex.mobile.ui.createpost.CreateSharePostActivity
import com.galranex.mobile.ui.discounts.BundleDiscountDetailsFragment
import com.galranex.mobile.ui.discounts.BundleDiscountsListActivity
import com.galranex.mobile.ui.discounts.DiscountPercentageDialogFragment
import com.galranex.mobile.ui.discounts.DiscountProductsDialogFragment
import com.galranex.mobile.ui.dressing.DressingFragment
import com.galranex.mobile.ui.dropoffs.AddressDropOffPointFragment
import com.galranex.mobile.ui.dropoffs.DropOffDetailsFragment
import com.galranex.mobile.ui.dropoffs.MultiCarriersFragment
import com.galranex.mobile.ui.family.KidBirthdayActivity
import com.galranex.mobile.ui.family.KidNameActivity
import com.galranex.mobile.ui.family.KidSexeActivity
import com.galranex.mobile.ui.family.KidsListActivity
import com.galranex.mobile.ui.followers.FollowersFragment
import com.galranex.mobile.ui.friends.FriendsListActivity
import com.galranex.mobile.ui.friends.OnboardingCongratsActivity
import com.galranex.mobile.ui.friends.SellersToFollowActivity
import com.galranex.mobile.ui.home.FromSMBKDialogFragment
import com.galranex.mobile.ui.loyalty.LoyaltyFragment
import com.galranex.mobile.ui.loyalty.actions.LoyaltyActionsFragment
import com.galranex.mobile.ui.loyalty.coupons.LoyaltyCouponDetailsFragment
import com.galranex.mobile.ui.loyalty.coupons.LoyaltyCouponGenerateDialogFragment
import com.galranex.mobile.ui.loyalty.coupons.LoyaltyListsFragment
import com.galranex.mobile.ui.marketplace.MarketplaceResultsFragment
import com.galranex.mobile.ui.marketplace.filters.FiltersFragment
import com.galranex.mobile.ui.notifications.MyOrdersFragment
import com.galranex.mobile.ui.offer.OfferDetailsFragment
import com.galranex.mobile.ui.offer.OfferFragment
import com.galranex.mobile.ui.offer.OfferFromSellerFragment
import com.galranex.mobile.ui.onboarding.OnboardingActivity
import com.galranex.mobile.ui.orders.OrderDetailsFragment
import com.galranex.mobile.ui.orders.dialogs.HandDeliveryCodeDialogFragment
import com.galranex.mobile.ui.orders.dialogs.InDeliveryDialogFragment
import com.galranex.mobile.ui.orders.dialogs.PrintLabelDialogFragment
import com.galranex.mobile.ui.payment.CardsFragment
import com.galranex.mobile.ui.payment.CreateBancontactFragment
import com.galranex.mobile.ui.payment.CreateCardFragment
import com.galranex.mobile.ui.payout.PayoutDialogFragment
import com.galranex.mobile.ui.payout.PayoutFailDialogFragment
import com.galranex.mobile.ui.payout.PayoutFragment
import com.galranex.mobile.ui.payout.PayoutKYCNeddedDialogFragment
import com.galranex.mobile.ui.payout.PayoutSuccessDialogFragment
import com.galranex.mobile.ui.payout.PayoutsFragment
import com.galranex.mobile.ui.pin.PinActivity
import com.galranex.mobile.ui.pin.PinEnableBiometricFragment
import com.galranex.mobile.ui.pin.PinExplanationDialogFragment
import com.galranex.mobile.ui.product.ProductDetailsFragment
import com.galranex.mobile.ui.product.favorites.FavoritesFragment
import com.galranex.mobile.ui.profile.ProfileActivity
import com.galranex.mobile.ui.referral.ReferralV2Fragment
import com.galranex.mobile.ui.reviews.ReviewsFragment
import com.galranex.mobile.ui.search.center.SearchCenterFragment
import com.galranex.mobile.ui.sell.CongratsSellFragment
import com.galranex.mobile.ui.sell.CreateActivity
import com.galranex.mobile.ui.sell.address.AddAddressFragment
import com.galranex.mobile.ui.sell.categories.MarketplaceCategoriesFragment
import com.galranex.mobile.ui.sell.selectors.MarketplaceSelectorsFragment
import com.galranex.mobile.ui.sell.price.SellerPriceFragment
import com.galranex.mobile.ui.sell.selectors.DateAttributeFragment
import com.galranex.mobile.ui.sell.shipping.SellerCarriersFragment
import com.galranex.mobile.ui.sell.weights.SellerWeightFragment
import com.galranex.mobile.ui.smbk.SmbkExplanationFragment
import com.galranex.mobile.ui.smbk.SmbkFailedDialogFragment
import com.galranex.mobile.ui.smbk.SmbkImportationDialogFragment
import com.galranex.mobile.ui.smbk.SmbkLoginFragment
import com.galranex.mobile.ui.smbk.SmbkSuccessDialogFragment
import com.galranex.mobile.ui.splashscreen.SplashScreenActivity
import com.galranex.mobile.ui.subscriptions.SubscriptionSuccessDialogFragment
import com.galranex.mobile.ui.subscriptions.SubscriptionsFragment
import com.galranex.mobile.ui.utils.WebviewFragment
import com.galranex.mobile.ui.vinted.VintedDialogFragment
import com.galranex.mobile.ui.vinted.VintedExplanationFragment
import com.galranex.mobile.ui.vinted.VintedFailDialogFragment
import com.galranex.mobile.ui.vinted.VintedSuccessDialogFragment
import com.galranex.mobile.ui.wishlists.WishlistAddFragment
import com.galranex.mobile.ui.wishlists.WishlistCreateEditFragment
import com.galranex.mobile.ui.wishlists.WishlistDetailsFragment
import com.galranex.mobile.ui.wishlists.WishlistsFragment
import com.galranex.mobile.utils.views.HandDeliveryDialogFragment
import com.getstream.sdk.chat.model.Channel
import com.google.firebase.auth.PhoneAuthProvider
import java.util.Date
import kotlinx.coroutines.launch

/**
 * Opens every screen of the app and carries the state handed from one screen to the next.
 * Activities are started with an Intent; fragments slide into the calling activity's popin
 * container with a back stack entry; dialog fragments are shown as dialogs.
 */
object NavigationManager {

    /**
     * The two switches between login and registration that the onboarding flow can be told to
     * make, carried in onboardingNavigationAction.
     */
    enum class OnboardingNavigationActions { REGISTER_TO_LOGIN, LOGIN_TO_REGISTER }

    // Events observed by MainActivity and the screens.
    val showAd = MutableLiveData<Boolean>()
    val showAccount = MutableLiveData<Boolean>()
    /**
     * showOffers, showOrders and showChats are posted true by showScreenIfNecessary when the
     * requested offer, order or chat id is not in the cached list, so the full list can be shown
     * instead. postValue may be called from any thread, and observers receive the value later on
     * the main thread.
     */
    val showOffers = MutableLiveData<Boolean>()
    val showOrders = MutableLiveData<Boolean>()
    val showChats = MutableLiveData<Boolean>()
    val showSearch = MutableLiveData<Boolean>()
    /**
     * Posted true for the NOTIFICATION, NEWS and COMMUNITY tile types, which open no screen from
     * here.
     */
    val showCommunity = MutableLiveData<Boolean>()
    /**
     * Also handed out through the productsUpdatedValue accessor, as the LiveData object itself
     * rather than its value.
     */
    val productsUpdated = MutableLiveData<Boolean>()
    val productsAdded = MutableLiveData<Boolean>()
    val secureValid = MutableLiveData<Boolean>()

    /**
     * These five flags are only stored here, through the properties or the assign* setters, and
     * nothing in this object reads them.
     */
    var adShown = false
    var canLoadNativeAds = false
    var firstLaunchDone = false
    var fromProduct = false
    var fromSMBK = false

    // Handed from one screen to the next.
    var editedProduct: Product? = null
    var resellProduct: Product? = null
    /**
     * Written by showCreatePost on every call, even when the argument is null, so opening a blank
     * post clears any post that was being edited.
     */
    var editedActivity: StreamActivity? = null
    var editedReview: Review? = null
    var linkedUser: User? = null
    /**
     * Written by showProfile just before ProfileActivity starts. That Intent carries no extras, so
     * this property is the only handoff of the user to show, and it keeps its last value until the
     * next showProfile call with a user.
     */
    var profile: GalranexUser? = null
    /**
     * Set by the CHAT branch of showScreenIfNecessary just before showConversation, whose Intent
     * carries only the message and image extras.
     */
    var chat: Chat? = null
    var channel: Channel? = null
    /**
     * These three are empty strings, not null, until the assign* setters below change them.
     */
    var idToChat = ""
    var nameToChat = ""
    var imageToChat = ""

    // Destination from a push, a deep link or a tile, opened by showScreenIfNecessary.
    var id: String? = null
    /**
     * Filled by typeFromPaths or showTileDetails, while id comes from valueFromLastPath or
     * showTileDetails. showScreenIfNecessary needs both to be non-null, and it nulls both before
     * dispatching, so a pending request is acted on only once.
     */
    var type: TileType? = null

    /** Set by the login and register screens before they close; read by the onboarding screen. */
    var onboardingNavigationAction: OnboardingNavigationActions? = null
    private var backForbidden = false

    // The callers use both the property and the Java-style forms of these.
    @JvmName("assignId") fun setId(value: String?) { id = value }
    @JvmName("assignType") fun setType(value: TileType?) { type = value }
    @JvmName("assignAdShown") fun setAdShown(value: Boolean) { adShown = value }
    @JvmName("assignFromProduct") fun setFromProduct(value: Boolean) { fromProduct = value }
    @JvmName("assignFromSMBK") fun setFromSMBK(value: Boolean) { fromSMBK = value }
    @JvmName("assignChat") fun setChat(value: Chat?) { chat = value }
    @JvmName("assignIdToChat") fun setIdToChat(value: String) { idToChat = value }
    @JvmName("assignNameToChat") fun setNameToChat(value: String) { nameToChat = value }
    @JvmName("assignImageToChat") fun setImageToChat(value: String) { imageToChat = value }
    @JvmName("assignLinkedUser") fun setLinkedUser(value: User?) { linkedUser = value }
    @JvmName("assignEditedReview") fun setEditedReview(value: Review?) { editedReview = value }
    @JvmName("assignEditedProduct") fun setEditedProduct(value: Product?) { editedProduct = value }
    @JvmName("assignResellProduct") fun setResellProduct(value: Product?) { resellProduct = value }
    /**
     * These readers face the same clash: the property getters already own the JVM names
     * getEditedProduct, getResellProduct and so on.
     */
    @JvmName("editedProductValue") fun getEditedProduct() = editedProduct
    @JvmName("resellProductValue") fun getResellProduct() = resellProduct
    @JvmName("editedActivityValue") fun getEditedActivity() = editedActivity
    /**
     * Returns the MutableLiveData object itself, so callers can observe it or post to it.
     */
    @JvmName("productsUpdatedValue") fun getProductsUpdated() = productsUpdated
    @JvmName("assignOnboardingNavigationAction") fun setOnboardingNavigationAction(value: OnboardingNavigationActions?) { onboardingNavigationAction = value }
    fun setForbideBack(forbidden: Boolean) { backForbidden = forbidden }

    /*********************************************************************************************
     * HOW SCREENS ARE SHOWN
     ********************************************************************************************/

    private fun duration(context: Context?) = context?.resources?.getInteger(R.integer.anim_duration_medium) ?: 0

    /**
     * Applies setup to a fresh explicit Intent for target before starting it, so extras and flags
     * are in place at launch. A null context starts nothing.
     */
    private fun start(context: Context?, target: Class<*>, setup: Intent.() -> Unit = {}) {
        context ?: return
        context.startActivity(Intent(context, target).apply(setup))
    }

    /** Adds the fragment over the activity's content, in its popin container when it has one. */
    private fun push(activity: FragmentActivity?, fragment: Fragment, tag: String? = fragment.javaClass.simpleName, replace: Boolean = false) {
        val manager = activity?.supportFragmentManager ?: return
        // Committing a transaction after the activity has saved its state throws an
        // IllegalStateException, so the navigation is dropped instead. The caller gets no sign
        // that nothing opened.
        if (manager.isStateSaved) return
        // Activities whose layout has a popin_layout view receive fragments there. Others get them
        // in android.R.id.content, the activity's root content frame.
        val container = if (activity.findViewById<View>(R.id.popin_layout) != null) R.id.popin_layout else android.R.id.content
        manager.beginTransaction().apply {
            // replace removes the fragments already in the container before adding this one, while
            // add leaves them underneath. Either way the tag names both the fragment and its back
            // stack entry, so Back undoes the transaction and the fragment can be found by tag.
            // With the default tag, every instance of one class shares the same name.
            if (replace) replace(container, fragment, tag) else add(container, fragment, tag)
        }.addToBackStack(tag).commit()
    }

    /**
     * DialogFragment.show commits a transaction too, so it is skipped once the state is saved. The
     * tag defaults to the dialog's simple class name.
     */
    private fun dialog(activity: FragmentActivity?, dialog: DialogFragment, tag: String = dialog.javaClass.simpleName) {
        val manager = activity?.supportFragmentManager ?: return
        if (!manager.isStateSaved) dialog.show(manager, tag)
    }

    /*********************************************************************************************
     * START, ACCOUNT AND ONBOARDING
     ********************************************************************************************/

    fun showHome(activity: Activity?, clear: Boolean = false) {
        // MainActivity skips its foreground sign-in while the splash has just signed in.
        if (activity is SplashScreenActivity) UserManager.comesFromSplash = true
        // With clear, NEW_TASK plus CLEAR_TASK empties the task, so MainActivity becomes its only
        // activity and Back leaves the app. Without clear, MainActivity goes on top of the current
        // stack.
        start(activity, MainActivity::class.java) {
            if (clear) flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
    }

    fun showOnboarding(activity: Activity?) {
        // Always clears the task, so no screen from before onboarding can be reached with Back.
        start(activity, OnboardingActivity::class.java) {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
    }

    fun showRegisterWith(activity: Activity?) = start(activity, RegisterWithActivity::class.java)

    fun showRegister(
        activity: Activity?,
        firstName: String = "",
        lastName: String = "",
        email: String = "",
        isOnBoarding: Boolean = false,
        fromTwoFactor: Boolean = false
    ) {
        // The name and email extras are always sent. Callers that pass nothing send empty strings
        // rather than leaving the extras out.
        start(activity, RegisterActivity::class.java) {
            putExtra(RegisterActivity.INTENT_FIRSTNAME, firstName)
            putExtra(RegisterActivity.INTENT_LASTNAME, lastName)
            putExtra(RegisterActivity.INTENT_EMAIL, email)
            // The address has just passed the 2FA code check.
            putExtra(RegisterActivity.INTENT_IS_EMAIL_VALIDATED, fromTwoFactor || isOnBoarding)
        }
    }

    fun show2faRegister(activity: Activity?) {
        // The Intent comes from Register2faActivity.newInstance, and a null activity starts
        // nothing.
        activity?.let { it.startActivity(Register2faActivity.newInstance(it)) }
    }

    /** Runs onValidated once the code screen closes with RESULT_OK. */
    fun showTwoAuthenticationScreen(activity: GalranexActivity?, authType: AuthType, email: String? = null, onValidated: () -> Unit = {}) {
        activity ?: return
        // The listener is set up before the launch and calls clearActivityResultListener on the
        // first result it receives, so it does not linger for a later launch. Only RESULT_OK runs
        // onValidated; a cancelled or failed code check runs nothing.
        activity.registerActivityResultListener { result ->
            activity.clearActivityResultListener()
            if (result.resultCode == Activity.RESULT_OK) onValidated()
        }
        // The address sent to the code screen is the given email, else the signed-in user's email,
        // else an empty string.
        activity.activityLauncher.launch(
            TwoFactorAuthActivity.newInstance(activity, authType, email ?: UserManager.user?.email ?: "")
        )
    }

    fun show2faValidationSuccess(activity: FragmentActivity?) {
        activity ?: return
        // Builds a white dialog with a green chip, a title and a description, no primary button
        // text and empty click actions. The final true is the dismissible flag.
        showGenericDialog(
            activity, DialogColor.WHITE, null, null,
            activity.getString(R.string.old_accounts_2fa_popup_success_chip), ChipColor.GREEN,
            activity.getString(R.string.old_accounts_2fa_popup_success_title),
            activity.getString(R.string.old_accounts_2fa_popup_success_desc), emptyList(),
            null, {}, null, {}, true
        )
    }

    fun showPasswordResetSuccessDialog(activity: FragmentActivity?) {
        activity ?: return
        // Builds a green dialog without a chip. Its OK button's action is empty, and the dialog is
        // dismissible.
        showGenericDialog(
            activity, DialogColor.GREEN, null, null, null, null,
            activity.getString(R.string.account_reset_password_success_dialog_title),
            activity.getString(R.string.account_reset_password_success_dialog_subtitle), emptyList(),
            activity.getString(R.string.button_ok), {}, null, {}, true
        )
    }

    fun showFaq(activity: FragmentActivity?, authType: AuthType, authSlug: String) {
        activity ?: return
        // The lookup runs in the activity's lifecycleScope, so it is cancelled if the activity is
        // destroyed first. Only a successful result opens the FAQ page, in a web view with the
        // customized UI; any other outcome shows nothing.
        activity.lifecycleScope.launch {
            GetFaqUrlUseCase().execute(GetFaqUrlUseCase.InputParams(UserManager.user, FaqUrlType.Login(authSlug)))
                .onSuccess { showWebView(activity, it, shouldCustomizeUi = true) }
        }
    }

    fun showNotificationsPermissions(activity: Activity?) = start(activity, NotificationsPermissionActivity::class.java)

    fun showPushSetting(activity: Activity?) = start(activity, PushSettingsActivity::class.java)

    fun showAccount(activity: Activity?, focusDescription: Boolean = false) {
        // The Boolean extra is always present: it is false unless focusDescription was requested.
        start(activity, AccountActivity::class.java) {
            putExtra(AccountActivity.EXTRA_FOCUS_DESCRIPTION, focusDescription)
        }
    }

    /** Asks for the notification permission; before Android 13 the app's settings page opens. */
    fun requestSystemNotifications(context: Context?, requestCode: Int) {
        // A context that is not an Activity does nothing, because both branches use the activity.
        val activity = context as? Activity ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the runtime permission dialog is shown, and its answer comes back to the
            // activity's permission result callback with requestCode.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), requestCode)
        } else {
            // Below API 33 there is no runtime notification permission, so the user is sent to the
            // app's notification settings. requestCode plays no part here, and no result comes
            // back.
            activity.startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            )
        }
    }

    /**
     * These kid, friend and onboarding screens start with no extras or flags.
     */
    fun showKidsList(activity: Activity?) = start(activity, KidsListActivity::class.java)
    fun showKidSexe(activity: Activity?) = start(activity, KidSexeActivity::class.java)
    fun showKidName(activity: Activity?) = start(activity, KidNameActivity::class.java)
    fun showKidBirthday(activity: Activity?) = start(activity, KidBirthdayActivity::class.java)
    fun showFriendsList(activity: Activity?) = start(activity, FriendsListActivity::class.java)
    fun showSellersToFollow(activity: Activity?) = start(activity, SellersToFollowActivity::class.java)
    fun showOnboardingCongrats(activity: Activity?) = start(activity, OnboardingCongratsActivity::class.java)

    fun showBrands(activity: Activity?, onboarding: Boolean = FamilyManager.onboardingMode) {
        // The default argument is the current FamilyManager.onboardingMode, so a call without the
        // argument writes back the same value. The mode is set before the activity starts.
        FamilyManager.onboardingMode = onboarding
        start(activity, BrandsActivity::class.java)
    }

    /*********************************************************************************************
     * WEB
     ********************************************************************************************/

    fun showWebView(activity: FragmentActivity?, url: String?, fullscreen: Boolean = false, shouldCustomizeUi: Boolean = true, fullScreen: Boolean = false) {
        // Full screen is on when either fullscreen or fullScreen is true. A null url becomes an
        // empty string, and the closing lambda is an empty callback.
        push(activity, WebviewFragment.newInstance(duration(activity), url ?: "", shouldCustomizeUi, fullscreen || fullScreen) {})
    }

    fun navigateToExternalUrl(context: Context?, url: String?) {
        // A null context, or a url that is null or empty, opens nothing.
        if (context == null || url.isNullOrEmpty()) return
        // The implicit ACTION_VIEW Intent lets the system choose an app for the URL's scheme, such
        // as a browser for an http link.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /*********************************************************************************************
     * DIALOGS
     ********************************************************************************************/

    fun showGenericDialog(
        activity: FragmentActivity?,
        color: DialogColor?,
        chipGradientColors: Drawable?,
        chipIcon: Int?,
        chipTitle: String?,
        chipColor: ChipColor?,
        title: String?,
        subtitle: String,
        boldParts: List<String>,
        primaryButtonText: String?,
        onPrimaryClick: (Context) -> Unit,
        secondaryButtonText: String? = null,
        onSecondaryClick: (Context) -> Unit = {},
        dismissible: Boolean = true
    ) {
        // Every generic dialog uses GenericDialogFragment.FRAGMENT_TAG instead of the class-name
        // default. The thirteen inputs after activity go to newInstance in their declared order,
        // behind the animation duration.
        dialog(
            activity,
            GenericDialogFragment.newInstance(
                duration(activity), color, chipGradientColors, chipIcon, chipTitle, chipColor, title, subtitle,
                boldParts, primaryButtonText, onPrimaryClick, secondaryButtonText, onSecondaryClick, dismissible
            ),
            GenericDialogFragment.FRAGMENT_TAG
        )
    }

    fun showDatePicker(date: Date?, activity: FragmentActivity?, title: String, min: Date? = null, didSet: (Date) -> Unit) {
        // min is an optional lower bound passed to the picker together with the starting date, and
        // didSet receives the chosen Date.
        dialog(activity, DateDialogFragment.newInstance(date, min, didSet, title, duration(activity)))
    }

    fun showDocument(activity: FragmentActivity?, didSelect: (DocumentType, Document) -> Unit) {
        // didSelect receives the chosen document type together with the document.
        dialog(activity, DocumentDialogFragment.newInstance(didSelect, duration(activity)))
    }

    fun showMaxDiscountPicker(activity: FragmentActivity?, didSetPercentage: (Int) -> Unit) {
        // didSetPercentage receives the chosen percentage as an Int.
        dialog(activity, MaxDiscountDialogFragment.newInstance(didSetPercentage, duration(activity)))
    }

    fun showMandatoryInfoDialog(activity: FragmentActivity?, args: List<Any>? = null, success: ((Boolean, List<Any>?) -> Unit)? = null) {
        // Shown under its own FRAGMENT_TAG. args and success stay null unless given, and both are
        // passed on untouched.
        dialog(activity, MandatoryInfoDialogFragment.newInstance(duration(activity), args, success), MandatoryInfoDialogFragment.FRAGMENT_TAG)
    }

    fun showHandDeliveryPopup(forSeller: Boolean, activity: FragmentActivity?) {
        // forSeller is handed to the dialog unchanged, and the dialog is shown under its
        // FRAGMENT_TAG.
        dialog(activity, HandDeliveryDialogFragment.newInstance(forSeller, duration(activity)), HandDeliveryDialogFragment.FRAGMENT_TAG)
    }

    fun showInDeliveryPopup(activity: FragmentActivity?, order: Order, onValidated: () -> Unit) {
        // onValidated is passed to the dialog along with the order; this method never calls it
        // itself.
        dialog(activity, InDeliveryDialogFragment.newInstance(duration(activity), order, onValidated))
    }

    fun showHandDeliveryCodeValidation(activity: FragmentActivity?, order: Order?, onCodeValidation: () -> Unit) {
        // order may be null and is passed on as it is, together with the validation callback.
        dialog(activity, HandDeliveryCodeDialogFragment.newInstance(order, onCodeValidation, duration(activity)))
    }

    fun showPrintLabel(activity: FragmentActivity?, order: Order?, didGenerate: (GenerateLabelResponse) -> Unit) {
        // didGenerate receives the GenerateLabelResponse that the dialog reports.
        dialog(activity, PrintLabelDialogFragment.newInstance(order, didGenerate, duration(activity)), PrintLabelDialogFragment.FRAGMENT_TAG)
    }

    fun showEmail(activity: FragmentActivity?, didSetEmail: (String) -> Unit) {
        dialog(activity, EmailDialogFragment.newInstance(didSetEmail, duration(activity)))
    }

    fun showPinExplanationPopup(activity: FragmentActivity?) {
        dialog(activity, PinExplanationDialogFragment.newInstance(duration(activity)), PinExplanationDialogFragment.FRAGMENT_TAG)
    }

    fun showPayoutPopup(activity: FragmentActivity?, amount: Double, pinChallenge: String, didPayout: (Boolean) -> Unit) {
        // amount and pinChallenge reach the dialog untouched, and didPayout receives its Boolean
        // outcome. The dialog is shown under PayoutDialogFragment.FRAGMENT_TAG.
        dialog(activity, PayoutDialogFragment.newInstance(duration(activity), amount, pinChallenge, didPayout), PayoutDialogFragment.FRAGMENT_TAG)
    }

    /**
     * These four dialogs take only the animation duration and use the class-name tag.
     */
    fun showInstantPayoutSuccessPopup(activity: FragmentActivity?) = dialog(activity, PayoutSuccessDialogFragment.newInstance(duration(activity)))
    fun showInstantPayoutFailPopup(activity: FragmentActivity?) = dialog(activity, PayoutFailDialogFragment.newInstance(duration(activity)))
    fun showPayoutKYCNeededPopup(activity: FragmentActivity?) = dialog(activity, PayoutKYCNeddedDialogFragment.newInstance(duration(activity)))
    fun showLoyaltyCouponPopup(activity: FragmentActivity?) = dialog(activity, LoyaltyCouponGenerateDialogFragment.newInstance(duration(activity)))

    fun showBoostCongratsPopup(activity: FragmentActivity?, bundle: BoostBundle, didBoost: (GalranexPaidBoost) -> Unit) {
        // Both boost congratulation dialogs, this one and the next, take the bought bundle and
        // report the resulting GalranexPaidBoost through didBoost.
        dialog(activity, BoostCongratsDialogFragment.newInstance(bundle, didBoost, duration(activity)))
    }

    fun showBoostDressingCongratsPopup(activity: FragmentActivity?, bundle: BoostBundle, didBoost: (GalranexPaidBoost) -> Unit) {
        dialog(activity, BoostDressingCongratsDialogFragment.newInstance(bundle, didBoost, duration(activity)))
    }

    fun showSubscriptionSuccessPopup(subscription: Subscription, activity: FragmentActivity?) {
        dialog(activity, SubscriptionSuccessDialogFragment.newInstance(subscription, duration(activity)))
    }

    fun showBundleDiscountPercentagePicker(activity: FragmentActivity?, didSetPercentage: (Int) -> Unit) {
        // Both bundle discount pickers, this one and the next, return a single Int through their
        // callback.
        dialog(activity, DiscountPercentageDialogFragment.newInstance(didSetPercentage, duration(activity)))
    }

    fun showBundleDiscountProductsPicker(activity: FragmentActivity?, didSetValue: (Int) -> Unit) {
        dialog(activity, DiscountProductsDialogFragment.newInstance(didSetValue, duration(activity)))
    }

    /*********************************************************************************************
     * PARTNER IMPORTS (SMBK, VINTED)
     ********************************************************************************************/

    fun showFromSMBKPopup(activity: FragmentActivity?, origin: String) {
        // origin is a free string passed to the dialog. showScreenIfNecessary sends "background"
        // or "deeplink".
        dialog(activity, FromSMBKDialogFragment.newInstance(duration(activity), origin), FromSMBKDialogFragment.FRAGMENT_TAG)
    }

    fun showSmbkExplanation(activity: FragmentActivity?, callback: (Boolean) -> Unit) {
        // Pushed as a full fragment, not a dialog, under its FRAGMENT_TAG. callback receives a
        // Boolean from the explanation screen.
        push(activity, SmbkExplanationFragment.newInstance(callback, duration(activity)), SmbkExplanationFragment.FRAGMENT_TAG)
    }

    fun showSmbkLogin(activity: FragmentActivity?, didLogin: () -> Unit) {
        // didLogin takes no argument, and the login fragment is pushed under its FRAGMENT_TAG.
        push(activity, SmbkLoginFragment.newInstance(didLogin, duration(activity)), SmbkLoginFragment.FRAGMENT_TAG)
    }

    fun showSmbkImportationDialog(activity: FragmentActivity?, importRatings: Boolean, callback: (Boolean) -> Unit) {
        // importRatings is handed to the dialog together with callback, which receives a Boolean.
        dialog(activity, SmbkImportationDialogFragment.newInstance(importRatings, callback, duration(activity)), SmbkImportationDialogFragment.FRAGMENT_TAG)
    }

    fun showKiabiSuccessPopup(
        nbProducts: Int, nbNotMapped: Int, nbAdded: Int, nbExist: Int, addressImported: Boolean,
        ibanImported: Boolean, nbFamilyImported: Int, ratingImported: Boolean, activity: FragmentActivity?
    ) {
        // Builds the import summary dialog from the product counts and imported-data flags handed
        // to newInstance, followed by the animation duration.
        dialog(
            activity,
            SmbkSuccessDialogFragment.newInstance(
                nbProducts, nbNotMapped, addressImported, ibanImported, nbFamilyImported, ratingImported, duration(activity)
            )
        )
    }

    fun showKiabiFailedPopup(activity: FragmentActivity?) = dialog(activity, SmbkFailedDialogFragment.newInstance(duration(activity)))

    fun showVinted(activity: FragmentActivity?, bundle: String?) {
        // bundle may be null, as in the SYNCRO tile branch of showScreenIfNecessary.
        dialog(activity, VintedDialogFragment.newInstance(bundle, duration(activity)), VintedDialogFragment.FRAGMENT_TAG)
    }

    fun showVintedExplanation(activity: FragmentActivity?) {
        push(activity, VintedExplanationFragment.newInstance(duration(activity)), VintedExplanationFragment.FRAGMENT_TAG)
    }

    fun showVintedSuccessPopup(nbProducts: Int, nbNoSync: Int, nbAdded: Int, nbDeleted: Int, nbExist: Int, activity: FragmentActivity?) {
        // All five counts reach the success dialog in the order given.
        dialog(activity, VintedSuccessDialogFragment.newInstance(nbProducts, nbNoSync, nbAdded, nbDeleted, nbExist, duration(activity)))
    }

    fun showVintedFailedPopup(activity: FragmentActivity?) {
        dialog(activity, VintedFailDialogFragment.newInstance(duration(activity)), VintedFailDialogFragment.FRAGMENT_TAG)
    }

    /*********************************************************************************************
     * MARKETPLACE: SEARCH, RESULTS, PRODUCTS
     ********************************************************************************************/

    fun showSearchCenter(activity: FragmentActivity?, searchText: String? = null, fromNotification: Boolean = false) {
        // The third argument is the inverse of fromNotification: it is true for ordinary calls and
        // false when the screen is opened from a notification. searchText may be null.
        push(activity, SearchCenterFragment.newInstance(duration(activity), searchText, !fromNotification), SearchCenterFragment.FRAGMENT_TAG)
    }

    /**
     * The callers name the same inputs in several ways (products / favoritesProducts / product_ids,
     * isBest / hasPromotion ...); each name is accepted and merged here.
     */
    fun showMarketplaceResults(
        activity: FragmentActivity?,
        category: MarketplaceCategory? = null,
        subscriptions: Boolean = false,
        search: String = "",
        from: String = "",
        savedSearch: SavedSearch? = null,
        predefinedTerm: SavedSearch? = null,
        currentSearch: String? = null,
        keyword: String? = null,
        searchFieldString: MarketplaceCategory? = null,
        removeCurrent: Boolean = false,
        searchAttributes: List<SearchAttribute>? = null,
        brands: List<String>? = null,
        preselectedBrands: List<String>? = null,
        products: List<String>? = null,
        favoritesProducts: List<String>? = null,
        product_ids: List<String>? = null,
        isFavorites: Boolean = false,
        faved: Boolean = false,
        isSeller: Boolean = false,
        isBest: Boolean = false,
        hasPromotion: Boolean = false,
        labels: List<String>? = null,
        attributesTag: HashMap<String, Any>? = null,
        attributesByDefault: HashMap<String, Any>? = null
    ) {
        activity ?: return
        // attributes maps each key to a list of strings. It is built from attributesTag when that
        // is given, otherwise from attributesByDefault, and the two maps are never merged. A
        // collection value becomes the string form of each element, and any other value becomes a
        // one-item list, so {"size": ["M", "L"], "color": "red"} becomes {"size": ["M", "L"],
        // "color": ["red"]}.
        val attributes = HashMap<String, ArrayList<String>>()
        (attributesTag ?: attributesByDefault)?.forEach { (key, value) ->
            attributes[key] = ArrayList((value as? Collection<*>)?.map { it.toString() } ?: listOf(value.toString()))
        }
        // labels is stored under the "labels" key after the attribute maps, so it overwrites any
        // "labels" entry they carried.
        labels?.let { attributes["labels"] = ArrayList(it) }
        // The results replace the screen they are launched from (the search centre).
        if (removeCurrent && !activity.supportFragmentManager.isStateSaved) {
            // popBackStack only enqueues the pop, and the add that push commits below is enqueued
            // after it, so the fragment manager removes the top entry before the results appear.
            // When the state is already saved neither one runs, because push makes the same check.
            activity.supportFragmentManager.popBackStack()
        }
        // Where callers can name an input in several ways, the first non-null name wins: category
        // over searchFieldString, currentSearch over keyword over search, and products over
        // favoritesProducts over product_ids. For example, products = null, favoritesProducts =
        // ["7"] and product_ids = ["9"] give ["7"]. favorites is true if any of isFavorites, faved
        // or isSeller is true, best is true if isBest or hasPromotion is true, and the search type
        // is always PRODUCTS.
        push(
            activity,
            MarketplaceResultsFragment.newInstance(
                category = category ?: searchFieldString,
                subscriptions = subscriptions,
                duration = duration(activity),
                search = currentSearch ?: keyword ?: search,
                searchType = SearchType.PRODUCTS,
                from = from,
                brands = brands ?: preselectedBrands ?: arrayListOf(),
                products = products ?: favoritesProducts ?: product_ids ?: arrayListOf(),
                savedSearch = savedSearch ?: predefinedTerm,
                favorites = isFavorites || faved || isSeller,
                attributes = attributes,
                searchAttributes = searchAttributes,
                best = isBest || hasPromotion
            ),
            MarketplaceResultsFragment.FRAGMENT_TAG
        )
    }

    fun showFilters(activity: FragmentActivity?, filter: Filter, alwaysShowSize: Boolean, showOnlyExistingValues: Boolean = false, didFilter: (Filter) -> Unit) {
        // Pushed with the class-name tag; didFilter receives the Filter that the screen returns.
        push(activity, FiltersFragment.newInstance(filter, alwaysShowSize, showOnlyExistingValues, didFilter, duration(activity)))
    }

    fun showCommunityFilters(activity: FragmentActivity?, filter: Filter, didFilter: (Filter) -> Unit) {
        push(activity, CommunityFiltersFragment.newInstance(filter, didFilter, duration(activity)))
    }

    /** Every level of the category tree is one back stack entry named "categories". */
    fun showMarketplaceCategory(
        activity: FragmentActivity?,
        category: MarketplaceCategory?,
        showAllCategory: Boolean = false,
        showOnlyExistingValues: Boolean = false,
        recurrent: Boolean = false,
        disableSealAnimation: Boolean = false,
        function: ((MarketplaceCategory?) -> Unit)? = null,
        completion: ((MarketplaceCategory?) -> Unit)? = null,
        didSelectCategory: (MarketplaceCategory?) -> Unit = {}
    ) {
        // The first non-null callback among function, completion and didSelectCategory is used.
        // didSelectCategory defaults to an empty lambda, so a callback always exists.
        // disableSealAnimation replaces the animation duration with 0, and either showAllCategory
        // or recurrent turns on the fourth flag.
        val fragment = MarketplaceCategoriesFragment.newInstance(
            category, function ?: completion ?: didSelectCategory,
            if (disableSealAnimation) 0 else duration(activity), showAllCategory || recurrent, showOnlyExistingValues
        )
        push(activity, fragment, "categories")
    }

    fun showAttributeValues(
        activity: FragmentActivity?,
        attribute: Attribute?,
        multipleSelector: Boolean = false,
        showOnlyExistingValues: Boolean = false,
        completion: ((ArrayList<String>) -> Unit)? = null,
        callback: (ArrayList<String>) -> Unit = {}
    ) {
        // completion, when given, takes precedence over callback. Either one receives the selected
        // values as an ArrayList<String>.
        push(activity, MarketplaceSelectorsFragment.newInstance(attribute, completion ?: callback, duration(activity), multipleSelector, showOnlyExistingValues))
    }

    fun showDateAttributeValues(activity: FragmentActivity?, attribute: AttributeDate?, didSelect: (Date) -> Unit) {
        push(activity, DateAttributeFragment.newInstance(attribute, didSelect, duration(activity)))
    }

    fun showProductDetails(
        activity: FragmentActivity?,
        product: Product? = null,
        showButtons: Boolean = true,
        favorite: Boolean = false,
        fromHome: Boolean = false,
        myProduct: Boolean = false,
        fromOffer: Boolean = false,
        showBackToOffer: Boolean = false,
        mProduct: Product? = null,
        pushed: Boolean = true,
        updateWishlist: Boolean = false,
        didHide: (() -> Unit)? = null,
        updateProduct: (() -> Unit)? = null,
        didUpdate: () -> Unit = {}
    ) {
        // product wins over mProduct, and fromOffer and showBackToOffer are merged with OR. The
        // callback is the first non-null of didHide, updateProduct and didUpdate, and didUpdate
        // defaults to an empty lambda.
        val fragment = ProductDetailsFragment.newInstance(
            product ?: mProduct, duration(activity), showButtons, fromHome, myProduct, fromOffer || showBackToOffer,
            didHide ?: updateProduct ?: didUpdate
        )
        push(activity, fragment, ProductDetailsFragment.FRAGMENT_TAG)
    }

    fun showFavoriteUsers(activity: FragmentActivity?, product: Product?) {
        push(activity, FavoritesFragment.newInstance(product, duration(activity)))
    }

    fun showTileDetails(activity: FragmentActivity?, type: TileType?, value: String?, didShow: () -> Unit = {}) {
        // Sends a tile down the same path as deep links: type and id are stored, and a null value
        // becomes an empty string so the dispatch is not skipped for a missing id.
        this.type = type
        this.id = value ?: ""
        showScreenIfNecessary(activity)
        // didShow runs as soon as the dispatch returns, before the product or profile lookups that
        // some branches start have answered.
        didShow()
    }

    /*********************************************************************************************
     * PROFILES, DRESSING, SOCIAL
     ********************************************************************************************/

    fun showProfile(user: GalranexUser? = null, activity: Activity?, galranexProfile: GalranexUser? = null) {
        // galranexProfile wins over user. When both are null the method returns before touching
        // profile or starting anything, so profile keeps its previous value.
        profile = galranexProfile ?: user ?: return
        start(activity, ProfileActivity::class.java)
    }

    fun showProfile(actor: Actor, activity: Activity?) {
        // Builds a minimal GalranexUser from the actor's id, first and last name and image.
        // Without actorInformations, the names and image stay null.
        val informations = actor.actorInformations
        showProfile(GalranexUser().apply {
            userId = actor.id
            firstName = informations?.firstName
            lastName = informations?.lastName
            image = informations?.profileImage
        }, activity)
    }

    fun showDressing(
        activity: FragmentActivity?,
        galranexUser: GalranexUser,
        productClickable: Boolean = true,
        searchClickable: Boolean = true,
        recommendationsActivated: Boolean = false,
        openLookProposalOnClosed: Boolean = false,
        openShop: Boolean = false
    ) {
        // recommendationsActivated and openLookProposalOnClosed are merged with OR into the last
        // flag. The argument order differs from the parameter order: openShop comes before that
        // merged flag.
        val fragment = DressingFragment.newInstance(
            galranexUser, duration(activity), productClickable, searchClickable, openShop,
            recommendationsActivated || openLookProposalOnClosed
        )
        push(activity, fragment, DressingFragment.FRAGMENT_TAG)
    }

    fun showReviews(activity: FragmentActivity?, user: GalranexUser) {
        push(activity, ReviewsFragment.newInstance(user, duration(activity)))
    }

    fun showFollowers(activity: FragmentActivity?, profile: GalranexUser, followers: Boolean, onClose: ((Unit) -> Unit)? = null) {
        // onClose takes a Unit argument and may be null; it is passed to the fragment as given.
        push(activity, FollowersFragment.newInstance(profile, followers, duration(activity), onClose), FollowersFragment.FRAGMENT_TAG)
    }

    fun showChat(activity: Activity?, message: String? = null, image: String? = null) {
        // The extras use the plain keys "message" and "image". Null values are still put, so both
        // keys are present even when they hold nothing.
        start(activity, ChatActivity::class.java) {
            putExtra("message", message)
            putExtra("image", image)
        }
    }

    fun showConversation(activity: Activity?, message: String? = null, image: String? = null) {
        // Sends the same extras as showChat. The conversation itself is not in the Intent; the
        // CHAT branch of showScreenIfNecessary sets chat before calling this.
        start(activity, ConversationActivity::class.java) {
            putExtra("message", message)
            putExtra("image", image)
        }
    }

    /*********************************************************************************************
     * COMMUNITY
     ********************************************************************************************/

    fun showActivityDetails(
        from: FragmentActivity?,
        category: StreamActivity?,
        addCommentPressed: Boolean = false,
        parentActivity: StreamActivity? = null,
        activityId: String? = null,
        didRemove: () -> Unit = {}
    ) {
        // The id sent is activityId when given, otherwise the id of the activity passed as
        // category. parentActivity and addCommentPressed go through unchanged.
        push(from, ActivityDetailsFragment.newInstance(category, parentActivity, activityId ?: category?.id, addCommentPressed, duration(from), didRemove))
    }

    fun showSearchPosts(activity: FragmentActivity?) = push(activity, SearchPostsFragment.newInstance(duration(activity)))

    /** The edited post, if any, is read by the create screen from editedActivity. */
    fun showCreatePost(activity: Activity?, streamActivity: StreamActivity? = null, mode: CreateMode = CreateMode.POST) {
        editedActivity = streamActivity
        // The when is used as an expression, so it must cover every CreateMode; a new mode will
        // not compile until it is given a target activity.
        val target = when (mode) {
            CreateMode.POST -> CreatePostActivity::class.java
            CreateMode.POST_EVENT -> CreateChallengePostActivity::class.java
            CreateMode.SHARE -> CreateSharePostActivity::class.java
            CreateMode.SEARCH -> CreateSearchPostActivity::class.java
            CreateMode.REVIEW -> CreateReviewPostActivity::class.java
        }
        // eventMode is true only for POST_EVENT, and every other mode sends false.
        start(activity, target) { putExtra("eventMode", mode == CreateMode.POST_EVENT) }
    }

    /*********************************************************************************************
     * SELL
     ********************************************************************************************/

    fun showCreateContent(activity: Activity?) = start(activity, CreateActivity::class.java)

    fun showProductsBought(activity: FragmentActivity?) = push(activity, ResellProductsFragment.newInstance(duration(activity)))

    fun showPrice(activity: FragmentActivity?, product: Product?, didSetPrice: (Float, Float, Float) -> Unit) {
        // didSetPrice receives three Float values from the price screen, and product may be null.
        push(activity, SellerPriceFragment.newInstance(didSetPrice, duration(activity), product))
    }

    fun showWeight(activity: FragmentActivity?, carrier: Carrier?, selectedWeight: MarketplaceWeight?, category: MarketplaceCategory?, didSelectWeight: (MarketplaceWeight) -> Unit) {
        push(activity, SellerWeightFragment.newInstance(carrier, selectedWeight, category, didSelectWeight, duration(activity)))
    }

    fun showShippingModes(selection: List<Carrier>?, shipping: MarketplaceCategory?, activity: FragmentActivity?) {
        // No callback is passed here; the current selection and the category go to the fragment.
        push(activity, SellerCarriersFragment.newInstance(selection, shipping, duration(activity)))
    }

    fun showAddAddress(
        activity: FragmentActivity?,
        showMessage: Boolean,
        saveNewAddressInDb: Boolean = true,
        replaceFragment: Boolean = false,
        onResult: ((Address?) -> Unit)? = null
    ) {
        // replaceFragment is forwarded to push as replace, so the address form can take the place
        // of what is in the container instead of stacking over it.
        push(activity, AddAddressFragment.newInstance(showMessage, saveNewAddressInDb, onResult, duration(activity)), AddAddressFragment.FRAGMENT_TAG, replaceFragment)
    }

    fun showSellDone(fromOrders: Boolean, activity: FragmentActivity?, product: Product) {
        push(activity, CongratsSellFragment.newInstance(duration(activity), product, fromOrders), CongratsSellFragment.FRAGMENT_TAG)
    }

    fun showBunleDiscountsList(activity: Activity?) = start(activity, BundleDiscountsListActivity::class.java)

    fun showBundleDiscountDetails(activity: FragmentActivity?, discount: BundleDiscount?) {
        push(activity, BundleDiscountDetailsFragment.newInstance(discount, duration(activity)))
    }

    /**
     * These three screens take only the animation duration and use the class-name tag.
     */
    fun showSellFaster(activity: FragmentActivity?) = push(activity, SellFasterFragment.newInstance(duration(activity)))
    fun showHolidays(activity: FragmentActivity?) = push(activity, HolidaysFragment.newInstance(duration(activity)))
    fun showCO2Details(activity: FragmentActivity?) = push(activity, MyCO2DetailsFragment.newInstance(duration(activity)))

    /*********************************************************************************************
     * BOOSTS AND SUBSCRIPTIONS
     ********************************************************************************************/

    fun showPurchaseBoost(
        product: Product,
        fromSell: Boolean,
        activity: FragmentActivity?,
        addToBackStack: Boolean = true,
        didBoost: (GalranexPaidBoost) -> Unit = {}
    ) {
        // fromSell, addToBackStack and didBoost are handed to the purchase fragment along with the
        // product. didBoost defaults to an empty lambda.
        push(activity, BoostPurchaseFragment.newInstance(product, fromSell, didBoost, addToBackStack, duration(activity)))
    }

    fun showPurchaseBoostDressing(activity: FragmentActivity?, addToBackStack: Boolean, didBoost: (GalranexPaidBoost) -> Unit = {}) {
        push(activity, BoostDressingPurchaseFragment.newInstance(didBoost, addToBackStack, duration(activity)))
    }

    fun showCongratsBoost(product: Product, activity: FragmentActivity?, didBoost: (GalranexPaidBoost) -> Unit = {}) {
        push(activity, CongratsBoostFragment.newInstance(product, didBoost, duration(activity)))
    }

    fun showSubscriptionss(activity: FragmentActivity?) = push(activity, SubscriptionsFragment.newInstance(duration(activity)))

    /*********************************************************************************************
     * CART, CHECKOUT, PAYMENT, DROP-OFFS
     ********************************************************************************************/

    fun showCart(activity: FragmentActivity?) = push(activity, CartFragment.newInstance(duration(activity)))

    fun showCarts(activity: FragmentActivity?) = push(activity, CartsFragment.newInstance(duration(activity)), CartsFragment.FRAGMENT_TAG)

    fun showOffer(activity: FragmentActivity?, cart: Cart?, fromProduct: Boolean = false) {
        // fromProduct here is the parameter, not this object's fromProduct property, which this
        // call leaves unchanged.
        push(activity, OfferFragment.newInstance(cart, fromProduct, duration(activity)))
    }

    fun showOfferFromSeller(activity: FragmentActivity?, product: Product?, buyer: GalranexUser?, users: List<GalranexUser>?) {
        push(activity, OfferFromSellerFragment.newInstance(product, buyer, users, duration(activity)))
    }

    fun showOfferDetails(activity: FragmentActivity?, offer: Offer?) {
        push(activity, OfferDetailsFragment.newInstance(offer, duration(activity)))
    }

    /** options: the one-click checkout launched from the product page. */
    fun showCheckout(activity: FragmentActivity?, offer: Offer? = null, options: Boolean = false) {
        push(activity, CheckoutProductFragment.newInstance(offer, options, duration(activity)), CheckoutProductFragment.FRAGMENT_TAG)
    }

    fun showCarrierSelection(
        cart: Cart?,
        offer: Offer?,
        activity: FragmentActivity?,
        selectedCarrier: Carrier?,
        dropOffPoint: DropOffPoints?,
        shippingPriceByCarriers: List<CarrierFromApi>?,
        didSelectCarrier: (Carrier?, DropOffPoints?) -> Unit
    ) {
        // didSelectCarrier receives the chosen carrier and drop-off point, and either one may be
        // null. The current selection and the per-carrier shipping prices are passed along with
        // them.
        push(activity, SelectCarrierFragment.newInstance(cart, offer, selectedCarrier, dropOffPoint, shippingPriceByCarriers, didSelectCarrier, duration(activity)))
    }

    fun showSelectDropOffPoint(activity: FragmentActivity?, carrier: Carrier?, toGo: Boolean, weight: Int, didSelectDropOff: (DropOffPoints) -> Unit) {
        // A null carrier opens nothing, because the drop-off fragment is built from a non-null
        // carrier.
        carrier ?: return
        push(activity, AddressDropOffPointFragment.newInstance(carrier, didSelectDropOff, duration(activity), toGo, weight))
    }

    fun showMultiCarriers(activity: FragmentActivity?, carriers: List<CarrierFromApi>?, weight: Int, didSelectDropOff: (DropOffPoints) -> Unit) {
        push(activity, MultiCarriersFragment.newInstance(carriers, didSelectDropOff, duration(activity), weight))
    }

    /**
     * The callers name the same inputs in several ways (toGo / withButton / isSelectable ...);
     * each name is accepted and merged here.
     */
    fun showDropOffDetails(
        activity: FragmentActivity?,
        dropOffPoint: DropOffPoints? = null,
        toGo: Boolean = false,
        carrierApi: CarrierFromApi? = null,
        didSelectDropOff: ((DropOffPoints) -> Unit)? = null,
        dropoffPoint: DropOffPoints? = null,
        withButton: Boolean = false,
        isSelectable: Boolean = false,
        isAdmin: Boolean = false,
        shipping: Boolean = false,
        shouldDisplayCancelButton: Boolean = false,
        carrier: CarrierFromApi? = null,
        customerDropOff: CarrierFromApi? = null,
        ownerId: String? = null,
        onValidated: ((DropOffPoints) -> Unit)? = null,
        onDropOffSelectedCallback: ((DropOffPoints) -> Unit)? = null,
        didSelectDropOffPoint: ((DropOffPoints) -> Unit)? = null,
        callback: (DropOffPoints) -> Unit = {}
    ) {
        // dropOffPoint wins over dropoffPoint. With neither one, nothing opens.
        val point = dropOffPoint ?: dropoffPoint ?: return
        // The first non-null of the four optional callbacks is used, falling back to callback,
        // which defaults to an empty lambda.
        val selected = didSelectDropOff ?: onValidated ?: onDropOffSelectedCallback ?: didSelectDropOffPoint ?: callback
        // The Boolean is true when any of the six flags is true, so toGo = false with isAdmin =
        // true still gives true. The carrier is carrierApi, else carrier, else customerDropOff.
        val fragment = DropOffDetailsFragment.newInstance(
            point, selected, duration(activity),
            toGo || withButton || isSelectable || isAdmin || shipping || shouldDisplayCancelButton,
            carrierApi ?: carrier ?: customerDropOff
        )
        push(activity, fragment)
    }

    fun showCongratsFragment(activity: FragmentActivity?, order: Order, showHandDeliveryPopup: Boolean) {
        push(activity, CongratsFragment.newInstance(duration(activity), order, showHandDeliveryPopup))
    }

    fun showScalapay(activity: FragmentActivity?, checkoutUrl: String, didAuth: (String) -> Unit) {
        // Each of the three web checkout screens takes a checkout URL, and didAuth receives a
        // String when the screen reports back. Of the three, only the next one is pushed under its
        // own FRAGMENT_TAG.
        push(activity, ScalapayFragment.newInstance(duration(activity), checkoutUrl, didAuth))
    }

    fun showPaypal(activity: FragmentActivity?, checkoutUrl: String, didAuth: (String) -> Unit) {
        push(activity, PaypalFragment.newInstance(duration(activity), checkoutUrl, didAuth), PaypalFragment.FRAGMENT_TAG)
    }

    fun showGooglePay(activity: FragmentActivity?, checkoutUrl: String, didAuth: (String) -> Unit) {
        push(activity, GooglePayFragment.newInstance(duration(activity), checkoutUrl, didAuth))
    }

    fun showSecurePayment(activity: FragmentActivity?, preAuth: PreAuth, didFinish: (Boolean) -> Unit) {
        // didFinish receives a Boolean once the pre-authorization screen is done with preAuth.
        push(activity, SecurePaymentFragment.newInstance(preAuth, didFinish, duration(activity)))
    }

    fun showCards(myCards: Boolean, activity: FragmentActivity?) = push(activity, CardsFragment.newInstance(myCards, duration(activity)))
    fun showCreateCard(activity: FragmentActivity?) = push(activity, CreateCardFragment.newInstance(duration(activity)))
    fun showCreateBanContact(activity: FragmentActivity?) = push(activity, CreateBancontactFragment.newInstance(duration(activity)))

    /*********************************************************************************************
     * ORDERS, WALLET, KYC, PIN, PHONE
     ********************************************************************************************/

    fun showOrders(activity: FragmentActivity?) = push(activity, MyOrdersFragment.newInstance(duration(activity)))

    fun showOrderDetails(activity: FragmentActivity?, order: Order?, showHandDeliveryPopup: Boolean = false) {
        // order ?: return sits inside the argument list, so a null order returns from the method
        // before any fragment is built or pushed.
        push(activity, OrderDetailsFragment.newInstance(order ?: return, duration(activity), showHandDeliveryPopup))
    }

    /** Nothing in the tree reads a carrier check result; the carriers are loaded if missing. */
    fun checkCarrier(activity: FragmentActivity?) {
        if (MarketplaceManager.carriers.isEmpty()) MarketplaceManager.getCarriers()
    }

    fun showWallet(activity: FragmentActivity?) = push(activity, WalletFragment.newInstance(duration(activity)), WalletFragment.FRAGMENT_TAG)
    fun showPayouts(activity: FragmentActivity?) = push(activity, PayoutsFragment.newInstance(duration(activity)))

    fun showPayout(activity: FragmentActivity?, pinChallenge: String) {
        // pinChallenge goes to the payout fragment unchanged, and the fragment is pushed under
        // PayoutFragment.FRAGMENT_TAG.
        push(activity, PayoutFragment.newInstance(duration(activity), pinChallenge), PayoutFragment.FRAGMENT_TAG)
    }

    fun showAddKYC(purpose: AddKYCFragment.Companion.KYCPurpose, KYCId: String, activity: FragmentActivity?) {
        // The fragment is created first so that the same instance is both stored on MainActivity
        // and pushed. In any other activity it is only pushed.
        val fragment = AddKYCFragment.newInstance(purpose, KYCId, duration(activity))
        // MainActivity hands the camera permission result to this fragment.
        (activity as? MainActivity)?.kycFragment = fragment
        push(activity, fragment, AddKYCFragment.FRAGMENT_TAG)
    }

    /** The solved challenge comes back in the PinActivity result. */
    fun showPinScreen(activity: GalranexActivity?, pinType: PinActivity.Companion.PinType, didSolve: ((String) -> Unit)? = null) {
        activity ?: return
        // The PIN type travels as an Intent extra, and the result listener below is registered
        // before the launch.
        val intent = Intent(activity, PinActivity::class.java).putExtra(PinActivity.EXTRA_PIN_TYPE, pinType)
        activity.registerActivityResultListener { result ->
            activity.clearActivityResultListener()
            // The challenge is read from the result Intent; a result without data gives null.
            val challenge = result.data?.getStringExtra(PinActivity.RESULT_ENCRYPTED_CHALLENGE)
            // didSolve runs only for RESULT_OK with a non-null challenge. A cancel or a missing
            // extra calls nothing, and the listener has already cleared itself in every case.
            if (result.resultCode == Activity.RESULT_OK && challenge != null) didSolve?.invoke(challenge)
        }
        activity.activityLauncher.launch(intent)
    }

    fun enablePinBiometric(pinToSave: String, activity: FragmentActivity?) {
        // pinToSave is handed to the biometric fragment as given.
        push(activity, PinEnableBiometricFragment.newInstance(pinToSave, duration(activity)), PinEnableBiometricFragment.FRAGMENT_TAG)
    }

    fun showPhoneScreen(
        context: CheckPhoneFragment.Companion.PhoneVerificationContext,
        requirePhoneVerification: Boolean,
        activity: FragmentActivity?,
        onCompletion: ((String?) -> Unit)? = null
    ) {
        // onCompletion may be null; when it is given, it receives a nullable String from the phone
        // check.
        push(activity, CheckPhoneFragment.newInstance(context, requirePhoneVerification, duration(activity), onCompletion), CheckPhoneFragment.FRAGMENT_TAG)
    }

    fun showCheckSMS(
        phone: String,
        verificationId: String,
        token: PhoneAuthProvider.ForceResendingToken,
        activity: FragmentActivity?,
        didCheckPhone: () -> Unit = {}
    ) {
        // verificationId and token come from Firebase phone auth. The token is the
        // PhoneAuthProvider.ForceResendingToken that lets the SMS code be sent again.
        push(activity, CheckSMSFragment.newInstance(phone, verificationId, token, duration(activity), didCheckPhone))
    }

    /*********************************************************************************************
     * LOYALTY, REFERRAL, VOUCHERS, AFFILIATE, WISHLISTS
     ********************************************************************************************/

    fun showLoyalty(activity: FragmentActivity?) = push(activity, LoyaltyFragment.newInstance(duration(activity)))
    /**
     * These loyalty screens take only the animation duration and use the class-name tag.
     */
    fun showLoyaltyCoupons(activity: FragmentActivity?) = push(activity, LoyaltyListsFragment.newInstance(duration(activity)))
    fun showLoyaltyActions(activity: FragmentActivity?) = push(activity, LoyaltyActionsFragment.newInstance(duration(activity)))

    fun showCouponDetails(activity: FragmentActivity?, coupon: CouponCode?) {
        push(activity, LoyaltyCouponDetailsFragment.newInstance(coupon, duration(activity)))
    }

    fun showReferral(activity: FragmentActivity?) {
        push(activity, ReferralV2Fragment.newInstance(duration(activity)), ReferralV2Fragment.FRAGMENT_TAG)
    }

    fun showAffiliate(activity: FragmentActivity?) = push(activity, AffiliateFragment.newInstance(duration(activity)))

    /**
     * Both voucher screens start with no extras.
     */
    fun showVouchersHome(activity: Activity?) = start(activity, VoucherHomeActivity::class.java)
    fun showGenerateVoucher(activity: Activity?) = start(activity, GenerateVoucherActivity::class.java)

    fun showVouchersDetail(activity: Activity?, voucher: VoucherUIModel) {
        // The voucher travels as an Intent extra under VoucherDetailActivity.EXTRA_VOUCHER.
        // putExtra accepts it only because VoucherUIModel is Parcelable or Serializable.
        start(activity, VoucherDetailActivity::class.java) { putExtra(VoucherDetailActivity.EXTRA_VOUCHER, voucher) }
    }

    fun showWishlists(activity: FragmentActivity?) = push(activity, WishlistsFragment.newInstance(duration(activity)))

    fun showWishlistDetails(wishlist: Wishlist?, activity: FragmentActivity?) {
        push(activity, WishlistDetailsFragment.newInstance(wishlist, duration(activity)))
    }

    fun showWishlistName(activity: FragmentActivity?, update: Boolean, wishlist: Wishlist?, didCreate: (Wishlist) -> Unit = {}) {
        // update and wishlist go to the form, and didCreate receives the resulting Wishlist;
        // didCreate defaults to an empty lambda.
        push(activity, WishlistCreateEditFragment.newInstance(update, wishlist, didCreate, duration(activity)))
    }

    fun showWishlistAdd(activity: FragmentActivity?, product: Product?, callback: () -> Unit = {}) {
        // As in showOrderDetails, a null product returns from inside the argument list, and
        // nothing is pushed.
        push(activity, WishlistAddFragment.newInstance(product ?: return, callback, duration(activity)))
    }

    /*********************************************************************************************
     * PUSHES, DEEP LINKS AND TILES
     ********************************************************************************************/

    /** The type named by the first path segment that is a tile type ("/product/123" → PRODUCT). */
    fun typeFromPaths(paths: List<String>) {
        // Segments are tried in order, and the first one equal to some TileType value wins, so
        // ["fr", "product", "123"] gives PRODUCT only if "fr" matches no type. When no segment
        // matches, type keeps its old value rather than being cleared.
        paths.firstNotNullOfOrNull { path -> TileType.values().firstOrNull { it.value == path } }?.let { type = it }
    }

    /** The id is what follows the last "/" of the value. */
    fun valueFromLastPath(value: String) {
        // A value with no "/" is kept whole, and one ending in "/" gives an empty string:
        // "shop/item/42" gives "42", "42" gives "42" and "shop/" gives "". An empty id is still
        // non-null, so showScreenIfNecessary will act on it.
        id = value.substringAfterLast('/')
    }

    /**
     * Opens the screen set in type and id by a push, a deep link or a tile, then clears them.
     * Nothing happens while either is missing.
     */
    fun showScreenIfNecessary(activity: FragmentActivity?, fromBackground: Boolean = false) {
        // These locals shadow the properties, so the branches below keep the request even after
        // the properties are cleared.
        val type = type ?: return
        val id = id ?: return
        // A null activity returns before the clearing, so the request stays pending for a later
        // call that has an activity.
        activity ?: return
        // Both properties are cleared before dispatch, so a screen that calls this again while
        // opening does not reopen the same request.
        this.type = null
        this.id = null
        when (type) {
            // The id is parsed with toIntOrNull, so a non-numeric id produces a Product with a
            // null id. The screen is pushed through runOnUiThread, so it happens on the main
            // thread whatever thread the callback runs on. A response that is not a
            // GetProductResponse with data opens nothing.
            TileType.PRODUCT, TileType.USERS_PRODUCT -> MarketplaceManager.getProduct(Product().apply { this.id = id.toIntOrNull() }, true) { response, _ ->
                (response as? GetProductResponse)?.data?.let { product -> activity.runOnUiThread { showProductDetails(activity, product) } }
            }
            // The local type, captured before the property was cleared, chooses between profile
            // and dressing once the user details arrive. A failed lookup, or a result that is not
            // a GalranexUser, opens nothing.
            TileType.PROFIL, TileType.DRESSING -> UserManager.getUsersDetails(listOf(id)) { result, success ->
                val user = result as? GalranexUser
                if (success && user != null) activity.runOnUiThread {
                    if (type == TileType.PROFIL) showProfile(user, activity) else showDressing(activity, user)
                }
            }
            // The category is looked up by id in the cached list. With no match, null is passed
            // and the results open without a category.
            TileType.CATEGORY -> showMarketplaceResults(activity, MarketplaceManager.categories.firstOrNull { it.id == id })
            // The third argument is showAllCategory, and choosing a category in the tree then
            // opens its results.
            TileType.CATEGORIES -> showMarketplaceCategory(activity, MarketplaceManager.categories.firstOrNull { it.id == id }, true) {
                showMarketplaceResults(activity, it)
            }
            // The brand id becomes a one-item brand list.
            TileType.BRAND -> showMarketplaceResults(activity, brands = listOf(id))
            // The id is a comma-separated list that is split without trimming: "12,15" gives
            // ["12", "15"], while "12, 15" keeps the space in " 15".
            TileType.PRODUCTS -> showMarketplaceResults(activity, products = id.split(","))
            // The id is parsed as a URI, and its q parameter is used when present:
            // "search?q=shoes" gives "shoes", while a plain "shoes" has no query and is used as it
            // is.
            TileType.SEARCH -> showMarketplaceResults(activity, currentSearch = Uri.parse(id).getQueryParameter("q") ?: id)
            // Saved searches are matched on the string form of their id. A missing list or no
            // match passes null.
            TileType.SAVED_SEARCH -> showMarketplaceResults(activity, savedSearch = MarketplaceManager.savedSearchs?.firstOrNull { it.id.toString() == id })
            TileType.CART -> showCarts(activity)
            // showOrderDetails returns Unit, never null, so the showOrders fallback is posted only
            // when the order list is not loaded or no cached order has this id.
            TileType.ORDER -> MarketplaceManager.orders.value?.firstOrNull { it.id.toString() == id }
                ?.let { showOrderDetails(activity, it) } ?: showOrders.postValue(true)
            // Offers follow the same pattern: a cached match opens its details, and otherwise
            // showOffers is posted.
            TileType.OFFER -> MarketplaceManager.offers.value?.firstOrNull { it.id.toString() == id }
                ?.let { showOfferDetails(activity, it) } ?: showOffers.postValue(true)
            // A cached chat is stored in chat before showConversation starts, because that Intent
            // does not carry it. With no match, showChats is posted.
            TileType.CHAT -> ChatManager.chats.value?.firstOrNull { it.id == id }
                ?.let { chat = it; showConversation(activity) } ?: showChats.postValue(true)
            TileType.NOTIFICATION, TileType.NEWS, TileType.COMMUNITY -> showCommunity.postValue(true)
            TileType.SELL -> showCreateContent(activity)
            TileType.WALLET -> showWallet(activity)
            // The KYC screen opens with the ADD_ID purpose and an empty KYC id.
            TileType.KYC -> showAddKYC(AddKYCFragment.Companion.KYCPurpose.ADD_ID, "", activity)
            TileType.LOYALTY -> showLoyalty(activity)
            TileType.REFERRAL -> showReferral(activity)
            TileType.AFFILIATE -> showAffiliate(activity)
            TileType.SUBSCRIPTIONS -> showSubscriptionss(activity)
            TileType.WISHLIST, TileType.WISHLISTS -> showWishlists(activity)
            TileType.KIABI_VOUCHER -> showVouchersHome(activity)
            TileType.SYNCRO -> showVinted(activity, null)
            // The origin string tells the dialog whether the request came in the background or
            // from a deep link.
            TileType.SMBK -> showFromSMBKPopup(activity, if (fromBackground) "background" else "deeplink")
            // The id becomes the search center's search text.
            TileType.USERS -> showSearchCenter(activity, id)
            TileType.PAP -> showSellFaster(activity)
            TileType.ACTIVATE_2FA -> showAccount(activity)
            // For these types the id is the URL itself: LINK and WEBVIEW open it in the in-app web
            // view, and EXTERNAL_LINK hands it to another app.
            TileType.LINK, TileType.WEBVIEW -> showWebView(activity, id)
            TileType.EXTERNAL_LINK -> navigateToExternalUrl(activity, id)
        }
    }
}
