/*
 * Binds one search-suggestion row: its text, an icon chosen by whether the suggestion was saved,
 * and a click handler that passes the suggestion and the row view to didClick.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.R
import com.galranex.mobile.models.Suggestion
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.FontText

class SuggestionViewHolder(val view: View): RecyclerView.ViewHolder(view) {

    var didClick: (Any, View) -> Unit = { _, _ -> }

    fun config(context: Context?, suggestion: Suggestion) {
        view.findViewById<FontText>(R.id.suggestion).text = suggestion.text

        // Saved suggestions get the history icon and all others the search icon.
        if (suggestion.isSaved) {
            view.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_baseline_history_24)
        } else {
            view.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_baseline_search_24)
        }

        // Each config call sets a new listener on the reused view, so the listener always refers
        // to the last suggestion bound.
        view.setSafeOnClickListener {
            didClick(suggestion, view)
        }
    }

}
