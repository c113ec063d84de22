package com.galranex.mobile

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.toRect
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.text.AnnotatedString
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.splashscreen.SplashScreenActivity
import com.galranex.stubs.api.StubServers
import com.galranex.stubs.facebook.FacebookStub
import com.galranex.stubs.web.VendorStubs
import java.awt.image.BufferedImage
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.Authenticator
import java.net.Proxy
import java.net.URL
import java.net.URLStreamHandler
import java.security.Permission
import java.security.Principal
import java.security.cert.Certificate
import java.time.Duration
import java.util.Optional
import javax.imageio.ImageIO
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory

/** The stand-in servers, started once for the whole test run on the ports the app's settings name. */
object Servers {
    val api: StubServers by lazy { StubServers.start() }
    val vendors: VendorStubs by lazy { VendorStubs.start() }
    val facebook: FacebookStub by lazy { FacebookStub.start(443) }
    fun start() {
        vendors.indexProducts(api.products()); api.onProducts { vendors.indexProducts(it) }
        facebook
        // The Facebook SDK's setting for its servers: https://graph.localhost and https://m.localhost (the hosts file names them).
        // A port can't go in it: the SDK escapes the login page's authority, so the stand-in takes https's own.
        FacebookSdk.setFacebookDomain("localhost")
    }

    /** Calls the app API stand-in (the old API, or the gateway on 8082) as [email], for what its accessors don't give. */
    fun call(email: String, method: String, path: String, port: Int = 8081): String = java.net.http.HttpClient.newHttpClient().send(
        java.net.http.HttpRequest.newBuilder(java.net.URI("http://127.0.0.1:$port/$path")).header("Authorization", api.tokenFor(email))
            .method(method, java.net.http.HttpRequest.BodyPublishers.noBody()).build(), java.net.http.HttpResponse.BodyHandlers.ofString()).body()
}

/** A phone's Retrofit answers on the main thread: it tells a phone by the VM's name, which this JVM gives as its own. */
private val phoneRetrofit by lazy {
    val vm = System.getProperty("java.vm.name")
    System.setProperty("java.vm.name", "Dalvik")
    try { Class.forName("retrofit2.Platform") } finally { System.setProperty("java.vm.name", vm) }
}

/** HTTPS as a phone makes it (see PhoneHttpsConnection), from the JDK's own connections (the handler of a URL made before). */
private val phoneConnections by lazy {
    val jdk = URL("https://localhost/")
    URL.setURLStreamHandlerFactory { protocol ->
        if (protocol != "https") null else object : URLStreamHandler() {
            override fun openConnection(u: URL) = PhoneHttpsConnection(URL(jdk, u.toString()).openConnection() as HttpsURLConnection)
            override fun openConnection(u: URL, p: Proxy) = PhoneHttpsConnection(URL(jdk, u.toString()).openConnection(p) as HttpsURLConnection)
        }
    }
}

/**
 * A phone's HTTPS connection (Android's OkHttp) streams a request body only when there is one; the JDK's applies the streaming mode
 * to any request and, for one without a body (a GET), refuses to send it. The Facebook SDK sets chunked streaming on each request.
 * This one hands every call to the JDK's connection, the chunked mode only for a request that writes a body.
 */
