/*
 * Binds one user row: Glide loads the profile picture, the name and tag fill the text views, and a
 * tap gives haptic feedback then calls didClick with the user.
 */
package com.galranex.mobile.ui.search.center.recyclerview

import android.content.Context
import android.view.HapticFeedbackConstants
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemSearchUserBinding
import com.galranex.mobile.models.marketplace.GalranexUser
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class SearchUserViewHolder(val view : ItemSearchUserBinding) : RecyclerView.ViewHolder(view.root){

    var didClick: ((data: GalranexUser) -> Unit) = {}

    fun config(context: Context?, user: GalranexUser) {

        // With a null context nothing below runs, so a recycled row keeps the image, texts and
        // click listener from its previous bind.
        context?.let {
            // Loads the URL from imageWidth(140), or an empty string when the user has no image.
            // The placeholder drawable shows until a load completes, and DiskCacheStrategy.ALL
            // caches both source and transformed data on disk.
            Glide.with(it)
                .load(user.image?.imageWidth(140) ?: "")
                .apply(RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(view.profileImage)

            view.nameTv.text = user.nameNoIcon()
            view.tagTv.text = user.tag

            view.root.setSafeOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                didClick(user)
            }
        }
    }
}
