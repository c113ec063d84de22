/*
 * Turns a mixed list of home-feed objects into RecyclerView rows. getItemViewType checks the
 * runtime class of data[position] and returns the ordinal of a ViewType. onCreateViewHolder maps
 * that ordinal back through ViewType.values() to inflate the matching binding and holder.
 * onBindViewHolder works out the type again and casts both the holder and the element before
 * configuring them. The callbacks, tag, shared view pool and adViews list are set from outside and
 * read at bind time. data is a plain property, so a new list appears only after the owner calls a
 * notify method.
 */
package com.galranex.mobile.ui.home.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemAdBinding
import com.galranex.mobile.databinding.ItemHomeBannerBinding
import com.galranex.mobile.databinding.ItemHomeBoostedBinding
import com.galranex.mobile.databinding.ItemHomeCategoryBinding
import com.galranex.mobile.databinding.ItemHomeInformationPlaceBinding
import com.galranex.mobile.databinding.ItemHomeTitleBinding
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.databinding.ItemProductBinding
import com.galranex.mobile.databinding.ItemRecyclerviewBinding
import com.galranex.mobile.databinding.ItemReferralBinding
import com.galranex.mobile.databinding.ItemSmallProductsV2Binding
import com.galranex.mobile.databinding.ItemUsersBinding
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.contentful.HomeBanner
import com.galranex.mobile.models.getstream.Activity
import com.galranex.mobile.models.marketplace.AdObj
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.SavedSearch
import com.galranex.mobile.ui.channels.recyclerview.LoaderViewHolder
import com.galranex.mobile.ui.friends.recyclerview.UsersViewHolder
import com.galranex.mobile.ui.home.HomeViewModel
import com.galranex.mobile.ui.home.uimodel.InformationPlaceHomeUIModel
import com.galranex.mobile.ui.marketplace.recyclerview.AdViewHolder
import com.galranex.mobile.ui.marketplace.recyclerview.ProductViewHolder
import com.google.android.gms.ads.AdView

/**
 * The constructor context, not parent.context, is the one passed to every holder's config or setup
 * call.
 */
class HomeAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The class of each element picks its row type. A null list gives zero rows and binds nothing.
     * Any element whose class getItemViewType does not check makes that method throw.
     */
    var data: List<Any>? = null
    var blockPosition: Int = -1
    /**
     * Indexed by AdObj.position when an ad row binds. An index outside the list gives the holder
     * null: with two views, an AdObj at position 3 gets null.
     */
    var adViews = arrayListOf<AdView>()
    /**
     * One pool shared by the nested product lists of boosted and regular category rows, so item
     * views made for one row can be recycled into another.
     */
    var viewPool = RecyclerView.RecycledViewPool()

    /**
     * Handed to each bound ProductViewHolder together with didFavorite. Both are reassigned on
     * every bind, so a recycled holder picks up the current lambdas. The defaults do nothing.
     */
    var didClick: ((Product, Int) -> Unit) = { _, _ -> }

    var didFavorite: ((Product) -> Unit) = { _ -> }

    var didPressProfile: (GalranexUser) -> Unit = {}

    var didActivityClick: (Activity) -> Unit = {}
    var didSeeComment: (Activity) -> Unit = {}
    var didComment: (Activity) -> Unit = {}
    var didLike: (Activity) -> Unit = {}
    var didUnlike: (Activity) -> Unit = {}

    /**
     * Passed as the tag argument to every ProductViewHolder.config call.
     */
    var tag = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is always an ordinal that getItemViewType produced, so the index is in range.
        // The when covers every ViewType, so a new enum entry needs a branch here.
        return when (ViewType.values()[viewType]) {
            ViewType.BOOSTED_PRODUCTS_VIEW_TYPE -> {
                CategoryBoostedViewHolder(ItemHomeBoostedBinding.inflate(inflater, parent, false))
            }
            ViewType.PRODUCTS_VIEW_TYPE -> {
                CategoryViewHolder(ItemHomeCategoryBinding.inflate(inflater, parent, false))
            }
            ViewType.PRODUCT_VIEW_TYPE -> {
                ProductViewHolder(ItemProductBinding.inflate(inflater, parent, false))
            }
            ViewType.LOADER_VIEW_TYPE -> {
                LoaderViewHolder(ItemLoaderBinding.inflate(inflater, parent, false))
            }
            ViewType.TITLE_VIEW_TYPE -> {
                TitleHomeViewHolder(ItemHomeTitleBinding.inflate(inflater, parent, false))
            }
            ViewType.REFERRAL_VIEW_TYPE -> {
                ReferralViewHolder(ItemReferralBinding.inflate(inflater, parent, false))
            }
            ViewType.HOME_BANNER_VIEW_TYPE -> {
                HomeBannerViewHolder(ItemHomeBannerBinding.inflate(inflater, parent, false))
            }
            ViewType.TILES_VIEW_TYPE -> {
                TilesViewHolder(ItemRecyclerviewBinding.inflate(inflater, parent, false))
            }
            ViewType.INFORMATION_PLACE_VIEW_TYPE -> {
                InformationPlaceHomeViewHolder(ItemHomeInformationPlaceBinding.inflate(inflater, parent, false))
            }
            ViewType.USERS_VIEW_TYPE -> {
                UsersViewHolder(ItemUsersBinding.inflate(inflater, parent, false))
            }
            // Uses the same category layout as regular product rows, but a holder that is
            // configured from a creators list.
            ViewType.CREATORS_VIEW_TYPE -> {
                CreatorsProductsViewHolder(ItemHomeCategoryBinding.inflate(inflater, parent, false))
            }
            ViewType.SAVED_SEARCH_VIEW_TYPE -> {
                SmallProductsV2ViewHolder(ItemSmallProductsV2Binding.inflate(inflater, parent, false))
            }
            ViewType.AD_VIEW_TYPE -> {
                AdViewHolder(ItemAdBinding.inflate(inflater, parent, false))
            }
        }
    }

    /**
     * The type is worked out again for each check, and most branches bind and then return. Each
     * branch casts the holder to the class that onCreateViewHolder made for that type, and the
     * element to the class that getItemViewType tested.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        data?.let {
            val element = it[position]
            if (getItemViewType(position) == ViewType.BOOSTED_PRODUCTS_VIEW_TYPE.ordinal) {
                val holder = viewHolder as CategoryBoostedViewHolder
                // The pool is attached before config, so the inner list draws on the shared pool
                // from its first layout.
                holder.view.recyclerView.setRecycledViewPool(viewPool)
                holder.config(context, element as HomeViewModel.Products, position)
                return
            }
            if (getItemViewType(position) == ViewType.PRODUCTS_VIEW_TYPE.ordinal) {
                val holder = viewHolder as CategoryViewHolder
                holder.view.recyclerView.setRecycledViewPool(viewPool)
                holder.config(context, element as HomeViewModel.Products, position)
                return
            }
            if (getItemViewType(position) == ViewType.INFORMATION_PLACE_VIEW_TYPE.ordinal) {
                val holder = viewHolder as InformationPlaceHomeViewHolder
                holder.setupView(context, element as InformationPlaceHomeUIModel)
                return
            }
            if (getItemViewType(position) == ViewType.PRODUCT_VIEW_TYPE.ordinal) {
                val holder = viewHolder as ProductViewHolder
                // The product goes in along with its adapter position and the adapter-wide tag.
                holder.config(context, element as Product, tag = tag, position = position)
                holder.didClick = didClick
                holder.didFavorite = didFavorite
                return
            }
            if (getItemViewType(position) == ViewType.TITLE_VIEW_TYPE.ordinal) {
                val holder = viewHolder as TitleHomeViewHolder
                holder.config(context, element as String)
                return
            }
            if (getItemViewType(position) == ViewType.LOADER_VIEW_TYPE.ordinal) {
                val holder = viewHolder as LoaderViewHolder
                holder.configLayout()
                return
            }
            if (getItemViewType(position) == ViewType.REFERRAL_VIEW_TYPE.ordinal) {
                val holder = viewHolder as ReferralViewHolder
                holder.config(context)
                return
            }
            if (getItemViewType(position) == ViewType.HOME_BANNER_VIEW_TYPE.ordinal) {
                val holder = viewHolder as HomeBannerViewHolder
                holder.config(context, element as HomeBanner)
                return
            }
            if (getItemViewType(position) == ViewType.TILES_VIEW_TYPE.ordinal) {
                val holder = viewHolder as TilesViewHolder
                holder.config(context, element as HomeViewModel.Tiles)
                return
            }
            if (getItemViewType(position) == ViewType.USERS_VIEW_TYPE.ordinal) {
                val holder = viewHolder as UsersViewHolder
                // getItemViewType gives this type only to HomeViewModel.Users, so the check holds
                // here. It mainly narrows the type for element.title and element.type.
                if (element is HomeViewModel.Users) {
                    holder.config(context, element.data, element.title, element.type, showUserProfilOnClick = true, blockPosition = position)
                }
                return
            }
            if (getItemViewType(position) == ViewType.CREATORS_VIEW_TYPE.ordinal) {
                val holder = viewHolder as CreatorsProductsViewHolder
                // Same narrowing as the users branch: getItemViewType gives this type only to
                // HomeViewModel.Creators.
                if (element is HomeViewModel.Creators) {
                    holder.config(context, element.data, element.title)
                }
                return
            }
            if (getItemViewType(position) == ViewType.SAVED_SEARCH_VIEW_TYPE.ordinal) {
                val holder = viewHolder as SmallProductsV2ViewHolder
                if (element is SavedSearch) {
                    holder.config(context, element)
                }
            }
            // AdObj carries an index into adViews rather than a view. getOrNull turns an
            // out-of-range index into a null argument instead of an exception.
            if (getItemViewType(position) == ViewType.AD_VIEW_TYPE.ordinal) {
                val holder = viewHolder as AdViewHolder
                if (element is AdObj) {
                    holder.config(context, adViews.getOrNull(element.position))
                }
            }
        }
    }

    /**
     * The checks run in order, and the first class that matches decides. Example: a
     * HomeViewModel.Products with boosted true gives BOOSTED_PRODUCTS_VIEW_TYPE, ordinal 4, which
     * onCreateViewHolder turns back into a CategoryBoostedViewHolder. With boosted false it gives
     * PRODUCTS_VIEW_TYPE, ordinal 3, and a CategoryViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val element = data?.let { it[position] }
        return (if (element is HomeViewModel.Tiles) {
            ViewType.TILES_VIEW_TYPE
        } else if (element is InformationPlaceHomeUIModel) {
            ViewType.INFORMATION_PLACE_VIEW_TYPE
        } else if (element is HomeViewModel.Products) {
            if (element.boosted) ViewType.BOOSTED_PRODUCTS_VIEW_TYPE else ViewType.PRODUCTS_VIEW_TYPE
        } else if (element is HomeViewModel.Users) {
            ViewType.USERS_VIEW_TYPE
        } else if (element is HomeViewModel.Creators) {
            ViewType.CREATORS_VIEW_TYPE
        } else if (element is Product) {
            ViewType.PRODUCT_VIEW_TYPE
        } else if (element is Loader) {
            ViewType.LOADER_VIEW_TYPE
        } else if (element is String) {
            ViewType.TITLE_VIEW_TYPE
        } else if (element is HomeBanner) {
            ViewType.HOME_BANNER_VIEW_TYPE
        } else if (element is SavedSearch) {
            ViewType.SAVED_SEARCH_VIEW_TYPE
        } else if (element is AdObj) {
            ViewType.AD_VIEW_TYPE
        } else {
            // Any unchecked class, or a null element, ends here, so the row cannot be typed or
            // created.
            throw IllegalStateException("Unknown home view type")
        }).ordinal
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so RecyclerView never asks for types or bindings.
        return data?.size ?: 0
    }

    /**
     * The ordinals are the int view types that RecyclerView stores. Reordering the entries changes
     * those numbers, but creating and binding stay consistent because both sides convert through
     * this enum at run time.
     */
    enum class ViewType {
        TILES_VIEW_TYPE,
        INFORMATION_PLACE_VIEW_TYPE,
        PRODUCT_VIEW_TYPE,
        PRODUCTS_VIEW_TYPE,
        BOOSTED_PRODUCTS_VIEW_TYPE,
        TITLE_VIEW_TYPE,
        LOADER_VIEW_TYPE,
        REFERRAL_VIEW_TYPE,
        HOME_BANNER_VIEW_TYPE,
        USERS_VIEW_TYPE,
        CREATORS_VIEW_TYPE,
        SAVED_SEARCH_VIEW_TYPE,
        AD_VIEW_TYPE
    }
}
