/*
 * Binds one search section as a full-width row of a staggered grid. It filters the section's pages
 * against the current user's kids, reorders image sections so colors are spread apart, and hands
 * the result to a horizontal PagesAdapter. The adapter's click callback first logs a
 * "page_clicked" event, then opens either a marketplace category matched from the page's first
 * search attribute or a marketplace results screen. When context is null nothing is bound, and
 * each config call builds a new adapter.
 */
package com.galranex.mobile.ui.search.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.ItemCategoryBinding
import com.galranex.mobile.enums.ClickBehaviorType
import com.galranex.mobile.enums.PageSexeType
import com.galranex.mobile.enums.SearchElementType
import com.galranex.mobile.enums.SexeType
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.SearchPage
import com.galranex.mobile.models.contentful.SearchSection
import com.galranex.mobile.ui.GalranexActivity

class SearchSectionViewHolder(val view: ItemCategoryBinding) : RecyclerView.ViewHolder(view.root) {

    /**
     * Replaced on every config call, so the click callback and data always belong to the most
     * recently bound section.
     */
    private var pagesAdapter: PagesAdapter? = null

    fun config(context: Context?, searchSection: SearchSection) {
        val lp = StaggeredGridLayoutManager.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        // Makes this section span every column of the parent staggered grid instead of sitting in
        // a single column.
        lp.isFullSpan = true
        itemView.layoutParams = lp

        // With a null context the title, layout manager and adapter are left as they were from any
        // earlier binding.
        context?.let {
            pagesAdapter = PagesAdapter(
                it
            )

            val pages = searchSection.pages
            // Pages are only filtered by the user's kids when the user has at least one kid
            val filteredPages = if (UserManager.galranexUser?.kids.isNullOrEmpty()) {
                pages.toMutableList()
            } else {
                pages.filter {
                    // A kidStart of 0 means the page has no age window, so only the sex rule
                    // applies. Otherwise the week range is inclusive: with kidStart 8 and kidEnd
                    // 10, a kid at babyWeek 10 matches.
                    if (it.kidStart != 0) {
                        when (it.sexe) {
                            PageSexeType.ALL -> return@filter UserManager.galranexUser?.kids?.any { kid ->
                                kid.babyWeek() >= it.kidStart && kid.babyWeek() <= it.kidEnd
                            } == true
                            // Kids of UNKNOWN sex match both MALE and FEMALE pages.
                            PageSexeType.MALE -> return@filter UserManager.galranexUser?.kids?.any { kid ->
                                kid.babyWeek() >= it.kidStart && kid.babyWeek() <= it.kidEnd && (kid.sexeCodeType == SexeType.BOY || kid.sexeCodeType == SexeType.UNKNOWN)
                            } == true
                            PageSexeType.FEMALE -> return@filter UserManager.galranexUser?.kids?.any { kid ->
                                kid.babyWeek() >= it.kidStart && kid.babyWeek() <= it.kidEnd && (kid.sexeCodeType == SexeType.GIRL || kid.sexeCodeType == SexeType.UNKNOWN)
                            } == true
                        }
                    } else {
                        when (it.sexe) {
                            // Pages with no age window and ALL sexes are always kept.
                            PageSexeType.ALL -> return@filter true
                            PageSexeType.MALE -> return@filter UserManager.galranexUser?.kids?.any {
                                it.sexeCodeType == SexeType.BOY || it.sexeCodeType == SexeType.UNKNOWN
                            } == true
                            PageSexeType.FEMALE -> return@filter UserManager.galranexUser?.kids?.any {
                                it.sexeCodeType == SexeType.GIRL || it.sexeCodeType == SexeType.UNKNOWN
                            } == true
                        }
                    }
                } as MutableList<SearchPage>
            }

            if (searchSection.type == SearchElementType.IMAGE) {
                // Order pages so that a color does not repeat within the three previous pages
                var tempList = mutableListOf<SearchPage>()
                // Six greedy passes over filteredPages. A page is appended only if its color
                // differs from the last three appended and its id is not yet present. For example,
                // with colors A,A,B,C,A, pass one gives A1,B,C and skips both later A pages. Later
                // passes add nothing because the tail B,C is followed by nothing new.
                for (i in 0 until 6) {

                    for (search in filteredPages) {
                        val previousElement1 = tempList.getOrNull(tempList.size - 1)
                        val previousElement2 = tempList.getOrNull(tempList.size - 2)
                        val previousElement3 = tempList.getOrNull(tempList.size - 3)

                        if (
                            previousElement1?.color == search.color ||
                            previousElement2?.color == search.color ||
                            previousElement3?.color == search.color
                        ) continue

                        var isAlreadyElement = false
                        for (el in tempList) {
                            // Pages with a repeated id are added only once, so image sections drop
                            // duplicates while other sections keep them.
                            if (el.id == search.id) {
                                isAlreadyElement = true
                                break
                            }
                        }
                        if (isAlreadyElement) continue

                        tempList.add(search)
                    }

                }
                // Appends whatever the color rule rejected, in the original order. The example
                // above ends as A1,B,C,A2,A5.
                for (el in filteredPages) {
                    var isAlreadyElement = false
                    for (search in tempList) {
                        if (search.id == el.id) {
                            isAlreadyElement = true
                            break
                        }
                    }
                    if (isAlreadyElement) continue
                    tempList.add(el)
                }
                pagesAdapter?.setData(tempList)
            } else {
                pagesAdapter?.setData(filteredPages)
            }

            pagesAdapter?.type = searchSection.type
            view.title.text = searchSection.title

            // nbRows is the span count, which for a HORIZONTAL staggered grid is the number of
            // rows.
            view.recyclerView.layoutManager = StaggeredGridLayoutManager(searchSection.nbRows, StaggeredGridLayoutManager.HORIZONTAL)
            view.recyclerView.adapter = pagesAdapter

            // The callback captures this searchSection, so tracking and navigation use the section
            // bound at config time.
            pagesAdapter?.didClick = { searchPage ->
                val attributes = HashMap<String, Any>()
                attributes["page_id"] = searchPage.id
                attributes["page_title"] = searchPage.title
                attributes["section_title"] = searchSection.title
                attributes["section_id"] = searchSection.id
                attributes["abtest"] = UserManager.remoteConfig.getString("abtest_filters")
                TrackerManager.trackEvent("page_clicked", attributes)

                if (searchSection.clickBehavior == ClickBehaviorType.CATEGORY) {
                    // Only the first search attribute's category id is used.
                    val categoryId = searchPage.searchAttributes.firstOrNull()?.categoryId ?: ""
                    // If no marketplace category has that id, the click is tracked but no screen
                    // is opened.
                    val marketplaceCategories = MarketplaceManager.getCategories().filter { it.id == categoryId }.toMutableList()
                    val selectedCategory = marketplaceCategories.firstOrNull()
                    if (selectedCategory != null) {
                        // Requires the context to be a GalranexActivity.
                        NavigationManager.showMarketplaceCategory(context as GalranexActivity, selectedCategory, recurrent = true, function = {
                            NavigationManager.showMarketplaceResults(context as? GalranexActivity, it, false)
                        })
                    }
                } else {
                    // Other click behaviors open results with no category, driven only by the
                    // page's search attributes.
                    NavigationManager.showMarketplaceResults(context as? GalranexActivity, null, false, searchAttributes = searchPage.searchAttributes)
                }
            }
        }
    }
}
