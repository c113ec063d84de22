/*
 * A search screen with a text field above a two-tab pager that slides in from the end edge. Each
 * text change calls SearchCenterViewModel.search. Each page change sets the view model's pageIndex
 * and reruns the search with the current text. Pressing the keyboard search action on the first
 * page saves the query in shared preferences, logs an event and opens marketplace results. View
 * access goes through the nullable binding, which exists only between onCreateView and
 * onDestroyView.
 */
package com.galranex.mobile.ui.search.center

import android.graphics.Typeface
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentSearchCenterBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SearchManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.search.center.pages.SearchUsersFragment
import com.galranex.mobile.ui.search.center.pages.SearchesHistoryFragment
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.quarelix.utils.extensions.afterTextChanged
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.openKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class SearchCenterFragment : androidx.fragment.app.Fragment() {

    /**
     * Assigned in onCreateView and cleared in onDestroyView, so it is null whenever the view does
     * not exist.
     */
    private var binding: FragmentSearchCenterBinding? = null
    private val searchCenterViewModel: SearchCenterViewModel by viewModels()

    /**
     * Set by newInstance, then written into the field in onViewCreated before any text listener is
     * attached.
     */
    var searchText: String? = null
    /**
     * When true, onViewCreated focuses the field, opens the keyboard and moves the cursor to the
     * end.
     */
    var showKeyboard = true

    companion object {
        const val FRAGMENT_TAG = "SearchCenterFragment"

        /**
         * One Slide(Gravity.END) serves as both the enter and the exit transition, so the screen
         * slides in from the end edge and back out toward it; an animDuration of 300 becomes 300L
         * milliseconds.
         */
        fun newInstance(animDuration: Int, searchText: String? = null, showKeyboard: Boolean): SearchCenterFragment {
            val fragment = SearchCenterFragment()
            fragment.searchText = searchText
            fragment.showKeyboard = showKeyboard

            val enterTransition = Slide(Gravity.END)
            enterTransition.duration = animDuration.toLong()
            fragment.enterTransition = enterTransition
            fragment.exitTransition = enterTransition
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSearchCenterBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before setupSearchField registers afterTextChanged, so setting this text does
        // not itself start a search or show the clean button.
        searchText?.let {
            binding?.search?.setText(it)
        }
        setupViews()
        manageEdgeToEdge()
        setupActions()
        setupSearchField()
        if (showKeyboard) {
            binding?.search?.requestFocus()
            binding?.search?.let { openKeyboard(it) }
            // Places the cursor after the last character, for example at index 5 for "shoes", or 0
            // if the field is missing.
            binding?.search?.setSelection(binding?.search?.length() ?: 0)
        }
        // This runs after the listener is attached, so a non-empty current search replaces
        // searchText, shows the clean button and triggers a search.
        if (SearchManager.currentSearch.isNotEmpty()) {
            binding?.search?.setText(SearchManager.currentSearch)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the fragment leaves the foreground, including when it
        // navigates to results.
        closeKeyboard()
    }

    private fun manageEdgeToEdge() {
        binding?.searchCenterContainer?.let {
            it.applyInsetsPadding(bottom = true)
        }
    }


    private fun setupViews() {
        setupPager()

        binding?.tabLayout?.setupWithViewPager(binding?.pager)

        // Must run after the tabs are built by setupWithViewPager, because it walks the tab views.
        setCustomFont()
    }

    private fun setupSearchField() {
        // Every change, including clearing to an empty string, reruns the search; the clean button
        // is shown only while there is text.
        binding?.search?.afterTextChanged { value ->
            if (value.isNotEmpty()) {
                binding?.clean?.visibility = View.VISIBLE
            } else {
                binding?.clean?.visibility = View.GONE
            }
            searchCenterViewModel.search(value.toString())
        }

        binding?.search?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && searchCenterViewModel.pageIndex == 0) {
                SharedPrefsManager.setSearch(App.getInstance().applicationContext, binding?.search?.text.toString())
                TrackerManager.trackEvent("marketplace_search_from_results", null)
                NavigationManager.showMarketplaceResults(
                    activity as? GalranexActivity,
                    currentSearch = binding?.search?.text.toString(),
                    removeCurrent = true,
                )
                closeKeyboard()
                // Returning true marks the action as consumed.
                return@setOnEditorActionListener true
            }
            false
        }
    }

    private fun setupActions() {
        // Clearing the text fires afterTextChanged, which hides the button and searches with "",
        // and then reset runs on the view model.
        binding?.clean?.setSafeOnClickListener {
            binding?.search?.setText("")
            searchCenterViewModel.reset()
        }

        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setupPager() {
        // Uses childFragmentManager, so both pages are child fragments of this screen.
        val adapter = MyViewPageStateAdapter(childFragmentManager)
        // Both pages observe this fragment's view model instance, so the query and pageIndex set
        // here drive their results.
        adapter.addFragment(
            SearchesHistoryFragment.newInstance(),
            getString(R.string.search_center_products)
        )
        // The order of addFragment calls fixes the positions: history is 0 and users is 1, which
        // the pageIndex check in the editor listener relies on.
        adapter.addFragment(SearchUsersFragment.newInstance(), getString(R.string.search_center_users))
        binding?.pager?.adapter = adapter
        binding?.pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // onPageScrolled fires repeatedly during a drag, with position as the leftmost visible
                // page. The search is re-run for that page each time.
                searchCenterViewModel.pageIndex = position
                searchCenterViewModel.search(binding?.search?.text.toString())
            }

            override fun onPageSelected(position: Int) {
                // Tapping the users tab, for example, sets pageIndex to 1 and reruns the current
                // query for that page.
                searchCenterViewModel.pageIndex = position
                searchCenterViewModel.search(binding?.search?.text.toString())
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        binding?.tabLayout?.setupWithViewPager(binding?.pager)
    }

    private fun setCustomFont() {
        // Assumes the TabLayout's first child is a ViewGroup holding one ViewGroup per tab. Each
        // TextView found inside gets the typeface loaded from the asset path named by
        // R.string.really_large_bold. The cast throws if the binding is null, so this must run
        // while the view exists.
        val vg = binding?.tabLayout?.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.typeface = Typeface.createFromAsset(activity?.assets, getString(R.string.really_large_bold))
                }
            }
        }
    }



    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED, and the
     * other pages stay at most STARTED.
     */
    class MyViewPageStateAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * This list and fragmentTitleList are parallel lists that addFragment keeps in step, so
         * index i in one matches index i in the other.
         */
        private val fragmentList: MutableList<androidx.fragment.app.Fragment> = ArrayList()
        private val fragmentTitleList: MutableList<String> = ArrayList()

        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return fragmentTitleList[position]
        }

        /**
         * Pages must be added before the adapter is set on the pager; after that, a change in
         * count without notifyDataSetChanged makes ViewPager throw.
         */
        fun addFragment(fragment: androidx.fragment.app.Fragment, title: String) {
            fragmentList.add(fragment)
            fragmentTitleList.add(title)
        }
    }

}
