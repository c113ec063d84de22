package com.galranex.mobile

import android.view.View
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.friends.FriendsListActivity
import com.galranex.mobile.ui.pin.PinExplanationDialogFragment
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /** From home, NavigationManager shows each kind of screen: a fragment in the popin container, a dialog, an activity. */
    @Test
    fun opensEachKindOfScreen() {
        val app = AppRun().start("sophie.petit@example.fr", "Sophie-2024").until(40_000) { on<MainActivity>() }
        val main = app.activity as MainActivity
        NavigationManager.showSearchPosts(main)
        app.until { main.supportFragmentManager.findFragmentByTag("SearchPostsFragment")?.takeIf { it.isResumed }?.view?.let { (it.parent as View).id == R.id.popin_layout } == true }
        NavigationManager.showPinExplanationPopup(main)
        app.until { (main.supportFragmentManager.findFragmentByTag(PinExplanationDialogFragment.FRAGMENT_TAG) as? DialogFragment)?.dialog?.isShowing == true }
        NavigationManager.showFriendsList(main)
        app.until { on<FriendsListActivity>() }
    }

    /**
     * The back arrow of a screen pushed over the tabs (Sophie's sale, opened from the notifications tab) closes it; only with
     * nothing above the tabs does back ask to quit the app.
     */
    @Test
    fun backClosesTheScreenOverTheTabsThenAsksToQuit() {
        val app = AppRun().start("sophie.petit@example.fr", "Sophie-2024").until(40_000) { on<MainActivity>() }
        val main = app.activity as MainActivity
        val quit = "Êtes-vous sûr de vouloir quitter l'application"
        fun order() = main.supportFragmentManager.findFragmentByTag("OrderDetailsFragment")
        app.tap(R.id.navigation_notifications).until { "Doudoune à capuche" in texts() }.click("Doudoune à capuche")
        app.until { order()?.isResumed == true }.touch(order()!!.requireView().findViewById(R.id.back))
        app.until { order() == null }
        assertFalse(quit in app.texts())
        main.onBackPressed()
        app.until { quit in app.texts() }
        app.close()
    }
}
