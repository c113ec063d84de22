/*
 * Shows a nullable list of strings as spinner rows and reports a tapped row's position through
 * didClick.
 */
package com.galranex.mobile.ui.wishlists

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galranex.mobile.R
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class WishlistSpinnerAdapter : BaseAdapter() {
    var data: List<String>? = null
    var didClick: (Int) -> Unit = {}

    override fun getCount(): Int {
        return data?.size ?: 0
    }

    override fun getItem(position: Int): Any {
        // A position outside the list, or a null list, yields an empty string rather than an
        // exception.
        return data?.getOrNull(position) ?: ""
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val context = parent?.context
        val inflater = LayoutInflater.from(context)
        // Reuses the recycled row when one is given, and otherwise inflates spinner_option_item.
        val view = convertView ?: inflater.inflate(R.layout.spinner_option_item, parent, false)
        try {
            val textView = view as TextView
            val item = this.getItem(position)
            textView.text = item.toString()
            // Any option whose lowercased text contains "supprimer" is shown in coral, and every
            // other option in the dark color.
            if (item.toString().lowercase().contains("supprimer")) {
                context?.let {
                    textView.setTextColor(ContextCompat.getColor(it, R.color.colorCoral))
                }
            } else {
                context?.let {
                    textView.setTextColor(ContextCompat.getColor(it, R.color.colorDark))
                }
            }
        } catch (_: ClassCastException) {
            // A row that is not a TextView is returned without text, color or click listener.
            return view
        }

        view.setSafeOnClickListener {
            didClick(position)
        }

        return view
    }
}
