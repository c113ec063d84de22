/*
 * Makes the referral cell a full-width, full-span row of the staggered grid, and opens the
 * referral screen when any part of the cell is tapped, passing the context only when it is a
 * GalranexActivity.
 */
package com.galranex.mobile.ui.home.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.ItemReferralBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class ReferralViewHolder(val view: ItemReferralBinding) : RecyclerView.ViewHolder(view.root) {
    fun config(context: Context) {
        val param = StaggeredGridLayoutManager.LayoutParams(-1, -2)
        param.isFullSpan = true
        // itemView is the same view as view.root, because the base constructor received view.root.
        itemView.layoutParams = param
        view.root.setSafeOnClickListener {
            NavigationManager.showReferral(context as? GalranexActivity)
        }
    }
}
