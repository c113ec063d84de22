/*
 * Onboarding screen that lists users from UserManager.usersFromRepository and lets the person pick
 * which ones to follow. Tapping a row toggles its id in the adapter's selectedUsers. The next
 * button sends a follow request for each selected id and moves on to the sellers screen, while
 * add_more clears FamilyManager.currentKid and opens the kid screen. onCreate also logs how many
 * users were listed and installs slide transitions, which onBackPressed plays through
 * supportFinishAfterTransition.
 */
package com.galranex.mobile.ui.friends

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.FamilyManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.friends.recyclerview.FriendsListAdapter
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.GalranexButton
import com.google.android.material.card.MaterialCardView

class FriendsListActivity : GalranexActivity() {
    private var friendsAdapter: FriendsListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friends)
        // Listeners only reach friendsAdapter at tap time, so wiring them before the adapter
        // exists works.
        setupActions()
        setupViews()
        setupWindowAnimations()

        TrackerManager.trackEvent("onboarding_friends_list", object : HashMap<String, Any>() {
            init {
                // A null user list is reported as 0.
                put("nb_friends_on_app", UserManager.usersFromRepository?.size ?: 0)
            }
        })
    }

    private fun setupViews() {
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        friendsAdapter = FriendsListAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = friendsAdapter
        // The adapter gets its own ArrayList copy; with no user list, setData is not called.
        UserManager.usersFromRepository?.let { users ->
            friendsAdapter?.setData(ArrayList(users))
        }
        // Toggle the clicked friend in the selection
        friendsAdapter?.didClick = { user ->
            if (!friendsAdapter?.selectedUsers?.filter { it == user.userId }.isNullOrEmpty()) {
                // Removing rebuilds the selection without the id, dropping every copy of it; for
                // example, [a, b] after tapping a gives [b], and tapping c then gives [b, c].
                friendsAdapter?.selectedUsers = ArrayList(friendsAdapter?.selectedUsers?.filter { it != user.userId } ?: ArrayList())
            } else {
                friendsAdapter?.selectedUsers?.add(user.userId)
            }
            friendsAdapter?.notifyDataSetChanged()
        }
    }

    override fun onBackPressed() {
        supportFinishAfterTransition()
    }

    private fun setupActions() {
        findViewById<LinearLayout>(R.id.back).setSafeOnClickListener {
            onBackPressed()
        }
        findViewById<MaterialCardView>(R.id.add_more).setSafeOnClickListener {
            FamilyManager.currentKid = null
            NavigationManager.showKidSexe(this@FriendsListActivity)
        }
        findViewById<GalranexButton>(R.id.next_button).setSafeOnClickListener {
            friendsAdapter?.selectedUsers?.forEach {
                // Follows are sent with an empty callback and not awaited, so navigation happens
                // at once.
                ChannelsManager.followUser(it, false) {}
            }
            NavigationManager.showSellersToFollow(this@FriendsListActivity)
        }
    }

    private fun setupWindowAnimations() {
        // Enter slides in from the end edge and exit slides out toward the start; the status and
        // navigation bar backgrounds are excluded so they stay fixed.
        val slideTransitionEnter = Slide(Gravity.END)
        slideTransitionEnter.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
        slideTransitionEnter.excludeTarget(android.R.id.statusBarBackground, true)
        slideTransitionEnter.excludeTarget(android.R.id.navigationBarBackground, true)

        val slideTransitionExit = Slide(Gravity.START)
        slideTransitionExit.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
        slideTransitionExit.excludeTarget(android.R.id.statusBarBackground, true)
        slideTransitionExit.excludeTarget(android.R.id.navigationBarBackground, true)

        window.enterTransition = slideTransitionEnter
        window.exitTransition = slideTransitionExit
    }
}
