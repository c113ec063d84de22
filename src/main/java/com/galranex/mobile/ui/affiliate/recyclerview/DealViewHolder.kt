/*
 * Fills a deal card from an AffiliateDeal. Glide loads the image, the text fields and card colour
 * are set, and a click on the root calls didClick with that deal.
 */
package com.galranex.mobile.ui.affiliate.recyclerview

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemDealBinding
import com.galranex.mobile.models.contentful.AffiliateDeal
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class DealViewHolder(val view: ItemDealBinding) : RecyclerView.ViewHolder(view.root) {

    var didClick: ((deal: AffiliateDeal) -> Unit) = {}

    fun config(context: Context?, deal: AffiliateDeal) {
        // With a null context the image load is skipped, but text, colour and click handling are
        // still set.
        context?.run {
            Glide.with(this)
                .load(deal.imageUrl() ?: "")
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .into(view.image)
        }
        view.title.text = deal.title
        view.subtitle.text = deal.description
        view.category.text = deal.category
        view.tagline.text = deal.tag
        // backgroundColor is expected without the leading hash, so FF5722 becomes #FF5722.
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        view.card.setCardBackgroundColor(Color.parseColor("#" + deal.design.backgroundColor))
        view.root.setSafeOnClickListener {
            didClick(deal)
        }
    }
}
