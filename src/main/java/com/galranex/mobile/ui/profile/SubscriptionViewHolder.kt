/*
 * Binds one subscription banner row in a staggered-grid list. The row always spans every column,
 * but its title, description and FAQ tap are filled only when the user has a subscription kind.
 */
package com.galranex.mobile.ui.profile

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.ItemSubscriptionBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.contentful.Subscription
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class SubscriptionViewHolder(val view: ItemSubscriptionBinding) :
    RecyclerView.ViewHolder(view.root) {
    fun config(
        context: Context?,
        subscription: Subscription,
        user: GalranexUser?,
    ) {
        // The layout params are set on every bind, before the early return, so even a row left
        // unfilled spans the full grid width.
        val layoutParams =
            StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        layoutParams.isFullSpan = true
        view.root.layoutParams = layoutParams

        // A null user, or a user with no subscription kind, leaves the texts and the FAQ click
        // listener untouched.
        if (user?.subscriptionKind == null) {
            return
        }

        view.subscriptionTitle.text = subscription.bannerInfoTitle
        // A missing first name still keeps the joining space, so the description starts with a
        // space.
        view.subscriptionDesc.text =
            (user.firstName ?: "") + " " + subscription.bannerInfoDescription
        view.subscriptionFaq.setSafeOnClickListener {
            // The context is cast with as?, so any context that is not a GalranexActivity passes
            // null to showWebView.
            NavigationManager.showWebView(
                context as? GalranexActivity,
                subscription.faqUrl
            )
        }
    }
}
