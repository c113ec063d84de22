/*
 * Feeds a RecyclerView with a mixed list of products, users, filters and loader rows, picking each
 * row's type from the class of its element. getItemViewType turns the element into a ViewType
 * ordinal, onCreateViewHolder turns that ordinal back into a holder, and onBindViewHolder casts
 * the element to match. Product rows show as selected when their id appears in selectedProducts.
 * The callback properties are copied into each holder on every bind, so they should be set before
 * rows are bound.
 */
package com.galranex.mobile.ui.createpost

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemFilterBinding
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.channels.recyclerview.LoaderViewHolder
import com.galranex.mobile.ui.channels.recyclerview.UserViewHolder
import com.galranex.mobile.ui.profile.FilterViewHolder
import com.bumptech.glide.Glide

/**
 * context is handed to holders when binding and is used to clear Glide requests when a product row
 * is recycled.
 */
class ProductSelectorAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setData is called; while null the adapter reports zero rows and binds
     * nothing.
     */
    private var data: List<Any?>? = null
    /**
     * Read only when a product holder is created, so changing it affects newly inflated rows, not
     * holders that already exist.
     */
    var caroussel: Boolean = false
    var showCartButton: Boolean = false
    var tag: String = ""

    /**
     * Matched by id rather than by instance when deciding whether a product row shows as selected.
     */
    var selectedProducts: ArrayList<Product> = arrayListOf()

    var didClick: ((Product) -> Unit) = {  }
    var didFilter: (() -> Unit) = {  }
    var didClickUser: ((GalranexUser) -> Unit) = {  }
    var didFavorite: (Product) -> Unit = { _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Works because getItemViewType returns ordinals of this same enum, so values()[viewType]
        // maps each ordinal back to the entry it came from.
        return when (ViewType.values()[viewType]) {
            ViewType.PRODUCT_VIEW_TYPE -> {
                if (caroussel) {
                    ProductSelectorViewHolder(inflater.inflate(R.layout.item_product_selector_caroussel, parent, false))
                } else {
                    ProductSelectorViewHolder(inflater.inflate(R.layout.item_product_selector, parent, false))
                }
            }
            ViewType.USER_VIEW_TYPE -> {
                UserViewHolder(inflater.inflate(R.layout.item_user, parent, false))
            }
            ViewType.LOADER_VIEW_TYPE -> {
                LoaderViewHolder(ItemLoaderBinding.inflate(inflater, parent, false))
            }
            ViewType.FILTER_VIEW_TYPE -> {
                FilterViewHolder(ItemFilterBinding.inflate(inflater, parent, false))
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        data?.let { items ->
            val elt = items[position]

            if (getItemViewType(position) == ViewType.PRODUCT_VIEW_TYPE.ordinal) {
                val holder = viewHolder as ProductSelectorViewHolder
                // For example, if selectedProducts holds a product with id 7 and elt has id 7, the
                // row binds with isSelected true even when they are different objects.
                holder.config(context, elt as Product, selectedProducts.filter { product -> elt.id == product.id }.isNotEmpty())
                holder.didClick = didClick
                holder.didFavorite = didFavorite

            } else if (getItemViewType(position) == ViewType.USER_VIEW_TYPE.ordinal){
                val holder = viewHolder as UserViewHolder
                holder.config(context, elt as GalranexUser)
                holder.didClick = didClickUser
            } else if (getItemViewType(position) == ViewType.LOADER_VIEW_TYPE.ordinal){
                val holder = viewHolder as LoaderViewHolder

                holder.configLayout()
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ProductSelectorViewHolder) {
            val image = holder.view.findViewById<ImageView>(R.id.content_image)
            // Clears the Glide request on the recycled image so the view does not later show
            // another product's picture.
            Glide.with(context).clear(image)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = data?.get(position)

        // Null elements and elements of any other type fall back to the product type.
        return when (item) {
            is Product -> ViewType.PRODUCT_VIEW_TYPE.ordinal
            is GalranexUser -> ViewType.USER_VIEW_TYPE.ordinal
            is Filter -> ViewType.FILTER_VIEW_TYPE.ordinal
            is Loader -> ViewType.LOADER_VIEW_TYPE.ordinal
            else -> ViewType.PRODUCT_VIEW_TYPE.ordinal
        }
    }

    private enum class ViewType {
        PRODUCT_VIEW_TYPE,
        USER_VIEW_TYPE,
        FILTER_VIEW_TYPE,
        LOADER_VIEW_TYPE
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    /**
     * Stores the list reference as given; row count, row types and binding all read from it.
     */
    fun setData(data: List<Any?>) {
        this.data = data
    }
}
