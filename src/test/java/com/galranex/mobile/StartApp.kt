package com.galranex.mobile

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): runs the app from its launcher against the stand-in servers, follows it to the
 * screen it settles on, prints that activity and its texts and saves a screenshot to app/target/start.png.
 * -Dstart.session=email:password starts with that stored session; without it, as a first start.
 * Its name does not end in Test, so `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val session = System.getProperty("start.session", "").split(":", limit = 2)
        val run = if (session.size == 2) AppRun().start(session[0], session[1]) else AppRun().start()
        var settled = 0
        var last = run.activity
        while (settled < 40) {
            run.step()
            settled = if (run.activity === last) settled + 1 else 0
            last = run.activity
            Thread.sleep(50)
        }
        val activity = run.activity!!
        println("Activity: ${activity.javaClass.name}")
        run.texts().forEach { println("  $it") }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
