/*
 * Binds one saved-search row in a RecyclerView. It rebuilds a Filter from the SavedSearch, then
 * shows the searched text or a placeholder, the category, up to three attribute summaries, a
 * capped new-result badge and the notification toggle state. config also wires three handlers: a
 * tap that forwards the item to didClick, a long press that confirms deletion through
 * MarketplaceManager and drops the item from its shared savedSearchs list, and a toggle on the
 * animation view that flips isNotificationActivated and then creates or updates the search. The
 * toggle handler captures the filter built in config, so config must run on every bind to rebind
 * all listeners to the current item.
 */
package com.galranex.mobile.ui.search.center.recyclerview

import android.app.AlertDialog
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemSearchSavedBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.SavedSearch
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.min

class SearchSavedViewHolder(val view: ItemSearchSavedBinding) : RecyclerView.ViewHolder(view.root) {

    /**
     * Receives the bound SavedSearch when the row is tapped. The default does nothing, so taps are
     * ignored until the owner assigns it.
     */
    var didClick: (SavedSearch) -> Unit = {}

    /**
     * A recycled holder keeps the previous item's views. attribute2 and attribute3 may still hold
     * old text, but their visibility is recomputed below, so that text stays hidden. A null
     * context makes the placeholder strings fall back to an empty string.
     */
    fun config(context: Context?, savedSearch: SavedSearch) {
        val filter = Filter()

        // filterFromSearch fills the fresh Filter in place; the captured filter is later turned
        // back into a request by the notification toggle.
        savedSearch.filterFromSearch(filter)

        if (filter.searchedText.isNotEmpty()) {
            // capitalize only uppercases the first character, so "nintendo switch" becomes
            // "Nintendo switch".
            view.title.text = filter.searchedText.capitalize()
        } else {
            view.title.text = context?.getString(R.string.search_saved_placeholder) ?: ""
        }

        // The "in" label and the category are shown or hidden together, so the row never shows a
        // dangling label.
        filter.category?.let {
            view.inTv.visibility = View.VISIBLE
            view.category.visibility = View.VISIBLE
            view.category.text = it.title
        } ?: run {
            view.inTv.visibility = View.GONE
            view.category.visibility = View.GONE
        }

        // Up to three attribute slots are filled in order with the selected filter values
        var fillText1 = false
        var fillText2 = false
        var fillText3 = false

        // Each key must exist, hold a non-empty list and join to a non-empty string. A list such
        // as [""] joins to "" and is skipped. ["PS5", "Switch"] shows as "PS5, Switch".
        if (filter.attributes["console"] != null &&
            filter.attributes["console"].isNullOrEmpty().not() &&
            filter.attributes["console"]?.joinToString(", ")?.length ?: 0 > 0) {
            view.attribute.text = filter.attributes["console"]?.joinToString(", ")
            fillText1 = true
        }

        // brand takes the second slot only when console already filled the first, so slots are
        // always filled from the left without gaps.
        if (filter.attributes["brand"] != null &&
            filter.attributes["brand"].isNullOrEmpty().not() &&
            filter.attributes["brand"]?.joinToString(", ")?.length ?: 0 > 0) {
            if (fillText1) {
                view.attribute2.text = filter.attributes["brand"]?.joinToString(", ")
                fillText2 = true
            } else {
                view.attribute.text = filter.attributes["brand"]?.joinToString(", ")
                fillText1 = true
            }
        }

        // At most two slots can be taken before this block, so unlike the later blocks it needs no
        // guard for all slots being full.
        if (filter.attributes["size_baby_clothes"] != null &&
            filter.attributes["size_baby_clothes"].isNullOrEmpty().not() &&
            filter.attributes["size_baby_clothes"]?.joinToString(", ")?.length ?: 0 > 0) {
            if (fillText1 && fillText2) {
                view.attribute3.text = filter.attributes["size_baby_clothes"]?.joinToString(", ")
                fillText3 = true
            } else if (fillText1) {
                view.attribute2.text = filter.attributes["size_baby_clothes"]?.joinToString(", ")
                fillText2 = true
            } else {
                view.attribute.text = filter.attributes["size_baby_clothes"]?.joinToString(", ")
                fillText1 = true
            }
        }

        if (filter.attributes["age"] != null &&
            filter.attributes["age"].isNullOrEmpty().not() &&
            filter.attributes["age"]?.joinToString(", ")?.length ?: 0 > 0) {
            // From here on all three slots may already be taken; this guard then drops the value.
            // For example, with console, brand and size_baby_clothes set, age, color and the rest
            // are not shown. The order of these blocks decides which values win.
            if (fillText1 == false || fillText2 == false || fillText3 == false) {
                if (fillText1 && fillText2) {
                    view.attribute3.text = filter.attributes["age"]?.joinToString(", ")
                    fillText3 = true
                } else if (fillText1) {
                    view.attribute2.text = filter.attributes["age"]?.joinToString(", ")
                    fillText2 = true
                } else {
                    view.attribute.text = filter.attributes["age"]?.joinToString(", ")
                    fillText1 = true
                }
            }
        }

        if (filter.attributes["size_baby_shoes"] != null &&
            filter.attributes["size_baby_shoes"].isNullOrEmpty().not() &&
            filter.attributes["size_baby_shoes"]?.joinToString(", ")?.length ?: 0 > 0) {
            if (fillText1 == false || fillText2 == false || fillText3 == false) {
                if (fillText1 && fillText2) {
                    view.attribute3.text = filter.attributes["size_baby_shoes"]?.joinToString(", ")
                    fillText3 = true
                } else if (fillText1) {
                    view.attribute2.text = filter.attributes["size_baby_shoes"]?.joinToString(", ")
                    fillText2 = true
                } else {
                    view.attribute.text = filter.attributes["size_baby_shoes"]?.joinToString(", ")
                    fillText1 = true
                }
            }
        }

        if (filter.attributes["color"] != null &&
            filter.attributes["color"].isNullOrEmpty().not() &&
            filter.attributes["color"]?.joinToString(", ")?.length ?: 0 > 0) {
            if (fillText1 == false || fillText2 == false || fillText3 == false) {
                if (fillText1 && fillText2) {
                    view.attribute3.text = filter.attributes["color"]?.joinToString(", ")
                    fillText3 = true
                } else if (fillText1) {
                    view.attribute2.text = filter.attributes["color"]?.joinToString(", ")
                    fillText2 = true
                } else {
                    view.attribute.text = filter.attributes["color"]?.joinToString(", ")
                    fillText1 = true
                }
            }
        }

        if (filter.attributes["condition"] != null &&
            filter.attributes["condition"].isNullOrEmpty().not() &&
            filter.attributes["condition"]?.joinToString(", ")?.length ?: 0 > 0) {
            if (fillText1 == false || fillText2 == false || fillText3 == false) {
                if (fillText1 && fillText2) {
                    view.attribute3.text = filter.attributes["condition"]?.joinToString(", ")
                    fillText3 = true
                } else if (fillText1) {
                    view.attribute2.text = filter.attributes["condition"]?.joinToString(", ")
                    fillText2 = true
                } else {
                    view.attribute.text = filter.attributes["condition"]?.joinToString(", ")
                    fillText1 = true
                }
            }
        }

        if (filter.attributes["fabric_toys"] != null &&
            filter.attributes["fabric_toys"].isNullOrEmpty().not() &&
            filter.attributes["fabric_toys"]?.joinToString(", ")?.length ?: 0 > 0) {
            if (fillText1 == false || fillText2 == false || fillText3 == false) {
                if (fillText1 && fillText2) {
                    view.attribute3.text = filter.attributes["fabric_toys"]?.joinToString(", ")
                    fillText3 = true
                } else if (fillText1) {
                    view.attribute2.text = filter.attributes["fabric_toys"]?.joinToString(", ")
                    fillText2 = true
                } else {
                    view.attribute.text = filter.attributes["fabric_toys"]?.joinToString(", ")
                    fillText1 = true
                }
            }
        }

        // fillText2 is only set after fillText1, so this amounts to "no slot filled"; the first
        // slot then shows the no-filter text instead of stale or empty text.
        if (!fillText1 && !fillText2) {
            view.attribute.text = context?.getString(R.string.search_saved_no_filter) ?: ""
        }

        // The badge is hidden for zero or negative counts. The text is capped, so a counter of 150
        // shows "+99".
        view.numberNew.visibility = if (savedSearch.resultCounter > 0) View.VISIBLE else View.GONE
        view.numberNew.text = String.format("+%d", min(99, savedSearch.resultCounter))
        // Each arrow separates two slots and is shown only when the slot after it holds a value.
        view.arrow.visibility = if (fillText2) View.VISIBLE else View.GONE
        view.arrow2.visibility = if (fillText3) View.VISIBLE else View.GONE
        view.attribute2.visibility = if (fillText2) View.VISIBLE else View.GONE
        view.attribute3.visibility = if (fillText3) View.VISIBLE else View.GONE

        // Setting progress jumps straight to the end frame (active) or the start frame (inactive)
        // without playing, so rebinding does not replay the animation.
        if (savedSearch.isNotificationActivated) {
            view.lottieView.progress = 1F
        } else {
            view.lottieView.progress = 0F
        }

        view.root.setSafeOnClickListener {
            didClick(savedSearch)
        }

        // The dialog only proceeds after the user taps "Oui". Items flagged needToCreate go
        // through removeFakeSavedSearch, others through deleteSavedSearch with an empty callback.
        // The shared list is then filtered by id right away, without waiting for any result, and
        // reloadSavedSearches notifies observers. Returning true consumes the long press.
        view.root.setOnLongClickListener {
            // If the context is not a GalranexActivity, the safe cast passes null to the builder.
            AlertDialog.Builder(context as? GalranexActivity)
                .setMessage("Voulez-vous supprimer cette recherche ?")
                .setPositiveButton("Oui") { _, _ ->
                    if (savedSearch.needToCreate) {
                        MarketplaceManager.removeFakeSavedSearch(savedSearch)
                    } else {
                        MarketplaceManager.deleteSavedSearch(savedSearch) {}
                    }
                    MarketplaceManager.savedSearchs =  MarketplaceManager.savedSearchs?.filter { search ->  search.id != savedSearch.id }
                    MarketplaceManager.reloadSavedSearches.postValue(true)
                }
                .setNegativeButton("Non") { _, _ -> }
                .show()
            true
        }

        // savedSearch is mutated in place before any manager call. Turning it on plays the
        // animation; turning it off jumps back to frame 0.
        view.lottieView.setSafeOnClickListener {
            savedSearch.isNotificationActivated = !savedSearch.isNotificationActivated

            if (savedSearch.isNotificationActivated) {
                view.lottieView.playAnimation()
            } else {
                view.lottieView.progress = 0F
            }

            // Items still flagged needToCreate are saved with a request built from the captured
            // filter, and the object itself is passed along. The empty callbacks here and below
            // mean the toggled state is not rolled back in this handler.
            if (savedSearch.needToCreate) {
                MarketplaceManager.saveSearch(
                    savedSearch.name,
                    filter.searchRequestFromFilter(),
                    savedSearch.proOnly,
                    savedSearch.isNotificationActivated,
                    savedSearch
                ) { }
            } else {
                if (savedSearch.isNotificationActivated) {
                    // GlobalScope is not tied to this view's lifecycle, so the opt-in check can
                    // run after the row is recycled.
                    GlobalScope.launch {
                        MarketplaceManager.showSavedSearchOptinIfNeeded()
                    }
                }

                // Existing searches are updated whether the toggle was switched on or off; only
                // the opt-in check depends on the new state.
                MarketplaceManager.updateSearch(savedSearch, false) {}
            }
        }
    }
}
