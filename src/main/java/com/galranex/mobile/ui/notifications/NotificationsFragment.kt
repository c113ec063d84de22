package com.galranex.mobile.ui.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.galranex.mobile.R
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.google.android.material.tabs.TabLayout

/**
 * Notifications tab of MainActivity: orders, offers and chats as pages of one pager. The three
 * pages share NotificationsViewModel through the activity scope.
 */
class NotificationsFragment : Fragment() {

    private var pager: ViewPager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_notifications, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pages = listOf(
            MyOrdersFragment.newInstance() to getString(R.string.notifications_orders),
            MyOffersFragment.newInstance() to getString(R.string.notifications_offers),
            MyChatsFragment.newInstance() to getString(R.string.notifications_chats)
        )
        pager = view.findViewById<ViewPager>(R.id.pager)?.apply {
            // Child fragments, so the pages never appear among the activity's own fragments.
            adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int) = pages[position].first
                override fun getCount() = pages.size
                override fun getPageTitle(position: Int) = pages[position].second
            }
            offscreenPageLimit = pages.size
        }
        view.findViewById<TabLayout>(R.id.tab_layout)?.setupWithViewPager(pager)

        // MainActivity switches to this tab on these events; the matching page is selected here.
        NavigationManager.showOrders.nonNullObserve(viewLifecycleOwner) { pager?.currentItem = 0 }
        NavigationManager.showOffers.nonNullObserve(viewLifecycleOwner) { pager?.currentItem = 1 }
        NavigationManager.showChats.nonNullObserve(viewLifecycleOwner) { pager?.currentItem = 2 }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pager = null
    }
}
