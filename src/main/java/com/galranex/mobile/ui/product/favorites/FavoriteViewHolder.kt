/*
 * Binds one user row in a favorites list: it loads the avatar, shows the name, and wires taps to
 * profile navigation or to callbacks. The adapter assigns didClick and didClickOffer after config
 * has run. This still works because each listener reads those properties at tap time, not when it
 * is set up.
 */
package com.galranex.mobile.ui.product.favorites

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemFavoriteUserBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Product
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class FavoriteViewHolder(val view:ItemFavoriteUserBinding): RecyclerView.ViewHolder(view.root){

    /**
     * These default to no-ops, so a tap before the adapter assigns callbacks does nothing.
     */
    var didClick : (GalranexUser) -> Unit = {}
    var didClickOffer : (GalranexUser) -> Unit = {}


    fun config(context: Context?,user:GalranexUser,product: Product?){

        // With a null context the avatar load is skipped, and the image view keeps whatever it
        // showed before.
        context?.let {
            Glide.with(it)
                .load(
                    user.image?.imageWidth(100) ?: ""
                )
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                )
                .into(view.profileImage)

        }
        view.nameTv.text = user.name()
        // The offer button appears only when a product is present and its shippingAvailable flag
        // is true; otherwise it takes no space.
        view.makeOffer.visibility = if(product != null && product.shippingAvailable) View.VISIBLE else View.GONE

        // Tapping the image or the name opens the profile, while a tap elsewhere on the row goes
        // to didClick.
        view.imageCard.setSafeOnClickListener {
            showProfile(user)
        }

        view.nameTv.setSafeOnClickListener {
            showProfile(user)
        }

        view.makeOffer.setSafeOnClickListener {
            didClickOffer(user)
        }

        view.root.setSafeOnClickListener {
            didClick(user)
        }
    }


    /**
     * NavigationManager.fromProduct is set before anything else. If there is no current activity,
     * the flag stays set but no profile opens.
     */
    private fun showProfile(user:GalranexUser){
        NavigationManager.fromProduct = true
        val activity = App.instance.currentActivity

            activity?.let {
                NavigationManager.showProfile(user,it,user)
            }

    }

}
