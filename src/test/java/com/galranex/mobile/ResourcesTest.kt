/*
 * Inflates every generated ViewBinding class found on the test classpath with the app themed by
 * AppTheme. A layout missing a view its binding looks up, or holding one of another class, fails
 * here. Failures are gathered per class and reported together at the end, so one bad layout does
 * not hide the others.
 */
package com.galranex.mobile

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    /** Every binding class inflates its layout: each view it looks up is there, with the class it casts to. */
    @Test
    fun everyBindingInflatesItsLayout() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<App>(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // The binding classes are listed from their compiled package folder; if it is absent,
        // getResource gives null and the !! throws.
        val folder = File(javaClass.classLoader!!.getResource("com/galranex/mobile/databinding")!!.toURI())
        val failures = mutableListOf<String>()
        val names = folder.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        for (name in names) {
            val type = Class.forName("com.galranex.mobile.databinding.$name")
            val parent = FrameLayout(context)
            try {
                // Most bindings offer inflate(inflater, parent, attachToParent), called here with
                // false. Bindings of layouts with a merge root only have the two-argument form,
                // which is tried when the first is absent.
                val binding = type.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 3 && it.parameterTypes[2] == Boolean::class.java }
                    ?.invoke(null, inflater, parent, false)
                    ?: type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent)
                (binding as ViewBinding).root
            } catch (e: Exception) {
                // Reflection wraps what inflate throws in InvocationTargetException, so its cause
                // carries the real error.
                failures += "$name: ${(e.cause ?: e)}"
            }
        }
        assertEquals(emptyList<String>(), failures)
    }

}
