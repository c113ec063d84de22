/*
 * Shows which of the device's contacts are also app users, lets the current user follow or
 * unfollow them, and lists creators to follow in a second list. onCreate wires the views, then
 * reads contacts, asking for READ_CONTACTS first if it is missing. The phone numbers and emails it
 * reads are sent to UserManager.getUsersAsync in concurrent batches. The merged results are
 * deduplicated by tag, cached in UserManager.usersFromRepository and handed to friendsAdapter.
 * Follow taps go to ChannelsManager and update the adapter's selectedUsers, and the current user
 * is written through FirestoreManager when the screen is left with back.
 */
package com.galranex.mobile.ui.friends

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.friends.recyclerview.FriendsListAdapter
import com.galranex.mobile.ui.friends.recyclerview.SellersToFollowAdapter
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.HorizontalHandleScrollRecyclerView
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MyFriendsActivity : GalranexActivity() {

    var friendsAdapter: FriendsListAdapter? = null

    private var sellersToFollowAdapter: SellersToFollowAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_friends)
        setupActions()
        setupViews()
        setupObservers()
        setupWindowAnimations()

        // Both branches show the loader. Without permission, loadContacts asks for it and
        // onRequestPermissionsResult carries the flow on, otherwise the lookup starts straight
        // away.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            findViewById<ProgressBar>(R.id.loader).visibility = View.VISIBLE
            loadContacts()
        } else {
            findViewById<ProgressBar>(R.id.loader).visibility = View.VISIBLE
            getContacts()
        }
    }

    private fun setupViews() {
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        friendsAdapter = FriendsListAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            setLayoutManager(layoutManager)
            adapter = friendsAdapter
        }

        // Results cached by an earlier lookup are shown at once, before the fresh lookup in
        // getContacts replaces them.
        UserManager.usersFromRepository?.let {
            friendsAdapter?.setData(ArrayList(it))
        }
        // Highlighted rows come from selectedUsers, seeded with the ids the current user already
        // follows, or an empty list when there is no user or following list.
        friendsAdapter?.selectedUsers = UserManager.user?.following ?: ArrayList<String>()
        friendsAdapter?.didClick = { user ->
            val isFollowing = UserManager.user?.following?.any { it == user.userId } == true
            if (isFollowing) {
                ChannelsManager.unfollowUser(user.userId) { }
                // Unfollow builds a new list without the id, while follow below appends to the
                // existing list. Either way the row's state changes before the ChannelsManager
                // call returns.
                friendsAdapter?.selectedUsers = ArrayList(friendsAdapter?.selectedUsers?.filter { it != user.userId } ?: ArrayList<String>())
            } else {
                friendsAdapter?.selectedUsers?.add(user.userId)
                ChannelsManager.followUser(user.userId, false) { }
            }
            friendsAdapter?.notifyDataSetChanged()
        }

        val sellersLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        sellersToFollowAdapter = SellersToFollowAdapter(this)
        findViewById<HorizontalHandleScrollRecyclerView>(R.id.sellers_recyclerView).apply {
            setLayoutManager(sellersLayoutManager)
            adapter = sellersToFollowAdapter
        }
    }

    private fun setupObservers() {
        // Each emitted creators value rebuilds the sellers section.
        UserManager.creators.nonNullObserve(this) {
            reloadData()
        }
    }

    private fun reloadData() {
        // data and titles are parallel lists, so section i is shown under titles[i]. When creators
        // is null or empty, both stay empty and the sellers list is cleared.
        val data = ArrayList<List<GalranexUser>>()
        val titles = ArrayList<String>()

        if (!UserManager.creators.value.isNullOrEmpty()) {
            data.add(UserManager.creators.value ?: ArrayList())
            titles.add("Créateurs.rices")
        }


        sellersToFollowAdapter?.setData(data)
        sellersToFollowAdapter?.setTitles(titles)
        // The observer or a caller may run off the main thread, so the adapter refresh is posted
        // to the UI thread.
        runOnUiThread {
            sellersToFollowAdapter?.notifyDataSetChanged()
        }
    }

    override fun onBackPressed() {
        // The current user object is saved before the screen closes, whether back comes from the
        // system or from the back button.
        UserManager.user?.let { FirestoreManager.updateUser(it) { } }
        super.onBackPressed()
    }

    private fun setupActions() {
        findViewById<LinearLayout>(R.id.back).setSafeOnClickListener {
            onBackPressed()
        }

        // The add_more card reruns the same permission check and contact lookup as onCreate.
        findViewById<MaterialCardView>(R.id.add_more).setSafeOnClickListener {
            findViewById<ProgressBar>(R.id.loader).visibility = View.VISIBLE
            loadContacts()
        }
    }

    private fun loadContacts() {
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // The request code is shared with FriendsRepositoryActivity, and the answer arrives in
            // onRequestPermissionsResult.
            requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), FriendsRepositoryActivity.PERMISSIONS_REQUEST_READ_CONTACTS)
        } else {
            getContacts()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // When permission is granted, loadContacts is called again and now takes the getContacts
        // branch. A denial, or an empty result from a cancelled dialog, only hides the loader.
        if (requestCode == FriendsRepositoryActivity.PERMISSIONS_REQUEST_READ_CONTACTS && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts()
        } else if (requestCode == FriendsRepositoryActivity.PERMISSIONS_REQUEST_READ_CONTACTS) {
            findViewById<ProgressBar>(R.id.loader).visibility = View.GONE
        }
    }

    private fun getContacts() {
        // Handler() uses the current thread's looper, so the contact query runs on that thread 100
        // ms later, after onCreate has returned.
        Handler().postDelayed({
            val phoneNumbers = ArrayList<String>()
            val emails = ArrayList<String>()

            // Get the ContentResolver
            val cr = contentResolver

            // Query the phone numbers and emails of the contacts
            val projection = arrayOf(
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
            )
            // The selection keeps only phone and email rows. Phone.NUMBER is the generic data
            // column, which on email rows holds the address, so column 1 carries both kinds of
            // value.
            val selection = ContactsContract.CommonDataKinds.Phone.MIMETYPE + " IN (" +
                    "'" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "', " +
                    "'" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "')"
            val cursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, selection, null, null)

            if (cursor != null) {
                if (cursor.count > 0) {
                    while (cursor.moveToNext()) {
                        val phoneNumber = cursor.getString(1)
                        // A value containing "@" is treated as an email and kept as it is.
                        if (phoneNumber != null && phoneNumber.contains("@")) {
                            emails.add(phoneNumber)
                        } else {
                            if (phoneNumber != null && phoneNumber.isNotEmpty()) {
                                // Regular and non-breaking spaces are stripped so the numbers can
                                // match the stored format.
                                val phoneNumberFormated = phoneNumber.replace(" ", "").replace("\u00a0", "")
                                phoneNumbers.add(phoneNumberFormated)
                                // Each number is searched in several forms. For example,
                                // "+33612345678" adds itself and "0612345678". "0612345678" adds
                                // itself, "+33612345678" and "+330612345678". replaceFirst acts on
                                // the first "0" anywhere in the string, not only a leading one.
                                if (phoneNumberFormated.contains("+33")) {
                                    val replacedPhoneNumber = phoneNumberFormated.replace("+33", "0")
                                    phoneNumbers.add(replacedPhoneNumber)
                                }
                                if (phoneNumberFormated.contains("+33").not()) {
                                    val replacedPhoneNumber = phoneNumberFormated.replaceFirst("0", "+33")
                                    phoneNumbers.add(replacedPhoneNumber)

                                    val replacedPhoneNumber2 = phoneNumberFormated.replaceFirst("0", "+330")
                                    phoneNumbers.add(replacedPhoneNumber2)
                                }
                            }
                        }
                    }
                }
                cursor.close()
            }

            val friends = ArrayList<GalranexUser>()

            // friends is filled only inside this coroutine, after each await, so the parallel
            // async requests never write to it directly.
            GlobalScope.launch {
                val jobs = ArrayList<Deferred<List<GalranexUser>?>>()
                val phoneNumbersSearchList = ArrayList<String>()
                phoneNumbers.map {
                    phoneNumbersSearchList.add(it)

                    // A batch is sent once it passes 100 entries, so each full phone request
                    // carries 101 numbers. Leftovers go out in the request after the loop.
                    if (phoneNumbersSearchList.size > 100) {
                        val searchRequest = SearchRequest(ArrayList())
                        // The list is copied into the SearchObject because phoneNumbersSearchList
                        // is cleared and reused right after.
                        searchRequest.search.add(SearchObject("phone", ArrayList(phoneNumbersSearchList), "in"))
                        val job = async { UserManager.getUsersAsync(searchRequest, 50, 0) }
                        jobs.add(job)
                        phoneNumbersSearchList.clear()
                    }
                }
                if (phoneNumbersSearchList.isNotEmpty()) {
                    val searchRequest = SearchRequest(ArrayList())
                    searchRequest.search.add(SearchObject("phone", ArrayList(phoneNumbersSearchList), "in"))
                    jobs.add(async { UserManager.getUsersAsync(searchRequest, 50, 0) })
                }

                val emailsSearchList = ArrayList<String>()
                emails.map {
                    emailsSearchList.add(it)

                    // Email batches flush once they pass 200 entries, so each full request carries
                    // 201 addresses.
                    if (emailsSearchList.size > 200) {
                        val searchRequest = SearchRequest(ArrayList())
                        searchRequest.search.add(SearchObject("email", ArrayList(emailsSearchList), "in"))
                        val job = async { UserManager.getUsersAsync(searchRequest, 50, 0) }
                        jobs.add(job)
                        emailsSearchList.clear()
                    }
                }
                if (emailsSearchList.isNotEmpty()) {
                    val searchRequest = SearchRequest(ArrayList())
                    searchRequest.search.add(SearchObject("email", ArrayList(emailsSearchList), "in"))
                    jobs.add(async { UserManager.getUsersAsync(searchRequest, 50, 0) })
                }

                // Jobs are awaited in creation order, and a null result adds nothing.
                jobs.map {
                    it.await()?.let { users ->
                        friends.addAll(users)
                    }
                }

                // Sorting by updatedAt, newest first, means the dedup below keeps the most
                // recently updated user for each tag. Users with a null or empty tag are dropped.
                val sortedFriends = friends.sortedByDescending { it.updatedAt }
                val nonDuplicateFriends = ArrayList<GalranexUser>()
                sortedFriends.map {
                    if (nonDuplicateFriends.any { friend -> friend.tag == it.tag }.not() && it.tag?.isNotEmpty() == true) {
                        nonDuplicateFriends.add(it)
                    }
                }

                // The cached list is what setupRecyclerViews shows first the next time this screen
                // opens.
                UserManager.usersFromRepository = nonDuplicateFriends

                // The coroutine runs off the main thread, so the loader and adapter are updated on
                // the UI thread.
                this@MyFriendsActivity.runOnUiThread {
                    findViewById<ProgressBar>(R.id.loader).visibility = View.GONE
                    friendsAdapter?.setData(ArrayList(nonDuplicateFriends))
                    friendsAdapter?.notifyDataSetChanged()
                }
            }
        }, 100)
    }

    private fun setupWindowAnimations() {
        // Entering slides in from the end edge and exiting slides toward the start edge, both
        // using the medium duration resource. The status and navigation bar backgrounds are
        // excluded so they do not slide with the content.
        val slideTransition = Slide(Gravity.END)
        slideTransition.setDuration(resources.getInteger(R.integer.anim_duration_medium).toLong())
        slideTransition.excludeTarget(android.R.id.statusBarBackground, true)
        slideTransition.excludeTarget(android.R.id.navigationBarBackground, true)

        val slideTransitionReturning = Slide(Gravity.START)
        slideTransitionReturning.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
        slideTransitionReturning.excludeTarget(android.R.id.statusBarBackground, true)
        slideTransitionReturning.excludeTarget(android.R.id.navigationBarBackground, true)

        window.enterTransition = slideTransition
        window.exitTransition = slideTransitionReturning
    }
}
