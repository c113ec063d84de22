/*
 * Binds a full-width banner cell in a staggered grid. It loads the model's image URL into the
 * image view with Glide. A tap logs a tracking event, then opens the model's link as an external
 * URL through the navigation manager.
 */
package com.galranex.mobile.ui.home.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.ItemHomeInformationPlaceBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.home.uimodel.InformationPlaceHomeUIModel
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide

class InformationPlaceHomeViewHolder(val view: ItemHomeInformationPlaceBinding): RecyclerView.ViewHolder(view.root) {
    fun setupView(context: Context, informationPlace: InformationPlaceHomeUIModel) {
        // Width -1 is match-parent and height -2 is wrap-content; isFullSpan makes the banner
        // stretch across every column of the staggered grid.
        val param = StaggeredGridLayoutManager.LayoutParams(-1, -2)
        param.isFullSpan = true
        view.root.layoutParams = param
        Glide.with(view.root).load(informationPlace.imageUrl).into(view.informationPlaceHomeImage)
        view.informationPlaceHomeImage.setSafeOnClickListener {
            TrackerManager.trackEvent(
                "kiabi_home_banner_clicked", null
            )
            // If the context is not a GalranexActivity, the cast gives null rather than throwing.
            NavigationManager.navigateToExternalUrl(context as? GalranexActivity, informationPlace.link)
        }
    }
}
