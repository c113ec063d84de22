/*
 * Hosts the app's main screen: four tab fragments share one container and are switched by hiding
 * and showing them from the bottom navigation bar. Each time the whole app returns to the
 * foreground, the user is signed in again from stored credentials, and any failure sends them back
 * to the splash screen. onCreate must bind views, build the fragments and only then attach
 * observers, because the observers drive tab selection and use the bottom bar and the search
 * fragment. Observers on manager LiveData keep the notifications badge, the cart banners and tab
 * routing current. Interstitial ads and in-app review prompts are shown only when several shared
 * counters and flags allow it.
 */
package com.galranex.mobile.ui

import android.app.AlertDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityMainBinding
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.ChatManager
import com.galranex.mobile.managers.ContentManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SearchManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.account.AddKYCFragment
import com.galranex.mobile.ui.account.MyAccountFragment
import com.galranex.mobile.ui.dressing.DressingFragment
import com.galranex.mobile.ui.home.HomeFragment
import com.galranex.mobile.ui.marketplace.MarketplaceResultsFragment
import com.galranex.mobile.ui.notifications.NotificationsFragment
import com.galranex.mobile.ui.search.SearchMarketplaceFragment
import com.galranex.mobile.ui.search.center.SearchCenterFragment
import com.galranex.mobile.ui.sell.categories.MarketplaceCategoriesFragment
import com.galranex.mobile.ui.splashscreen.SplashScreenActivity
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.safeCast
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarMenuView
import com.google.android.play.core.review.ReviewManagerFactory
import io.customer.sdk.CustomerIO
import java.util.Date

/**
 * Registers itself with the process lifecycle in onCreate, so its ON_START handler follows the
 * whole app coming to the foreground rather than this activity alone.
 */
class MainActivity : GalranexActivity(), BottomNavigationView.OnNavigationItemSelectedListener, LifecycleObserver {

    /**
     * Inflated in onCreate before any view is touched; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * Skips sign-in only for the first start after the splash screen, which has just
     * authenticated. On success the steps run in a chain: post the user-data flag, then load all
     * contents, then load channel data, each step inside the previous step's callback.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        if(!UserManager.comesFromSplash) {
            authentication {
                UserManager.userDataUpdated.postValue(true)
                ContentManager.retrieveAllContents {
                    ChannelsManager.retrieveDataForLaunch { }
                }
            }
        }
        // Cleared whether or not sign-in ran, so every later foreground signs in again.
        UserManager.comesFromSplash = false
    }

    /**
     * Set in bindViews, which onCreate calls before setupViews registers the item listener on it.
     */
    lateinit var bottomNavigationView: BottomNavigationView

    /**
     * Each tab is created on first access, which happens in bindFragments or a navigation handler.
     * Reusing a restored "root" instance keeps a recreated activity from adding a second copy next
     * to the one the FragmentManager already restored.
     */
    private val homeFragment: HomeFragment by lazy {
        restoredTab<HomeFragment>() ?: HomeFragment.newInstance()
    }

    private val searchFragment: SearchMarketplaceFragment by lazy {
        restoredTab<SearchMarketplaceFragment>() ?: SearchMarketplaceFragment.newInstance()
    }

    private val myAccountFragment: MyAccountFragment by lazy {
        restoredTab<MyAccountFragment>() ?: MyAccountFragment.newInstance()
    }

    private val notificationsFragment: NotificationsFragment by lazy {
        restoredTab<NotificationsFragment>() ?: NotificationsFragment()
    }

    /**
     * The tab currently shown. Every tab switch hides this fragment before showing the next one,
     * so it must be assigned in bindFragments before any item selection.
     */
    lateinit var activeFragment: Fragment

    /** The tab of this type restored with the activity, if any. */
    private inline fun <reified T : Fragment> restoredTab(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.tag == "root" }

    private fun bindViews() {
        bottomNavigationView = binding.bottomNavigationBar
    }

    /**
     * Two partial counts that setupBadge adds together. Each observer overwrites only its own
     * count, so the badge always uses the latest value of both.
     */
    var nbOffersUpdated = 0
    var nbUnread = 0

    /**
     * Sets the initial status bar look for the home tab; onNavigationItemSelected sets it again on
     * each tab change.
     */
    private fun manageEdgeToEdge()
    {
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = false // light status bar means dark icons
    }

