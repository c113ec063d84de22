/*
 * Shows a community search screen: a text field whose queries go to SearchCommunityViewModel, and
 * a list that shows either suggestions or search results from that model. The activity builds its
 * views and adapter first, then observes the model's loading, data and noResults values to switch
 * between the loader, the list and the empty message. Adapter callbacks either open detail or
 * profile screens, forward likes to the model, or run a search from a tapped suggestion.
 */
package com.galranex.mobile.ui.channels

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.galranex.mobile.R
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.models.Suggestion
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.channels.recyclerview.ActivitiesAdapter
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.openKeyboard
import com.quarelix.utils.extensions.afterTextChanged
import kotlinx.android.synthetic.main.activity_search_community.*

class SearchCommunityActivity : GalranexActivity() {

    private var data: ArrayList<Any> = ArrayList()

    private lateinit var searchViewModel: SearchCommunityViewModel

    private var activitiesAdapter: ActivitiesAdapter? = null

    private lateinit var layoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_community)
        // The model is scoped to this activity, so it survives configuration changes and keeps the
        // last query and results.
        searchViewModel = ViewModelProviders.of(this).get(SearchCommunityViewModel::class.java)

        // Views and the adapter are built before observers are bound, so the first data value from
        // the model finds an adapter ready to receive it.
        setupViews()
        setupActions()
        bindObservers()
        setupWindowAnimations()
    }

    private fun setupViews() {
        setupRecyclerViews()
        setupField()
        search.requestFocus()
        // Focusing the field and opening the keyboard on start lets the user type at once.
        openKeyboard(search)
    }

    private fun bindObservers() {
        searchViewModel.loading.observe(this, Observer { loading ->
            content_recyclerView.visibility = if (loading) View.INVISIBLE else View.VISIBLE
            loader.visibility = if (loading) View.VISIBLE else View.GONE
        })

        // The same list receives both Suggestion items and search results, so the adapter must
        // handle mixed item types.
        searchViewModel.data.nonNullObserve(this) { result ->
            activitiesAdapter?.setData(result)
            // The whole list is redrawn on every delivery, including the unchanged list re-posted
            // after a like or unlike.
            activitiesAdapter?.notifyDataSetChanged()
        }

        searchViewModel.noResults.nonNullObserve(this) { result ->
            no_result.visibility = if (result) View.VISIBLE else View.GONE
        }
    }

    private fun setupRecyclerViews() {
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        activitiesAdapter = ActivitiesAdapter(this)

        content_recyclerView.layoutManager = layoutManager
        content_recyclerView.adapter = activitiesAdapter

        activitiesAdapter?.didClick = {
            NavigationManager.showActivityDetails(this, it)
        }
        activitiesAdapter?.didSeeComment = {
            NavigationManager.showActivityDetails(this, it)
        }
        activitiesAdapter?.didComment = {
            NavigationManager.showActivityDetails(this, it, true)
        }
        // Likes go through the model, which re-posts its data on success so the rows redraw.
        activitiesAdapter?.didLike = {
            searchViewModel.like(it, this)
        }
        activitiesAdapter?.didUnlike = {
            searchViewModel.unlike(it, this)
        }
        activitiesAdapter?.didPressChannel = {
        }
        activitiesAdapter?.didPressProfile = {
            NavigationManager.showProfile(it, this)
        }
        // Only Suggestion items are handled here, and the color argument is unused. Setting the
        // text also fires afterTextChanged, which shows the clear button. Unlike the keyboard
        // search action, this path does not save the query to SharedPrefsManager.
        activitiesAdapter?.didClickSuggestion = { item, color ->
            when (item) {
                is Suggestion -> {
                    search.setText(item.text)
                    searchViewModel.search(item.text)
                    closeKeyboard()
                }
            }
        }
    }

    private fun setupActions() {
        clean.setOnClickListener {
            search.setText("")
            // Searching with an empty string makes the model cancel any running search and restore
            // the suggestions.
            searchViewModel.search("")
        }

        back.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupField() {
        // The clear button is visible only while the field holds text.
        search.afterTextChanged { q ->
            if (q.isNotEmpty()) {
                clean.visibility = View.VISIBLE
            } else {
                clean.visibility = View.GONE
            }
        }

        // Only the IME search action runs a query. It also stores the text as a recent search and
        // returns true to consume the event. Any other action returns false, so the system handles
        // it.
        search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchViewModel.search(search.text.toString())
                SharedPrefsManager.setSearch(this, search.text.toString())
                closeKeyboard()
                return@setOnEditorActionListener true
            }
            false
        }
    }

    private fun setupWindowAnimations() {
        val slide = Slide(Gravity.TOP)
        slide.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
        // The status bar and navigation bar are excluded so they stay still while the content
        // slides.
        slide.excludeTarget(android.R.id.statusBarBackground, true)
        slide.excludeTarget(android.R.id.navigationBarBackground, true)
        window.enterTransition = slide

        // The exit transition is a copy of the entry slide with the same duration and exclusions,
        // but it leaves through the bottom edge.
        val exitSlide = slide.clone() as Slide
        exitSlide.slideEdge = Gravity.BOTTOM
        window.exitTransition = exitSlide
    }
}
