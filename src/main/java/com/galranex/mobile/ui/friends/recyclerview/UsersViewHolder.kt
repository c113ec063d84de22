/*
 * Binds a full-width row in a staggered grid that holds a title and a horizontal list of users,
 * and wires the list's follow and click callbacks to analytics events. Each call to config with a
 * non-null context builds a new UsersAdapter, stores it in usersAdapter and attaches it to the
 * inner list. The title both labels the row and picks which tracker events fire. When context is
 * null, only the layout params are applied.
 */
package com.galranex.mobile.ui.friends.recyclerview

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemUsersBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.channels.recyclerview.AdapterType
import com.galranex.mobile.ui.channels.recyclerview.UsersAdapter

class UsersViewHolder(val view: ItemUsersBinding): RecyclerView.ViewHolder(view.root) {
    /**
     * Replaced on each config call that has a context; the callbacks set on it capture that call's
     * title, blockPosition and showUserProfilOnClick.
     */
    private var usersAdapter: UsersAdapter? = null

    /**
     * blockPosition is passed to the adapter and copied into every event payload as
     * block_position.
     */
    fun config(context: Context?, users:List<GalranexUser>, title:String?, type: AdapterType = AdapterType.USERS, showUserProfilOnClick: Boolean = false, blockPosition: Int = 0) {
        val lp = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A pixel offset, hence COMPLEX_UNIT_PX below; null when context is null, and then the
        // title size is left untouched.
        val fontSize = context?.resources?.getDimensionPixelOffset(R.dimen.title_text)
        // Makes the row span every column of the staggered grid; this is set before the context
        // check, so it applies even when nothing else is bound.
        lp.isFullSpan = true
        view.root.layoutParams = lp


        // Types other than USERS and ONBOARDING keep the title size from the layout.
        when(type) {
            AdapterType.USERS -> {
                fontSize?.let {
                    view.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
                }            }
            AdapterType.ONBOARDING -> {
                fontSize?.let {
                    // ONBOARDING also sets the line height to the same pixel value as the text
                    // size.
                    view.title.setLineHeight(it)
                    view.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
                }
            }
            else -> {

            }
        }

            context?.let {
                usersAdapter = UsersAdapter(it)
                usersAdapter?.setData(users)
                usersAdapter?.type = type
            usersAdapter?.blockPosition = blockPosition
            // The exact title "Nouveaux membres" or a title containing "Ils vendent la taille"
            // picks the event; any other title, including null, tracks nothing.
            usersAdapter?.didSubscribe = { position ->
                if (title == "Nouveaux membres") {
                    TrackerManager.trackEvent("new_user_follow", object : HashMap<String, Any>() {
                        init {
                            put("position", position)
                            put("block_position", blockPosition)
                            // The home config is read when the event fires, not when config ran.
                            put("config", MarketplaceManager.getHomeConfig())
                        }
                    })
                } else if (title?.contains("Ils vendent la taille") == true) {
                    TrackerManager.trackEvent("sellers_matching_age_follow", object : HashMap<String, Any>() {
                        init {
                            put("position", position)
                            put("block_position", blockPosition)
                            put("config", MarketplaceManager.getHomeConfig())
                        }
                    })
                }
            }


            // Tracking runs whether or not the profile is shown, using the same title rules as for
            // follows.
            usersAdapter?.didClickUser = { galranexUser, position ->
                    if(showUserProfilOnClick) {
                        // Needs the context to be a GalranexActivity; any other context throws
                        // ClassCastException here.
                        NavigationManager.showProfile( galranexUser, context as GalranexActivity)

                    }

                if (title == "Nouveaux membres") {
                    TrackerManager.trackEvent("new_user_clicked", object : HashMap<String, Any>() {
                        init {
                            put("position", position)
                            put("block_position", blockPosition)
                            put("config", MarketplaceManager.getHomeConfig())
                        }
                    })
                } else if (title?.contains("Ils vendent la taille") == true) {
                    TrackerManager.trackEvent("sellers_matching_age_clicked", object : HashMap<String, Any>() {
                        init {
                            put("position", position)
                            put("block_position", blockPosition)
                            put("config", MarketplaceManager.getHomeConfig())
                        }
                    })
                }
            }


                // A null title leaves the TextView's current text as it is.
                title?.let {
                    view.title.text = it
                }

                view.recyclerView.layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
                view.recyclerView.adapter = usersAdapter
            }


        }
    }
