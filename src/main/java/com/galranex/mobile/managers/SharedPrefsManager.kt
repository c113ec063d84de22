/*
 * Persists session data, counters, cached models and rate-limit timestamps in Android
 * SharedPreferences through a singleton that keeps no state of its own. Most values go to a
 * preferences file named after the app_name string resource, and resetUserPrefs clears that file.
 * The timestamp lists and the "persistent" accessors use a separate "Pers" file, and the
 * first-launch flag uses a "first" file, so a reset leaves those values in place. Lists, maps and
 * DropOffPoints are stored as Gson JSON strings, and readers return an empty or null value when a
 * key is missing or its JSON does not parse. Each limit check counts the epoch-millisecond
 * timestamps that the matching add...Date method recorded inside a sliding window and compares
 * that count with a maximum from UserManager.config.
 */
package com.galranex.mobile.managers

import android.content.Context
import androidx.core.content.edit
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import se.simbio.encryption.Encryption
import java.lang.reflect.Type
import java.util.Date
import java.util.HashMap

/**
 * Every method looks up its SharedPreferences on each call rather than caching a reference.
 * Methods without a Context parameter go through App.getInstance(), so the application object must
 * exist before they run.
 */
object SharedPrefsManager {

    /**
     * These keys live in the app_name file, except DEJA_VUS, CONTACT_KEY, CHAT_AD_DATE_KEY,
     * INTERSITIEL_DATE_KEY and POSTS_KEY, which saveIntArrayList writes into the "Pers" file.
     */
    private const val SEARCH_KEY = "searchKey"
    private const val USER_ID = "userid"
    private const val TOKEN_KEY = "TokenKey"
    private const val SALT = "YOUR_ENCRYPTION_SALT"
    private const val ID_TOKEN_KEY = "idTokenKey"
    private const val EMAIL_KEY = "emailKey"
    private const val PARENT_LINK_KEY = "parentLinkKey"
    private const val DROPOFF_POINT_DATE = "dropOffPointDate"
    private const val DROPOFF_POINT = "dropOffPoint"
    private const val OFFERS_UPDATE = "offersUpdate"
    private const val LAST_FAVORITE_SEE = "lastFavoriteSee"
    private const val LAUNCH_KEY = "launchTimes"
    private const val CONTACT_KEY = "contactKey"
    private const val MARKETPLACE_ACTION_KEY = "marketplaceActi"
    private const val PRODUCT_SEE_KEY = "productSee"
    private const val DEJA_VUS = "dejaVus"
    private const val POPUP_OPTIN_FAVORITE_KEY = "optinFavoriteKey"
    private const val BLOCKED_USERS_KEY = "blockedUsersKey"
    private const val CHAT_AD_DATE_KEY = "chatAdDate"
    private const val INTERSITIEL_DATE_KEY = "intersitielAdDate"
    private const val HAS_RATE = "hasRate"
    private const val POSTS_KEY = "postsKey"

    /**
     * The androidx edit block applies the change asynchronously, but hasRate sees the new value
     * immediately from the in-memory copy.
     */
    fun setHasRate() {
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            App.getInstance().applicationContext.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs.edit {
            putBoolean(HAS_RATE, true)
        }
    }

    /**
     * Returns false until setHasRate has run, and again after resetUserPrefs clears the file.
     */
    val hasRate: Boolean get() {
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            App.getInstance().applicationContext.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        return prefs.getBoolean(HAS_RATE, false)
    }

    /**
     * An empty id is ignored. The stored set is copied into a new mutable set because the set
     * returned by getStringSet must not be changed in place, and putStringSet needs a new instance
     * to record the change.
     */
    fun blockUser(userId: String) {
        if (userId.isEmpty()) return
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            App.getInstance().applicationContext.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        val blocked = prefs.getStringSet(BLOCKED_USERS_KEY, emptySet())
        val newSet = mutableSetOf<String>()
        newSet.addAll(blocked ?: emptySet())

        // An id that is already blocked returns early, so no write happens.
        if (newSet.contains(userId)) return
        newSet.add(userId)

        prefs.edit {
            putStringSet(BLOCKED_USERS_KEY, newSet)
        }
    }

    /**
     * Mirrors blockUser: an empty id, or an id not in the set, returns without writing.
     */
    fun unblockUser(userId: String) {
        if (userId.isEmpty()) return
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            App.getInstance().applicationContext.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        val blocked = prefs.getStringSet(BLOCKED_USERS_KEY, emptySet())
        val newSet = mutableSetOf<String>()
        newSet.addAll(blocked ?: emptySet())

        if (!newSet.contains(userId)) return
        newSet.remove(userId)

        prefs.edit {
            putStringSet(BLOCKED_USERS_KEY, newSet)
        }
    }

