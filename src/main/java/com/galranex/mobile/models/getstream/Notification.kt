/*
 * Models one feed notification that groups several activities and turns it into display data for
 * the signed-in user. Every helper except activityId leaves out activities whose actor id matches
 * the user from UserManager, so counts, names and avatars describe other people. activityId finds
 * the targeted id, and notificationString builds a French sentence with a bold name prefix.
 * profileImage picks the avatar of the first other actor.
 */
package com.galranex.mobile.models.getstream

import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.style.TypefaceSpan
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.UserManager
import com.google.gson.annotations.SerializedName
import java.util.Date

class Notification (val id: String,
                    @SerializedName("updated_at")
                    val date: Date?,
                    @SerializedName("activity_count")
                    val activityCount: Int?,
                    @SerializedName("actor_count")
                    val actorCount: Int?,
                    val verb: String?,
                    @SerializedName("is_seen")
                    val isSeen: Boolean?,
                    @SerializedName("is_read")
                    var isRead: Boolean?,
                    val activities: List<Activity>) {


    /**
     * For post notifications the id is the text after "comments:" in the first activity's origin,
     * so "comments:42" gives "42". Other verbs read the id entry of a map-shaped text, and any
     * missing piece yields an empty string.
     */
    fun activityId() : String {
        val activity = activities.firstOrNull()

        return if (activity != null) {
            if (this.verb == "post") {
                activity.origin?.split("comments:")?.getOrNull(1) ?: return ""
            } else {
                activity.text?.let {
                    if (it is Map<*, *>) {
                        return it["id"].toString()
                    } else {
                        return ""
                    }
                }?: ""
            }
        } else {
            ""
        }
    }

    fun actorsCount() : Int {
        // Subtracts the user's own activities from the reported actor count. For example, a count
        // of 3 with one own activity gives 2, and a null count counts as zero.
        return (this.actorCount ?: 0) - this.activities.filter { it.actor?.id == UserManager.user?.id }.size
    }

    fun notificationString() : SpannableString {

        // custom fontStyle
        val typeface = Typeface.createFromAsset(App.instance.applicationContext.assets, App.instance.applicationContext.getString(R.string.really_large_bold))

        // get actors
        val actors = this.activities.filter { it.actor?.id != UserManager.user?.id}
        var titleString = actors.firstOrNull()?.actor?.name() ?: ""

        val actorCount = this.actorsCount()

        // More than two actors are summarised, so a count of 4 reads "Alice et 3 autres
        // personnes". With exactly two, the second name comes from the first actor whose name
        // differs from the title.
        if (actorCount > 2){
            titleString += " et " + (actorCount - 1) + " autres personnes"
        } else if (actorCount == 2){
            val secondActorString = actors.filter { it.actor?.name() != titleString }.firstOrNull()?.actor?.name() ?: ""
            titleString += " et " + secondActorString
        }

        // add action to titleString
        var bodyString = ""

        // Get text if like or comment
        val text = this.activities.firstOrNull()?.text
        // Only non-post verbs use a map text, and its type chooses between comment and publication
        // wording.
        val kind = if (this.verb != "post" && text is Map<*, *>) text["type"].toString() else ""

        // custom sentence
        if (this.verb == "like") {
            bodyString += (if (actorCount > 1) " ont aimé votre" else " a aimé votre") + (if (kind == "comment") " commentaire" else " publication")
        }

        if (this.verb == "comment") {
            bodyString += (if (actorCount > 1) " ont commenté votre" else " a commenté votre") + (if (kind != "comment") " publication" else " commentaire")
        }

        if (this.verb == "post") {
            bodyString += (if (actorCount > 1) " ont commenté une" else " a commenté une")  + " conversation que vous suivez"
        }


        // Set font
        val notificationString = SpannableString("$titleString$bodyString")
        // The TypefaceSpan constructor taking a Typeface needs API 28, so older devices show the
        // name unstyled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            notificationString.setSpan(TypefaceSpan(typeface), 0, titleString.length, 0)
        }
        return notificationString
    }

    fun profileImage() : String? {
        val activity = this.activities.firstOrNull {it.actor?.id != UserManager.user?.id }
        return activity?.actor?.actorInformations?.profileImage()
    }
}
