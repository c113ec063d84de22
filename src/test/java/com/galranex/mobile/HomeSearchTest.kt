package com.galranex.mobile

import android.app.AlertDialog
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.marketplace.MarketplaceResultsFragment
import com.galranex.mobile.ui.marketplace.filters.FiltersFragment
import com.galranex.mobile.ui.marketplace.save.SaveSearchDialogFragment
import com.galranex.mobile.ui.marketplace.recyclerview.MarketplaceAdapter
import com.galranex.mobile.ui.profile.ProfileActivity
import com.galranex.mobile.ui.search.SearchMarketplaceFragment
import com.galranex.mobile.ui.search.center.SearchCenterFragment
import com.galranex.mobile.ui.sell.categories.MarketplaceCategoriesFragment
import com.galranex.mobile.ui.sell.selectors.MarketplaceSelectorsFragment
import com.galranex.mobile.ui.wishlists.WishlistAddFragment
import com.galranex.stubs.algolia.AlgoliaStub
import com.google.android.material.slider.RangeSlider
import com.google.android.material.tabs.TabLayout
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** Waits a second of real time, as a user looks before a tap: a list that later answers of the servers redraw has settled. */
fun AppRun.settle(): AppRun = System.currentTimeMillis().let { start -> until { System.currentTimeMillis() >= start + 1000 } }

/** Drags a finger across [view] from ([x0], [y0]) to ([x1], [y1]) of the view, through its window: down, moves, then up. */
fun drag(view: View, x0: Float, y0: Float, x1: Float, y1: Float) {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_MOVE to 1f, MotionEvent.ACTION_UP to 1f).forEach { (action, f) ->
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x0 + (x1 - x0) * f, at[1] + y0 + (y1 - y0) * f, 0))
    }
}

@RunWith(RobolectricTestRunner::class)
class HomeSearchTest {
    private fun home() = AppRun().start("julien.bernard@example.fr", "Julien-2024").until { on<MainActivity>() }

    private inline fun <reified F : Fragment> AppRun.top(): F? =
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<F>().lastOrNull()

    private fun AppRun.field() = top<SearchCenterFragment>()!!.requireView().findViewById<EditText>(R.id.search)

    /** Search tab, then the search centre with a query typed into its field. */
    private fun centre(query: String): AppRun = home().apply {
        tap(R.id.navigation_search).until { top<SearchMarketplaceFragment>()?.view != null }
        openCentre()
        field().setText(query)
    }

    private fun AppRun.openCentre() {
        touch(top<SearchMarketplaceFragment>()!!.requireView().findViewById(R.id.search))
        until { top<SearchCenterFragment>()?.view != null }
    }

    /** The results of [query], submitted from the search centre's keyboard: they take the centre's place. */
    private fun AppRun.submit(query: String) = apply {
        field().setText(query)
        field().onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        until { top<SearchCenterFragment>() == null && top<MarketplaceResultsFragment>()?.view != null }
    }

    private fun results(query: String) = centre(query).submit(query)

    @Test
    fun homeShowsTilesAndProductRails() {
        home().until { texts().containsAll(listOf("Vide ta chambre d'enfant", "Les meilleures affaires", "12 €")) }
    }

    private fun favourites() = Servers.api.products().sumOf { it.asJsonObject["favorite_counter"].asInt }

    @Test
    fun heartAddsAFavouriteAndASecondTapRemovesIt() {
        val run = home().until { "12 €" in texts() }
        run.settle().tap(R.id.favorite)
        run.until { top<WishlistAddFragment>()?.view != null }.touch(run.top<WishlistAddFragment>()!!.requireView().findViewById(R.id.done_button))
        run.until { "Plus tard" in texts() }.click("Plus tard").until { favourites() == 1 && top<WishlistAddFragment>() == null }.settle()
        run.tap(R.id.favorite)
        run.until { favourites() == 0 }
    }

    /** The ids of the products the results list holds, in its order. */
    private fun AppRun.listedIds() = (top<MarketplaceResultsFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as MarketplaceAdapter)
        .data.orEmpty().filterIsInstance<Product>().map { it.id.toString() }

    /** The results list each product the stand-in matches with [query] for sale, within [filters], once. */
    @Suppress("UNCHECKED_CAST")
    private fun AppRun.listsEachMatchOnce(query: String, filters: String = "") {
        val hits = Servers.vendors.algolia.search(AlgoliaStub.PRODUCTS, mapOf("query" to query, "filters" to filters + "NOT status:SOLD"))["hits"] as List<Map<String, Any>>
        val matches = hits.map { it["objectID"].toString() }.sorted()
        until { listedIds().toSet() == matches.toSet() }.settle()
        assertEquals(matches, listedIds().sorted())
    }