    /**
     * Tries one sign-in method, chosen in this order: Google re-authentication when both stored
     * tokens are non-empty, then email and password, then the current Facebook token, and
     * otherwise none. Only the first matching branch runs. The optional callback runs only when
     * the sign-in returns a non-null result; a null result, or no usable credentials at all,
     * starts SplashScreenActivity and finishes this activity.
     */
    private fun authentication(callback: (() -> Unit)? = null) {
        val idToken = SharedPrefsManager.getIdToken(this)
        val kiabiToken = SharedPrefsManager.getToken(this) ?: ""
        val email = SharedPrefsManager.getEmail(this)
        val password = SharedPrefsManager.getToken(this) ?: ""
        val fbAccessToken = AccessToken.getCurrentAccessToken()
        if(idToken.isNotEmpty() && kiabiToken.isNotEmpty()) {
            UserManager.googleReAuth() { authResult, success ->
                authResult?.let { callback?.invoke() } ?: this.let {
                    startActivity(Intent(it, SplashScreenActivity::class.java))
                    finish()
                }
            }
        } else if(email.isNotEmpty() && password.isNotEmpty()) {
            UserManager.signin(
                email,
                password
            ) { user, success ->
                user?.let { callback?.invoke() } ?: this.let {
                    startActivity(Intent(it, SplashScreenActivity::class.java))
                    finish()
                }
            }
        } else if(fbAccessToken != null) {
            // An expired token is refreshed first, and sign-in continues inside the refresh
            // callback. The return stops the code below from also signing in with the expired
            // token.
            if(fbAccessToken.isExpired) {
                AccessToken.refreshCurrentAccessTokenAsync(object: AccessToken.AccessTokenRefreshCallback {
                    override fun OnTokenRefreshed(accessToken: AccessToken?) {
                        if(accessToken != null) {
                            UserManager.signinFacebook(false, accessToken.token) { authResult ->
                                authResult?.let { callback?.invoke() } ?: this@MainActivity.let {
                                    startActivity(Intent(it, SplashScreenActivity::class.java))
                                    finish()
                                }
                            }
                        } else this@MainActivity.let {
                            startActivity(Intent(it, SplashScreenActivity::class.java))
                            finish()
                        }
                    }

                    override fun OnTokenRefreshFailed(exception: FacebookException?) {
                        startActivity(Intent(this@MainActivity, SplashScreenActivity::class.java))
                        finish()
                    }
                })
                return
            }
            UserManager.signinFacebook(false, fbAccessToken.token) { authResult ->
                authResult?.let { callback?.invoke() } ?: this.let {
                    startActivity(Intent(it, SplashScreenActivity::class.java))
                    finish()
                }
            }
        } else {
            startActivity(Intent(this, SplashScreenActivity::class.java))
            finish()
        }
    }

    /**
     * Time of the last setupRate attempt. It starts at construction, so a setupRate call within 10
     * seconds of the activity being created also returns early.
     */
    var rateDate = Date()

