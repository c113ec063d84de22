package com.galranex.mobile

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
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
        val next: Intent = shadowOf(current).nextStartedActivity ?: return
        if (next.component == null) return // a system picker or browser: the test answers it
        val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        activity = Robolectric.buildActivity(type, next).setup().get()
    }

    inline fun <reified T : Activity> on(): Boolean = activity is T

    /** The texts the current screen shows, dialogs first. */
    fun texts(): List<String> = roots().flatMap { collect(it) }

    /** Taps the topmost view showing [text] (or its clickable parent), then lets time pass. */
    fun click(text: String): AppRun {
        var v = roots().firstNotNullOfOrNull { find(it) { v -> v is TextView && v.text.toString() == text } }
            ?: throw AssertionError("no \"$text\" on ${activity?.javaClass?.simpleName}: ${texts()}")
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        step()
        return this
    }

    /** The view [id] in the topmost fragment or dialog that has one. */
    fun <T : View> top(id: Int): T = roots().firstNotNullOf { find(it) { v -> v.id == id } } as T

    private fun roots(): List<View> {
        val fm = (activity as? FragmentActivity)?.supportFragmentManager
        val dialogs = fm?.fragments?.filterIsInstance<DialogFragment>()?.mapNotNull { it.dialog?.window?.decorView }.orEmpty()
        return dialogs.reversed() + listOfNotNull(activity?.window?.decorView)
    }

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        view.visibility != View.VISIBLE -> null
        match(view) -> view
        view is ViewGroup -> (view.childCount - 1 downTo 0).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    private fun collect(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { collect(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun <T : View> view(id: Int): T = activity!!.findViewById<T>(id)
}
