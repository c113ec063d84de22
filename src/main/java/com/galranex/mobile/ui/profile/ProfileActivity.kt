/*
 * Shows a user's profile with image, name, tag, description, follow counts, reviews and a products
 * tab, and lets the viewer follow, chat, share, report or block, with a cart bar at the bottom.
 * onCreate inflates the binding, registers the observers and then posts NavigationManager.profile
 * into the ViewModel. Each non-null profile value re-runs setupProfile, setupViews and
 * configActions in that order. Follow and unfollow change the same profile object and post it
 * again, so the whole screen re-renders from the shared LiveData. Block state lives in
 * SharedPrefsManager and ownership is decided by comparing UserManager.user?.id with the profile's
 * userId.
 */
package com.galranex.mobile.ui.profile

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityNewProfileBinding
import com.galranex.mobile.enums.ABTestType
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.ChatManager
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.chat.Chat
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.offer.OfferFromSellerFragment
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.extensions.TransitionType
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.overrideFinishPendingTransition
import com.galranex.mobile.utils.extensions.overrideStartPendingTransition
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.GalranexButton
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.stfalcon.imageviewer.StfalconImageViewer
import java.util.ArrayList

class ProfileActivity : GalranexActivity() {

    /**
     * Assigned in onCreate before any helper runs; every observer and setup method writes through
     * it, so nothing may touch it earlier.
     */
    private lateinit var binding: ActivityNewProfileBinding

    /**
     * Activity-scoped ViewModel whose profile LiveData is the value the screen renders and the one
     * that click handlers read back.
     */
    private val profileViewModel: ProfileViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {

        // Drawing goes behind the system bars, so manageEdgeToEdge has to add the inset space back
        // to the header and the cart bars.
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        binding = ActivityNewProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The observers write into binding views, so they must be registered after the binding is
        // inflated and set as content.
        bindObservers()

        manageEdgeToEdge()

        // postValue applies the value on a later main-thread pass, so the tracking call below
        // reads the seller id from the profile being posted.
        profileViewModel.profile.postValue(NavigationManager.profile)

        // The anonymous HashMap subclass fills itself in its init block; with no profile the
        // seller_id is an empty string.
        TrackerManager.trackEvent("see_profil", object : HashMap<String, Any>() {
            init {
                put("seller_id", NavigationManager.profile?.userId ?: "")
            }
        })

        // Paired with the same transition type in finish, so the screen enters and leaves with the
        // slide from the bottom.
        overrideStartPendingTransition(TransitionType.SLIDE_FROM_BOTTOM)
    }

    override fun finish() {
        super.finish()

        // Runs after super.finish so that the exit animation applies to this closing activity.
        overrideFinishPendingTransition(TransitionType.SLIDE_FROM_BOTTOM)
    }

    // ---------------------------------------------
    // Edge-to-edge
    // ---------------------------------------------
    private fun manageEdgeToEdge() {
        // Classic disposition
        binding.headerAppBarLayout.applyInsetsMargin(top = true)

        // Carts
        binding.cartsLayout.applyInsetsPadding(bottom = true)
        // Both cart bars get bottom padding so their content stays above the navigation bar.
        binding.cartLayout.applyInsetsPadding(bottom = true)
    }