private class PhoneHttpsConnection(private val c: HttpsURLConnection) : HttpsURLConnection(c.url) {
    private var chunk: Int? = null
    override fun setChunkedStreamingMode(n: Int) { if (c.doOutput) c.setChunkedStreamingMode(n) else chunk = n }
    override fun setDoOutput(on: Boolean) { c.doOutput = on; if (on) chunk?.let { c.setChunkedStreamingMode(it) } }
    override fun connect() = c.connect()
    override fun disconnect() = c.disconnect()
    override fun usingProxy() = c.usingProxy()
    override fun setConnectTimeout(t: Int) { c.connectTimeout = t }
    override fun getConnectTimeout() = c.connectTimeout
    override fun setReadTimeout(t: Int) { c.readTimeout = t }
    override fun getReadTimeout() = c.readTimeout
    override fun getURL(): URL = c.url
    override fun getContentLength() = c.contentLength
    override fun getContentLengthLong() = c.contentLengthLong
    override fun getContentType(): String? = c.contentType
    override fun getContentEncoding(): String? = c.contentEncoding
    override fun getExpiration() = c.expiration
    override fun getDate() = c.date
    override fun getLastModified() = c.lastModified
    override fun getHeaderField(name: String?): String? = c.getHeaderField(name)
    override fun getHeaderFields(): Map<String?, List<String>> = c.headerFields
    override fun getHeaderFieldInt(name: String?, default: Int) = c.getHeaderFieldInt(name, default)
    override fun getHeaderFieldLong(name: String?, default: Long) = c.getHeaderFieldLong(name, default)
    override fun getHeaderFieldDate(name: String?, default: Long) = c.getHeaderFieldDate(name, default)
    override fun getHeaderFieldKey(n: Int): String? = c.getHeaderFieldKey(n)
    override fun getHeaderField(n: Int): String? = c.getHeaderField(n)
    override fun getContent(): Any? = c.content
    override fun getContent(classes: Array<out Class<*>>?): Any? = c.getContent(classes)
    override fun getPermission(): Permission? = c.permission
    override fun getInputStream(): InputStream = c.inputStream
    override fun getOutputStream(): OutputStream = c.outputStream
    override fun getErrorStream(): InputStream? = c.errorStream
    override fun toString() = c.toString()
    override fun setDoInput(on: Boolean) { c.doInput = on }
    override fun getDoInput() = c.doInput
    override fun getDoOutput() = c.doOutput
    override fun setAllowUserInteraction(on: Boolean) { c.allowUserInteraction = on }
    override fun getAllowUserInteraction() = c.allowUserInteraction
    override fun setUseCaches(on: Boolean) { c.useCaches = on }
    override fun getUseCaches() = c.useCaches
    override fun setIfModifiedSince(t: Long) { c.ifModifiedSince = t }
    override fun getIfModifiedSince() = c.ifModifiedSince
    override fun getDefaultUseCaches() = c.defaultUseCaches
    override fun setDefaultUseCaches(on: Boolean) { c.defaultUseCaches = on }
    override fun setRequestProperty(key: String?, value: String?) = c.setRequestProperty(key, value)
    override fun addRequestProperty(key: String?, value: String?) = c.addRequestProperty(key, value)
    override fun getRequestProperty(key: String?): String? = c.getRequestProperty(key)
    override fun getRequestProperties(): Map<String, List<String>> = c.requestProperties
    override fun setAuthenticator(a: Authenticator?) = c.setAuthenticator(a)
    override fun setFixedLengthStreamingMode(n: Int) = c.setFixedLengthStreamingMode(n)
    override fun setFixedLengthStreamingMode(n: Long) = c.setFixedLengthStreamingMode(n)
    override fun setInstanceFollowRedirects(on: Boolean) { c.instanceFollowRedirects = on }
    override fun getInstanceFollowRedirects() = c.instanceFollowRedirects
    override fun setRequestMethod(method: String?) { c.requestMethod = method }
    override fun getRequestMethod(): String = c.requestMethod
    override fun getResponseCode() = c.responseCode
    override fun getResponseMessage(): String? = c.responseMessage
    override fun getCipherSuite(): String = c.cipherSuite
    override fun getLocalCertificates(): Array<Certificate>? = c.localCertificates
    override fun getServerCertificates(): Array<Certificate> = c.serverCertificates
    override fun getPeerPrincipal(): Principal = c.peerPrincipal
    override fun getLocalPrincipal(): Principal? = c.localPrincipal
    override fun setHostnameVerifier(v: HostnameVerifier?) { c.hostnameVerifier = v }
    override fun getHostnameVerifier(): HostnameVerifier = c.hostnameVerifier
    override fun setSSLSocketFactory(f: SSLSocketFactory?) { c.sslSocketFactory = f }
    override fun getSSLSocketFactory(): SSLSocketFactory = c.sslSocketFactory
    override fun getSSLSession(): Optional<SSLSession> = c.sslSession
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
        phoneRetrofit
        phoneConnections
        // Crashlytics' handler, finding no platform one behind it, ends the JVM on any background failure (Firebase sessions' unbound messenger).
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: $e") }
        if (email != null && password != null) {
            val context = ApplicationProvider.getApplicationContext<App>()
            SharedPrefsManager.setEmail(context, email)
            SharedPrefsManager.setToken(context, password)
        }
        // A phone reports its memory (Robolectric's zero makes the app's memory shares NaN): 4 GB, half free. Asking for it starts the
        // app (loaded lazily), which sets Firebase up before a manager is first used below (UserManager's initializer needs it).
        shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30; availMem = 2L shl 30 })
        // A new process keeps nothing of an earlier run's memory: no Facebook token (the SDK, once an earlier run started it,
        // reads it from the app's preferences, empty here), no account linked by an earlier sign-up, no import synced.
        if (FacebookSdk.isInitialized()) AccessToken.setCurrentAccessToken(null)
        NavigationManager.linkedUser = null
        UserManager.alreadySync = false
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

    /** Intents for other apps (pickers, camera, browser), newest last; answer them with [answer]. */
    val outside = mutableListOf<Intent>()
    private val back = ArrayDeque<Pair<ActivityController<out Activity>, Intent>>()
    private var controller: ActivityController<out Activity>? = null

    fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // A phone's frames move the scrolls under way on (a pager's page turn, a fling): no frame draws here.
        windows().forEach { settle(it) }
        val current = activity ?: return
        // Started for a result (the newest start's request code): the phone tells the new activity who called it.
        val forResult = (shadowOf(current).peekNextStartedActivityForResult()?.requestCode ?: -1) >= 0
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
        if (next.component == null) return run { outside += next }
        val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        controller?.let { back.addLast(it.pause() to next) }
        controller = Robolectric.buildActivity(type, next).apply { if (forResult) shadowOf(get()).setCallingActivity(current.componentName) }.setup()
        activity = controller!!.get()
    }

    /**
     * Leaves the app as its user would: every activity it opened is destroyed, then what they left queued runs. A test
     * calls it last when a later test of its class shows Compose screens: Compose's main dispatcher lives on from one
     * test to the next, the messages it posted to the main looper do not, and one lost would keep it waiting for good.
     */
    fun close() {
        (listOfNotNull(controller) + back.reversed().map { it.first }).forEach { runCatching { it.pause().stop().destroy() } }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Turns the phone: the current activity is destroyed and made again from the state it saved. */
    fun rotate(): AppRun {
        controller = controller!!.recreate()
        activity = controller!!.get()
        return this
    }

    /** Leaves the app for the home screen and comes back: the current activity stops, saving its state as a phone does, then starts again. */
    fun away(): AppRun {
        controller = controller!!.pause().stop().saveInstanceState(Bundle()).restart().resume()
        return this
    }

    /** Gives the current activity the result of what it started for a result (nothing when it did not ask for one). */
    fun answer(intent: Intent, code: Int, data: Intent?) {
        try { shadowOf(activity).receiveResult(intent, code, data) } catch (e: RuntimeException) { if (e.message?.startsWith("No intent") != true) throw e }
    }

    /** Answers the gallery the app opened (the last intent sent outside) with a new photo [name], through the app's file provider. */
    fun answerGallery(name: String): File {
        val context = activity!!
        val photo = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name)
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo)
        // FileProvider keeps each authority's folders in a static cache, which outlives the test that filled it.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        answer(outside.last(), Activity.RESULT_OK, Intent().setData(FileProvider.getUriForFile(context, context.getString(R.string.imageProviderAuthority), photo)))
        return photo
    }

    inline fun <reified T : Activity> on(): Boolean = activity is T

    /** The texts the current screen shows. */
    fun texts(): List<String> = windows().flatMap { collect(it) }

    /** The current activity's windows, its dialogs' included, the top one last. */
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val all = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
        return all.filterIsInstance<View>().filter { it.isShown && (it === activity?.window?.decorView || owner(it.context) === activity) }
    }

    private fun owner(c: Context?): Context? = if (c is ContextWrapper && c !is Activity) owner(c.baseContext) else c

    /** Taps the [n]th view (or Compose node) showing [text] on the top window that has it, as a finger does (see [touch]). */
    fun click(text: String, long: Boolean = false, n: Int = 0): AppRun {
        val taps = windows().reversed().map { taps(it, text, long) }.firstOrNull { it.isNotEmpty() } ?: throw AssertionError("no \"$text\" in ${texts()}")
        taps[n]()
        return this
    }

    private fun taps(view: View, text: String, long: Boolean): List<() -> Unit> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> nodes(view).filter { text in it.texts() && SemanticsActions.OnClick in it.config }
            .map { { touch(view, it, long) } }
        view is TextView && view.text.toString() == text -> listOf { touch(view, long) }
        view is ViewGroup -> (0 until view.childCount).flatMap { taps(view.getChildAt(it), text, long) }
        else -> emptyList()
    }

    private fun collect(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> nodes(view).flatMap { it.texts() }
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { collect(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Touches [view] as a finger does: at the centre of its shown part, through its window, so that whatever lies on top
     * there takes the touch. A view beyond the window's edge is first scrolled into it, as a user would, where a scrolling
     * parent can; a view that still shows nothing can't be touched.
     */
    fun touch(view: View, long: Boolean = false) {
        val shown = Rect()
        settle(view.rootView)
        if (!view.getGlobalVisibleRect(shown)) {
            view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            settle(view.rootView)
        }
        if (!view.getGlobalVisibleRect(shown)) throw AssertionError("${view.javaClass.simpleName} ${(view as? TextView)?.text ?: ""} shows nothing to touch in ${texts()}")
        touch(view, shown.exactCenterX(), shown.exactCenterY(), long)
    }

    /** Moves on the scrolls under way (a pager turning to a page, a list flung): a phone does so as it draws each frame, Robolectric draws nothing. */
    private fun settle(view: View) {
        view.computeScroll()
        if (view is ViewGroup) (0 until view.childCount).forEach { settle(view.getChildAt(it)) }
    }

    /** Touches the window of [view] at ([x], [y]) of that window: down, then up (a second later for a long press). */
    fun touch(view: View, x: Float, y: Float, long: Boolean = false) {
        val root = view.rootView
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // A tap's 50 ms pass without running the looper: there, each frame of a running animation moves the clock on by a vsync,
        // so a tap made while one ran lasted the whole animation and became a long press.
        if (long) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)) else ShadowSystemClock.advanceBy(Duration.ofMillis(50))
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Touches a Compose [node] as [touch] does a view: one that shows nothing is first scrolled into the window by its scrolling parent, Compose's or a view's. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun touch(root: ViewRootForTest, node: SemanticsNode, long: Boolean) {
        // Compose lays out a scrolled node on its next frame or touch: its place is read once laid out.
        fun shown() = root.measureAndLayoutForTest().let { node.boundsInWindow.intersect(Size(root.view.rootView.width.toFloat(), root.view.rootView.height.toFloat()).toRect()) }
        if (shown().isEmpty) {
            generateSequence(node.parent) { it.parent }.firstOrNull { SemanticsActions.ScrollBy in it.config }
                ?.let { it.config[SemanticsActions.ScrollBy].action!!(0f, node.positionInWindow.y - it.positionInWindow.y) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            root.measureAndLayoutForTest()
            node.positionInRoot.let { root.view.requestRectangleOnScreen(Rect(it.x.toInt(), it.y.toInt(), it.x.toInt() + node.size.width, it.y.toInt() + node.size.height), true) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        if (shown().isEmpty) throw AssertionError("${node.texts()} shows nothing to touch in ${texts()}")
        shown().run { touch(root.view, center.x, center.y, long) }
    }

    /** The shown text views showing [text], every window. */
    fun find(text: String): List<TextView> = windows().flatMap { under(it, TextView::class.java) }.filter { it.isShown && it.text.toString() == text }

    /** Scrolls the list [list] by [dy] a step, as a finger does, until [text] shows in the window, then lets it come to rest. */
    fun scrollTo(text: String, dy: Int, list: RecyclerView = view(R.id.recyclerView)) =
        until { find(text).any { it.getGlobalVisibleRect(Rect()) }.also { if (!it) list.scrollBy(0, dy) } }.settle()

    /** Types into the [n]th Compose text field of the top window that has one. */
    fun type(text: String, n: Int = 0): AppRun {
        val fields = windows().reversed().map { w -> under(w, ViewRootForTest::class.java).flatMap { nodes(it) }.filter { SemanticsActions.SetText in it.config } }.first { it.isNotEmpty() }
        fields[n].config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        // The screen redraws with the text (a button it enables) before the user's next touch.
        step()
        return this
    }

    /** The Compose nodes (merged) of every window of the current screen. */
    fun nodes(): List<SemanticsNode> = windows().flatMap { under(it, ViewRootForTest::class.java) }.flatMap { nodes(it) }

    /** The views of [type] under [view], itself included (a match is not looked into). */
    fun <T : Any> under(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view))
        view is ViewGroup -> (0 until view.childCount).flatMap { under(view.getChildAt(it), type) }
        else -> emptyList()
    }

    private fun nodes(root: ViewRootForTest) = root.semanticsOwner.getAllSemanticsNodes(true)
    private fun SemanticsNode.texts() = (config.getOrNull(SemanticsProperties.Text) ?: emptyList()).map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    fun <T : View> view(id: Int): T = activity!!.findViewById<T>(id)

    /** The shown view with this id on the top window that has one (dialogs included). */
    fun <T : View> shown(id: Int): T = windows().reversed().firstNotNullOfOrNull { it.findViewById<T>(id)?.takeIf { v -> v.isShown } }
        ?: throw AssertionError("no ${activity!!.resources.getResourceEntryName(id)} shown in ${texts()}")

    fun tap(id: Int): AppRun = apply { touch(shown<View>(id)) }

    /** Types into a field of the current screen. */
    fun type(id: Int, text: String) = apply { view<android.widget.EditText>(id).setText(text) }

    /** The view [id] in the topmost window (dialog or screen) that shows one. */
    fun <T : View> top(id: Int): T = windows().reversed().firstNotNullOf { it.findViewById<T>(id)?.takeIf { v -> v.isShown } }

    companion object {
        /** The visible texts under [view]. */
        fun texts(view: View): List<String> = shownTexts(view).map { it.text.toString() }.filter { it.isNotBlank() }

        /** The visible text view under [view] that shows [text]. */
        fun find(view: View, text: String): TextView? = shownTexts(view).firstOrNull { it.text.toString() == text }

        private fun shownTexts(view: View): List<TextView> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view)
            view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