    /**
     * A null or empty id returns false. The stored set is only read here, so no copy is taken.
     */
    fun isUserBlocked(userId: String?): Boolean {
        if (userId.isNullOrEmpty()) return false
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            App.getInstance().applicationContext.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        val blocked = prefs.getStringSet(BLOCKED_USERS_KEY, emptySet())
        return blocked?.contains(userId) ?: false
    }

    /**
     * Stores the current time as epoch milliseconds.
     */
    fun setDropOffPointDate(context: Context) {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs.edit {
            putLong(DROPOFF_POINT_DATE, Date().time)
        }
    }

    /**
     * When the key was never written or was cleared by resetUserPrefs, the default 0 gives
     * Date(0), the epoch, which is far in the past.
     */
    fun getDropOffPointDate(context: Context): Date {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        val prefsValue = prefs.getLong(DROPOFF_POINT_DATE, 0)
        return Date(prefsValue)
    }

    /**
     * Serialises the whole DropOffPoints object to JSON and replaces any earlier value.
     */
    fun setDropOffPoint(context: Context, dropOffPoints: DropOffPoints) {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs.edit {
            val gson = Gson()
            val json = gson.toJson(dropOffPoints)
            putString(DROPOFF_POINT, json)
        }
    }

    fun getDropOffPoint(context: Context): DropOffPoints? {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        val gson = Gson()
        val json = prefs.getString(DROPOFF_POINT, null)
        // The TypeToken tells Gson the target type. A missing key gives a null JSON string, for
        // which Gson returns null. JSON that does not match DropOffPoints throws, and the catch
        // also returns null.
        val type: Type = object : TypeToken<DropOffPoints>() {}.type
        return try {
            gson.fromJson(json, type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Gson writes the Int keys as JSON object names, and the TypeToken in getOffersUpdate converts
     * them back to Int.
     */
    fun setOffersUpdate(context: Context, favoritesSee: HashMap<Int, Date>) {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )

        prefs.edit {
            val gson = Gson()
            val json = gson.toJson(favoritesSee)
            putString(OFFERS_UPDATE, json)
        }
    }

    /**
     * Never returns null: a missing key or unparsable JSON both yield a new empty map.
     */
    fun getOffersUpdate(context: Context): HashMap<Int, Date> {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        val gson = Gson()
        val json = prefs.getString(OFFERS_UPDATE, null)
        val type: Type = object : TypeToken<HashMap<Int, Date>>() {}.type
        return try {
            gson.fromJson<HashMap<Int, Date>>(json, type) ?: HashMap<Int, Date>()
        } catch (e: Exception) {
            HashMap<Int, Date>()
        }
    }

    /**
     * Uses the same JSON map scheme as setOffersUpdate, under LAST_FAVORITE_SEE.
     */
    fun setLastFavoriteSee(context: Context, favoritesSee: HashMap<Int, Date>) {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )

        prefs.edit {
            val gson = Gson()
            val json = gson.toJson(favoritesSee)
            putString(LAST_FAVORITE_SEE, json)
        }
    }

    /**
     * Never returns null. A missing key or bad JSON yields a new empty map.
     */
    fun getLastFavoriteSee(context: Context): HashMap<Int, Date> {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        val gson = Gson()
        val json = prefs.getString(LAST_FAVORITE_SEE, null)
        val type: Type = object : TypeToken<HashMap<Int, Date>>() {}.type
        return try {
            gson.fromJson<HashMap<Int, Date>>(json, type) ?: HashMap<Int, Date>()
        } catch (e: Exception) {
            HashMap<Int, Date>()
        }
    }

    /**
     * Lists longer than 400 are cut to their first 390 entries, so 401 ids store 390 and 400 ids
     * are stored whole. The list goes to the "Pers" file and survives resetUserPrefs.
     */
    fun setDejaVus(context: Context, favoritesSee: List<Long>) {
        this.saveIntArrayList(
            context,
            if (favoritesSee.size > 400) favoritesSee.subList(0, 390) else favoritesSee,
            DEJA_VUS
        )
    }

    /**
     * Returns an empty list when nothing was saved or the JSON fails to parse.
     */
    fun getDejaVus(context: Context): List<Long> {
        return this.getIntArrayList(context, DEJA_VUS)
    }

    fun setMarketplaceAction(context: Context, action: Boolean) {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs.edit {
            putBoolean(MARKETPLACE_ACTION_KEY, action)
        }
    }

    /**
     * Defaults to 0. Counting is up to the caller, which reads this value and writes the new total
     * through setLaunchTimes.
     */
    fun getLaunchTimes(context: Context): Int {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        return prefs.getInt(LAUNCH_KEY, 0)
    }

    fun setLaunchTimes(context: Context, launches: Int) {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs.edit {
            putInt(LAUNCH_KEY, launches)
        }
    }

    /**
     * Each access reads the stored value again, defaulting to 0.
     */
    val productTimes: Int get() {
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            App.getInstance().applicationContext.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        return prefs.getInt(PRODUCT_SEE_KEY, 0)
    }

    /**
     * Reads the current count through productTimes and writes count + 1, so a stored 4 becomes 5.
     */
    fun incrementProductTimes() {
        val times = productTimes + 1
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            App.getInstance().applicationContext.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs.edit {
            putInt(PRODUCT_SEE_KEY, times)
        }
    }

    /**
     * Uses its own "first" file, so resetUserPrefs does not touch it. Returns false until
     * setFirstLaunch has stored true.
     */
    fun getFirstLaunch(): Boolean {
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            "first",
            Context.MODE_PRIVATE
        )
        return prefs.getBoolean("FIRST_LAUNCH", false)
    }