    /** "e" and "lot" in Vêtements list each of their matches once, page after page. */
    @Test
    fun queryOpensItsResults() {
        val run = results("e")
        run.listsEachMatchOnce("e")
        run.backToCentre()
        run.submit("lot").filters { run.vetements(this) }
        val vetements = Servers.vendors.contentful.entries("marketplaceCategory").first { it["title"] == "Vêtements" }["subcategories"] as List<*>
        run.listsEachMatchOnce("lot", vetements.joinToString(" OR ", "(", ") AND ") { "category_id:$it" })
    }

    /** Clearing the results' text lists every product for sale again. */
    @Test
    fun clearingTheTextListsEveryProduct() {
        val run = results("lot")
        run.listsEachMatchOnce("lot")
        run.touch(run.top<MarketplaceResultsFragment>()!!.requireView().findViewById(R.id.clean))
        run.listsEachMatchOnce("")
    }

    /** Opens the filters from the results' first chip, lets [edit] change them and validates. */
    private fun AppRun.filters(edit: View.() -> Unit) {
        settle().touch(top<MarketplaceResultsFragment>()!!.requireView().findViewById<RecyclerView>(R.id.filters_recyclerView).getChildAt(0))
        until { top<FiltersFragment>()?.view != null }
        step()
        touch(top<FiltersFragment>()!!.requireView().apply(edit).findViewById(R.id.done_button))
        until { top<FiltersFragment>() == null }
    }

    @Test
    fun filtersSortByPriceAndKeepProfessionalSellers() {
        val run = results("légère").until { texts().containsAll(listOf("Cyrillus", "Chicco")) }
        run.filters { findViewById<Spinner>(R.id.sort_spinner).setSelection(3) }
        run.until { texts().indexOf("Cyrillus") in 0 until texts().indexOf("Chicco") }
        run.filters { findViewById<Spinner>(R.id.sort_spinner).setSelection(4) }
        run.until { texts().indexOf("Chicco") in 0 until texts().indexOf("Cyrillus") }
        run.filters { run.touch(findViewById(R.id.shipping_switch)) }
        run.until { "Chicco" in texts() && "Cyrillus" !in texts() }
    }

    /** Taps the row showing [text] in the screen [F] pushed last, once it shows it. */
    private inline fun <reified F : Fragment> AppRun.pick(text: String) {
        until { top<F>()?.view?.let { AppRun.find(it, text) } != null }.settle()
        touch(AppRun.find(top<F>()!!.requireView(), text)!!)
    }

    /** "p" finds products of every category; of its Vêtements, Petit Bateau alone is "Très bon état", as Babybotte and Fisher-Price are elsewhere. */
    @Test
    fun categoryAndAttributeKeepOnlyMatchingProducts() {
        fun AppRun.listed() = AppRun.texts(top<MarketplaceResultsFragment>()!!.requireView())
        val run = results("p").until { listed().containsAll(listOf("Babybotte", "Fisher-Price", "Chicco")) }
        run.filters {
            run.vetements(this)
            run.pick<FiltersFragment>("État")
            run.pick<MarketplaceSelectorsFragment>("Très bon état")
            run.touch(run.top<MarketplaceSelectorsFragment>()!!.requireView().findViewById(R.id.done_button))
            run.until { top<MarketplaceSelectorsFragment>() == null && "Très bon état" in AppRun.texts(this@filters) }
        }
        run.until { "Petit Bateau" in listed() && listOf("Cyrillus", "Babybotte", "Fisher-Price").none { it in listed() } }
    }

    /** Picks Vêtements, all of it, as the category of the [filters] screen. */
    private fun AppRun.vetements(filters: View) {
        touch(filters.findViewById(R.id.category))
        pick<MarketplaceCategoriesFragment>("Vêtements")
        until { top<MarketplaceCategoriesFragment>()?.category != null }
        touch(top<MarketplaceCategoriesFragment>()!!.requireView().findViewById(R.id.all_category))
        until { top<MarketplaceCategoriesFragment>() == null }
    }

    /** Drags the thumb at [from] to [to] as a finger does. */
    private fun RangeSlider.drag(from: Float, to: Float) {
        fun x(value: Float) = trackSidePadding + value / valueTo * trackWidth
        drag(this, x(from), height / 2f, x(to), height / 2f)
    }

    @Test
    fun priceRangeKeepsOnlyProductsWithinIt() {
        val run = results("pou").until { texts().containsAll(listOf("Cyrillus", "Chicco", "L'École des loisirs")) }
        run.filters { findViewById<RangeSlider>(R.id.price_slider).apply { drag(200f, 40f); drag(0f, 10f) } }
        run.until { "Cyrillus" in texts() && "Chicco" !in texts() && "L'École des loisirs" !in texts() }
    }

    @Test
    fun savedSearchAlertTurnsOnThenOff() {
        val run = results("robe").until { "Cyrillus" in texts() }
        run.tap(R.id.save_switch).until { "Recherche enregistrée" in texts() }
        run.tap(R.id.save_switch).until { "Sois alerté des nouveaux articles" in texts() }
    }

