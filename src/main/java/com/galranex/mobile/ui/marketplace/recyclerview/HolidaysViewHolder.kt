/*
 * Binds a full-width holidays row in a staggered grid: it compares the signed-in user from
 * UserManager with the row's user to pick the placeholder text. The holidays button, which opens
 * the holidays screen through NavigationManager, is shown only when that user is the row's user.
 */
package com.galranex.mobile.ui.marketplace.recyclerview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemHolidaysBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class HolidaysViewHolder(val view: ItemHolidaysBinding) : RecyclerView.ViewHolder(view.root) {

    fun config(context: Context?, user: GalranexUser) {
        val layoutParams = StaggeredGridLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Makes the row cover every column of the StaggeredGridLayoutManager instead of one cell.
        layoutParams.isFullSpan = true
        view.root.layoutParams = layoutParams
        // Both branches set the text and the visibility, so a recycled holder never keeps the
        // button from an earlier row.
        if (UserManager.user?.id == user.userId) {
            view.placeholder.text = context?.getString(R.string.holidays_me)
            view.holidays.visibility = View.VISIBLE
        } else {
            view.placeholder.text = context?.getString(R.string.holidays_user)
            view.holidays.visibility = View.GONE
        }
        view.holidays.setSafeOnClickListener {
            // The safe cast passes null when context is not a GalranexActivity.
            NavigationManager.showHolidays(context as? GalranexActivity)
        }
    }
}
