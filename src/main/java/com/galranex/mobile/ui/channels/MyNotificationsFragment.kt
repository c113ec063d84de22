/*
 * Shows the user's notifications in a list inside a sliding-up panel. onViewCreated fetches the
 * view model, builds the views, binds the observer and then asks for the first load, in that
 * order. Scrolling near the end of the list asks the view model for more data. Tapping a
 * notification marks it read, both on the object and through the view model, then opens that
 * activity's details. newInstance gives the fragment a bottom slide transition for both entering
 * and leaving.
 */
package com.galranex.mobile.ui.channels

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.R
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.ui.channels.recyclerview.NotificationsAdapter
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import com.galranex.mobile.utils.widgets.ExpandedPanelSlideListener
import kotlinx.android.synthetic.main.fragment_my_notifications.view.*

/**
 * A simple [Fragment] subclass.
 * Use the [MyNotificationsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MyNotificationsFragment : Fragment() {

    private lateinit var viewModel: MyNotificationsViewModel
    private var notificationsAdapter: NotificationsAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    // This is assigned only inside the activity?.let block in setupRecyclerViews.
    // initScrollListener reads it right after, so activity must be non-null at that point.
    private lateinit var layoutManager: LinearLayoutManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_notifications, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProviders.of(this) scopes the view model to this fragment, not to the host
        // activity.
        viewModel = ViewModelProviders.of(this).get(MyNotificationsViewModel::class.java)
        setupViews()
        bindObservers()
        // The observer is bound before this call so the first result reaches the adapter. Passing
        // false here and true in onLoadMore tells the initial load apart from later loads.
        viewModel.loadNotificationsData(false)
    }

    private fun setupViews() {
        setupRecyclerViews()
        // The panel is given the recycler as its scrollable view, so list scrolling can be told
        // apart from panel dragging.
        requireView().slidingUpPanelLayout.setScrollableView(requireView().recyclerView)
        requireView().slidingUpPanelLayout.addPanelSlideListener(
            ExpandedPanelSlideListener(
                activity,
                requireView().container, 20f
            )
        )
        requireView().back.setSafeOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setupRecyclerViews() {
        activity?.let {
            layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            notificationsAdapter = NotificationsAdapter(it)
            requireView().recyclerView.layoutManager = layoutManager
            requireView().recyclerView.adapter = notificationsAdapter

            // isRead is set on the object before notifyDataSetChanged, so the row redraws as read
            // at once, without waiting for new data. The notification's activityId() picks the
            // details to open.
            notificationsAdapter?.didClick = { notification ->
                TrackerManager.trackEvent("notification_clicked", null)
                notification.isRead = true
                viewModel.markRead(notification)
                notificationsAdapter?.notifyDataSetChanged()
                NavigationManager.showActivityDetails(
                    activity as AppCompatActivity,
                    null,
                    false,
                    null,
                    notification.activityId()
                )
            }
        }
        initScrollListener()
    }

    private fun initScrollListener() {
        // The page and totalItemsCount arguments are not used. Each trigger simply calls
        // loadNotificationsData(true).
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                viewModel.loadNotificationsData(true)
            }
        }
        requireView().recyclerView.addOnScrollListener(scrollListener!!)
    }

    private fun bindObservers() {
        // notificationsData is nullable, so no observer is attached when it is null. The update
        // runs on the UI thread. The adapter gets a new ArrayList copy, and the placeholder shows
        // only when the list is empty.
        viewModel.notificationsData?.nonNullObserve(viewLifecycleOwner) { notifications ->
            activity?.runOnUiThread {
                notificationsAdapter?.setData(ArrayList(notifications))
                notificationsAdapter?.notifyDataSetChanged()
                requireView().placeholder.visibility =
                    if (notifications.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment MyNotificationsFragment.
         */
        fun newInstance(duration: Int): MyNotificationsFragment {
            // One Slide object serves as both the enter and exit transition. The duration is in
            // milliseconds, so passing 300 slides the fragment up from, and back down to, the
            // bottom over 300 ms.
            val slide = Slide(Gravity.BOTTOM)
            slide.duration = duration.toLong()
            return MyNotificationsFragment().apply {
                enterTransition = slide
                exitTransition = slide
            }
        }
    }
}
