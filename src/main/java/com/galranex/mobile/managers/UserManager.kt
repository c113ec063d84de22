/*
 * Holds the signed-in account for the whole app as one process-wide object: the Firebase auth
 * session, the Firestore User document in `user`, and the marketplace profile in `galranexUser`,
 * plus wallets, payouts, account status and config loaded through CustomerService and APIManager.
 * Each sign-in or link path blanks the cached ID token, authenticates with Firebase, then runs
 * fetchFirestoreUserAndGetGalranexUser. That method assigns `user`, whose setter registers the
 * account with tracking, Zendesk, Branch and push, and then pushes the profile with
 * updateGalranexUser. Many backend calls first pass MarketplaceManager.tokenValid and send nothing
 * when it fails. Results reach screens through the MutableLiveData fields, chiefly
 * userDataUpdated, which is posted true after profile changes.
 */
package com.galranex.mobile.managers

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import com.android.volley.toolbox.Volley
import com.androidfung.geoip.api.ApiManager
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.enums.Gender
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.enums.SexeType
import com.galranex.mobile.enums.UserType
import com.galranex.mobile.enums.WalletType
import com.galranex.mobile.models.Address
import com.galranex.mobile.models.User
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.getstream.StreamUser
import com.galranex.mobile.models.getstream.UserData
import com.galranex.mobile.models.contentful.Config
import com.galranex.mobile.models.contentful.ContentfulRemoteConfig
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Wallet
import com.galranex.mobile.models.payment.Payout
import com.galranex.mobile.services.CustomerService
import com.galranex.mobile.services.responses.galranex.AccountStatus
import com.galranex.mobile.services.responses.galranex.GalranexCarrier
import com.galranex.mobile.services.responses.galranex.CarriersRequest
import com.galranex.mobile.services.responses.galranex.EphemeralKey
import com.galranex.mobile.services.responses.galranex.IDTokenResponse
import com.galranex.mobile.services.responses.galranex.ProductResponse
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.services.responses.galranex.SignInResponse
import com.galranex.mobile.services.responses.galranex.UserResponse
import com.galranex.mobile.services.responses.galranex.UsersResponse
import com.galranex.mobile.services.responses.galranex.WalletResponse
import com.galranex.mobile.services.responses.galranex.APIResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.core.translator.Translator
import com.galranex.mobile.utils.RecaptchaUtils
import com.galranex.mobile.utils.extensions.default
import com.galranex.mobile.utils.extensions.formatTo
import com.quarelix.utils.extensions.isValidEmail
import com.facebook.login.LoginManager
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.auth
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import com.google.gson.Gson
import com.seatgeek.placesautocomplete.model.Place
import com.zhihu.matisse.internal.utils.PathUtils
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.util.LinkProperties
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk

object UserManager : KoinComponent{

    var installed : Boolean = false
    /**
     * The JvmName annotations here and below rename the generated accessors so they do not clash
     * on the JVM with the explicit getX/setX functions further down, which would otherwise share a
     * signature (for example property `config` against `fun getConfig()`).
     */
    @set:JvmName("assignHas2faBeenValidated") var has2faBeenValidated : Boolean = false
    var auth : FirebaseAuth = FirebaseAuth.getInstance()
    @get:JvmName("configValue") var config : Config? = null
    var comesFromSplash: Boolean = false
    @get:JvmName("contentfulRemoteConfigValue") var contentfulRemoteConfig : ContentfulRemoteConfig? = null
    @get:JvmName("galranexUserValue") var galranexUser : GalranexUser? = null
    var imagesMapping : HashMap<String, String> = HashMap()
    /**
     * Cached Firebase ID token read by tokenValid, with firebaseTokenRefresh below holding the
     * time it was stored; each sign-in and link method blanks it first so the next tokenValid call
     * fetches a token for the new account.
     */
    @get:JvmName("firebaseTokenValue") var firebaseToken : String = ""
    var firebaseTokenRefresh: Date = Date()
    /**
     * Set only by the custom-token exchange further down, together with its refresh time;
     * tokenValid reads neither of these two fields.
     */
    var firebaseKiabiToken : String = ""
    var firebaseKiabiTokenRefresh: Date = Date()
    var popupHasBeenDisplayed: Boolean = false
    /**
     * Read by abtestV, where true turns off every case that would otherwise return true.
     */
    @set:JvmName("assignAlreadySync") var alreadySync : Boolean = false
    @get:JvmName("remoteConfigValue") var remoteConfig : FirebaseRemoteConfig = Firebase.remoteConfig
    internal var customerService: CustomerService =
        CustomerService()
    /**
     * Set true by signinAnonym and false by the email, Google, Facebook, phone and re-auth paths;
     * shouldShowRegistration uses it to send guests to registration.
     */
    var anonym: Boolean = false
    var ephemeralKey: EphemeralKey? = null
    /**
     * Guard for updateGalranexUser: set while a profile push is in flight, so an overlapping call
     * returns false at once instead of sending a second request.
     */
    var updatingUser: Boolean = false
    val isLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().default(false)
    val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().default(false)
    /**
     * Posted true after profile, carrier, vacation and Firestore user changes so observers reload;
     * it starts as true.
     */
    @get:JvmName("userDataUpdatedValue") val userDataUpdated: MutableLiveData<Boolean> = MutableLiveData<Boolean>().default(true)
    val favoritesUpdated: MutableLiveData<Boolean> = MutableLiveData<Boolean>().default(true)
    var firstLaunch: Boolean = false
    /**
     * Written by retrieveAccountStatus and read by shouldUpdateId; null until the first successful
     * fetch.
     */
    val accountStatus: MutableLiveData<AccountStatus?> = MutableLiveData<AccountStatus?>().default(null)
    /**
     * Posted by retrieveWallet; neverSold and the wallet helpers at the end read its current
     * value, so they see an empty list until a fetch completes.
     */
    val wallets: MutableLiveData<List<Wallet>> = MutableLiveData<List<Wallet>>().default(ArrayList())
    /**
     * Posted by getProductsForUsers with only the users that received at least one product.
     */
    val creators: MutableLiveData<List<GalranexUser>> = MutableLiveData<List<GalranexUser>>().default(ArrayList())
    @get:JvmName("payoutsValue") val payouts: MutableLiveData<List<Payout>> = MutableLiveData<List<Payout>>().default(ArrayList())
    /**
     * Compared by the user setter with the stored user's source; a non-empty value that differs is
     * written to Firestore.
     */
    @get:JvmName("sourceValue") @set:JvmName("assignSource") var source: String = ""
    var needClear: Boolean = false
    /**
     * Filled by retrieveGeoIP together with longitude and ip; null until that answer arrives or
     * when it has no data.
     */
    var latitude: Double? = null
    var longitude: Double? = null
    var ip: String? = null
    @get:JvmName("usersFromRepositoryValue") @set:JvmName("assignUsersFromRepository") var usersFromRepository: List<GalranexUser>? = null
    @get:JvmName("lastSelectedPlaceValue") var lastSelectedPlace: Place? = null
    @get:JvmName("lastAddressValue") @set:JvmName("assignLastAddress") var lastAddress: Address? = null

    /**
     * Koin delegate resolved lazily on first use, which is the invalid-credentials message in
     * signin.
     */
    private val translator: Translator by inject()

    // Getters and setters in the Java form many callers use
    fun getUser() = user
    fun getGalranexUser() = galranexUser
    fun getConfig() = config
    fun getFirebaseToken() = firebaseToken
    fun getContentfulRemoteConfig() = contentfulRemoteConfig
    fun getRemoteConfig() = remoteConfig
    fun getUserDataUpdated() = userDataUpdated
    fun getPayouts() = payouts
    fun getLastSelectedPlace() = lastSelectedPlace
    fun getSource() = source
    fun setSource(value: String) { source = value }
    fun getUsersFromRepository() = usersFromRepository
    fun setUsersFromRepository(finaleFriends: List<GalranexUser>?) { usersFromRepository = finaleFriends }
    fun getLastAddress() = lastAddress
    fun setLastAddress(value: Address?) { lastAddress = value }
    fun setAlreadySync(value: Boolean) { alreadySync = value }
    fun setHas2faBeenValidated(value: Boolean) { has2faBeenValidated = value }
    fun getStreamUser() = streamUser

    /**
     * The signed-in user as the community feeds know it (actor "SU:<id>").
     */
    @get:JvmName("streamUserValue") val streamUser: StreamUser?
        get() = user?.let { StreamUser(it.id, UserData(it.firstName, it.lastName, it.babyDate, null, it.imageUrl, it.tag)) }

    // Feed tokens (HS256 JWTs signed with the feeds secret): read and write for the signed-in user,
    // delete for the owner of the deleted item
    private const val STREAM_SECRET = "YOUR_STREAM_API_SECRET"
    /**
     * Read and write tokens are rebuilt from the current user id on every access, so they follow
     * sign-in and sign-out without caching.
     */
    val jwtToken: String get() = streamJwt("read", user?.id ?: "")
    val writeJwtToken: String get() = streamJwt("write", user?.id ?: "")
    fun getDeleteJWT(userId: String): String = streamJwt("delete", userId)

