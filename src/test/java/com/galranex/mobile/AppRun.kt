package com.galranex.mobile

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Messenger
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.ui.splashscreen.SplashScreenActivity
import com.galranex.stubs.api.StubServers
import com.galranex.stubs.web.VendorStubs
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation
import java.time.Duration

/** The stand-in servers, started once for the whole test run on the ports the app's settings name. */
object Servers {
    val api: StubServers by lazy { StubServers.start() }
    val vendors: VendorStubs by lazy { VendorStubs.start() }
    fun start() { api; vendors }
}

/**
 * Runs the app as a phone would: from the launcher activity, following each activity it starts,
 * letting the main looper and the clock move on while the servers answer.
 */
class AppRun {
    var activity: Activity? = null
        private set

    /** Starts the launcher activity; with an e-mail and password, as a stored session. */
    fun start(email: String? = null, password: String? = null): AppRun {
        Servers.start()
        // Before the (lazy) app starts: Firebase Sessions binds its lifecycle service, which the device answers
        // with a messenger that takes its events.
        Shadow.extract<ShadowInstrumentation>(InstrumentationRegistry.getInstrumentation()).let { device ->
            ShadowInstrumentation::class.java.getDeclaredMethod("setComponentNameAndServiceForBindService", ComponentName::class.java, IBinder::class.java)
                .apply { isAccessible = true }.invoke(device, ComponentName("com.galranex.mobile", "com.google.firebase.sessions.SessionLifecycleService"),
                    Messenger(Handler(Looper.getMainLooper())).binder)
        }
        if (email != null && password != null) {
            val context = ApplicationProvider.getApplicationContext<App>()
            SharedPrefsManager.setEmail(context, email)
            SharedPrefsManager.setToken(context, password)
        }
        controller = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        activity = controller!!.get()
        return this
    }

    /** Lets time pass until [done] holds, opening each activity the current one starts. */
    fun until(timeoutMs: Long = 20_000, done: AppRun.() -> Boolean): AppRun {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            step()
            if (done()) return this
            Thread.sleep(20)
        }
        throw AssertionError("not reached in ${timeoutMs} ms; on ${activity?.javaClass?.simpleName}: ${texts()}")
    }

    private val back = ArrayDeque<Pair<ActivityController<out Activity>, Intent>>()
    private var controller: ActivityController<out Activity>? = null

    fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val current = activity ?: return
        val next: Intent? = shadowOf(current).nextStartedActivity
        if (next == null && current.isFinishing && back.isNotEmpty()) {
            val (caller, intent) = back.removeLast()
            controller?.pause()?.stop()?.destroy()
            activity = caller.get()
            answer(intent, shadowOf(current).resultCode, shadowOf(current).resultIntent)
            controller = caller.resume()
            return
        }
        if (next == null) return
        val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        controller?.let { back.addLast(it.pause() to next) }
        controller = Robolectric.buildActivity(type, next).setup()
        activity = controller!!.get()
    }

    /** Gives the current activity the result of what it started for a result (nothing when it did not ask for one). */
    fun answer(intent: Intent, code: Int, data: Intent?) {
        try { shadowOf(activity).receiveResult(intent, code, data) } catch (e: RuntimeException) { if (e.message?.startsWith("No intent") != true) throw e }
    }

    inline fun <reified T : Activity> on(): Boolean = activity is T

    /** The texts the current screen shows. */
    fun texts(): List<String> = activity?.window?.decorView?.let { collect(it) } ?: emptyList()

    private fun collect(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { collect(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun <T : View> view(id: Int): T = activity!!.findViewById<T>(id)
}
