package com.galranex.mobile

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.ui.splashscreen.SplashScreenActivity
import com.galranex.stubs.api.StubServers
import com.galranex.stubs.web.VendorStubs
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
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
    // The open activities, last on top, each with the intent that started it for a result (else null).
    private val stack = ArrayList<Pair<ActivityController<out Activity>, Intent?>>()

    /** Starts the launcher activity; with an e-mail and password, as a stored session. */
    fun start(email: String? = null, password: String? = null): AppRun {
        Servers.start()
        if (email != null && password != null) {
            val context = ApplicationProvider.getApplicationContext<App>()
            SharedPrefsManager.setEmail(context, email)
            SharedPrefsManager.setToken(context, password)
        }
        open(SplashScreenActivity::class.java, null, null)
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

    /** Opens what was started (pausing or closing the current activity), or goes back, with its result, when the current one finished. */
    fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val current = activity ?: return
        val started = shadowOf(current).nextStartedActivityForResult
        if (started != null) {
            shadowOf(current).nextStartedActivity
            val next = started.intent
            when {
                next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 -> stack.clear()
                current.isFinishing -> stack.removeAt(stack.size - 1).first.pause().stop().destroy()
                else -> stack.last().first.pause().stop()
            }
            open(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next, next.takeIf { started.requestCode >= 0 })
        } else if (current.isFinishing && stack.size > 1) {
            val (done, request) = stack.removeAt(stack.size - 1)
            val back = stack.last().first.restart()
            request?.let { shadowOf(back.get()).receiveResult(it, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent) }
            back.resume()
            done.pause().stop().destroy()
            activity = back.get()
        }
    }

    private fun open(type: Class<out Activity>, intent: Intent?, forResult: Intent?) {
        val c = if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent)
        stack.add(c.setup() to forResult)
        activity = c.get()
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

    /** Types into a field of the current screen. */
    fun type(id: Int, text: String) = apply { view<EditText>(id).setText(text) }

    /** Taps a view of the current screen, as a finger would: only a shown, enabled one. */
    fun tap(id: Int) = apply {
        val v = view<View>(id)
        check(v.isShown && v.isEnabled) { "${activity!!.resources.getResourceEntryName(id)} can't be tapped; on ${activity?.javaClass?.simpleName}: ${texts()}" }
        v.performClick()
    }
}
