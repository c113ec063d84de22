package com.galranex.mobile

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.marketplace.MarketplaceResultsFragment
import com.galranex.mobile.ui.profile.ProfileActivity
import com.galranex.mobile.ui.search.SearchMarketplaceFragment
import com.galranex.mobile.ui.search.center.SearchCenterFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeSearchTest {
    private fun home() = AppRun().start("julien.bernard@example.fr", "Julien-2024").until { on<MainActivity>() }

    private inline fun <reified F : Fragment> AppRun.top(): F? =
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<F>().lastOrNull()

    /** Search tab, then the search centre with a query typed into its field. */
    private fun centre(query: String): AppRun = home().apply {
        (activity as MainActivity).bottomNavigationView.selectedItemId = R.id.navigation_search
        until { top<SearchMarketplaceFragment>()?.view != null }
        top<SearchMarketplaceFragment>()!!.requireView().findViewById<android.view.View>(R.id.search).performClick()
        until { top<SearchCenterFragment>()?.view != null }
        top<SearchCenterFragment>()!!.requireView().findViewById<EditText>(R.id.search).setText(query)
    }

    private fun AppRun.submit() =
        top<SearchCenterFragment>()!!.requireView().findViewById<EditText>(R.id.search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)

    @Test
    fun homeShowsTilesAndProductRails() {
        home().until { texts().containsAll(listOf("Vide ta chambre d'enfant", "Poussette canne pliable")) }
    }

    @Test
    fun typingGivesSuggestionsAndTheQueryOpensItsResults() {
        val run = centre("pyja").until { "pyjama" in texts() }
        run.submit()
        run.until { top<MarketplaceResultsFragment>() != null && "Pyjama velours étoiles" in texts() }
        assertTrue("Robe à fleurs" !in run.texts())
    }

    @Test
    fun membersPageFindsAMemberAndOpensTheProfile() {
        val run = centre("")
        run.top<SearchCenterFragment>()!!.requireView().findViewById<ViewPager>(R.id.pager).currentItem = 1
        run.top<SearchCenterFragment>()!!.requireView().findViewById<EditText>(R.id.search).setText("cami")
        run.until { "@camille" in texts() }.click("@camille").until { on<ProfileActivity>() }
    }
}
