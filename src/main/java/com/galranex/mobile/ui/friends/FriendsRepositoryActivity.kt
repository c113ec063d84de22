/*
 * Runs an onboarding step that looks up the device's contacts to find existing accounts among
 * them. The next button checks the contacts permission, then getContacts reads every phone number
 * and email, groups them into search requests that run concurrently, merges the results and drops
 * duplicates by tag. The result goes into UserManager.usersFromRepository before the screen opens
 * either the friends list or, when nothing matched, the sellers-to-follow screen. The skip control
 * opens the sellers screen directly, and setupWindowAnimations sets the slide transitions used on
 * entry and exit.
 */
package com.galranex.mobile.ui.friends

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.transition.Slide
import android.view.Gravity
import android.widget.LinearLayout
import com.galranex.mobile.R
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.GalranexButton
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class FriendsRepositoryActivity : GalranexActivity() {

    companion object {
        /**
         * Request code passed to requestPermissions; onRequestPermissionsResult ignores callbacks
         * that carry any other code.
         */
        val PERMISSIONS_REQUEST_READ_CONTACTS: Int = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repository)

        setupActions()
        setupWindowAnimations()

        TrackerManager.trackEvent("onboarding_friends_repository", null)
    }

    override fun onBackPressed() {
        // Finishing through the transition lets the exit slide set in setupWindowAnimations play
        // instead of closing at once.
        supportFinishAfterTransition()
    }

    private fun setupActions() {
        findViewById<LinearLayout>(R.id.back).setSafeOnClickListener {
            onBackPressed()
        }

        findViewById<GalranexButton>(R.id.next_button).setSafeOnClickListener {
            loadContacts()
        }

        // Skipping leaves UserManager.usersFromRepository untouched and goes straight to the
        // sellers screen.
        findViewById<LinearLayout>(R.id.pass).setSafeOnClickListener {
            NavigationManager.showSellersToFollow(this)
        }
    }

    private fun loadContacts() {
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Nothing is loaded here; the flow continues only through onRequestPermissionsResult.
            requestPermissions(
                arrayOf(Manifest.permission.READ_CONTACTS),
                PERMISSIONS_REQUEST_READ_CONTACTS
            )
        } else {
            getContacts()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Calls loadContacts rather than getContacts, so the permission is checked again
                // before reading. A denial or an empty result array does nothing and leaves the
                // button idle.
                loadContacts()
            }
        }
    }

    private fun getContacts() {
        runOnUiThread {
            findViewById<GalranexButton>(R.id.next_button).startLoading()
        }
        // The no-argument Handler posts to the calling thread's looper, which is the main thread
        // for both callers. The contact query therefore runs there once the 100 ms delay passes,
        // after startLoading has been queued.
        Handler().postDelayed({
            val emails: ArrayList<String> = ArrayList()
            val phones: ArrayList<String> = ArrayList()
            val friends: ArrayList<GalranexUser> = ArrayList()

            // One query covers both phone and email rows. Column 1 holds the phone number or the
            // email address, depending on each row's MIMETYPE.
            contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER),
                ContactsContract.Data.MIMETYPE + " IN ('"
                        + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "', '"
                        + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "')",
                null,
                null)?.apply {
                if (this.count > 0) {
                    while (moveToNext()) {
                        val value = getString(1)
                        // Values are sorted only by the presence of "@", not by the MIMETYPE
                        // column.
                        if (value?.contains("@") == true) {
                            emails.add(value)
                        } else {
                            if (value?.isNotEmpty() == true) {
                                // Removes ordinary spaces and non-breaking spaces, for example "06
                                // 12 34 56 78" becomes "0612345678".
                                val cleanedPhone = value.replace(" ", "").replace("\u00a0", "")
                                phones.add(cleanedPhone)
                                // Keep French numbers in both national and international formats
                                if (cleanedPhone.contains("+33")) {
                                    phones.add(cleanedPhone.replace("+33", "0"))
                                }
                                if (!cleanedPhone.contains("+33")) {
                                    // For "0612345678" this adds "+33612345678" and
                                    // "+330612345678", so one contact yields three search values.
                                    phones.add(cleanedPhone.replaceFirst("0", "+33"))
                                    phones.add(cleanedPhone.replaceFirst("0", "+330"))
                                }
                            }
                        }
                    }
                }
                close()
            }

            // The network phase runs in a coroutine, so the UI work at its end is sent back with
            // runOnUiThread.
            GlobalScope.launch {
                val requests = ArrayList<Deferred<List<GalranexUser>?>>()
                val phonesChunk = arrayListOf<String>()
                phones.forEachIndexed { index, phone ->
                    phonesChunk.add(phone)
                    // A chunk is flushed once it passes 100 entries, so chunks hold 101 values.
                    // For example, 250 phones give requests of 101, 101 and 48, and the last index
                    // flushes the remainder. An empty list sends no request.
                    if (phonesChunk.size > 100 || index == phones.lastIndex) {
                        val searchRequest = SearchRequest(ArrayList())
                        searchRequest.search.add(SearchObject("phone", ArrayList(phonesChunk), "in"))
                        requests.add(async {
                            // Each request asks for 50 results at offset 0, whatever the chunk
                            // size.
                            UserManager.getUsersAsync(searchRequest, 50, 0)
                        })
                        phonesChunk.clear()
                    }
                }

                val emailsChunk = arrayListOf<String>()
                emails.forEachIndexed { index, email ->
                    emailsChunk.add(email)
                    if (emailsChunk.size > 100 || index == emails.lastIndex) {
                        val searchRequest = SearchRequest(ArrayList())
                        searchRequest.search.add(SearchObject("email", ArrayList(emailsChunk), "in"))
                        requests.add(async {
                            UserManager.getUsersAsync(searchRequest, 50, 0)
                        })
                        emailsChunk.clear()
                    }
                }

                // Results are awaited in creation order. A null result is skipped and does not
                // abort the merge.
                requests.forEach {
                    val list = it.await()
                    if (list != null) {
                        friends.addAll(list)
                    }
                }

                // Sorting by updatedAt descending means that, among users sharing a tag, the most
                // recently updated one is kept by the loop below.
                val filteredFriends = friends.sortedByDescending { it.updatedAt }
                val finaleFriends = arrayListOf<GalranexUser>()
                for (friend in filteredFriends) {
                    // Users with a null or empty tag are dropped. Checking the whole list with
                    // none makes the loop quadratic in the number of matches.
                    if (finaleFriends.none { it.tag == friend.tag } && friend.tag.isNullOrEmpty() == false && friend.tag?.isEmpty() == false) {
                        finaleFriends.add(friend)
                    }
                }

                // Stored before navigation, so the friends-list screen can read it when it opens.
                UserManager.usersFromRepository = finaleFriends

                runOnUiThread {
                    findViewById<GalranexButton>(R.id.next_button).removeLoading()
                    if (finaleFriends.isEmpty()) {
                        NavigationManager.showSellersToFollow(this@FriendsRepositoryActivity)
                    } else {
                        NavigationManager.showFriendsList(this@FriendsRepositoryActivity)
                    }
                }
            }
        }, 100)
    }

    private fun setupWindowAnimations() {
        // Add Transition
        val slideTransition = Slide(Gravity.END)
        slideTransition.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
        // Excluding the system bar backgrounds keeps them fixed while the content slides.
        slideTransition.excludeTarget(android.R.id.statusBarBackground, true)
        slideTransition.excludeTarget(android.R.id.navigationBarBackground, true)

        val slideTransitionReturn = Slide(Gravity.START)
        slideTransitionReturn.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
        slideTransitionReturn.excludeTarget(android.R.id.statusBarBackground, true)
        slideTransitionReturn.excludeTarget(android.R.id.navigationBarBackground, true)

        // Entry slides from the end edge and exit slides toward the start edge, both with the same
        // medium duration.
        window.enterTransition = slideTransition
        window.exitTransition = slideTransitionReturn
    }
}