    /** Turned with the suggestions shown, the phone still shows them. */
    @Test
    fun typingGivesSuggestionsAndOneOpensItsResults() {
        val run = centre("pous").until { texts().containsAll(listOf("Suggestions", "poussette canne")) }
        run.rotate().until { texts().containsAll(listOf("Suggestions", "poussette canne")) }
        run.settle().click("poussette canne").until { top<MarketplaceResultsFragment>()?.view != null && "Chicco" in texts() }
    }

    /** The results' search button opens the search centre again. */
    private fun AppRun.backToCentre() {
        touch(top<MarketplaceResultsFragment>()!!.requireView().findViewById(R.id.search_button))
        until { top<SearchCenterFragment>()?.view != null }
    }

    private fun alertOn() = "\"is_notification_activated\":true" in Servers.call("julien.bernard@example.fr", "GET", "savedSearches")

    @Test
    fun savedSearchIsListedRerunAlertOffThenDeleted() {
        val run = results("robe").until { "Cyrillus" in texts() }
        run.tap(R.id.save_switch).until { "Recherche enregistrée" in texts() && alertOn() }
        run.backToCentre()
        run.until { texts().containsAll(listOf("Mes recherches", "Robe")) }.pick<SearchCenterFragment>("Robe")
        run.until { top<MarketplaceResultsFragment>()?.view != null && "Cyrillus" in texts() }.backToCentre()
        run.until { "Robe" in texts() && alertOn() }.settle().touch((AppRun.find(run.top<SearchCenterFragment>()!!.requireView(), "Robe")!!.parent as View).findViewById(R.id.lottie_view))
        run.until { !alertOn() }.settle().touch(AppRun.find(run.top<SearchCenterFragment>()!!.requireView(), "Robe")!!, long = true)
        run.touch(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE))
        run.until { "Mes recherches" !in texts() && "robe" !in Servers.call("julien.bernard@example.fr", "GET", "savedSearches") }
    }

    /** A lowest price alone is saved as "gte": the saved search, rerun from the search centre, keeps it. */
    @Test
    fun savedSearchWithALowestPriceKeepsItWhenRerun() {
        fun AppRun.listed() = AppRun.texts(top<MarketplaceResultsFragment>()!!.requireView())
        val run = results("pou").until { listed().containsAll(listOf("Cyrillus", "Chicco", "L'École des loisirs")) }
        run.filters { findViewById<RangeSlider>(R.id.price_slider).drag(0f, 10f) }
        run.until { "Cyrillus" in listed() && "L'École des loisirs" !in listed() }
        run.tap(R.id.save_switch).until { "Recherche enregistrée" in texts() && "\"pou\"" in Servers.call("julien.bernard@example.fr", "GET", "savedSearches") }
        run.backToCentre()
        run.pick<SearchCenterFragment>("Pou")
        run.until { top<MarketplaceResultsFragment>()?.view != null && listed().containsAll(listOf("Cyrillus", "Chicco")) }
        assertFalse("L'École des loisirs" in run.listed())
        Regex("\"id\":(\\d+),\"search\":\"[^\"]*\",\"name\":\"pou\"").find(Servers.call("julien.bernard@example.fr", "GET", "savedSearches"))!!
            .let { Servers.call("julien.bernard@example.fr", "DELETE", "savedSearches/${it.groupValues[1]}") }
    }

    /** Nothing in the app opens the save dialog yet: shown over the home screen for a search, as a caller would, it still saves that search once the phone turned. */
    @Test
    fun saveDialogTurnedWithThePhoneSavesTheSearch() {
        val run = home()
        SaveSearchDialogFragment.newInstance({}, null, Filter().apply { searchedText = "bavoirs" }, 0).show((run.activity as FragmentActivity).supportFragmentManager, null)
        run.until { top<SaveSearchDialogFragment>()?.view != null }.rotate().until { top<SaveSearchDialogFragment>()?.view != null }.settle()
        run.tap(R.id.done_button)
        run.until { top<SaveSearchDialogFragment>() == null && "\"name\":\"bavoirs\"" in Servers.call("julien.bernard@example.fr", "GET", "savedSearches") }
        Regex("\"id\":(\\d+),\"search\":\"[^\"]*\",\"name\":\"bavoirs\"").find(Servers.call("julien.bernard@example.fr", "GET", "savedSearches"))!!
            .let { Servers.call("julien.bernard@example.fr", "DELETE", "savedSearches/${it.groupValues[1]}") }
    }

    @Test
    fun membersPageFindsAMemberAndOpensTheProfile() {
        val run = centre("")
        run.touch(run.shown<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view)
        // The pager turns its page as the screen draws its frames, which AppRun's steps run; the user looks once it has turned.
        val pager = run.top<SearchCenterFragment>()!!.requireView().findViewById<ViewPager>(R.id.pager)
        run.until { pager.scrollX == pager.width }.settle()
        // Turned on the members page, the phone still lists the members found.
        run.rotate().until { top<SearchCenterFragment>()?.view != null }.settle()
        run.field().setText("cami")
        run.until { "@camille" in texts() }.settle().click("@camille").until { on<ProfileActivity>() }
    }
}
