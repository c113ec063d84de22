/*
 * Asks the user to confirm reporting a post; confirming calls the holder's didUnlike with this
 * activity, and the neutral button just dismisses the dialog.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.galranex.mobile.models.getstream.Activity

internal class ReportClickHandler(private val context: Context?, private val holder: ActivityViewHolder, private val activity: Activity) :
    (View) -> Unit {
    override fun invoke(it: View) {
        // With a null context no dialog is shown and the tap is ignored.
        context?.let {
            AlertDialog.Builder(it).apply {
                setTitle("Voulez-vous signaler cette publication ?")
                setPositiveButton("Signaler") { _, _ ->
                    holder.didUnlike(activity)
                }
                setNeutralButton("Annuler") { _, _ -> }
            }.create().show()
        }
    }
}