    /**
     * Builds the three-entry options menu. The third label is read from the block state at build
     * time, which is why setupViews rebuilds the spinner after every block or unblock.
     */
    private fun setupOptionsSpinner() {
        val adapter = ProfilOptionsSpinnerAdapter()
        adapter.data = listOf(
            "Partager",
            "Signaler",
            if (SharedPrefsManager.isUserBlocked(profileViewModel.profile.value?.userId)) "Débloquer" else "Bloquer"
        )

        val activity = this
        // Positions follow the order of the data list: 0 shares, 1 reports, and any other position
        // toggles the block.
        adapter.didClick = { position ->
            when (position) {
                0 -> {
                    TrackerManager.trackEvent("share_other_profil", null)
                    val sendIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        // The shared text ends with the profile's userId, or with nothing if no
                        // profile is held yet.
                        putExtra(Intent.EXTRA_TEXT, "https://shop.example/dressing/" + (profileViewModel.profile.value?.userId ?: ""))
                        type = "text/plain"
                    }
                    val shareIntent = Intent.createChooser(sendIntent, null)
                    activity.startActivity(shareIntent)
                }
                1 -> {
                    // Reporting here shows a confirmation dialog and logs report_user with the
                    // profile id.
                    AlertDialog.Builder(activity)
                        .setMessage("L'utilisateur a été signalé")
                        .setPositiveButton("Ok") { _: DialogInterface, _: Int ->
                            // this is intentional
                        }
                        .show()

                    TrackerManager.trackEvent("report_user", object : HashMap<String, Any>() {
                        init {
                            put("user_id",  profileViewModel.profile.value?.userId ?: "")
                        }
                    })
                }
                else -> {
                    // The block list changes and the current user is saved through
                    // FirestoreManager only when UserManager.user is non-null; the views refresh
                    // and the dialog shows in either case.
                    if (SharedPrefsManager.isUserBlocked(profileViewModel.profile.value?.userId)) {
                        UserManager.user?.let { user ->
                            SharedPrefsManager.unblockUser(profileViewModel.profile.value?.userId ?: "")
                            FirestoreManager.updateUser(user) {}
                        }
                        // Re-running setupViews rebuilds the spinner so that its third entry flips
                        // between Bloquer and Débloquer, and it re-applies the blocked overrides.
                        setupViews(profileViewModel.profile.value!!)
                        AlertDialog.Builder(activity)
                            .setMessage(getString(R.string.profile_user_unblocked))
                            .setPositiveButton("Ok") { _: DialogInterface, _: Int ->
                                // this is intentional
                            }
                            .show()
                    } else {
                        UserManager.user?.let { user ->
                            SharedPrefsManager.blockUser(profileViewModel.profile.value?.userId ?: "")
                            FirestoreManager.updateUser(user) {}
                        }
                        setupViews(profileViewModel.profile.value!!)
                        AlertDialog.Builder(activity)
                            .setMessage(getString(R.string.profile_user_blocked))
                            .setPositiveButton("Ok") { _: DialogInterface, _: Int ->
                                // this is intentional
                            }
                            .show()
                    }
                    // The same block_user event is logged for both blocking and unblocking.
                    TrackerManager.trackEvent("block_user", object : HashMap<String, Any>() {
                        init {
                            put("user_id", profileViewModel.profile.value?.userId ?: "")
                        }
                    })
                }
            }
        }

