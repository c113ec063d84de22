package com.galranex.mobile

import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.account.MyAccountFragment
import com.galranex.mobile.ui.home.HomeFragment
import com.galranex.mobile.ui.notifications.NotificationsFragment
import com.galranex.mobile.ui.search.SearchMarketplaceFragment
import com.galranex.mobile.ui.sell.CreateActivity
import com.galranex.mobile.ui.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
/** The app keeps its state in singletons, so each start path runs in a JVM of its own (one class each). */
class TabsTest {
    @Test
    fun eachTabOpensWhenSelected() {
        val run = AppRun().start("camille.martin@example.fr", "Camille-2024").until { on<MainActivity>() }
        // Every tab and the sell button show their word, not only the selected tab.
        val labels = listOf(R.string.navigation_home, R.string.navigation_search, R.string.navigation_sell, R.string.navigation_notifications, R.string.navigation_account)
        assertTrue(AppRun.texts(run.view(R.id.bottom_navigation_bar)).containsAll(labels.map { run.activity!!.getString(it) }))
        val tabs = listOf(R.id.navigation_search to SearchMarketplaceFragment::class.java, R.id.navigation_notifications to NotificationsFragment::class.java,
            R.id.navigation_account to MyAccountFragment::class.java, R.id.navigation_home to HomeFragment::class.java)
        for ((item, type) in tabs) {
            run.tap(item).step()
            val shown = (run.activity as MainActivity).supportFragmentManager.fragments.filter { it.isVisible && tabs.any { t -> t.second.isInstance(it) } }
            assertEquals(listOf(type), shown.map { it.javaClass })
        }
        run.tap(R.id.navigation_sell).until { on<CreateActivity>() }
    }

    /** Turned on the account tab, the phone shows the four tabs again, the account alone; the home tab then shows home alone. */
    @Test
    fun turningThePhoneKeepsOneTabShown() {
        val run = AppRun().start("camille.martin@example.fr", "Camille-2024").until { on<MainActivity>() }
        run.tap(R.id.navigation_account).step()
        run.rotate().step()
        val tabs = (run.activity as MainActivity).supportFragmentManager.fragments.filter { it.tag == "root" }
        assertEquals(4, tabs.size)
        assertEquals(listOf(MyAccountFragment::class.java), tabs.filter { it.isVisible }.map { it.javaClass })
        run.tap(R.id.navigation_home).step()
        assertEquals(listOf(HomeFragment::class.java), tabs.filter { it.isVisible }.map { it.javaClass })
    }
}
