package com.galranex.mobile

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.galranex.mobile.data.core.dataModule
import com.galranex.mobile.domain.core.domainModule
import com.galranex.mobile.interfaces.AppLifecycleListener
import com.galranex.mobile.presentation.core.presentationModule
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.core.translator.ContextTranslator
import com.galranex.mobile.ui.core.translator.Translator
import com.facebook.FacebookSdk
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.FirebaseApp
import com.stripe.android.Stripe
import io.branch.referral.Branch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/**
 * The Application: starts Koin and the SDKs the managers read from their first use, and keeps the
 * resumed activity. Nothing here goes to the network.
 */
class App : Application() {

    /** The last resumed GalranexActivity, set by GalranexActivity.onResume. */
    var currentActivity: GalranexActivity? = null

    /** The sell form host while it is open (CreateActivity, SellProductActivity). */
    var listingActivity: GalranexActivity? = null

    /** The loaded interstitial, shown once by MainActivity and then cleared. */
    var admobInterstitialAd: InterstitialAd? = null

    /** Used for the KYC proof upload. */
    val stripe: Stripe? by lazy { Stripe(this, getString(R.string.stripe_publishable_key)) }

    private val lifecycleListener = AppLifecycleListener()

    override fun onCreate() {
        super.onCreate()
        instance = this

        // dataModule, domainModule and presentationModule include every other module of the
        // tree; the translator binding is the one thing no module declares. Koin is global to the
        // process, so a new Application in the same process (a test host) restarts it.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(
                module { single<Translator> { ContextTranslator(androidContext()) } },
                dataModule,
                domainModule,
                presentationModule
            )
        }

        FirebaseApp.initializeApp(this)
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id))
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token))
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
        Branch.getAutoInstance(this)

        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleListener)
    }

    fun setActivity(activity: GalranexActivity?) {
        currentActivity = activity
        lifecycleListener.activity = activity
    }

    // Both the property and the Java-style forms are called in the tree.
    @JvmName("currentActivityOrNull")
    fun getCurrentActivity(): GalranexActivity? = currentActivity

    @JvmName("updateListingActivity")
    fun setListingActivity(activity: GalranexActivity?) {
        listingActivity = activity
    }

    companion object {
        lateinit var instance: App

        @JvmName("app")
        fun getInstance(): App = instance
    }
}