    fun setFirstLaunch() {
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            "first",
            Context.MODE_PRIVATE
        )
        prefs.edit {
            putBoolean("FIRST_LAUNCH", true)
        }
    }

    /**
     * Stored as plain text, unlike the token in setToken.
     */
    fun setUserId(context: Context, userId: String) {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs.edit {
            putString(USER_ID, userId)
        }
    }

    /**
     * Never returns null. An unset or cleared id gives an empty string.
     */
    fun getUserId(context: Context): String {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        return prefs.getString(USER_ID, "") ?: ""
    }

    /**
     * Encrypts with an Encryption instance built from TOKEN_KEY and SALT. When encryptOrNull
     * returns null, for example for a null token, nothing is written and any earlier token stays
     * stored.
     */
    fun setToken(context: Context, token: String?) {
        val encryption =
            Encryption.getDefault(TOKEN_KEY, SALT, ByteArray(16))
        val encryptedToken = encryption.encryptOrNull(token)
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs.edit {
            if (encryptedToken != null) {
                putString(TOKEN_KEY, encryptedToken)
            }
        }
    }

    /**
     * Must build Encryption with the same arguments as setToken to read the stored value.
     * decryptOrNull returns null rather than throwing when decryption fails.
     */
    fun getToken(context: Context): String? {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        val encryptedToken = prefs.getString(TOKEN_KEY, "")
        val encryption =
            Encryption.getDefault(TOKEN_KEY, SALT, ByteArray(16))
        return encryption.decryptOrNull(encryptedToken)
    }

    /**
     * Stored as plain text in the app_name file.
     */
    fun setEmail(context: Context, email: String) {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs.edit {
            putString(EMAIL_KEY, email)
        }
    }

    fun getEmail(context: Context): String {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        // Never returns null. An unset email gives an empty string.
        return prefs.getString(EMAIL_KEY, "") ?: ""
    }

    /**
     * Stores the date as epoch milliseconds, using the application context so no Context is
     * needed.
     */
    fun setPopupFavoriteOptinDate(date: Date) {
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            App.getInstance().applicationContext.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs.edit {
            putLong(POPUP_OPTIN_FAVORITE_KEY, date.time)
        }
    }

    /**
     * Writes the given string under PARENT_LINK_KEY.
     */
    fun setParentLink(context: Context, email: String) {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs.edit {
            putString(PARENT_LINK_KEY, email)
        }
    }

    /**
     * Returns a new mutable list each call. Changes to it persist only if passed back to
     * saveStringArrayList.
     */
    fun getSearch(context: Context): MutableList<String> = getStringArrayList(context, SEARCH_KEY)

    /**
     * Reads the whole list, appends the term and writes the whole list back. There is no duplicate
     * check or size cap, so repeated searches appear repeatedly.
     */
    fun setSearch(context: Context, search: String) {
        val list = this.getStringArrayList(context, SEARCH_KEY)
        list.add(search)
        saveStringArrayList(context, list, SEARCH_KEY)
    }

    /**
     * Appends the current time to the CONTACT_KEY list in "Pers". The three
     * contacts...LimitReached checks read this list.
     */
    fun addContactDate() {
        val list = this.getIntArrayList(App.getInstance().applicationContext, CONTACT_KEY)
        list.add(Date().time)
        saveIntArrayList(App.getInstance().applicationContext, list, CONTACT_KEY)
    }

    /**
     * Records one chat ad display for chatAdsDayLimitReached and chatAdsWeekLimitReached.
     */
    fun addChatAdDate() {
        val list = this.getIntArrayList(App.getInstance().applicationContext, CHAT_AD_DATE_KEY)
        list.add(Date().time)
        saveIntArrayList(App.getInstance().applicationContext, list, CHAT_AD_DATE_KEY)
    }

    /**
     * Counts timestamps newer than 86,400,000 ms and compares with >=. With a maximum of 3 and
     * three entries in the last day, it returns true. When the config or its value is null, the
     * threshold is 0 and the result is true.
     */
    fun chatAdsDayLimitReached(): Boolean {
        val list = this.getIntArrayList(App.getInstance().applicationContext, CHAT_AD_DATE_KEY)
            .filter { date -> Date().time - date < 86400000 } //24 heures

        return list.size >= (UserManager.config?.ads?.myPub()?.messagingMaxByDay ?: 0)
    }

    /**
     * The window is 86400000 * 7 = 604,800,000 ms, which fits in an Int before being compared with
     * the Long difference. The >= comparison and the fallback of 0 work as in the daily check.
     */
    fun chatAdsWeekLimitReached(): Boolean {
        val list = this.getIntArrayList(App.getInstance().applicationContext, CHAT_AD_DATE_KEY)
            .filter { date -> Date().time - date < 86400000 * 7 } //7 jours

        return list.size >= (UserManager.config?.ads?.myPub()?.messagingMaxByWeek ?: 0)
    }

    /**
     * Records one interstitial display for intersitielDayLimitReached.
     */
    fun addIntersitielDate() {
        val list = this.getIntArrayList(App.getInstance().applicationContext, INTERSITIEL_DATE_KEY)
        list.add(Date().time)
        saveIntArrayList(App.getInstance().applicationContext, list, INTERSITIEL_DATE_KEY)
    }

    /**
     * Uses a 24-hour window and >=, like chatAdsDayLimitReached, including the fallback of 0 when
     * no maximum is configured.
     */
    fun intersitielDayLimitReached(): Boolean {
        val list = this.getIntArrayList(App.getInstance().applicationContext, INTERSITIEL_DATE_KEY)
            .filter { date -> Date().time - date < 86400000 } //24 heures

        return list.size >= (UserManager.config?.ads?.myPub()?.intersitielMaxPerDay ?: 0)
    }

    /**
     * Each call adds one timestamp. Once twelve of them fall within the last 3,600,000 ms,
     * postsLimitReached returns true until the oldest is more than an hour old.
     */
    fun addPostDate() {
        val list = this.getIntArrayList(App.getInstance().applicationContext, POSTS_KEY)
        list.add(Date().time)
        saveIntArrayList(App.getInstance().applicationContext, list, POSTS_KEY)
    }

    /**
     * Community posts are limited to 12 within the last hour.
     */
    fun postsLimitReached(): Boolean =
        this.getIntArrayList(App.getInstance().applicationContext, POSTS_KEY).count { date -> Date().time - date < 3600000 } >= 12

    /**
     * Uses a strict > over a 600,000 ms window. With the fallback of 40, forty contacts in ten
     * minutes give false and forty-one give true.
     */
    fun contactsMinutesLimitReached(): Boolean {
        val list = this.getIntArrayList(App.getInstance().applicationContext, CONTACT_KEY)
            .filter { date -> Date().time - date < 60000 * 10 }

        return list.size > (UserManager.config?.maxMessagesTenMinutes ?: 40)
    }

    /**
     * Uses the same strict comparison over a 3,600,000 ms window, with maxMessagesHour falling
     * back to 40.
     */
    fun contactsHourLimitReached(): Boolean {
        val list = this.getIntArrayList(App.getInstance().applicationContext, CONTACT_KEY)
            .filter { date -> Date().time - date < 3600000 }

        return list.size > (UserManager.config?.maxMessagesHour ?: 40)
    }

    /**
     * Uses the same strict comparison over a 24-hour window, with maxMessagesDay falling back to
     * 40.
     */
    fun contactsDayLimitReached(): Boolean {
        val list = this.getIntArrayList(App.getInstance().applicationContext, CONTACT_KEY)
            .filter { date -> Date().time - date < 86400000 }

        return list.size > (UserManager.config?.maxMessagesDay ?: 40)
    }

    /**
     * Stored without encryption, unlike setToken.
     */
    fun setIdToken(context: Context, idToken: String) {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs.edit {
            putString(ID_TOKEN_KEY, idToken)
        }
    }

    fun getIdToken(context: Context): String {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        return prefs.getString(ID_TOKEN_KEY, "") ?: ""
    }

    /**
     * A null context does nothing. Only the app_name file is cleared, so the "Pers" timestamp
     * lists, the persistent values and the "first" flag all remain.
     */
    fun resetUserPrefs(context: Context?) {
        val prefs = context?.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs?.edit()?.clear()?.apply()
    }

    /**
     * Replaces the whole stored list under the given key in the app_name file, applying
     * asynchronously.
     */
    fun saveStringArrayList(context: Context, list: List<String>, key: String) {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        val editor = prefs.edit()
        val gson = Gson()
        val json = gson.toJson(list)
        editor.putString(key, json)
        editor.apply()
    }

    /**
     * Reads from the app_name file. A missing key or bad JSON gives a new empty mutable list.
     */
    fun getStringArrayList(context: Context, key: String): MutableList<String> {
        val prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        val gson = Gson()
        val json = prefs.getString(key, null)
        val type: Type = object : TypeToken<MutableList<String>>() {}.type
        return try {
            gson.fromJson<MutableList<String>>(json, type) ?: mutableListOf<String>()
        } catch (e: Exception) {
            mutableListOf<String>()
        }
    }

    /**
     * Despite the name, this stores Long values such as epoch-millisecond timestamps. It writes to
     * "Pers" so the lists survive resetUserPrefs.
     */
    private fun saveIntArrayList(context: Context, list: List<Long>, key: String) {
        val prefs = context.getSharedPreferences("Pers", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        val gson = Gson()
        val json = gson.toJson(list)
        editor.putString(key, json)
        editor.apply()
    }

    /**
     * Reads from "Pers" and returns a new empty mutable list when the key is missing or the JSON
     * fails to parse, so callers can append directly.
     */
    private fun getIntArrayList(context: Context, key: String): MutableList<Long> {
        val prefs = context.getSharedPreferences("Pers", Context.MODE_PRIVATE)
        val gson = Gson()
        val json = prefs.getString(key, null)
        val type: Type = object : TypeToken<MutableList<Long>>() {}.type
        return try {
            gson.fromJson<MutableList<Long>>(json, type) ?: mutableListOf<Long>()
        } catch (e: Exception) {
            mutableListOf<Long>()
        }
    }

    /**
     * These generic accessors use the app_name file, so resetUserPrefs clears their keys. The def
     * value is returned when the key is absent.
     */
    fun getString(key: String, def: String = ""): String {
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            App.getInstance().applicationContext.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        return prefs.getString(key, def) ?: def
    }

    fun setString(key: String, value: String) {
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            App.getInstance().applicationContext.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs.edit {
            putString(key, value)
        }
    }

    /**
     * Returns -1 by default when the key is absent.
     */
    fun getLong(key: String, def: Long = -1): Long {
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            App.getInstance().applicationContext.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        return prefs.getLong(key, def)
    }

    fun setLong(key: String, value: Long) {
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            App.getInstance().applicationContext.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs.edit {
            putLong(key, value)
        }
    }

    /**
     * The caller must give the default returned for an absent key.
     */
    fun getBoolean(key: String, def: Boolean): Boolean {
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            App.getInstance().applicationContext.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        return prefs.getBoolean(key, def)
    }

    fun setBoolean(key: String, value: Boolean) {
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            App.getInstance().applicationContext.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs.edit {
            putBoolean(key, value)
        }
    }

    // Stored in the "Pers" file, which resetUserPrefs does not clear
    fun getStringPersistent(key: String): String {
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            "Pers",
            Context.MODE_PRIVATE
        )
        return prefs.getString(key, "")?: ""
    }

    /**
     * Writes to "Pers", so the value survives resetUserPrefs.
     */
    fun setStringPersistent(key: String, value: String) {
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            "Pers",
            Context.MODE_PRIVATE
        )
        prefs.edit {
            putString(key, value)
        }
    }

    /**
     * When the key is absent, the default is the current time plus 3600 ms.
     */
    fun getDatePersistent(key: String): Date {
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            "Pers",
            Context.MODE_PRIVATE
        )
        return Date(prefs.getLong(key, (Date().time + 3600)))
    }

    /**
     * Stores the current time in epoch milliseconds in "Pers".
     */
    fun setDatePersistent(key: String) {
        val prefs = App.getInstance().applicationContext.getSharedPreferences(
            "Pers",
            Context.MODE_PRIVATE
        )
        prefs.edit {
            putLong(key, Date().time)
        }
    }
}