        binding.optionsSpinner?.adapter = adapter
    }

    /**
     * Prefers the ViewModel value over NavigationManager.profile, so a profile already changed on
     * this screen (for example a follower count) is kept. Details are reloaded only for other
     * users; the current user's own profile is rendered as held. The followers screen also calls
     * this method when it closes.
     */
    override fun onResume() {
        super.onResume()

        (profileViewModel.profile.value ?: NavigationManager.profile)?.let { profile ->
            if (UserManager.user?.id != profile.userId) {
                profileViewModel.loadProfileDetails(profile.userId)
            }
            setupProfile(profile)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the navigation flag so that a later screen does not treat itself as opened from a
        // product.
        NavigationManager.fromProduct = false
    }

    /**
     * Back is pressed once for each fragment held in a container other than the pager that is
     * not an OfferFromSellerFragment.
     */
    fun clearFragmentsFromContainer() {
        // A fragment id of 0 means the fragment sits in no container. Pager pages and
        // OfferFromSellerFragment are also skipped, so only the other container fragments cause a
        // back press.
        val fragments: List<Fragment> = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment !is OfferFromSellerFragment && fragment.id != 0 && fragment.id != binding.pager.id) {
                onBackPressed()
            }
        }
    }

    /**
     * Visibility first depends on whether the viewer owns the profile; the blocked branch then
     * runs last and hides the buttons regardless. For example, for a blocked other user the chat
     * button is first set VISIBLE and then GONE. The observer calls this after setupProfile, so
     * the blocked text replaces the description set there.
     */
    private fun setupViews(profile: GalranexUser) {
        setupOptionsSpinner()

        setupPager(profile)
        binding.editProfil.visibility = if (UserManager.user?.id == profile.userId) View.VISIBLE else View.GONE
        binding.referralButton.visibility = if (UserManager.user?.id == profile.userId) View.VISIBLE else View.GONE
        binding.chatButton.visibility = if (UserManager.user?.id == profile.userId) View.GONE else View.VISIBLE
        binding.subscribeMediumButton.visibility = if (UserManager.user?.id == profile.userId) View.GONE else View.VISIBLE
        binding.profilOptions.visibility = if (UserManager.user?.id == profile.userId) View.GONE else View.VISIBLE
        if (SharedPrefsManager.isUserBlocked(profile.userId)) {
            binding.description.text = "Vous avez bloqué cet utilisateur"
            binding.smallDescription.text = "Vous avez bloqué cet utilisateur"
            binding.editProfil.visibility = View.GONE
            binding.chatButton.visibility = View.GONE
            binding.subscribeMediumButton.visibility = View.GONE
            binding.referralButton.visibility = View.GONE
        }
    }

    /**
     * Builds a new adapter on every call, with a single products tab for this userId.
     */
    private fun setupPager(profile: GalranexUser) {
        val adapter = MyViewPageStateAdapter(supportFragmentManager)

        adapter.addFragment(ProfileProductsFragment.newInstance(profile.userId), getString(R.string.profile_tab_products))

        binding.pager.adapter = adapter
    }

    /**
     * runOnUiThread runs the block at once when already on the main thread and posts it otherwise,
     * so observer callbacks and follow callbacks can both call this.
     */
    private fun setupProfile(profile: GalranexUser) {

        val activity = this
        runOnUiThread {
            // Profile image
            Glide.with(activity)
                    .load(profile.image?.imageWidth(300) ?: "")
                    .apply(RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    )
                    .into(binding.profileImage)

            // Name
            binding.titleTv.text = profile.name()

            // Tag
            binding.tvTag.text = profile.tag ?: ""

            // Description
            var smallDesc = ""
            // A null description and an empty one are handled the same way: the owner sees a
            // centred prompt to add one, and others see neither text. A non-empty description is
            // shown in full to the owner and as the short text to others.
            profile.description?.let { desc ->
                if (desc.isEmpty()) {
                    if (UserManager.user?.id == profile.userId) {
                        binding.description.visibility = View.VISIBLE
                        binding.smallDescription.visibility = View.GONE

                        binding.description.text = getString(R.string.profile_description_add)
                        binding.description.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        binding.description.visibility = View.GONE
                        binding.smallDescription.visibility = View.GONE
                    }
                } else {
                    if (UserManager.user?.id == profile.userId) {
                        binding.description.text = desc
                        binding.description.visibility = View.VISIBLE
                        binding.smallDescription.visibility = View.GONE
                    } else {
                        smallDesc = desc
                        binding.smallDescription.visibility = View.VISIBLE
                    }
                }
            } ?: run {
                if (UserManager.user?.id == profile.userId) {
                    binding.description.visibility = View.VISIBLE
                    binding.smallDescription.visibility = View.GONE

                    binding.description.text = getString(R.string.profile_description_add)
                    binding.description.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    binding.description.visibility = View.GONE
                    binding.smallDescription.visibility = View.GONE
                }
            }
            // Only other users' descriptions reach this point. Above 90 characters, the short text
            // is the first 90 characters plus the "more" label. For example, a 120-character
            // description shows 90 characters followed by the label, while the full text goes into
            // description for when the short one is tapped.
            if (smallDesc.isNotEmpty()) {
                if (smallDesc.length > 90) {
                    val more = ContextCompat.getString(this, R.string.reviews_display_more)
                    val resultText = smallDesc.substring(0, 90) + more
                    val spannableString = SpannableString(resultText)
                    // The colour span covers only the appended label, from length minus
                    // more.length to the end.
                    spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorDark)), spannableString.length - more.length, spannableString.length, 0)
                    binding.smallDescription.text = spannableString
                } else {
                    binding.smallDescription.text = smallDesc
                }
                binding.description.text = smallDesc
            }

            // Chat button
            if (UserManager.user?.id != profileViewModel.profile.value?.userId) {
                binding.chatButton.visibility = View.VISIBLE
                binding.subscribeMediumButton.visibility = View.VISIBLE
            }

            // Subscription
            binding.subscriptionsLayout.visibility = View.VISIBLE
            binding.subscribersLayout.visibility = View.VISIBLE
            // The counts are ready at this point, so the loader gives way to the two count blocks.
            binding.subscriptionLoader.visibility = View.GONE
            binding.nbFollowing.text = profile.nbFollowees.toString()
            binding.nbFollowers.text = profile.nbFollowers.toString()
            // Plural labels are used only above 1, so counts of 0 and 1 both take the singular
            // form.
            if (profile.nbFollowees > 1) {
                binding.following.text = getString(R.string.profile_subscriptions)
            } else {
                binding.following.text = getString(R.string.profile_subscription)
            }
            if (profile.nbFollowers > 1) {
                binding.followers.text = getString(R.string.profile_subscribers)
            } else {
                binding.followers.text = getString(R.string.profile_subscriber)
            }

            setupSubscribeButton(profile)

            // The review count is underlined as a link. The block shows only when positiveReviews
            // is above 0, and the rate is displayed as an integer followed by a percent sign.
            profileViewModel.profile.value?.let {
                // Grades
                val text = SpannableString(it.totalReviews().toString() + " avis")
                text.setSpan(UnderlineSpan(), 0, text.length, 0)
                binding.reviews.text = text
                binding.reviewsLayout.visibility = if (it.positiveReviews > 0) View.VISIBLE else View.GONE

                binding.rate.text = String.format("%d %%", it.rate)
            } ?: kotlin.run {
                binding.reviewsLayout.visibility = View.GONE
            }
        }
    }

    /**
     * A null isMyFollowee counts as not following, which gives the yellow subscribe style.
     */
    private fun setupSubscribeButton(profile: GalranexUser) {
        runOnUiThread {
            if (profile.isMyFollowee == true) {
                binding.subscribeMediumButton.setText(getString(R.string.profile_subscribe_done))
                binding.subscribeMediumButton.setStyle(GalranexButton.Style.WHITE_OUTLINE)
            } else {
                binding.subscribeMediumButton.setText(getString(R.string.profile_subscribe))
                binding.subscribeMediumButton.setStyle(GalranexButton.Style.YELLOW)
            }
        }
    }

    /**
     * Binds every click handler to this profile instance; it is called again after each follow
     * change so that the handlers see the updated state.
     */
    private fun configActions(profile: GalranexUser) {

        // Back
        binding.back.setSafeOnClickListener {
            onBackPressed()
        }

        // Options
        binding.profilOptions.setSafeOnClickListener {
            // The options icon opens the spinner's popup by clicking the spinner itself.
            binding.optionsSpinner.performClick()
        }

        // Reviews
        binding.reviewsLayout.setSafeOnClickListener {
            profileViewModel.profile.value?.let {
                NavigationManager.showReviews(this, it)
            }
        }

        // Description
        binding.smallDescription.setSafeOnClickListener {
            // Tapping the short text swaps in the full description, which setupProfile already
            // filled with the whole string.
            binding.description.visibility = View.VISIBLE
            binding.smallDescription.visibility = View.GONE
        }

        binding.description.setSafeOnClickListener {
            // For the owner, a tap on the description opens the account screen with true, while
            // the edit button opens it with false.
            if (UserManager.user?.id == profile.userId) {
                NavigationManager.showAccount(this, true)
            }
        }
        binding.editProfil.setSafeOnClickListener {
            if (UserManager.user?.id == profile.userId) {
                NavigationManager.showAccount(this, false)
            }
        }

        // Referral
        binding.referralButton.setSafeOnClickListener {
            TrackerManager.trackEvent("share_profil", null)
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                // Referral shares the current user's own profile link, not the viewed profile's
                // link.
                putExtra(Intent.EXTRA_TEXT, UserManager.user?.profilLink ?: "")
                type = "text/plain"
            }
            val shareIntent = Intent.createChooser(sendIntent, null)
            startActivity(shareIntent)
        }

        // Profile image
        binding.profileImage.setSafeOnClickListener {

            // Opens a one-image viewer only when the profile has an image, starting at index 0 and
            // animating from the avatar; loadImages fills the viewer's view.
            profile.image?.let { image ->
                StfalconImageViewer.Builder<String>(this, listOf(image)) { view, image ->
                    loadImages(view, image)
                }
                        .withStartPosition(0)
                        .withTransitionFrom(binding.profileImage)
                        .show()
            }
        }

        // Followers
        binding.subscriptionsLayout.setSafeOnClickListener {
            // The list opens only when the count is above 0; when it closes, its callback calls
            // onResume to reload and re-render the counts.
            if (profile.nbFollowees > 0)
                profileViewModel.profile.value?.let {
                    NavigationManager.showFollowers(this, it, false) {
                        onResume()
                    }
                }
        }
        binding.subscribersLayout.setSafeOnClickListener {
            if (profile.nbFollowers > 0)
                profileViewModel.profile.value?.let {
                    NavigationManager.showFollowers(this, it, true) {
                        onResume()
                    }
                }
        }
        binding.subscribeMediumButton.setSafeOnClickListener {
            // The loader is removed on the UI thread in both callbacks, whether the call succeeds
            // or fails.
            binding.subscribeMediumButton.startLoading()
            // != true treats a null follow state as not yet following.
            if (profile.isMyFollowee != true) { // Not already following
                UserManager.followUser(profile.userId) { _ , isSuccess ->
                    runOnUiThread { binding.subscribeMediumButton.removeLoading() }
                    if (isSuccess) {
                        // On success the viewed profile gains a follower and the current user
                        // gains a followee, both changed in place. Posting the profile re-runs the
                        // observer; for example, 4 followers become 5 and the label turns plural.
                        // On failure only the loader changes.
                        profile.nbFollowers += 1
                        profile.isMyFollowee = true

                        profileViewModel.profile.postValue(profile)
                        UserManager.galranexUser!!.nbFollowees += 1
                        setupSubscribeButton(profile)

                        configActions(profile)
                    }
                }
            } else {
                UserManager.unfollowUser(profile.userId) { _ , isSuccess ->
                    runOnUiThread { binding.subscribeMediumButton.removeLoading() }
                    if (isSuccess) {
                        // Mirror of the follow path: the counts go down by one and the follow flag
                        // is cleared before the profile is posted again.
                        profile.nbFollowers -= 1
                        profile.isMyFollowee = false

                        profileViewModel.profile.postValue(profile)
                        UserManager.galranexUser?.let { it.nbFollowees -= 1 }
                        setupSubscribeButton(profile)

                        configActions(profile)
                    }
                }
            }
        }

        binding.chatButton.setSafeOnClickListener {
            // With chat enabled, an existing conversation with this recipient is reused; otherwise
            // a new Chat gets a generated id. Its recipient id falls back to the ViewModel's
            // userId when profile.userId is empty.
            if (UserManager.config?.activateChat == true) {
                var chatToOpen = ChatManager.chats.value?.firstOrNull { it.toUserId == profile.userId }
                if (chatToOpen == null) {
                    val toUser = GalranexUser()
                    toUser.userId = profile.userId
                    toUser.image = profile.image
                    chatToOpen = Chat(AndroidUtils.generateUniqueId(), UserManager.user?.id ?: "", profile.userId.ifEmpty { profileViewModel.profile.value?.userId ?: "" }, "", "", true, arrayListOf(),  profile)
                }
                NavigationManager.chat = chatToOpen
                NavigationManager.showConversation(this)
            } else {
                // Without the chat feature, the recipient is passed through NavigationManager
                // fields, and the fromProduct flag is cleared before opening.
                NavigationManager.idToChat = profile.userId
                NavigationManager.imageToChat = profile.image ?: ""
                NavigationManager.nameToChat = profile.name().toString()
                if (NavigationManager.fromProduct) {
                    NavigationManager.fromProduct = false
                }
                NavigationManager.showChat(this)
            }
        }

        // Carts
        binding.cartLayout.setSafeOnClickListener {
            // The single-cart bar and the multi-cart bar open different screens.
            NavigationManager.showCart(this)
        }
        binding.cartsLayout.setSafeOnClickListener {
            NavigationManager.showCarts(this)
        }
    }

    private fun bindObservers() {
        // Each posted profile re-renders the header, the visibility rules and the click handlers,
        // in that order.
        profileViewModel.profile.nonNullObserve(this) { profile ->
            runOnUiThread {
                profile?.let {
                    setupProfile(profile)
                    setupViews(profile)
                    configActions(profile)
                }
            }
        }

        // Cart
        CartManager.carts.observe(this) { carts ->
            if (carts == null) {
                // A null cart list hides both bars.
                binding.cartLayout.visibility = View.GONE
                binding.cartsLayout.visibility = View.GONE
            } else if (carts.size != 1 && UserManager.config?.activateMultiCart != false) {
                // This branch is reached when there is not exactly one cart and multi-cart is not
                // explicitly disabled; a null config counts as enabled. With 3 carts the bar reads
                // "+ 2 autres", the plural waiting label and the second outline show, and the
                // price is the first cart's. With 2 carts it reads "+ 1 autre". With 0 carts both
                // bars are hidden.
                if (carts.size >= 2) {
                    binding.cartLayout.visibility = View.GONE
                    binding.cartsLayout.visibility = View.VISIBLE
                    binding.cartsNb.text = "+ " + (carts.size - 1) + if (carts.size > 2) " autres" else " autre"
                    binding.cartsNbWaiting.text = if (carts.size > 2) "paniers en attente" else "panier en attente"
                    binding.cartsPriceOutlineSecond.visibility = if (carts.size > 2) View.VISIBLE else View.GONE
                    binding.cartsPrice.text = String.format("%.2f €", carts.firstOrNull()?.totalCartPrice() ?: 0F)
                } else {
                    binding.cartLayout.visibility = View.GONE
                    binding.cartsLayout.visibility = View.GONE
                }
            } else {
                // Reached with exactly one cart, or when multi-cart is disabled. With an empty
                // list this bar shows 0 items and a price of 0.00 €.
                binding.cartLayout.visibility = View.VISIBLE
                binding.cartsLayout.visibility = View.GONE

                binding.nbItems.text = (carts.firstOrNull()?.products?.size ?: 0).toString()

                // DEFAULT shows totalPrice and PRICE_ONLY shows totalCartPrice; any other test
                // value leaves the previous price text in place.
                if (ABTestType.from(UserManager.remoteConfig.getString("abtest_cart")) == ABTestType.DEFAULT) {
                    binding.cartPrice.text = String.format("%.2f €", carts.firstOrNull()?.totalPrice() ?: 0F)
                } else if (ABTestType.from(UserManager.remoteConfig.getString("abtest_cart")) == ABTestType.PRICE_ONLY) {
                    binding.cartPrice.text = String.format("%.2f €", carts.firstOrNull()?.totalCartPrice() ?: 0F)
                }

                // Shows the discount percentage in parentheses, or hides the label when no
                // discount applies.
                val discount = CartManager.currentDiscount()
                if (discount != null) {
                    binding.cartDiscount.visibility = View.VISIBLE
                    binding.cartDiscount.text = String.format("(-%d%%)", discount.percentage)
                } else {
                    binding.cartDiscount.visibility = View.GONE
                }
            }
        }
        // Only hides the single bar or refreshes the discount; the item count and price come from
        // the carts observer.
        CartManager.cart.observe(this) { cart ->
            if (cart == null) {
                binding.cartLayout.visibility = View.GONE
            } else {
                val discount = CartManager.currentDiscount()
                if (discount != null) {
                    binding.cartDiscount.visibility = View.VISIBLE
                    binding.cartDiscount.text = String.format("(-%d%%)", discount.percentage)
                } else {
                    binding.cartDiscount.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Uses the application context, so Glide ties this request to the application lifecycle rather
     * than to the activity.
     */
    private fun loadImages(imageView: ImageView, image: String) {
        Glide.with(App.getInstance().applicationContext)
                .load(image)
                .apply(RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                )
                .into(imageView)
    }

    /**
     * Keeps two parallel lists that stay index-aligned because addFragment is the only place that
     * adds to them. With this behaviour flag only the visible page reaches the resumed state.
     */
    class MyViewPageStateAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragmentList = ArrayList<Fragment>()
        private val fragmentTitleList = ArrayList<String>()

        /**
         * Returns the stored instance for the position; the pager calls this only for positions
         * below getCount.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return fragmentTitleList[position]
        }

        fun addFragment(fragment: Fragment, title: String) {
            fragmentList.add(fragment)
            fragmentTitleList.add(title)
        }
    }

}
