/*
 * Fills one category row: its label, icon visibility and image, trailing arrow and click handler.
 * config runs on every bind, and both branches of each check set the property, which overwrites
 * values left from a recycled row.
 */
package com.galranex.mobile.ui.sell.categories.recyclerview

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemMarketplaceCategoryBinding
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class MarketplaceCategoryViewHolder(val view: ItemMarketplaceCategoryBinding) : RecyclerView.ViewHolder(view.root) {

    var didClick: ((MarketplaceCategory) -> Unit) = {}

    fun config(context: Context?, category: MarketplaceCategory, search: String = "", parentCategory: MarketplaceCategory? = null) {
        parentCategory?.let {
            // If a parent title contains garçon or fille and there is no search, the (garçon) and
            // (fille) suffixes are removed from the child title. For example, Robes (fille)
            // becomes Robes with a trailing space.
            view.tvAttribute.text = if (search.isEmpty() && (it.title.contains("garçon") || it.title.contains("fille"))) category.title.replace("(garçon)", "").replace("(fille)", "") else category.title
        } ?: run {
            view.tvAttribute.text = category.title
        }

        // Visibility depends on icon, but the image loaded below comes from imageUrl().
        if (category.icon != null) {
            view.icon.visibility = View.VISIBLE
        } else {
            view.icon.visibility = View.GONE
        }

        context?.let {
            // Glide loads only when a context is given, and DiskCacheStrategy.ALL caches both the
            // source and the transformed image on disk.
            Glide.with(context)
                .load(category.imageUrl())
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(view.icon)
        }

        // Categories without subcategories get the uncheck drawable; categories with children get
        // a right arrow.
        if (category.subcategories.isEmpty()) {
            view.arrow.setImageResource(R.drawable.uncheckv2)
        } else {
            view.arrow.setImageResource(R.drawable.arrow_rightv2)
        }

        // The listener is replaced on each bind and reports the category bound last.
        view.root.setSafeOnClickListener {
            didClick(category)
        }
    }
}
