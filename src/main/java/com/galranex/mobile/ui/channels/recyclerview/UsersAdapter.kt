/*
 * Adapter over a mixed list of GalranexUser and Loader items. getItemViewType turns each item into
 * an enum ordinal. onCreateViewHolder turns that ordinal back into the enum and, for user rows,
 * picks one of four holder classes from the adapter-wide type. onBindViewHolder casts the holder
 * and item to match and wires the click callbacks with the bound position. setData only replaces
 * the list, so the caller triggers any RecyclerView refresh.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemCreatorBinding
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.databinding.ItemSellerBinding
import com.galranex.mobile.databinding.ItemUserCarousselBinding
import com.galranex.mobile.databinding.ItemUserOnboardingBinding
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.marketplace.GalranexUser

class UsersAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These ordinals are the view type ints, and onCreateViewHolder indexes values() with them, so
     * the order of entries matters.
     */
    private enum class ViewType {
        USER_VIEW_TYPE,
        LOADER_VIEW_TYPE
    }

    /**
     * Called with the tapped user and the position it was bound at.
     */
    var didClickUser: (GalranexUser, Int) -> Unit = { _, _ -> }
    /**
     * Only USERS rows forward subscribe events, passing just the position.
     */
    var didSubscribe: (Int) -> Unit = { }

    /**
     * Stays null until setData is called, so the list shows zero items.
     */
    private var data: List<Any>? = null
    /**
     * Passed unchanged to the USERS, SELLERS and CREATORS holders. ONBOARDING rows do not receive
     * it.
     */
    var blockPosition = 0
    /**
     * Set this before holders are created. A holder keeps the class it was built with, but
     * onBindViewHolder casts it by the current value of type.
     */
    var type = AdapterType.USERS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The int comes from getItemViewType. For example, 1 maps to LOADER_VIEW_TYPE.
        return when (ViewType.values()[viewType]) {
            ViewType.USER_VIEW_TYPE -> {
                when (type) {
                    AdapterType.USERS -> {
                        val binding = ItemUserCarousselBinding.inflate(inflater, parent, false)
                        UserCarouselViewHolder(binding)
                    }
                    AdapterType.SELLERS -> {
                        val binding = ItemSellerBinding.inflate(inflater, parent, false)
                        SellerViewHolder(binding)
                    }
                    AdapterType.CREATORS -> {
                        val binding = ItemCreatorBinding.inflate(inflater, parent, false)
                        CreatorViewHolder(binding)
                    }
                    AdapterType.ONBOARDING -> {
                        val binding = ItemUserOnboardingBinding.inflate(inflater, parent, false)
                        UserOnboardingViewHolder(binding)
                    }
                }

            }
            ViewType.LOADER_VIEW_TYPE -> {
                val binding = ItemLoaderBinding.inflate(inflater, parent, false)
                LoaderViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // A null list or a null item at this position binds nothing.
        this.data?.get(position)?.let { data ->
            if (this.getItemViewType(position) == ViewType.USER_VIEW_TYPE.ordinal) {
                when (type) {
                    AdapterType.USERS -> {
                        (viewHolder as UserCarouselViewHolder).config(
                                context,
                                data as GalranexUser,
                                position,
                                blockPosition
                        )

                        // The lambda captures position at bind time. A row bound at 3 keeps
                        // reporting 3 until it is bound again.
                        viewHolder.didClick = {
                            didClickUser(it, position)
                        }

                        viewHolder.didSubscribe = {
                            didSubscribe(position)
                        }
                    }
                    AdapterType.SELLERS -> {
                        (viewHolder as SellerViewHolder).config(
                                context,
                                data as GalranexUser,
                                position,
                                blockPosition
                        )

                        viewHolder.didClick = {
                            didClickUser(it, position)
                        }
                    }
                    AdapterType.CREATORS -> {
                        (viewHolder as CreatorViewHolder).config(
                                context,
                                data as GalranexUser,
                                position,
                                blockPosition
                        )

                        viewHolder.didClick = {
                            didClickUser(it, position)
                        }
                    }
                    // Onboarding config takes no position or blockPosition. Its holder handles
                    // follow clicks itself.
                    AdapterType.ONBOARDING -> {
                        (viewHolder as UserOnboardingViewHolder).config(
                            context,
                            data as GalranexUser
                        )

                        viewHolder.didClick = {
                            didClickUser(it, position)
                        }
                    }
                }

            } else if (this.getItemViewType(position) == ViewType.LOADER_VIEW_TYPE.ordinal) {
                (viewHolder as LoaderViewHolder).configLayout()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Items must be GalranexUser or Loader; anything else becomes a user row and fails the
        // GalranexUser cast when bound.
        val type = when (data?.get(position)) {
            is GalranexUser -> ViewType.USER_VIEW_TYPE
            is Loader -> ViewType.LOADER_VIEW_TYPE
            else -> ViewType.USER_VIEW_TYPE
        }
        // USER_VIEW_TYPE gives 0 and LOADER_VIEW_TYPE gives 1.
        return type.ordinal
    }

    override fun getItemCount(): Int {
        // An empty or unset list gives 0.
        return data?.size ?: 0
    }

    /**
     * Only the reference is stored. No notify call is made here.
     */
    fun setData(data: List<Any>) {
        this.data = data
    }
}
