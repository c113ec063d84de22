/*
 * Fills a full-width boost card on the profile grid, choosing between three panels (boosted, ready
 * to boost, needs more products) from the signed-in user's paid boosts and product count. An
 * active boost shows its remaining time. Without one, the product count is checked against the
 * configured minimum, and the ready panel shows the first bundle's price. The help links log a
 * tracking event and open a web page. The purchase screen receives didBoost as its callback.
 */
package com.galranex.mobile.ui.profile

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemBoostMessageBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class BoostViewHolder(val view: ItemBoostMessageBinding) : RecyclerView.ViewHolder(view.root) {

    var didBoost: () -> Unit = {}

    fun configLayout(context: Context?) {
        val layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFullSpan = true
        }
        view.root.layoutParams = layoutParams
        view.root.layoutParams = layoutParams

        // With no signed-in user, the panel visibilities and texts stay as the layout left them,
        // but the click handlers below are still attached.
        UserManager.galranexUser?.let {user ->
            view.boostDressingBoosted.visibility = if (user.paidBoosts.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The minimum falls back to 5 when the config gives none, and a missing product list
            // counts as 0; for example, 4 products against the default hides this panel and shows
            // the need-more one.
            view.boostDressingToBoost.visibility = if (user.paidBoosts.isNullOrEmpty() && (MarketplaceManager.myProducts.value?.size ?: 0) >= (UserManager.config?.boostDressing?.minimumToBoost ?: 5)) View.VISIBLE else View.GONE
            view.boostDressingNeedMore.visibility = if (user.paidBoosts.isNullOrEmpty() && ((MarketplaceManager.myProducts.value?.size
                    ?: 0) < (UserManager.config?.boostDressing?.minimumToBoost ?: 5))
            ) View.VISIBLE else View.GONE

            // Only the first paid boost is described.
            user.paidBoosts?.firstOrNull()?.let {boost ->
                view.boostDressingBoostedDesc.text = String.format(App.instance.applicationContext.getString(R.string.boost_dressing_dressing_desc), AndroidUtils.getFullRemainingTime(boost.endDate()))
            }

            UserManager.config?.boostDressing?.bundles?.firstOrNull()?.let {bundle ->
                view.boostDressingToBoostTv.text = String.format(App.instance.applicationContext.getString(R.string.boost_dressing_toboost_button), bundle.boostPrice)
            }

        }

        view.knowMore.setSafeOnClickListener {
            TrackerManager.trackEvent("boost_how_to", null)
            // context must be a GalranexActivity; any other context is passed on as null.
            NavigationManager.showWebView(context as? GalranexActivity, "https://www.app.example/blog/boost-guide")
        }

        view.boostDressingButton.setSafeOnClickListener {
            // didBoost is handed to the purchase screen as its callback and is read only when that
            // callback runs.
            NavigationManager.showPurchaseBoostDressing(context as? GalranexActivity, true) {
                didBoost()
            }
        }

        view.knowMoreBoostDressingToBoost.setSafeOnClickListener {
            TrackerManager.trackEvent("boost_dressing_how_to", null)
            NavigationManager.showWebView(context as? GalranexActivity, "https://www.app.example/blog/dressing-highlight")
        }

        view.knowMoreBoostDressingNeedMore.setSafeOnClickListener {
            TrackerManager.trackEvent("boost_dressing_how_to", null)
            NavigationManager.showWebView(context as? GalranexActivity, "https://www.app.example/blog/dressing-highlight")
        }

        view.boostNeedMoreButton.setSafeOnClickListener {
            NavigationManager.showCreateContent(context as? GalranexActivity)
        }
    }
}