    /**
     * Throttles review requests to one per 10 seconds: if the last attempt was at t=0 and this
     * call comes at t=5000 ms, then 5000 < 10000 and it returns. rateDate is reset before the
     * request, so a failed request still counts. The launch counter is incremented whether or not
     * the review flow runs.
     */
    fun setupRate() {
        if ((Date().time - rateDate.time) < 10000) {
            return
        }

        rateDate = Date()

        val manager = ReviewManagerFactory.create(this)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                val reviewInfo = request.result
                manager.launchReviewFlow(this, reviewInfo).apply {
                    addOnCompleteListener { _ ->
                        Log.d("coucou", "okpo")
                    }
                    addOnFailureListener {
                        Log.d("coucou", "okpo")
                    }
                }
            }
        }
        SharedPrefsManager.setLaunchTimes(this, SharedPrefsManager.getLaunchTimes(this) + 1)
    }

    /**
     * Returns at once when the config has no ad ids. Otherwise it attaches tracking callbacks to
     * the loaded interstitial and, on the UI thread, shows it only if every gate below passes.
     */
    fun showAd() {
        val adIds = UserManager.config?.ads?.myPub() ?: return
        App.instance.admobInterstitialAd?.apply {
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    TrackerManager.trackEvent("intersitiel_dismissed", null)

                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    App.instance.admobInterstitialAd = null
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.
                    TrackerManager.trackEvent("intersitiel_failed_full_screen", null)

                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    App.instance.admobInterstitialAd = null
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    TrackerManager.trackEvent("intersitiel_show_full_screen", null)
                }

                override fun onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    TrackerManager.trackEvent("intersitiel_impression", null)

                }

                override fun onAdClicked() {
                    // Called when ad is clicked.
                    TrackerManager.trackEvent("intersitiel_clicked", null)
                }

            }
        }
        // The gates are: the daily limit is not reached, the config enables interstitials, orders
        // and own products have both finished loading, no ad has been shown yet in this session,
        // and remote config says "display". adShown is set before show, so a second showAd request
        // cannot show another ad.
        App.instance.admobInterstitialAd?.apply {
            runOnUiThread {
                if (
                    !SharedPrefsManager.intersitielDayLimitReached() &&
                    adIds.intersitiel &&
                    MarketplaceManager.getOrdersDone &&
                    MarketplaceManager.getMyProductsDone &&
                    !NavigationManager.adShown &&
                    UserManager.remoteConfig.getString("intersitiel") == "display"
                ) {
                    NavigationManager.adShown = true
                    show(this@MainActivity)
                    // Records the show time that intersitielDayLimitReached counts against.
                    SharedPrefsManager.addIntersitielDate()
                }
            }
        }
    }

    /**
     * Order matters: the binding is inflated before bindViews, the fragments are built before
     * bindObservers, and the launch counter is incremented last, after the review check has read
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Paired with removeObserver in onDestroy; the process lifecycle owner outlives this
        // activity and would otherwise keep a reference to it.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this);

        binding = ActivityMainBinding.inflate(layoutInflater)

        setContentView(binding.root)

        TrackerManager.trackEvent("abtest_filters", null)

        TrackerManager.trackEvent("app_open", null)
        bindViews()
        setupViews()
        setupActions()
        bindFragments()

        ChatManager.startPulling()

        // When the deep-link flag is set, smbk_importation is on and the user has no migration
        // date, the popup is shown with "deeplink" and the first-launch block below is skipped for
        // this creation.
        if (NavigationManager.fromSMBK && UserManager.remoteConfig.getBoolean("smbk_importation") && UserManager.galranexUser?.smbkData?.migrated_at == null) {
            NavigationManager.showFromSMBKPopup(this, "deeplink")
        } else if (!NavigationManager.firstLaunchDone) {
            NavigationManager.firstLaunchDone = true
            if (NavigationManager.id == null) {
                MarketplaceManager.homeLaunched = true
                if (!UserManager.popupHasBeenDisplayed) {
                    if(MarketplaceManager.getOrdersDone) {
                        Log.d("home", "home")
                        CustomerIO.instance().screen("home")
                    }
                }
            }

            // Same migration check as above, but the popup ("account") appears only after a
            // sign-in with the stored credentials reports true; with an empty email or token
            // nothing is attempted.
            if (UserManager.remoteConfig.getBoolean("smbk_importation") && UserManager.galranexUser?.smbkData?.migrated_at == null) {
                val email = SharedPrefsManager.getEmail(this)
                val password = SharedPrefsManager.getToken(this) ?: ""
                if(email.isNotEmpty() && password.isNotEmpty()) {
                    UserManager.signinKiabi(
                        email,
                        password
                    ) {
                        if(it) {
                            NavigationManager.showFromSMBKPopup(this, "account")
                        }
                    }
                }
            }
        }
        // The launch count is read before this launch's increment. Counts 4, 8, 9 and 12 pass the
        // count test, while 5 and 10 do not. The user must also not be flagged as installed, and
        // at least one loaded order must have the SELLER_PAID status; a null order list counts as
        // false.
        if (!UserManager.installed && (SharedPrefsManager.getLaunchTimes(this) % 4 == 0 || SharedPrefsManager.getLaunchTimes(this) == 8 || SharedPrefsManager.getLaunchTimes(this) == 9) && MarketplaceManager.orders.value?.any { it.getStatusType() == OrderStatus.SELLER_PAID } ?: false) {
            val manager = ReviewManagerFactory.create(this)
            manager.requestReviewFlow().addOnCompleteListener { request ->
                if (request.isSuccessful) {
                    val reviewInfo = request.result
                    val flow = manager.launchReviewFlow(this, reviewInfo)
                    flow.addOnCompleteListener { _ -> }
                }
            }
        }

        bindObservers()
        manageEdgeToEdge()
        SharedPrefsManager.setLaunchTimes(this, SharedPrefsManager.getLaunchTimes(this) + 1)
    }

    /**
     * Removes the process observer before the activity is torn down.
     */
    override fun onDestroy() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        super.onDestroy()
    }

    private fun setupViews() {
        // Finds the sell item's view in the menu. Each safeCast yields null if the view structure
        // differs, and then nothing is styled. A null tint list draws the icon in its own colors,
        // and the inactive text uses the active style, so the sell item looks the same whether or
        // not it is selected.
        binding.bottomNavigationBar.menuView.safeCast<NavigationBarMenuView>()?.children?.firstOrNull { it.id == R.id.navigation_sell }?.safeCast<BottomNavigationItemView>()?.apply {
            setIconTintList(null)
            setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.colorBlack,
                        theme
                    )
                )
            )
            setTextAppearanceInactive(R.style.ActiveNavBarItem)
        }
        // onNavigationItemSelected returns false for sell, so that item never becomes the selected
        // one.
        bottomNavigationView.setOnNavigationItemSelectedListener(this)
    }

    @Suppress("DEPRECATION")
    private fun setupActions() {
        // The two layouts are alternatives: the carts observer shows at most one of them at a
        // time.
        binding.cartLayout.setSafeOnClickListener {
            NavigationManager.showCart(this)
        }
        binding.cartsLayout.setSafeOnClickListener {
            NavigationManager.showCarts(this)
        }
    }

    /**
     * Search state is cleared only when exactly one SearchCenterFragment is present, before the
     * normal back handling below.
     */
    override fun onBackPressed() {
        if(supportFragmentManager.fragments.filterIsInstance<SearchCenterFragment>().size == 1) {
            SearchManager.suggestions.postValue(arrayListOf())
            SearchManager.users.postValue(arrayListOf())
            SearchManager.currentSearch = ""
        }
        // bindFragments adds four root fragments, so four means no screen sits above them. Back
        // then asks for confirmation, because it would leave the app.
        if(supportFragmentManager.fragments.size <= 4) {
            // Choosing "Non" closes the dialog and nothing else happens; "Oui" runs the default
            // back handling.
            AlertDialog.Builder(this)
                .setMessage("Êtes-vous sûr de vouloir quitter l'application")
                .setPositiveButton("Oui") { _, _ ->
                    super.onBackPressed()
                }
                .setNegativeButton("Non", null)
                .show()
        } else super.onBackPressed()
    }

    private fun bindFragments() {
        // All four tabs share the tag "root" and stay in the container. Tabs switch by hide and
        // show, not replace, so each tab keeps its state. Home is added last and is the only one
        // not hidden, which matches activeFragment starting as homeFragment. When the tabs were
        // restored with the activity, they are reused and the visible one becomes active.
        val restored = supportFragmentManager.fragments.filter { it.tag == "root" }
        // Restored tabs are already in the container, so adding them again would create
        // duplicates.
        if (restored.isNotEmpty()) {
            // Falls back to home if every restored tab is hidden.
            activeFragment = restored.firstOrNull { !it.isHidden } ?: homeFragment
            return
        }
        activeFragment = homeFragment
        // Each tab is added in its own transaction. Home is the only one of the four added without
        // a hide, so it is the one shown first.
        supportFragmentManager.beginTransaction().add(R.id.main_container, notificationsFragment, "root").hide(notificationsFragment).commit()
        supportFragmentManager.beginTransaction().add(R.id.main_container, searchFragment, "root").hide(searchFragment).commit()
        supportFragmentManager.beginTransaction().add(R.id.main_container, homeFragment, "root").commit()
        supportFragmentManager.beginTransaction().add(R.id.main_container, myAccountFragment, "root").hide(myAccountFragment).commit()
    }

    private fun bindObservers() {
        ChatManager.unRead.nonNullObserve(this) {
            nbUnread = it
            setupBadge()
        }

        // Counts offers worth a badge. The count is reset on each emission so it does not build
        // up. Offers without an update date are skipped. An offer counts if it was created less
        // than 12 days ago (12 × 86,400,000 ms) and either its update date is later than the date
        // stored for its id, or no date is stored for it. A null id is looked up as 0. Example: an
        // offer created 3 days ago with no stored date adds 1.
        MarketplaceManager.offers.nonNullObserve(this) { offers ->
            nbOffersUpdated = 0
            val offersUpdate = SharedPrefsManager.getOffersUpdate(App.instance.applicationContext)
            offers.forEach {
                val date = it.updated() ?: return@forEach
                offersUpdate[it.id ?: 0]?.let { date2 ->
                    if (date2.time < date.time && (Date().time - it.created().time) < 12 * 86400000) {
                        nbOffersUpdated += 1
                    }
                } ?: run {
                    if ((Date().time - it.created().time) < 12 * 86400000) {
                        nbOffersUpdated += 1
                    }
                }
            }
            setupBadge()
        }

        // Registered with plain observe rather than nonNullObserve.
        NavigationManager.showAd.observe(this) {
            showAd()
        }

        NavigationManager.showSearch.nonNullObserve(this) {
            // Setting selectedItemId invokes onNavigationItemSelected, so the tab switch takes the
            // same path as a tap; focus is requested afterwards.
            bottomNavigationView.selectedItemId = R.id.navigation_search
            searchFragment.focusSearch()
        }

        NavigationManager.showOrders.nonNullObserve(this) {
            // Orders, offers and chats requests all land on the notifications tab.
            binding.bottomNavigationBar.selectedItemId = R.id.navigation_notifications
        }

        NavigationManager.showOffers.nonNullObserve(this) {
            binding.bottomNavigationBar.selectedItemId = R.id.navigation_notifications
        }

        NavigationManager.showChats.nonNullObserve(this) {
            binding.bottomNavigationBar.selectedItemId = R.id.navigation_notifications
        }

        NavigationManager.showAccount.nonNullObserve(this) {
            binding.bottomNavigationBar.selectedItemId = R.id.navigation_account
        }

        NavigationManager.showCommunity.nonNullObserve(this) {
            binding.bottomNavigationBar.selectedItemId = R.id.navigation_home
        }

        // A single cart, or any cart count when multi-cart is explicitly off, shows the one-cart
        // banner. An empty list with multi-cart off therefore shows "0" items and a price of 0.00.
        // String.format uses the default locale, so 12.5 is shown as "12,50 €" on a French device.
        // Two or more carts show the multi-cart banner instead, and every other case hides both
        // banners.
        CartManager.carts.observe(this) {
            it?.let { carts ->
                if (carts.size == 1 || UserManager.config?.activateMultiCart == false) {
                    binding.cartLayout.visibility = View.VISIBLE
                    binding.cartsLayout.visibility = View.GONE
                    binding.nbItems.text = carts.firstOrNull()?.products?.size?.toString() ?: "0"
                    binding.cartPrice.text = String.format("%.2f €", carts.firstOrNull()?.totalCartPrice() ?: 0f)
                    CartManager.currentDiscount()?.let { promo ->
                        binding.cartDiscount.visibility = View.VISIBLE
                        // "%%" prints a literal percent sign, so a percentage of 20 gives
                        // "(-20%)".
                        binding.cartDiscount.text = String.format("(-%d%%)", promo.percentage)
                    } ?: run {
                        binding.cartDiscount.visibility = View.GONE
                    }
                    return@observe
                }
                if (carts.size >= 2) {
                    binding.cartLayout.visibility = View.GONE
                    binding.cartsLayout.visibility = View.VISIBLE
                    // With 3 carts this reads "+ 2 autres" and "paniers en attente", and the
                    // second outline is shown; with 2 carts it reads "+ 1 autre".
                    binding.cartsNb.text = "+ ${if(carts.size > 2) carts.size - 1 else carts.size - 1} autre${if(carts.size > 2) "s" else ""}"
                    binding.cartsNbWaiting.text = if(carts.size > 2) "paniers en attente" else "panier en attente"
                    binding.cartsPriceOutlineSecond.visibility = if(carts.size > 2) View.VISIBLE else View.GONE
                    binding.cartsPrice.text = String.format("%.2f €", carts.firstOrNull()?.totalCartPrice() ?: 0f)
                } else {
                    binding.cartLayout.visibility = View.GONE
                    binding.cartsLayout.visibility = View.GONE
                }
            } ?: run {
                binding.cartLayout.visibility = View.GONE
                binding.cartsLayout.visibility = View.GONE
            }
        }

        // Refreshes only the discount label for the current cart. A null cart hides the
        // single-cart banner but leaves the multi-cart banner as it is.
        CartManager.cart.observe(this) {
            it?.let { cart ->
                CartManager.currentDiscount()?.let { promo ->
                    binding.cartDiscount.visibility = View.VISIBLE
                    binding.cartDiscount.text = String.format("(-%d%%)", promo.percentage)
                } ?: run {
                    binding.cartDiscount.visibility = View.GONE
                }
            } ?: run {
                binding.cartLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Example: 2 unread chats and 1 updated offer give a badge showing 3. A total of 0 removes the
     * badge instead of showing zero.
     */
    private fun setupBadge() {
        val unread = nbUnread + nbOffersUpdated
        if (unread == 0) {
            bottomNavigationView.removeBadge(R.id.navigation_notifications)
        } else {
            bottomNavigationView.getOrCreateBadge(R.id.navigation_notifications).apply {
                backgroundColor = ContextCompat.getColor(
                    this@MainActivity,
                    R.color.colorYellow
                )
                badgeTextColor = ContextCompat.getColor(
                    this@MainActivity,
                    R.color.colorOldBackground
                )
                number = unread
            }
        }
    }

    /**
     * Every tab case hides the active fragment, shows its target, records the target as active and
     * sets the status bar icons: dark icons only on account, light icons elsewhere. Native ads are
     * allowed only on notifications. Returning true lets the bar highlight the item; an unknown id
     * changes nothing but still returns true.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_home -> {
                NavigationManager.canLoadNativeAds = false
                // This check runs before activeFragment is reassigned, so tapping home while
                // already on home scrolls its list to the top.
                if (activeFragment == homeFragment) homeFragment.recyclerView?.scrollToPosition(0)
                supportFragmentManager.beginTransaction().hide(activeFragment).show(homeFragment).commit()
                activeFragment = homeFragment
                val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
                windowInsetsController.isAppearanceLightStatusBars = false
            }
            R.id.navigation_search -> {
                NavigationManager.canLoadNativeAds = false
                supportFragmentManager.beginTransaction().hide(activeFragment).show(searchFragment).commit()
                activeFragment = searchFragment
                val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
                windowInsetsController.isAppearanceLightStatusBars = false
            }
            // Sell opens content creation instead of a tab, and returning false keeps the current
            // tab highlighted.
            R.id.navigation_sell -> {
                SharedPrefsManager.setMarketplaceAction(this, true)
                NavigationManager.showCreateContent(this)
                return false
            }
            R.id.navigation_account -> {
                NavigationManager.canLoadNativeAds = false
                supportFragmentManager.beginTransaction().hide(activeFragment).show(myAccountFragment).commit()
                activeFragment = myAccountFragment
                val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
                windowInsetsController.isAppearanceLightStatusBars = true
                TrackerManager.trackEvent("see_my_account", null)
            }
            R.id.navigation_notifications -> {
                NavigationManager.canLoadNativeAds = true
                supportFragmentManager.beginTransaction().hide(activeFragment).show(notificationsFragment).commit()
                activeFragment = notificationsFragment
                val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
                windowInsetsController.isAppearanceLightStatusBars = false
            }
        }
        return true
    }

    /**
     * The request code that identifies the permission request for kycFragment; the fragment field
     * is assigned from outside this class.
     */
    val PERMISSION_REQUEST_CODE = 100
    var kycFragment: AddKYCFragment? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Only the request code is checked here. When it matches and the fragment is still
            // added, chooseIdentityFront is called on it.
            PERMISSION_REQUEST_CODE -> {
                if(kycFragment?.isAdded == true) {
                    kycFragment?.chooseIdentityFront()
                }
            }
        }
    }

    /**
     * Removes every results, dressing and categories fragment, each in its own transaction.
     * Nothing is committed once state is saved, because a commit after state saving throws
     * IllegalStateException. With fullback, the back stack is also popped up to and including the
     * entry named "categories".
     */
    fun clearFragmentsFromContainer(fullback: Boolean = false) {
        val fragmentManager = supportFragmentManager
        for(fragment in fragmentManager.fragments) {
            if(fragment is MarketplaceResultsFragment || fragment is DressingFragment || fragment is MarketplaceCategoriesFragment) {
                if(!fragmentManager.isStateSaved) {
                    val transaction = fragmentManager.beginTransaction()
                    transaction.remove(fragment)
                    transaction.commit()
                }
            }
        }

        if(fullback) {
            if(!fragmentManager.isStateSaved) {
                fragmentManager.popBackStack("categories", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }
}
