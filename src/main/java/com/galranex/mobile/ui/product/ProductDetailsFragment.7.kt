package com.galranex.mobile.ui.product

import android.view.View
import androidx.fragment.app.Fragment
import com.galranex.mobile.databinding.FragmentProductDetailsBinding
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.marketplace.recyclerview.MarketplaceAdapter
import com.galranex.mobile.ui.product.recyclerview.ProductDetailsAdapter
import com.galranex.mobile.utils.extensions.nonNullObserve

class ProductDetailsFragment : Fragment() {
    private var binding: FragmentProductDetailsBinding? = null
    private var product: Product? = null
    private var productDetailsAdapter: ProductDetailsAdapter? = null
    private var marketplaceAdapter: MarketplaceAdapter? = null
    private var fromOffer: Boolean = false

    private fun bindObservers() {
        getViewModel().isProductTemporaryDeleted().nonNullObserve(this) { isDeleted ->
            if (isDeleted) {
                setupProductForTmpDeletion()
            }
        }

        getViewModel().getCoupon().nonNullObserve(this) {
            setupViews()
        }

        getViewModel().getProducts().nonNullObserve(this) {
            // on récupère le nombre de data du recycler avant d'ajouter la nouvelle liste,
            // ex: si ancienne liste size = 15, on aura previousCount = 15
            // et si nouvelle liste size = 20, lors du notifyItemRange, on indique al position du Range = 15
            // et la fin du range = previousCount (15) + it.size (20) = 35 => car liste actuelle = 15 + 20 = 35
            activity?.runOnUiThread {
                val previousCount = if (
                    marketplaceAdapter != null &&
                    marketplaceAdapter?.getData() != null
                ) {
                    marketplaceAdapter?.getData()?.size ?: 0
                } else {
                    0
                }

                marketplaceAdapter?.setData(ArrayList(it))
                marketplaceAdapter?.notifyItemRangeChanged(previousCount, previousCount + it.size)

                // With fewer than 2 products the related-products section is hidden.
                if (it.size < 2) {
                    binding?.productsView?.visibility = View.GONE
                } else {
                    binding?.productsView?.visibility = View.VISIBLE

                }
            }
        }

        getViewModel().getData().nonNullObserve(this) {
            activity?.runOnUiThread {
                productDetailsAdapter?.setData(ArrayList(it))
                productDetailsAdapter?.notifyDataSetChanged()
            }
        }

        NavigationManager.getProductsUpdated().nonNullObserve(this) {
            // Only a true Boolean triggers a refresh; any other value is ignored.
            if ((it as? Boolean) == true) {
                getViewModel().setProduct(NavigationManager.getEditedProduct())
                product = NavigationManager.getEditedProduct()
                activity?.runOnUiThread {
                    // This block can run after the fragment is detached, so the views are
                    // refreshed only while it is added.
                    if (isAdded) {
                        setupViews()
                    }
                }
            }
        }

        CartManager.getCarts().observe(viewLifecycleOwner) { list ->
            val posted = list != null && activity?.runOnUiThread {
                if (!isAdded) return@runOnUiThread

                if (list.size != 1) {
                    val config = UserManager.getConfig()

                    // A null config counts as multi-cart enabled. With multi-cart off, any number
                    // of carts falls through to the single-cart bar, which shows only the first
                    // cart.
                    if (config == null || config.activateMultiCart) {
                        if (list.size >= 2) {
                            binding?.cartLayout?.visibility = View.INVISIBLE
                            binding?.cartsLayout?.visibility = View.VISIBLE
                            // With 3 carts this gives "+ 2 autres" and "paniers en attente"; with
                            // 2 carts, "+ 1 autre" and "panier en attente".
                            binding?.cartsNb?.text = "+ ${list.size - 1} ${if (list.size > 2) "autres" else "autre"}"
                            binding?.cartsNbWaiting?.text = if (list.size > 2) "paniers en attente" else "panier en attente"
                            binding?.cartsPriceOutlineSecond?.visibility = if (list.size > 2) View.VISIBLE else View.GONE

                            // Prefer the cart of this product's seller, otherwise the first cart
                            val item = list.find { it.seller?.userId == product?.user?.userId }

                            if (item != null) {
                                binding?.cartsPrice?.let { text ->
                                    text.text = String.format("%.2f €", item.totalCartPrice())
                                }
                            } else {
                                binding?.cartsPrice?.let { text ->
                                    text.text = String.format("%.2f €", list.firstOrNull()?.totalCartPrice() ?: 0f)
                                }
                            }
                        } else {
                            // An empty list with multi-cart on hides both bars, but with
                            // multi-cart off it shows the single bar with 0 items and a price of
                            // 0.00.
                            binding?.cartLayout?.visibility = View.GONE
                            binding?.cartsLayout?.visibility = View.GONE
                        }
                        return@runOnUiThread
                    }
                }

                binding?.cartLayout?.visibility = View.VISIBLE
                binding?.cartsLayout?.visibility = View.GONE

                binding?.nbItems?.let { text ->
                    text.text = (list.firstOrNull()?.products?.size ?: 0).toString()
                }

                binding?.cartPrice?.let { text ->
                    text.text = String.format("%.2f €", list.firstOrNull()?.totalCartPrice() ?: 0f)
                }

                val discount = CartManager.currentDiscount()
                discount?.let {
                    binding?.cartDiscount?.visibility = View.VISIBLE
                    binding?.cartDiscount?.let { dis ->
                        dis.text = String.format("(-%d%%)", it.percentage)
                    }
                } ?: run {
                    binding?.cartDiscount?.visibility = View.GONE
                }
            } != null

            // runOnUiThread returns Unit, so posted is false only when the list is null or the
            // fragment has no activity; then both cart layouts are hidden.
            if (!posted) {
                binding?.cartLayout?.visibility = View.GONE
                binding?.cartsLayout?.visibility = View.GONE
            }

            // LiveData calls observers on the main thread, where runOnUiThread runs its block at
            // once, so this check comes last and an offer view never shows a cart bar.
            if (fromOffer) {
                binding?.cartLayout?.visibility = View.GONE
                binding?.cartsLayout?.visibility = View.GONE
            }
        }
    }
}
