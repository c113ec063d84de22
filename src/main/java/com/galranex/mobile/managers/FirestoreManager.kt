/*
 * Saves and reads user profiles in the Firestore "users" collection and claims unique tag ids in
 * "userTags". Every call is asynchronous: the result reaches the caller only through the optional
 * callback, run from the Firestore task's success or failure listener. After a user is written or
 * read, the user is identified with TrackerManager. The id stored in SharedPrefsManager is
 * preferred over the document id. A failed write or read reaches the callback as false or null.
 */
package com.galranex.mobile.managers

import android.os.Bundle
import com.galranex.mobile.App
import com.galranex.mobile.models.User
import com.galranex.mobile.models.UserTag
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.firestore

object FirestoreManager {

    /**
     * Shared by updateUser and updateUserTag; fetchUser goes through the Firebase.firestore
     * accessor instead.
     */
    private val  db = FirebaseFirestore.getInstance()

    /**
     * set replaces the whole document at user.id with the serialized user, creating it if absent;
     * callback may be null, in which case the caller gets no result.
     */
    fun updateUser(user: User, callback: ((Boolean) -> Unit)?) {
        db.collection("users")
            .document(user.id)
            .set(user)
            .addOnSuccessListener {
                // Observers of userDataUpdated are notified before the caller's callback runs.
                UserManager.userDataUpdated.postValue(true)
                callback?.invoke(true)

                // Identify the user with the tracker, preferring the stored user id
                val userId = if (SharedPrefsManager.getUserId(App.getInstance().applicationContext).isNotEmpty()) {
                    SharedPrefsManager.getUserId(App.getInstance().applicationContext)
                } else {
                    user.id
                }
                TrackerManager.identifyUser(userId)
            }
            .addOnFailureListener { error ->
                manageError(error)
                callback?.invoke(false)
            }
    }

    /**
     * Reserves a tag id in two requests: a read, then a write only if no tag was found under that
     * id.
     */
    fun updateUserTag(userTag: UserTag, callback: ((Boolean) -> Unit)?) {
        db.collection("userTags")
            .document(userTag.id)
            .get()
            .addOnSuccessListener { tagDocument ->
                if (tagDocument.toObject(UserTag::class.java) != null) {
                    // Tag id already taken
                    MessageManager.displayLongMessage("L'identifiant ${userTag.id} existe déjà, choisissez-en un autre", false, App.getInstance().applicationContext)
                    // A document that exists and converts to a UserTag means the id is taken, so
                    // the write is skipped and the user sees the message.
                    callback?.invoke(false)
                } else {
                    // TagId available, try to update
                    db.collection("userTags")
                        .document(userTag.id)
                        .set(userTag)
                        .addOnSuccessListener {  callback?.invoke(true)}
                        .addOnFailureListener { error ->
                            manageError(error)
                            callback?.invoke(false)
                        }
                }
            }
            .addOnFailureListener {
                // A failed read reports false without showing a message or trying the write.
                callback?.invoke(false)
            }

    }


    /**
     * Reads the document whose id is authId and hands the caller a User, or null when the document
     * is missing, conversion throws or the request fails.
     */
    fun fetchUser(authId: String, callback: ((User?) -> Unit)?) {
        Firebase.firestore
            .collection("users")
            .document(authId)
            .get()
            .addOnSuccessListener { user ->
                var userModel: User? = null
                if (user != null) {
                    try {
                        // toObject gives null for a missing document, so userModel stays null and
                        // the ?. skips setting the id, though the tracker step below still runs.
                        userModel = user.toObject(User::class.java)
                        // The id comes from the document key, not from the stored fields.
                        userModel?.id = user.id

                        // Identify the user with the tracker, preferring the stored user id
                        val userId = if (SharedPrefsManager.getUserId(App.getInstance().applicationContext).isNotEmpty()) {
                            SharedPrefsManager.getUserId(App.getInstance().applicationContext)
                        } else {
                            user.id
                        }
                        TrackerManager.identifyUser(userId)

                    } catch (error: Exception) {
                        // A conversion error is only recorded; the callback still runs with
                        // whatever userModel holds.
                        FirebaseCrashlytics.getInstance().recordException(error)
                    }
                }
                callback?.invoke(userModel)
            }
            .addOnFailureListener { error ->
                FirebaseCrashlytics.getInstance().recordException(error)

                // The failure event carries the error text, or an empty string when there is none,
                // plus the authId that was requested.
                val bundle = Bundle().apply {
                    putString("message", error.localizedMessage ?: "")
                    putString("authId", authId)
                }
                FirebaseAnalytics.getInstance(App.getInstance().applicationContext).logEvent("fetch_user_fail", bundle)

                manageError(error)
                callback?.invoke(null)
            }
    }

    private fun manageError(error: Exception) {
    }

}
