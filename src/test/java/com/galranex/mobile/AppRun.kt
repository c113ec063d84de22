package com.galranex.mobile

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.ui.splashscreen.SplashScreenActivity
import com.galranex.stubs.api.StubServers
import com.galranex.stubs.web.VendorStubs
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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
    private val below = ArrayList<Activity>()

    /** Starts the launcher activity; with an e-mail and password, as a stored session. */
    fun start(email: String? = null, password: String? = null): AppRun {
        Servers.start()
        if (email != null && password != null) {
            val context = ApplicationProvider.getApplicationContext<App>()
            SharedPrefsManager.setEmail(context, email)
            SharedPrefsManager.setToken(context, password)
        }
        activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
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

    fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val current = activity ?: return
        // A finished screen gives way to the one it was started from.
        if (current.isFinishing && below.isNotEmpty()) { activity = below.removeAt(below.size - 1); return }
        val next: Intent = shadowOf(current).nextStartedActivity ?: return
        val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        below.add(current)
        activity = Robolectric.buildActivity(type, next).setup().get()
    }

    inline fun <reified T : Activity> on(): Boolean = activity is T

    /** The texts the current screen shows. */
    fun texts(): List<String> = activity?.window?.decorView?.let { texts(it) } ?: emptyList()

    companion object {
        /** The visible texts under [view]. */
        fun texts(view: View): List<String> = shown(view).map { it.text.toString() }.filter { it.isNotBlank() }

        /** The visible text view under [view] that shows [text]. */
        fun find(view: View, text: String): TextView? = shown(view).firstOrNull { it.text.toString() == text }

        private fun shown(view: View): List<TextView> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view)
            view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
            else -> emptyList()
        }
    }

    fun <T : View> view(id: Int): T = activity!!.findViewById<T>(id)
}