    /**
     * Builds a compact JWT: header and JSON payload are each base64url-encoded without padding or
     * line breaks, and the third part is the HMAC-SHA256 of "header.payload" encoded the same way.
     * The payload grants `action` on every resource and feed ("*") to userId, so read, write and
     * delete tokens differ only in that field and the user id.
     */
    private fun streamJwt(action: String, userId: String): String {
        val encode = { bytes: ByteArray -> android.util.Base64.encodeToString(bytes, android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP or android.util.Base64.NO_PADDING) }
        val header = encode("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = encode(JSONObject(mapOf("resource" to "*", "action" to action, "feed_id" to "*", "user_id" to userId)).toString().toByteArray())
        val mac = javax.crypto.Mac.getInstance("HmacSHA256")
        mac.init(javax.crypto.spec.SecretKeySpec(STREAM_SECRET.toByteArray(), "HmacSHA256"))
        return "$header.$payload." + encode(mac.doFinal("$header.$payload".toByteArray()))
    }

    // Community moderation: a ban recorded on the user's document, and the unlike thresholds that
    // hide an activity (see Activity.isValidActivity)
    val banEnd: Date? get() = user?.banEnd
    /**
     * True only while the ban end date is still ahead; a null end date or a past one both give
     * false.
     */
    val isBan: Boolean get() = banEnd?.after(Date()) == true
    var minUnlike: Int = 5
    var maxUnlike: Int = 20
    var unlikeRatio: Int = 25

    /**
     * 1-based week of age of the user's baby, 0 without a baby date.
     */
    fun babyWeek(): Int {
        // 6.048E8 is the number of milliseconds in seven days. Example: a baby date 10 days ago
        // gives 864,000,000 / 604,800,000 ≈ 1.43, truncated to 1, plus 1 = week 2; exactly 7 days
        // ago also gives week 2. A date up to a week in the future gives a fraction above -1 that
        // truncates to 0, so week 1.
        val babyDate = user?.babyDate ?: return 0
        return ((Date().time - babyDate.time).toDouble() / 6.048E8).toInt() + 1
    }

    /**
     * Fire-and-forget write: the empty callback drops the result, and userDataUpdated is posted
     * right away rather than after the write finishes.
     */
    fun updateFirestoreUser(user: User) {
        FirestoreManager.updateUser(user, callback = {})
        this.userDataUpdated.postValue(true)
    }

    /**
     * Returns false when the ActivityManager cannot be obtained; otherwise any one condition marks
     * the device low-end. Example: 2 GB free of 4 GB is 50% and 4 exceeds 3.44, so only the
     * low-RAM flag, core count or heap class could trip it; 0.5 GB free of 4 GB is 12.5%, below
     * 18, so true. totalMem is divided by 1024³, so a device reporting under 3.44 GiB in total
     * counts as low-end.
     */
    fun isBadPerformance(): Boolean {
        val manager = App.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (manager != null) {
            val info = ActivityManager.MemoryInfo()
            manager.getMemoryInfo(info)
            val totalMem = info.totalMem.toFloat()
            val availMem = info.availMem.toFloat()
            // Low-end device: low-RAM flag, few cores, small heap, little free memory or less than ~3.44 GB in total
            return manager.isLowRamDevice || Runtime.getRuntime().availableProcessors() < 4 ||
                    manager.memoryClass < 128 || availMem / totalMem * 100.0 < 18.0 ||
                    totalMem / (1024L * 1024L * 1024L) < 3.44
        }
        return false
    }

    /**
     * Without a wallet typed "MAIN" the answer is true. With one, true needs both a balance of
     * exactly 0.0 and no order in MarketplaceManager.orders whose seller is this user; a null
     * order list counts as no sales. Example: balance 0.0 and one order sold by this user gives
     * false.
     */
    fun neverSold(): Boolean {
        val wallet = wallets.value?.firstOrNull { it.type == "MAIN" }
        if (wallet != null) {
            val sales = MarketplaceManager.orders.value?.filter { it.seller?.userId == this.user?.id }
            return wallet.amount == 0.0 && sales.isNullOrEmpty()
        }
        return true
    }

    /**
     * Assigning a non-null user runs the side effects below; assigning null only stores it.
     * processUser and createUser assign here, so every sign-in path triggers these registrations,
     * and several of them write the user back to Firestore asynchronously.
     */
    @get:JvmName("userValue") var user : User? = null
        set(newUser) {
            field = newUser
            newUser?.let { user ->

                this.firebaseToken = ""
                var id = user.id
                // The tracker identity prefers the id that the sign-in methods saved in shared
                // prefs over user.id; user.id is used only when prefs hold none.
                if (SharedPrefsManager.getUserId(App.getInstance().applicationContext).isNotEmpty()) {
                    id = SharedPrefsManager.getUserId(App.getInstance().applicationContext)
                }
                TrackerManager.identifyUser(id)
                // The Zendesk identity is anonymous and built from the full name and email only;
                // no account id is passed.
                val identity = AnonymousIdentity.Builder()
                    .withNameIdentifier(user.firstName + " " + user.lastName)
                    .withEmailIdentifier(user.email)
                    .build()
                Zendesk.INSTANCE.setIdentity(identity)

                // Branch identity is keyed by the Firestore id; the lambda runs when Branch
                // answers, and only there can a profile link be generated.
                Branch.getInstance().setIdentity(
                    user.id, ) { referringParams: JSONObject?, error: BranchError? ->
                    if (user.profilLink.isNullOrEmpty() && user.firstName.isNullOrEmpty() == false && user.firstName!!.length > 0 && user.firstName != "xx") {
                        val buo = BranchUniversalObject()
                            .setCanonicalIdentifier("profil")
                            .setContentImageUrl(user.imageUrl ?: "")

                        val lp = LinkProperties()
                            .setFeature("profil")
                            .setAlias(if (!user.tag.isNullOrEmpty() && user.tag!!.length > 0) user.tag!!.replace("@", "").lowercase(Locale.ROOT) else user.id)
                            .addControlParameter("user_id", user.id)
                            .addControlParameter("\$desktop_url", "https://www.galranex.app/dressing/" + user.id)

                        buo.generateShortUrl(App.getInstance().applicationContext, lp) { url: String?, error: BranchError? ->
                            if (error == null) {
                                // One short URL fills referralLink, branchLink and profilLink, so
                                // the check above finds a link next time and no second one is
                                // created; the Firestore write result is ignored.
                                user.referralLink = url
                                user.branchLink = url
                                user.profilLink = url
                                FirestoreManager.updateUser(user = user) { error ->
                                }
                            }
                        }
                    }
                }

                // On success the push token is stored on the user, written to Firestore and sent
                // to the tracker; a failed task leaves everything unchanged.
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        return@addOnCompleteListener
                    }
                    val token = task.result
                    user.token = token

                    FirestoreManager.updateUser(user = user) { error ->

                    }

                    TrackerManager.sendDeviceToken(token)

                }

                // Only a non-empty source that differs from the stored one causes a write, so
                // repeated assignments of the same user do not rewrite it.
                if (source.isNotEmpty()) {
                    if (user.source != source) {
                        user.source = source
                        FirestoreManager.updateUser(user) { }
                    }
                }
            }
        }

    private fun saveUserEmailInPrefs(email: String, token: String) {
        SharedPrefsManager.setEmail(App.getInstance().applicationContext, email)
        SharedPrefsManager.setToken(App.getInstance().applicationContext, token)
    }

    private fun saveUserTokenInPrefs(idToken: String, token: String) {
        SharedPrefsManager.setIdToken(App.getInstance().applicationContext, idToken)
        SharedPrefsManager.setToken(App.getInstance().applicationContext, token)
    }


    /**
     * Retries APIManager.fetchConfig until a config arrives, using the shared
     * MarketplaceManager.retry counter. At 0 the first fetch runs at once; a null result bumps it
     * to 1 and recurses into the delayed branch, which waits one second on the main looper,
     * fetches on a new thread and retries while retry < maxRetry. Example with maxRetry 3:
     * attempts at retry 0, 1, 2 and 3, then callback(false). The counter is not reset here, so a
     * later call starts in the delayed branch.
     */
    private fun retrieveConfigSync(callback : (Boolean) -> Unit) {
        if (MarketplaceManager.retry != 0) {
            Handler(App.getInstance().applicationContext.mainLooper).postDelayed({


                Thread {
                    APIManager.fetchConfig { config ->
                        config?.let {
                            this.config = it
                        }

                        if (config == null && MarketplaceManager.retry < MarketplaceManager.maxRetry) {
                            MarketplaceManager.retry += 1
                            retrieveConfigSync(callback)
                        } else {
                            callback(config != null)
                        }
                    }
                }.start()
            }, 1000)
        } else {
            APIManager.fetchConfig { config ->
                config?.let {
                    this.config = it
                }
                if (config == null) {
                    MarketplaceManager.retry += 1
                    retrieveConfigSync(callback)
                } else {
                    callback(true)
                }
            }
        }
    }

    /**
     * Suspends until retrieveConfigSync reports whether a config was stored in `config`.
     */
    suspend fun retrieveConfig(silent: Boolean = false): Boolean = suspendCoroutine { cont ->
        retrieveConfigSync { result ->
            cont.resume(result)
        }
    }

    /**
     * Hands the continuation to ContentfulConfigCallback; the coroutine stays suspended until that
     * callback resumes it.
     */
    suspend fun retrieveContentfulRemoteConfig(silent: Boolean = false): Boolean = suspendCoroutine { cont ->
        APIManager.fetchContentfulRemoteConfig(silent, ContentfulConfigCallback(cont))
    }

    /**
     * True when the profile is incomplete: a missing first or last name or the "xx" placeholder,
     * an empty id, or a missing or invalid email. Checks run in that order and the first hit
     * returns.
     */
    private fun checkIsSickUser(user: User) : Boolean {
        if (user.firstName.isNullOrEmpty() || user.firstName == "xx" || user.lastName == "xx" || user.lastName.isNullOrEmpty()) {
            return true
        }

        if (user.id.isEmpty()) {
            return true
        }

        if (user.email.isNullOrEmpty()) {
            return true
        }

        if (!user.email!!.isValidEmail()) {
            return true
        }

        return false
    }

    /**
     * Three outcomes: no Firestore document but an auth user given, then one is created from the
     * marketplace profile and processed; a document found, then it is processed; otherwise null.
     * Only googleReAuth passes authUser, so the other callers get null for a missing document and
     * create one themselves.
     */
    private fun fetchFirestoreUserAndGetGalranexUser(authId: String, authEmail: String? = null, authUser: FirebaseUser? = null, callback: (User?) -> Unit) {
        FirestoreManager.fetchUser(authId) { fetchedUser ->
            if (authUser != null && fetchedUser == null) {
                // Create the missing Firestore user (happens when only the auth account exists)
                 createMissingFirestoreUser(authUser){ firestoreUser, errorMsg ->
                    firestoreUser?.let { user ->
                        this.processUser(user, authEmail, callback)
                    } ?: run {
                        callback(null)
                    }
                 }
            } else if (fetchedUser != null) { // Process the user
                this.processUser(fetchedUser, authEmail, callback)
            } else {
                // If Firestore retrieval fails, callback with null
                callback(null)
            }
        }
    }

    /**
     * Fills email and customEmail from the auth email only when the stored email is empty.
     * Assigning `user` runs the setter's registrations before the profile push. The callback gets
     * the user only if updateGalranexUser succeeds, so while another push is running
     * (updatingUser) it gets null even though the user was loaded and assigned.
     */
    private fun processUser(user: User, authEmail: String? = null, callback: (User?) -> Unit) {
        if (user.email.isNullOrEmpty() && !authEmail.isNullOrEmpty()) {
            user.email = authEmail
            user.customEmail = authEmail
        }

        // Set the user for tracking and other user actions
        this.user = user

        // Fetch or create corresponding GalranexUser
        updateGalranexUser { success ->
            if (success) {
                callback(user) // Return the fetched User object
                userDataUpdated.postValue(true)
            } else {

                // If GalranexUser creation failed, callback with null
                callback(null)
            }
        }
    }

    /**
     * Uses the auth display name as the full name and leaves first name, last name and tag empty;
     * updateGalranexUser later sends the empty names as "xx".
     */
    private fun createUser(userAuth: FirebaseUser, callback: (User?) -> Unit) {
        val id = userAuth.uid
        val email = userAuth.email ?: ""
        val name = userAuth.displayName ?: ""

        createUser(true, id, email, name, "", "", "", callback)
    }

    /**
     * The name field is first and last name joined by one space; the separate fields keep the
     * parts.
     */
    fun createUserWithInfos(id: String, email: String, firstName: String, lastName: String, tag: String, callback: (User?) -> Unit) {
        createUser(true, id, email, "$firstName $lastName", firstName, lastName, tag, callback)
    }

    /**
     * Builds a new User with empty lists and both boolean flags true, and stores firstLaunch for
     * the rest of the app to read.
     */
    private fun createUser(firstLaunch: Boolean, id: String, email: String, name: String, firstName: String, lastName: String, tag: String, callback: (User?) -> Unit) {
        this.firstLaunch = firstLaunch
        val users: ArrayList<String> = ArrayList()

        val user = User(id, email, name, "", "", users, firstName, lastName, true, true, ArrayList(), tag, "", "", "", "")

        // Only when the write completes does the user become current, so the setter's own
        // Firestore writes follow the creation. The profile push starts without waiting, so
        // callback(user) fires before it ends.
        FirestoreManager.updateUser(user, callback = {

            this.user = user
            updateGalranexUser()
            callback(user)
            userDataUpdated.postValue(true)
        })
    }

    fun followUser(userId: String, callback: (Any?, Boolean) -> Unit) {
        this.customerService.followUser(userId, callback)
    }

    fun unfollowUser(userId: String, callback: (Any?, Boolean) -> Unit) {
        this.customerService.unfollowUser(userId, callback)
    }


    /**
     * For guests this opens the registration screen itself and returns true; callers should stop
     * their action on true.
     */
    fun shouldShowRegistration(activity: GalranexActivity?) : Boolean {
        if (anonym) {
            NavigationManager.showRegisterWith(activity)
            return true
        }

        return false
    }

    /**
     * RETURNING as soon as one non-cancelled order has this user as buyer; a null or empty order
     * list gives NEW.
     */
    fun userType(): UserType {
        val result = MarketplaceManager.orders.value?.filter { it.buyer?.userId == this.user?.id && it.statusType != OrderStatus.CANCELED}
        if (result.isNullOrEmpty()) {
            return UserType.NEW
        }
        return UserType.RETURNING
    }

    /**
     * The second callback value is true only when a new user document was created. An anonymous
     * account that already has a document calls back (null, false) after processUser has already
     * made it the current user; performLogout forwards the first value, so it also gets null then.
     */
    fun signinAnonym(callback: (User?, Boolean) -> Unit) {
        firebaseToken = ""
        FirebaseAuth.getInstance().signInAnonymously().addOnSuccessListener {
            it?.let {
                var currentUser = this.auth.currentUser
                this.anonym = true
                if (currentUser != null) {
                    TrackerManager.identifyUser(currentUser.uid)
                    this.fetchFirestoreUserAndGetGalranexUser(currentUser.uid) { user ->
                        if (user == null) {
                            this.createUser(currentUser) { createdUser ->
                                callback(createdUser, true)
                            }
                        } else {
                            callback(null, false)
                        }
                    }
                } else {
                    callback(null, false)
                }
            }
        }
            .addOnFailureListener {
                it.localizedMessage?.let { message ->
                    MessageManager.displayShortMessage(message, false, App.getInstance().applicationContext)
                }
                callback(null, false)
            }
    }

    var emailKiabi: String = ""
    var passwordKiabi: String = ""

    /**
     * Exchanges the credentials through customerService.getIdTokens and keeps the returned token
     * and its time in the fields above; no Firebase sign-in happens here. Success needs a
     * customToken in the response, while the stored value is response.token.
     */
    fun signinKiabi(email: String, password: String, callback: (Boolean) -> Unit) {
        firebaseToken = ""
        customerService.getIdTokens(email, password) { response, isSuccess ->
            this.emailKiabi = email
            this.passwordKiabi = password
            if (isSuccess && response is IDTokenResponse && response.customToken != null) {
                // Store tokens in your application
                this.firebaseKiabiToken = response.token ?: ""
                this.firebaseKiabiTokenRefresh = Date()
                callback(true)
            } else {
                callback(false)
            }
        }
    }

    /**
     * Order: a reCAPTCHA token for action "signin", the backend signIn with it, Firebase
     * signInWithCustomToken with the returned token, then the Firestore user. A reCAPTCHA error
     * stops before any request and logs "recaptcha_fail". After Firebase sign-in the uid goes to
     * prefs before the lookup, which is the id the user setter prefers for tracking.
     */
    fun signin(email: String, password: String, firstName: String? = null, lastName: String? = null, tag: String? = null, showError: Boolean = true, callback: (User?, Boolean) -> Unit) {
        firebaseToken = ""

        RecaptchaUtils.getRecaptchaToken("signin", App.getInstance().applicationContext) { result ->
            val recaptchaToken = result.getOrNull()
            val recaptchaException = result.exceptionOrNull()
            // The later recaptchaToken!! relies on the Result holding a value whenever it holds no
            // exception.
            if (recaptchaException != null) {
                if (showError) {
                    MessageManager.displayShortMessage(
                        recaptchaException.message ?: "reCAPTCHA verification failed",
                        false,
                        App.getInstance().applicationContext
                    )
                }

                // Log the failure
                val bundle = Bundle().apply {
                    putString("message", recaptchaException.message)
                }
                FirebaseAnalytics.getInstance(App.getInstance().applicationContext).logEvent("recaptcha_fail", bundle)

                callback(null, false)
                return@getRecaptchaToken
            }

            // Proceed with the signin request
            this.customerService.signIn(email, password, recaptchaToken!!) { response, isSuccess ->
                if (isSuccess && response is SignInResponse && response.success) {
                    // Failure shapes: a backend rejection shows the translated invalid-credentials
                    // text, a success without token shows a fixed message, and a Firebase failure
                    // goes through handleLoginFailure; each calls back (null, false).
                    val token = response.data?.token
                    if (token != null) {
                        FirebaseAuth.getInstance().signInWithCustomToken(token).addOnSuccessListener { it ->
                            if (it != null) {
                                var currentUser = this.auth.currentUser
                                this.anonym = false
                                this.saveUserEmailInPrefs(email, password)

                                if (currentUser != null) {
                                    SharedPrefsManager.setUserId(App.getInstance().applicationContext, currentUser.uid)
                                    this.fetchFirestoreUserAndGetGalranexUser(currentUser.uid) { user ->
                                        if (user == null) {
                                            // Missing document: with first name, last name and tag
                                            // all given, as in sign-up, the user is built from
                                            // them; otherwise the marketplace profile supplies the
                                            // data through createMissingFirestoreUser.
                                            if (firstName != null && lastName != null && tag != null) {
                                                val currentUid = currentUser.uid

                                                this.createUserWithInfos(currentUid, email, firstName, lastName, tag) { createdUser ->
                                                    callback(createdUser, false)
                                                }
                                            } else {
                                                this.createMissingFirestoreUser(currentUser, callback)
                                            }
                                        } else {
                                            TrackerManager.identifyUser(user.id, true)
                                            callback(user, false)
                                        }
                                    }
                                }
                                // Logged once Firebase sign-in succeeds, whatever the outcome of
                                // the Firestore step that follows.
                                FirebaseAnalytics.getInstance(App.getInstance().applicationContext).logEvent("login_email_success", null)
                            }
                        }
                            .addOnFailureListener {
                                this.handleLoginFailure(it, showError, callback)
                            }
                    } else {
                        if (showError) {
                            MessageManager.displayShortMessage("Problème de connexion", false, App.getInstance().applicationContext)
                        }
                        callback(null, false)
                    }
                } else {
                    if (showError) {
                        MessageManager.displayShortMessage(UserManager.translator.getString(R.string.login_invalid_credentials), false, App.getInstance().applicationContext)
                    }
                    callback(null, false)
                }
            }
        }
    }

    /**
     * Refreshes the local ID token (result ignored), loads the marketplace profile with getMe,
     * then copies its email, names and tag into a new Firestore user under the Firebase uid.
     * Without a profile in galranexUser it calls back (null, false); otherwise the Boolean is true
     * only when creation returned null.
     */
    private fun createMissingFirestoreUser(firebaseUser: FirebaseUser, callback: (User?, Boolean) -> Unit) {
        this.tokenValid { _ ->
            this.getMe { success ->
                this.galranexUser?.let {
                    val firestoreId = firebaseUser.uid
                    this.createUserWithInfos(firestoreId, it.email ?: "", it.firstName ?: "", it.lastName ?: "", it.tag) { user ->
                        callback(user, user == null)
                    }
                } ?: run {
                    callback(null, false)
                }
            }
        }
    }

    /**
     * Both branches log "login_email_fail" with the message when there is one; only showError adds
     * the on-screen message. The callback is always (null, false).
     */
    private fun handleLoginFailure(exception: Exception, showError: Boolean, callback: (User?, Boolean) -> Unit) {
        if (showError) {
            exception.localizedMessage?.let {
                val bundle = Bundle().apply {
                    putString("message", it)
                }
                FirebaseAnalytics.getInstance(App.getInstance().applicationContext).logEvent("login_email_fail", bundle)

                MessageManager.displayShortMessage(it, false, App.getInstance().applicationContext)
            }
            callback(null, false)
        } else {
            exception.localizedMessage?.let {
                val bundle = Bundle().apply {
                    putString("message", it)
                }
                FirebaseAnalytics.getInstance(App.getInstance().applicationContext).logEvent("login_email_fail", bundle)
            }
            callback(null, false)
        }
    }

    /**
     * Adds an email credential to the current Firebase account. On success the email becomes
     * trueEmail or the auth email, the user is written to Firestore, the profile pushed, the id
     * saved in prefs, and the user re-read through fetchFirestoreUserAndGetGalranexUser, which
     * calls the callback. Each step starts in the previous one's callback.
     */
    fun link(email: String, password: String, showError: Boolean = true, trueEmail: String? = null, callback: (User?) -> Unit) {
        firebaseToken = ""
        val credential = EmailAuthProvider.getCredential(email, password)
        this.auth.currentUser?.linkWithCredential(credential)
            ?.addOnSuccessListener {
                it?.let {
                    var currentUser = this.auth.currentUser
                    this.anonym = false
                    this.saveUserEmailInPrefs(email, password)
                    currentUser?.let { userAuth ->
                        this.user?.let { user ->
                            user.email = trueEmail ?: userAuth.email
                        }
                        this.user?.let { linkedUser ->
                            FirestoreManager.updateUser(linkedUser) {
                                this.updateGalranexUser() {
                                    SharedPrefsManager.setUserId(App.getInstance().applicationContext, linkedUser.id)
                                    this.fetchFirestoreUserAndGetGalranexUser(userAuth.uid, callback = callback)
                                }
                            }
                        }
                    }
                }
            }?.addOnFailureListener {
                if (showError) {
                    it.localizedMessage?.let {
                        MessageManager.displayShortMessage(it, false, App.getInstance().applicationContext)
                    }
                    callback(null)
                } else {
                    callback(null)
                }

            }
    }

    /**
     * True when no phone provider is linked, including when there is no signed-in user or no
     * provider data, because the null result of `any` is not true.
     */
    fun needToCheckPhone(): Boolean {
        return Firebase.auth.currentUser?.providerData?.any { it.providerId == PhoneAuthProvider.PROVIDER_ID } != true
    }

    /**
     * Unlike the other link methods it saves nothing in prefs and skips the separate profile push;
     * processUser pushes the profile during the re-read.
     */
    fun linkPhone(credentials: AuthCredential, showError: Boolean = true, callback: (User?) -> Unit) {
        firebaseToken = ""
        this.auth.currentUser?.linkWithCredential(credentials)
            ?.addOnSuccessListener {
                it?.let {
                    var currentUser = this.auth.currentUser
                    this.anonym = false
                    currentUser?.let { userAuth ->
                        this.user?.let { linkedUser ->
                            FirestoreManager.updateUser(linkedUser) {
                                SharedPrefsManager.setUserId(App.getInstance().applicationContext, linkedUser.id)
                                this.fetchFirestoreUserAndGetGalranexUser(userAuth.uid, callback = callback)
                            }
                        }
                    }
                }
            }?.addOnFailureListener {
                if (showError) {
                    it.localizedMessage?.let {
                        MessageManager.displayShortMessage(it, false, App.getInstance().applicationContext)
                    }

                    // A collision with an account that already uses this credential is tracked
                    // only when showError is set; the callback gets null either way.
                    if ((it as? FirebaseAuthUserCollisionException)?.errorCode == "ERROR_CREDENTIAL_ALREADY_IN_USE") {
                        TrackerManager.trackEvent("ERROR_CREDENTIAL_ALREADY_IN_USE", null)
                    }
                }

                callback(null)
            }
    }

    /**
     * Same chain as link, but the Google tokens are saved in prefs and the email, photo and phone
     * come from the Firebase account.
     */
    fun linkGmail(idToken: String, accessToken: String, showError: Boolean = true, callback: (User?) -> Unit) {
        firebaseToken = ""
        val credential = GoogleAuthProvider.getCredential(idToken, accessToken)
        this.auth.currentUser?.linkWithCredential(credential)
            ?.addOnSuccessListener {
                it?.let {
                    var currentUser = this.auth.currentUser
                    this.anonym = false
                    this.saveUserTokenInPrefs(idToken, accessToken)
                    currentUser?.let { userAuth ->
                        this.user?.let {
                            it.email = userAuth.email

                            // Each provider entry overwrites imageUrl and phone, so the last entry
                            // in providerData decides both.
                            userAuth.providerData.forEach {
                                this.user?.imageUrl = it.photoUrl.toString()
                                this.user?.phone = it.phoneNumber.toString()
                            }
                        }

                        this.user?.let { linkedUser ->
                            FirestoreManager.updateUser(linkedUser) {
                                this.updateGalranexUser() {
                                    SharedPrefsManager.setUserId(App.getInstance().applicationContext, linkedUser.id)
                                    this.fetchFirestoreUserAndGetGalranexUser(userAuth.uid, callback = callback)
                                }
                            }
                        }
                    }
                }
            }?.addOnFailureListener {
                if (showError) {
                    it.localizedMessage?.let {
                        MessageManager.displayShortMessage(it, false, App.getInstance().applicationContext)
                    }
                    callback(null)
                } else {
                    callback(null)
                }

            }
    }

    /**
     * The uid is saved in prefs before the lookup, and the tracker is identified before the result
     * is handled.
     */
    fun signinSso(signup: Boolean, idToken: String, accessToken: String, callback: (User?) -> Unit) {
        firebaseToken = ""
        val credential = GoogleAuthProvider.getCredential(idToken, accessToken)
        FirebaseAuth.getInstance().signInWithCredential(credential)
            .addOnSuccessListener {
                it?.let {
                    var currentUser = this.auth.currentUser
                    this.anonym = false
                    this.saveUserTokenInPrefs(idToken, accessToken)

                    if (currentUser != null) {
                        SharedPrefsManager.setUserId(App.getInstance().applicationContext, currentUser.uid)
                        this.fetchFirestoreUserAndGetGalranexUser(currentUser.uid) { user ->
                            TrackerManager.identifyUser(currentUser.uid, true)
                            // A new user is created only when none was found and the in-memory
                            // user is not already this uid; when the lookup fails but `user` holds
                            // this uid, the caller gets null and nothing is created.
                            if (user == null && this.user?.id != currentUser.uid) {
                                this.createUser(currentUser, callback)
                            } else {
                                callback(user)
                            }
                        }
                    }
                }
            }
            .addOnFailureListener {
                it.localizedMessage?.let {
                    MessageManager.displayShortMessage(it, false, App.getInstance().applicationContext)
                }
                callback(null)
            }
    }

    /**
     * Forces an ID token refresh for the existing Firebase session and reloads the user; authUser
     * is passed, so a missing Firestore document is created from the marketplace profile. A failed
     * refresh logs "login_google_fail" and calls back with isNeedToDisconnect true.
     */
    fun googleReAuth(callback: (User?, isNeedToDisconnect: Boolean) -> Unit) {
        if (FirebaseAuth.getInstance().currentUser == null) {
            TrackerManager.trackEvent("splash_fail_google_reauth", null)
            callback(null, false)
        }

        firebaseToken = ""
        FirebaseAuth.getInstance().currentUser?.getIdToken(true)
            ?.addOnSuccessListener {
                it?.let {
                    var currentUser = this.auth.currentUser
                    this.anonym = false
                    if (currentUser != null) {
                        TrackerManager.identifyUser(currentUser.uid, true)
                        SharedPrefsManager.setUserId(App.getInstance().applicationContext, currentUser.uid)
                        this.fetchFirestoreUserAndGetGalranexUser(currentUser.uid, authUser = currentUser) { user ->
                            callback(user, false)
                        }
                    }
                }
            }?.addOnFailureListener {
                it.localizedMessage?.let {
                    val bundle = Bundle().apply {
                        putString("message", it)
                    }
                    FirebaseAnalytics.getInstance(App.getInstance().applicationContext).logEvent("login_google_fail", bundle)
                }
                callback(null, true)
            }
    }

    /**
     * The reCAPTCHA token for action "reset_password" comes first; a reCAPTCHA error returns false
     * without a request. Only the service's success flag is passed on.
     */
    fun resetPassword(email: String, callback: (Boolean) -> Unit) {
        RecaptchaUtils.getRecaptchaToken("reset_password", App.getInstance().applicationContext) { result ->
            val recaptchaToken = result.getOrNull()
            val recaptchaException = result.exceptionOrNull()
            if (recaptchaException != null) {
                callback(false)
                return@getRecaptchaToken
            }

            // Proceed with the resetPassword request
            this.customerService.resetPassword(email, recaptchaToken!!) { response, isSuccess ->
                if (isSuccess) {
                    callback(true)
                } else {
                    callback(false)
                }
            }
        }
    }

    /**
     * True when the payment provider blocked the profile, else whatever the last fetched account
     * status says; false before any status is loaded.
     */
    fun shouldUpdateId():Boolean {

        var galranexUser = this.galranexUser

        if (galranexUser?.status == GalranexUser.Status.BLOCKED_BY_PAYMENT_PROVIDER) {
            return true
        }

        return this.accountStatus.value?.idNeeded() ?: false
    }

    /**
     * Same chain as linkGmail without saving tokens; after the re-read, a missing document leads
     * to createUser unless the in-memory user already has this uid.
     */
    fun linkFacebook(accessToken: String, showError: Boolean = true, callback: (User?) -> Unit) {
        firebaseToken = ""
        val credential = FacebookAuthProvider.getCredential(accessToken)
        this.auth.currentUser?.linkWithCredential(credential)
            ?.addOnSuccessListener {
                it?.let {
                    var currentUser = this.auth.currentUser
                    this.anonym = false

                        if (currentUser != null) {
                            this.user?.let {
                                it.email =  currentUser.email
                            }

                            currentUser.providerData.forEach {
                                this.user?.imageUrl = it.photoUrl.toString()
                                this.user?.phone = it.phoneNumber.toString()
                            }

                            this.user?.let { linkedUser ->
                                FirestoreManager.updateUser(linkedUser) { error ->
                                    this.updateGalranexUser() {
                                        SharedPrefsManager.setUserId(App.getInstance().applicationContext, linkedUser.id)
                                        this.fetchFirestoreUserAndGetGalranexUser(currentUser.uid) { user ->
                                            if (user == null && this.user?.id != currentUser.uid) {
                                                this.createUser(currentUser, callback)
                                            } else {
                                                callback(user)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                }
            }?.addOnFailureListener {
                if (showError) {
                    MessageManager.displayShortMessage(it.localizedMessage, false, App.getInstance().applicationContext)
                    callback(null)
                } else {
                    callback(null)
                }

            }
    }

    /**
     * Passes the auth email so processUser can fill an empty stored email; a missing document
     * leads to createUser unless the in-memory user already has this uid.
     */
    fun signinFacebook(signup: Boolean, accessToken: String, callback: (User?) -> Unit) {
        firebaseToken = ""
        val credential = FacebookAuthProvider.getCredential(accessToken)
        FirebaseAuth.getInstance().signInWithCredential(credential)
            .addOnSuccessListener {
                it?.let {
                    var currentUser = this.auth.currentUser
                    this.anonym = false
                    if (currentUser != null) {
                        TrackerManager.identifyUser(currentUser.uid, true)
                        SharedPrefsManager.setUserId(App.getInstance().applicationContext, currentUser.uid)
                        this.fetchFirestoreUserAndGetGalranexUser(currentUser.uid, currentUser.email) { user ->
                            if (user == null && this.user?.id != currentUser.uid) {
                                this.createUser(currentUser, callback)
                            } else {
                                callback(user)
                            }
                        }
                    }
                }
            }
            .addOnFailureListener {
                it.localizedMessage?.let {
                    MessageManager.displayShortMessage(it, false, App.getInstance().applicationContext)
                }
                callback(null)
            }
    }

    /**
     * Pushes the local user to the backend as the marketplace profile and stores the reply. Only
     * one call runs at a time: while updatingUser is set, later calls return false without a
     * request. The flag is cleared after the reply or a failed token check. updateMango is passed
     * to updateMe unchanged.
     */
    fun updateGalranexUser(updateMango: Boolean = false, callback: (Boolean) -> Unit = { }){
        if (!this.updatingUser) {
            this.updatingUser = true
            MarketplaceManager.tokenValid { tokenIsOk ->
                if (tokenIsOk) {
                    // Names become "xx" below when empty, the placeholder that checkIsSickUser and
                    // the user setter test for.
                    val firstName = if (!this.user?.firstName.isNullOrEmpty()) {
                        this.user?.firstName ?: ""
                    } else {
                        ""
                    }
                    val lastName = if (!this.user?.lastName.isNullOrEmpty()) {
                        this.user?.lastName ?: ""
                    } else {
                        ""
                    }
                    // App version from the package manager; a missing package leaves it empty.
                    var version = ""
                    try {
                        version = App.getInstance().applicationContext.packageManager.getPackageInfo(App.getInstance().applicationContext.packageName, 0).versionName ?: ""
                    } catch (e: PackageManager.NameNotFoundException) {
                    }
                    val phone = this.cleanFormatIfNeeded(this.user?.phone)
                    // User values come first, then the stored profile. Email is the trimmed
                    // customEmail when set, else the email; an empty image gets a default picture;
                    // location, city and zip come from the user when non-empty. Country comes from
                    // countryCode, or the profile when that is empty, and keeps its text only for
                    // fr, france, be or belgique in any case, else "FR": "BE" stays "BE", "DE"
                    // becomes "FR". maxDiscountAccepted never drops below 30: 20 gives 30, 45
                    // stays 45. acceptNewFamily is true unless deactivateForceAccept is true.
                    this.customerService.updateMe(GalranexUser(firstName.ifEmpty { "xx" }, lastName.ifEmpty { "xx" }, if (!this.user?.customEmail.isNullOrEmpty()) this.user?.customEmail?.trim() ?: "" else this.user?.email?.trim() ?: "", if(this.user?.imageUrl.isNullOrEmpty()) "https://cdn.galranex.app/2b8f0190-6880-42be-a7aa-f43fc7875233.jpg" else (this.user?.imageUrl ?: "https://cdn.galranex.app/2b8f0190-6880-42be-a7aa-f43fc7875233.jpg"), this.user?.id ?: "", phone, if (!this.user?.location.isNullOrEmpty()) this.user?.location ?: "" else this@UserManager.galranexUser?.location ?: "", if (!this.user?.city.isNullOrEmpty()) this.user?.city ?: "" else this@UserManager.galranexUser?.city ?: "", if (!this.user?.zipCode.isNullOrEmpty()) this.user?.zipCode ?: "" else this@UserManager.galranexUser?.zipCode ?: "", if (this.user?.countryCode.isNullOrEmpty()) { if (this@UserManager.galranexUser?.country?.lowercase(Locale.ROOT) == "fr" || this@UserManager.galranexUser?.country?.lowercase(Locale.ROOT) == "france" || this@UserManager.galranexUser?.country?.lowercase(Locale.ROOT) == "be" || this@UserManager.galranexUser?.country?.lowercase(Locale.ROOT) == "belgique") { this@UserManager.galranexUser?.country ?: "FR" } else { "FR" } } else {if (this.user?.countryCode?.lowercase(Locale.ROOT) == "fr" || this.user?.countryCode?.lowercase(Locale.ROOT) == "france" || this.user?.countryCode?.lowercase(Locale.ROOT) == "be" || this.user?.countryCode?.lowercase(Locale.ROOT) == "belgique") { this.user?.countryCode ?: "FR" } else { "FR" }}, this.user?.birthDate?.formatTo("yyyy-MM-dd"), this@UserManager.galranexUser?.referralCode, null, isVerifiedSeller = this@UserManager.galranexUser?.isVerifiedSeller == true, maxDiscountAccepted = max(this@UserManager.galranexUser?.maxDiscountAccepted ?: this@UserManager.user?.maxDiscountAccepted ?: 30, 30), acceptNewFamily = this@UserManager.user?.deactivateForceAccept != true, acceptingProductsPriceReduction = this@UserManager.galranexUser?.acceptingProductsPriceReduction ?: this@UserManager.user?.acceptingProductsPriceReduction ?: false, appVersion = version, tag = this.user?.tag ?: "", brands = this@UserManager.galranexUser?.brands ?: this@UserManager.user?.brands?.toMutableList()?.joinToString(",") { it } ?: "", smbkData = this@UserManager.galranexUser?.smbkData, description = this.galranexUser?.description), updateMango) { success, error ->
                        if (success != null && success is UserResponse && success.success) {
                            this.galranexUser = success.data
                            TrackerManager.identifyUser(success.data.userId)
                            SharedPrefsManager.setParentLink(App.getInstance().applicationContext, "")

                            if (this@UserManager.galranexUser?.isOnVacation == true) { // only put userData to true if the user is on vacation
                                this.userDataUpdated.postValue(true)
                            }
                            val galranexKidList = success.data.kids

                            val usableGalranexKidList = galranexKidList?.toMutableList() ?: mutableListOf()

                            // Kids and bundle discounts from the reply go to their managers; a
                            // null list becomes an empty one, so observers always get a list.
                            FamilyManager.kids.postValue(usableGalranexKidList)

                            BundleDiscountsManager.bundleDiscounts.postValue(success.data.bundleDiscounts?.toMutableList() ?: mutableListOf())

                            callback(true)
                        } else {
                            callback(false)
                        }

                        // Cleared only after the callback has run, so a call made from inside the
                        // callback still sees updatingUser set and gets false.
                        this.updatingUser = false
                    }
                } else {
                    this.updatingUser = false
                    callback(false)
                }
            }
        } else {
            callback(false)
        }
    }

    /**
     * Loads the marketplace profile into galranexUser and calls back with the service's success
     * flag whatever the response. When the catalog has carriers flagged new that were never set up
     * on this device, they are recorded and enabled. userDataUpdated is posted only for a
     * UserResponse.
     */
    fun getMe(callback: (Boolean) -> Unit = { }){
        //Get me
        this.customerService.getMe { response, success ->
            if (response != null && response is UserResponse) {
                this.galranexUser = response.data
                this.galranexUser?.loyaltyPoints = response.data.loyaltyPoints
                this.galranexUser?.preferences = response.data.preferences

                // New ids are catalog carriers flagged newCarrier and absent from the
                // "carriers_setup" pref list, so each is handled once per device.
                val newCarriersId = MarketplaceManager.carriers.filter { it.newCarrier && !SharedPrefsManager.getStringArrayList(App.getInstance().applicationContext, "carriers_setup").contains(it.id) }.map { it.id }

                if (newCarriersId.isNotEmpty()) {
                    // handle adding new carrier
                    val carriers = SharedPrefsManager.getStringArrayList(App.getInstance().applicationContext, "carriers_setup").toMutableList()
                    carriers.addAll(newCarriersId)
                    SharedPrefsManager.saveStringArrayList(App.getInstance().applicationContext, carriers, "carriers_setup")

                    // Selection: the local "carriers" pref, or every catalog carrier when that is
                    // empty; server preferredCarriers, when present, replace both; the new ids are
                    // then added. Example: pref [a], server [b], new [c] gives [b, c].
                    var myCarrierIds = SharedPrefsManager.getStringArrayList(App.getInstance().applicationContext, "carriers").toMutableList()

                    if (myCarrierIds.isEmpty()) {
                        myCarrierIds = MarketplaceManager.carriers.map { it.id }.toMutableList()
                    }
                    if (this.galranexUser != null &&  this.galranexUser?.preferences?.preferredCarriers != null && !this.galranexUser?.preferences?.preferredCarriers.isNullOrEmpty()) {
                        myCarrierIds = this.galranexUser?.preferences?.preferredCarriers?.map {it.carrierId}?.toMutableList() ?: mutableListOf()

                    }

                    myCarrierIds.addAll(newCarriersId)

                    val myCarriers = MarketplaceManager.carriers.filter { myCarrierIds.contains(it.id) }

                    // Restores each selected carrier's drop-off points from the server's JSON; a
                    // string that fails to parse leaves the carrier unchanged.
                    myCarriers.forEach { carrier ->
                        this.galranexUser?.preferences?.preferredCarriers?.firstOrNull { it.carrierId == carrier.id}?.let { remoteCarrier ->
                            try {
                                carrier.dropOffPoints = Gson().fromJson( remoteCarrier.dropOffPoint, DropOffPoints::class.java)
                            } catch (e: Exception) {
                            }
                        }
                    }
                    // updateCarriers calls getMe again after saving; by then the new ids are in
                    // "carriers_setup", so that second pass finds none and does not recurse again.
                    this.updateCarriers(myCarriers, {})
                }

                this.userDataUpdated.postValue(true)
            }

            callback(success)
        }
    }

    /**
     * Sends one entry per carrier, with drop-off points serialized to JSON, or null when missing
     * or when serialization throws. On a non-null response it re-reads the profile with getMe
     * before calling back with the service's second value.
     */
    fun updateCarriers(carriers: List<Carrier>, callback: (Boolean) -> Unit = {}) {
        val carriersRequest = CarriersRequest()
        carriers.forEach {
            try {
                val dropOffPoints = it.dropOffPoints
                if (dropOffPoints != null) {
                    val dropOffPoint = Gson().toJson(dropOffPoints)
                    carriersRequest.carriers.add(
                        GalranexCarrier(carrierId = it.id, dropOffPoint = dropOffPoint
                    )
                    )
                } else {
                    carriersRequest.carriers.add(GalranexCarrier(it.id, null))
                }
            } catch (e : Exception) {
                carriersRequest.carriers.add(GalranexCarrier(it.id, null))
            }
        }

        this.customerService.updateCarriers(carriersRequest) { success, error ->
            success?.let {
                this.getMe {
                    this.userDataUpdated.postValue(true)
                    callback(error)
                }
            }
        }
    }

    /**
     * Saves one onboarding search per non-empty brand in user.brands, scoped by the kids' genders
     * and ages. successCount counts completions whatever their result, so the saved searches are
     * reloaded once every save has answered.
     */
    fun createSearchesFromBrands(notificationActivated: Boolean) {
        var successCount = 0

        val brands = this.user?.brands?.filter { it.isNotEmpty()}
        brands?.forEach { brand ->
            var gender: Gender = Gender.ALL
            // Gender: no kids gives ALL; both a boy and a girl, or any kid of unknown sex, gives
            // ALL; otherwise any girl gives FEMALE, else MALE. Example: two boys give MALE; a girl
            // and a kid of unknown sex give ALL.
            if (FamilyManager.kids.value.isNullOrEmpty().not()){
                gender = if (FamilyManager.kids.value?.filter { it.sexeCodeType == SexeType.BOY }.isNullOrEmpty().not() && FamilyManager.kids.value?.filter { it.sexeCodeType == SexeType.GIRL }.isNullOrEmpty().not()) {
                    Gender.ALL
                } else if (FamilyManager.kids.value?.filter { it.sexeCodeType == SexeType.UNKNOWN }.isNullOrEmpty().not()) {
                    Gender.ALL
                } else {
                    if (FamilyManager.kids.value?.filter { it.sexeCodeType == SexeType.GIRL }.isNullOrEmpty().not()) {
                        Gender.FEMALE
                    } else {
                        Gender.MALE
                    }
                }
            }

            // First category with this gender and brand, else the first ALL category with the
            // brand; it can stay null when neither exists.
            var category = MarketplaceManager.categories.firstOrNull { it.gender == gender && it.brands.contains(brand) }

            if (category == null) {
                category = MarketplaceManager.categories.firstOrNull { it.gender == Gender.ALL && it.brands.contains(brand) }
            }

            val filter = Filter()
            filter.attributes["brand"] = ArrayList(listOf(brand))
            filter.category = category

            val attributes = MarketplaceManager.attribues.filter {
                it.categories.map { cat ->
                    cat.id
                }.contains(category?.id)
            }


            // Each attribute of the category gets the values for every kid's babyWeek merged into
            // one list; values repeat when kids share a week, and an empty list is still set.
            attributes.forEach { attribute ->
                val values = ArrayList<String>()
                FamilyManager.kids.value?.forEach { kid ->
                    if (attribute.valuesFromBabyWeek(kid.babyWeek()).isNotEmpty()) {
                        values.addAll(attribute.valuesFromBabyWeek(kid.babyWeek()))
                    }
                }
                filter.attributes[attribute.id] = values
            }
            MarketplaceManager.saveSearch(
                description = filter.saveSearchDescription(),
                searchRequest = filter.searchRequestFromFilter(),
                proOnly = filter.proOnly,
                notificationOn = notificationActivated,
                isOnBoarding = true
            ) { success ->
                successCount++

                if (successCount == brands?.size) {
                    // Reloads saved searches once the count reaches the number of brands.
                    MarketplaceManager.getSavedSearches {
                        GlobalScope.launch {
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops one duplicated French or Belgian dialing prefix: "+33+33600000000" becomes
     * "+33600000000". Other numbers, including a single "+33", pass unchanged, and null stays
     * null.
     */
    private fun cleanFormatIfNeeded(phone: String?): String? {
        var cleanedPhone: String? = phone
        if (cleanedPhone != null) if (cleanedPhone.startsWith("+33+33") || cleanedPhone.startsWith(
                "+32+32"
            )
        ) {
            cleanedPhone = cleanedPhone.drop(3)
        }
        return cleanedPhone
    }

    /**
     * Sends the request only after MarketplaceManager.tokenValid reports true, as do most wrappers
     * below; on false no request is sent.
     */
    fun deleteMe(callback: ((Any?, Boolean) -> Unit)?) {
        MarketplaceManager.tokenValid {
            if (it) {
                this.customerService.deleteMe(callback)
            }
        }
    }

    /**
     * Local dates are set after any response, formatted in the device time zone. A missing end
     * date, or a null formatting result, becomes the far-future text "9999-01-01 12:12:12".
     */
    fun updateVacation(start: Date, end: Date?, callback: () -> Unit = {}) {
        MarketplaceManager.tokenValid {
            if (it) {
                this.customerService.putVacation(start, end) { result, error ->
                    this.galranexUser?.startVacation = start.formatTo("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getDefault())

                    this.galranexUser?.endVacation = if (end != null) end.formatTo("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getDefault()) ?: "9999-01-01 12:12:12" else "9999-01-01 12:12:12"

                    this.userDataUpdated.postValue(true)
                    callback()
                }
            }
        }
    }

    /**
     * Clears both local dates after any response and posts userDataUpdated.
     */
    fun removeVacation(callback: () -> Unit = {}) {
        MarketplaceManager.tokenValid {
            if (it) {
                this.customerService.deleteVacation { result, error ->
                    this.galranexUser?.startVacation = null
                    this.galranexUser?.endVacation = null
                    this.userDataUpdated.postValue(true)
                    callback()
                }
            }
        }
    }

    fun getUsers(search: SearchRequest, limit: Int, offset: Int, proOnly: Boolean = false, callback: ((Any?, Boolean) -> Unit)?) {
        MarketplaceManager.tokenValid {
            if (it) {
                this.customerService.getUsers(search, limit, offset, callback = callback)
            }
        }
    }

    fun getFollowers(userId: String, offset: Int, callback: ((Any?, Boolean) -> Unit)?) {
        MarketplaceManager.tokenValid {
            if (it) {
                this.customerService.getFollowers(userId, offset, callback)
            }
        }
    }

    fun getFollowees(userId: String, offset: Int, callback: ((Any?, Boolean) -> Unit)?) {
        MarketplaceManager.tokenValid {
            if (it) {
                this.customerService.getFollowees(userId, offset, callback)
            }
        }
    }

    /**
     * Resumes with the users, or with null for a failed token check, a failed call or another
     * response type.
     */
    suspend fun getUsersAsync(search: SearchRequest, limit: Int, offset: Int, proOnly: Boolean = false): List<GalranexUser>? = suspendCoroutine { cont ->
        MarketplaceManager.tokenValid {
            if (it) {
                this.customerService.getUsers(search, limit, offset) { response, success ->
                    if (success && response is UsersResponse) {
                        cont.resume(response.data)
                    } else {
                        cont.resume(null)
                    }
                }
            } else {
                cont.resume(null)
            }
        }
    }

    /**
     * Fetches products of usersToFilter in pages of 50 at offset step*50 and appends each to its
     * matching user in users. While some user still has none and step < 4 it recurses with the
     * users that have none, so at most five requests run (steps 0 to 4); step 2 asks for offset
     * 100. Then creators gets only users with at least one product.
     */
    fun getProductsForUsers(users: MutableList<GalranexUser>, usersToFilter: List<GalranexUser>, step: Int, callback: () -> Unit)  {
        val userIds = usersToFilter.map { it.userId }
        val search = SearchRequest(ArrayList())
        search.search.add(SearchObject("user_id", userIds, "in"))
        MarketplaceManager.getProductsFromMarketplace(search, 50, step * 50) { result, success ->
            if (success && result is ProductResponse) {
                result.data.forEach { prd ->
                    users.filter { user -> user.userId == prd.user?.userId}.firstOrNull()?.let { foundUser ->
                        if (foundUser.products == null) {
                            foundUser.products = arrayListOf(prd)
                        } else {
                            foundUser.products?.add(prd)
                        }
                    }
                }
            }
            if (usersToFilter.filter { sizeOf -> (sizeOf.products?.size ?: 0) < 1}.isNotEmpty() && step < 4){
                this.getProductsForUsers(users, users.filter { sizeOf -> (sizeOf.products?.size ?: 0) == 0}, step + 1, callback)
            } else {
                this.creators.postValue(users.filter { sizeOf -> (sizeOf.products?.size ?: 0) >= 1})
                callback()
            }
        }
    }

    /**
     * forceRefresh goes to the service; a failure calls back null and leaves wallets unchanged.
     */
    fun retrieveWallet(forceRefresh: Boolean = false, callback: (List<Wallet>?) -> Unit = { }) {
        MarketplaceManager.tokenValid {
            if (it) {
                this.customerService.userWallet(forceRefresh) { response, success ->
                    if (success && response is WalletResponse) {
                        this.wallets.postValue(response.data)
                        callback(response.data)
                    } else {
                        callback(null)
                    }
                }
            }
        }
    }

    fun retrievePayouts(callback: (List<Payout>?) -> Unit = { }) {
        MarketplaceManager.tokenValid {
            if (it) {
                this.customerService.payouts { response, success ->
                    if (success && response is List<*> ) {
                        (response as? List<Payout>)?.let {
                            // The cast cannot check element types at runtime, so any list is
                            // posted as payouts.
                            this.payouts.postValue(it)
                            callback(it)
                        } ?: run {
                            val list = ArrayList<Payout>()
                            this.payouts.postValue(list)
                            callback(list)

                        }
                    } else {
                        callback(null)
                    }
                }
            }
        }
    }

    /**
     * Refreshes wallets before calling back, so `wallets` holds new balances when the caller
     * reacts; the callback gets the payout result even if that refresh fails.
     */
    fun payout(amount: Double, instant: Boolean = false, pinChallenge: String, callback: (Any?, Boolean) -> Unit = { _, _ ->  }) {
        MarketplaceManager.tokenValid {
            if (it) {
                this.customerService.payout(amount, instant, pinChallenge) { response, success ->
                    this.retrieveWallet {
                        callback(response, success)
                    }
                }
            }
        }
    }

    /**
     * The callback runs after the call whether or not a status was posted; a failed token check
     * skips both.
     */
    fun retrieveAccountStatus(callback: () -> Unit = { }) {
        MarketplaceManager.tokenValid {
            if (it) {
                this.customerService.accountStatus { response, success ->
                    if (success && response is AccountStatus) {
                        this.accountStatus.postValue(response)
                    }
                    callback()
                }
            }
        }
    }

    fun addIban(iban: String, pinChallenge: String, callback: ((Any?, Boolean) -> Unit)?) {
        MarketplaceManager.tokenValid {
            if (it) {
                this.customerService.addIban(iban, pinChallenge, callback)
            }
        }
    }

    fun updateIban(iban: String, pinChallenge: String, callback: ((Any?, Boolean) -> Unit)?) {
        MarketplaceManager.tokenValid {
            if (it) {
                this.customerService.updateIban(iban, pinChallenge, callback)
            }
        }
    }


    fun kycDocument(type: String, callback: ((Any?, Boolean) -> Unit)?)  {
        MarketplaceManager.tokenValid {
            if (it) {
                this.customerService.kycDocument(type, callback)
            }
        }
    }

    /**
     * Unlike its neighbors, this call goes out without the token check.
     */
    fun kycPage(documentId: String, kycUploadUrl: String, path: String, callback: ((Any?, Boolean) -> Unit)?)  {
            this.customerService.kycPage(documentId, kycUploadUrl, path, callback)
    }

    fun submitKYC(documentId: String, callback: ((Any?, Boolean) -> Unit)?) {
        MarketplaceManager.tokenValid {
            if (it) {
                this.customerService.submitKYC(documentId, callback)
            }
        }
    }

    fun submitCard(cardToken: String, callback: ((Any?, Boolean) -> Unit)?) {
        MarketplaceManager.tokenValid {
            if (it) {
                this.customerService.submitCard(cardToken, callback)
            }
        }
    }

    /**
     * Filters users by "id in userIds"; offset and ignoreCache go to the service unchanged.
     */
    fun getUsersDetails(userIds: List<String>, offset: Int = 0, ignoreCache: Boolean = false, callback: (Any?, Boolean) -> Unit ) {
        MarketplaceManager.tokenValid {
            if (it) {
                val searchReq = SearchRequest(ArrayList())
                // Add a search object with the specified user ids.
                searchReq.search.add(SearchObject("id", userIds, "in"))
                this.customerService.getUsers(searchReq, offset = offset, ignoreCache = ignoreCache, callback = callback)
            }
        }
    }

    /**
     * Falls back to the Uri's own path when PathUtils cannot resolve one; on failure the response
     * is replaced by null.
     */
    fun sendImage(uri:Uri, callback: (String?, Boolean) -> Unit) {
        var path = PathUtils.getPath(App.getInstance().applicationContext, uri)
        if (path == null) {
            path = uri.path
        }
        this.customerService.sendImage(path) { response, success ->
            if (!success) {
                callback(null, success)
            } else {
                callback(response, success)
            }
        }
    }


    fun sendImage(path:String?, callback: (String?, Boolean) -> Unit) {
        this.customerService.sendImage(path) { response, success ->
            if (!success) {
                callback(null, success)
            } else {
                callback(response, success)
            }
        }
    }


    /**
     * Resumes with whatever the service returned, whatever the success flag.
     */
    suspend fun sendImage(image: Uri): String? = suspendCoroutine { continuation ->
        customerService.sendImage(PathUtils.getPath(App.getInstance().applicationContext, image) ?: "") { response, success ->
            continuation.resume(response)
        }
    }

    /**
     * The result is not observed; a null callback is passed.
     */
    fun trackPush(pushId: String, deviceId: String) {
        customerService.trackPush(pushId, deviceId, null)
    }

    /**
     * Suspends until ImageMappingCallback, given origin and the continuation, resumes it.
     */
    suspend fun sendImage(path:String, origin: String) : String = suspendCoroutine { continuation ->
        this.customerService.sendImage(path, ImageMappingCallback(origin, continuation))
    }

    /**
     * Order: user prefs reset, tracker, Facebook and Branch logout, cached key, cart, cards, kids
     * and profile cleared, then Firebase sign-out and a new anonymous session. The callback gets
     * that session's user only when a new document was created (see signinAnonym).
     */
    fun performLogout(callback: (User?) -> Unit) {
        resetUserPrefs()
        TrackerManager.trackEvent("user_logout", null)
        TrackerManager.logout()
        LoginManager.getInstance().logOut()  //forcing signOut of Facebook for next signin to force login
        Branch.getInstance().logout()
        this.ephemeralKey = null
        CartManager.cart.postValue(null)
        PaymentManager.cards.postValue(arrayListOf())
        FamilyManager.onboardingMode = true
        this.firebaseToken = ""
        this.galranexUser = null
        FamilyManager.kids.postValue(arrayListOf())
        // The setter only stores null, so no service registration runs here.
        this.user = null
        this.auth.signOut()
        signinAnonym{ anonymUser, isNewAnonym ->
            callback(anonymUser)
        }
    }

    fun resetUserPrefs() {
        SharedPrefsManager.resetUserPrefs(App.getInstance().applicationContext)
    }

    /**
     * Asynchronous; the error handler discards the error, and fields absent from the answer become
     * null.
     */
    fun retrieveGeoIP() {
        ApiManager(Volley.newRequestQueue(App.getInstance().applicationContext)).getGeoIpInfo({ info ->
            this.latitude = info?.latitude
            this.longitude = info?.longitude
            this.ip = info?.query
        }, { error -> error.toString() })
    }


    /**
     * This and the two helpers below return the first wallet of their type from the current value,
     * or null.
     */
    fun mainWallet() : Wallet? {
        return wallets.value?.firstOrNull{ it.walletType == WalletType.MAIN }
    }

    fun referralWallet() : Wallet? {
        return wallets.value?.firstOrNull{ it.walletType == WalletType.REFERRAL }
    }

    fun giftWallet() : Wallet? {
        return wallets.value?.firstOrNull{ it.walletType == WalletType.GIFT }
    }

    /**
     * Missing wallets count as 0: main 12.5 and gift 5.0 with no referral wallet give 17.5.
     */
    fun totalAmountInWallets() : Double {
        var total: Double = 0.0
        total += mainWallet()?.amount ?: 0.0
        total += referralWallet()?.amount ?: 0.0
        total += giftWallet()?.amount ?: 0.0

        return total
    }

    /**
     * The response is discarded.
     */
    fun linkClicked(linkId: String) {
        this.customerService.linkClicked(linkId) { response, success ->

        }
    }

    /**
     * The loyalty flag is set only for a successful APIResponse; the profile re-read, loyalty
     * actions and callback run whatever the outcome.
     */
    fun addReferrer(code: String, callback: (Any?, Boolean) -> Unit) {
        MarketplaceManager.tokenValid {
            if (it) {
                this.customerService.addReferrer(code) { response, success ->
                    if (success && response is APIResponse && response.success) {
                        LoyaltyManager.shouldHaveReferrerPoints = true
                    }

                    this.getMe {
                        LoyaltyManager.loyaltyActions {}
                        callback(response, success)
                    }
                }
            }
        }
    }

    /**
     * Returns abtestV() unchanged.
     */
    fun canSeeVinted(): Boolean {
        return if (this.abtestV()) {
            return true
        } else {
            return false
        }
    }


    /**
     * The sync flag is the string "ok" under a shared-prefs key. With syncro on and the sync not
     * done, fewer than 9 own products or resync on returns !alreadySync. Otherwise only resync on
     * with the sync done returns !alreadySync; every other case is false. Example: syncro on, not
     * synced, 12 products, resync off gives false; with 3 products it gives true unless
     * alreadySync.
     */
    fun abtestV(): Boolean {
        val synced = SharedPrefsManager.getString("vinted_sync") == "ok"
        if (contentfulRemoteConfig?.syncro == true && !synced) {
            if ((MarketplaceManager.myProducts.value?.size ?: 0) < 9 || contentfulRemoteConfig?.resync == true) {
                return !alreadySync
            }
        }
        return if (contentfulRemoteConfig?.resync == true && synced) {
            !alreadySync
        } else {
            false
        }
    }

    /**
     * Reuses firebaseToken for up to 600,000 ms (ten minutes) after it was stored, else forces a
     * refresh and stores the new token and time. Example: stored 9 minutes ago gives true at once;
     * 11 minutes ago refreshes. An empty token always refreshes, which is why sign-in methods
     * blank it.
     */
    fun tokenValid(callback: (Boolean) -> Unit) {

        if (firebaseToken.isNullOrEmpty().not() && Date().time - firebaseTokenRefresh.time <= 600_000) {
            callback(true)
        } else {
            FirebaseAuth.getInstance().currentUser?.getIdToken(true)?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    firebaseToken = task.result?.token ?: ""
                    firebaseTokenRefresh =  Date()
                    callback(true)
                } else {
                    callback(false)
                }
            }
        }
    }
}
