/*
 * Sends user identity and analytics events from the app to Mixpanel, Firebase Analytics,
 * Customer.io and Branch. The singleton keeps state between calls: lastUserId stops a repeat
 * identify of the same user, lastEmail gates Customer.io profile updates, and tokenDone lets the
 * first push token trigger an "Application Opened" event. A call to identifyUser with
 * mixpanelIdentify set fills both fields. After that, later identify calls can refresh the
 * Customer.io attributes, and logout clears lastUserId so the next identify runs in full again.
 */
package com.galranex.mobile.managers

import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import com.galranex.mobile.App
import com.google.firebase.analytics.FirebaseAnalytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import io.branch.referral.Branch
import io.branch.referral.util.BranchEvent
import io.customer.messagingpush.CustomerIOFirebaseMessagingService
import io.customer.sdk.CustomerIO
import org.json.JSONObject

object TrackerManager {
    /**
     * Stays true for the life of the process once set, so later token refreshes do not track the
     * open event again.
     */
    var tokenDone: Boolean = false
    val mixpanelAPI: MixpanelAPI =  MixpanelAPI.getInstance(App.instance.applicationContext, "YOUR_MIXPANEL_TOKEN", false)
    var lastUserId: String = ""
    var lastEmail: String = ""

    /**
     * Profile properties are pushed on every call, even with an empty userId. The identity steps
     * below run only for a new, non-empty id.
     */
    fun identifyUser(userId: String, mixpanelIdentify: Boolean = false) {
        UserManager.user?.trackingParameters()?.let { dicoParams: HashMap<String, Any> ->
            for (param in dicoParams) {
                // Only the parameters whose key contains "kid" become Firebase user properties
                // here. The block further down copies all of them, but only when the user changes.
                if (param.key.contains("kid")) {
                    FirebaseAnalytics.getInstance(App.instance.applicationContext).setUserProperty(param.key, param.value.toString())
                }
            }
            mixpanelAPI.people.setMap(dicoParams)

            UserManager.user?.let { user ->
                if (lastEmail == (user.customEmail?.takeIf { !it.isNullOrEmpty() } ?: user.email ?: "")) {
                    UserManager.user?.trackingParametersForCustomerio()?.let { dicoParams ->
                        CustomerIO.instance().setProfileAttributes(dicoParams)
                    }
                }
            }
        }

        if (userId.isEmpty()) { return }
        // When mixpanelIdentify is false, lastUserId is left unchanged, so calling again with the
        // same id repeats the Branch and Firebase steps.
        if (lastUserId != userId) {
            val mixpanel = MixpanelAPI.getInstance(App.instance.applicationContext, "YOUR_MIXPANEL_TOKEN", true)
            if (mixpanelIdentify) {
                UserManager.user?.let { user ->
                    lastEmail = user.customEmail?.takeIf { !it.isNullOrEmpty() } ?: user.email ?: ""
                }
                lastUserId = userId
                mixpanel.identify(userId)
                // Sends the Mixpanel profile map again 1400 ms after identify. Handler() binds to
                // the calling thread's Looper, so this must run on a thread that has one.
                Handler().postDelayed({ UserManager.user?.trackingParameters()?.let { mixpanel.people.setMap(it) } }, 1400)
                val deviceName = Settings.Secure.getString(App.instance.contentResolver, "device_name")
                val userDeviceName = Settings.Secure.getString(App.instance.contentResolver, "name")
                mixpanel.people.set("deviceName", deviceName)
                mixpanel.people.set("userDeviceName", userDeviceName)
                val email: String? = UserManager.user?.customEmail.takeIf { !it.isNullOrEmpty() } ?: UserManager.user?.email
                if (!email.isNullOrEmpty()) {
                    // Customer.io identify is skipped for users without any email.
                    CustomerIO.instance().identify(userId, UserManager.user?.trackingParametersForCustomerio(UserManager.wallets.value, true) ?: HashMap())
                }
            }
            val branch = Branch.getAutoInstance(App.instance.applicationContext)
            // Branch requests carry the Mixpanel distinct id, which links attribution data to the
            // Mixpanel profile.
            branch.setRequestMetadata("\$mixpanel_distinct_id", mixpanel.distinctId)
            FirebaseAnalytics.getInstance(App.instance.applicationContext).setUserId(userId)

            UserManager.user?.trackingParameters()?.let { dicoParams: HashMap<String, Any> ->
                for (param in dicoParams) {
                    FirebaseAnalytics.getInstance(App.instance.applicationContext).setUserProperty(param.key, param.value.toString())
                }
            }
        }
    }

    fun logout() {
        val mixpanel = MixpanelAPI.getInstance(App.instance.applicationContext, "YOUR_MIXPANEL_TOKEN", false)
        // Clearing lastUserId lets the next identifyUser for the same id run all its steps again.
        mixpanel.reset()
        lastUserId = ""
    }

    fun sendDeviceToken(deviceToken: String?) {
        CustomerIOFirebaseMessagingService.onNewToken(App.instance.applicationContext, deviceToken ?: "")
        if (!tokenDone) {
            tokenDone = true
            trackEvent("Application Opened")
        }
    }

    fun trackEvent(name: String, properties: HashMap<String, out Any?>? = null, forceABTest: Boolean = false) {
        val context = App.instance.applicationContext

        // For example, "see_home" records a Customer.io screen named "home". Each "see_" in the
        // name is removed.
        if (name.contains("see_")) {
            CustomerIO.instance().screen(name.replace("see_", ""))
        }

        // When the caller passes a map, the keys below are written into that same map.
        var dicoProperties = (properties ?: HashMap<String, Any?>()) as HashMap<String, Any?>
        dicoProperties["nb_carts"] = CartManager.carts.value?.size ?: 0
        dicoProperties["abtest_multicarriers"] = UserManager.remoteConfig.getString("multicarriers")
        dicoProperties["abtest_intersitiel"] = UserManager.remoteConfig.getString("intersitiel")
        dicoProperties["abtest_boost_design"] = UserManager.remoteConfig.getString("boost_design")
        dicoProperties["abtest_intersitiel_video"] = UserManager.remoteConfig.getString("intersitiel_video")
        dicoProperties["abtest_abc_inter"] = UserManager.remoteConfig.getString("abc_inter")
        dicoProperties["abtest_algolia_index_2"] = UserManager.remoteConfig.getBoolean("algolia_index_2")
        if (UserManager.abtestV()) {
            dicoProperties["abtest_import_magic"] = UserManager.remoteConfig.getString("import_magic")
        }

        dicoProperties["active_user"] = UserManager.config?.ads?.amIBestUser() ?: false

        val params = JSONObject()
        for (entry in dicoProperties.entries) {
            params.put(entry.key, entry.value)
        }

        mixpanelAPI.track(name, params)

        val values = Bundle()
        for (entry in dicoProperties.entries) {
            // Only String values reach Firebase. nb_carts, abtest_algolia_index_2 and active_user
            // are Int or Boolean, so they are dropped here.
            if (entry.value is String) {
                values.putString(entry.key, entry.value.toString())
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent(name, values)

        // An exception from Customer.io or Branch is swallowed. Mixpanel and Firebase have already
        // received the event by then.
        try {
            if (!UserManager.user?.customEmail.isNullOrEmpty() || !UserManager.user?.email.isNullOrEmpty()) {
                CustomerIO.instance().track(name, dicoProperties)
            }

            val branchEvent = BranchEvent(name)
            for (entry in dicoProperties.entries) {
                branchEvent.addCustomDataProperty(entry.key, entry.value.toString())
            }
            // Revenue is attached only as a positive Float. For example, 12.5f becomes 12.5, while
            // a Double or an Int value is ignored.
            if (dicoProperties["revenue"] is Float && (dicoProperties["revenue"] as Float) > 0) {
                branchEvent.setRevenue((dicoProperties["revenue"] as Float).toDouble())
            }
            branchEvent.logEvent(App.instance.applicationContext)
        } catch (ex: Exception) {
        }
    }
}
