/*
 * Shows one seller's cart on a screen that slides up from the bottom. It inflates a view binding,
 * fills it from the activity-scoped view model's cart, wires the click actions, and then redraws
 * whenever that cart LiveData changes. setupViews rebuilds the item list from scratch on each
 * call, so repeated calls never duplicate rows. Some reads go to CartManager's own cart and
 * discount state instead of the view model. binding exists only between onCreateView and
 * onDestroyView, which is why nearly every access uses a safe call.
 */
package com.galranex.mobile.ui.cart

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentCartBinding
import com.galranex.mobile.databinding.ViewCartItemBinding
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class CartFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment never holds a view
     * hierarchy that has been destroyed.
     */
    private var binding: FragmentCartBinding? = null
    /**
     * The instance is scoped to the host activity, so the same cart state is shared with other
     * fragments of that activity and outlives this fragment's view.
     */
    private val viewModel: CartViewModel by activityViewModels()


    companion object {
        // One Slide transition from the bottom serves as both the enter and the exit animation.
        // duration is in milliseconds and is widened to Long, so 300 becomes 300L.
        fun newInstance(duration: Int): CartFragment {
            val fragment = CartFragment()
            val slideTransition = Slide(Gravity.BOTTOM).apply {
                this.duration = duration.toLong()
            }
            fragment.apply {
                enterTransition = slideTransition
                exitTransition = slideTransition
            }
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCartBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs each time the view is created, including on return from the back stack. The
        // parameters are null when CartManager holds no cart.
        TrackerManager.trackEvent("see_cart", CartManager.cart.value?.trackingParameters())
        setupViews()

        manageEdgeToEdge()

        setupActions()

        // Observers are bound last. LiveData delivers an already-set value to a new active
        // observer, so setupViews usually runs a second time right after the first render.
        bindObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Pads only the top and right edges of the root for system bars.
     */
    private fun manageEdgeToEdge() {
        // ----- Add Padding to Views to avoid overlapping with system bars
        binding?.root?.applyInsetsPadding(top = true, right = true)

        // ----- Use dark system bar icons
        activity?.window?.run {
            // This is a window setting, so the dark status bar icons stay in effect for the whole
            // activity after this screen is left.
            WindowCompat.getInsetsController(this, this.decorView).isAppearanceLightStatusBars = true
        }
    }

    /**
     * Fills every view from the current state and can be called repeatedly. The fee wording and
     * the over-time texts are set even when there is no cart.
     */
    fun setupViews() {
        binding?.feesWording?.text = UserManager.config?.shortFeesWording ?: ""

        // Clears the previous rows so that a re-render from the observer does not append a second
        // copy of each item.
        binding?.cartItems?.removeAllViews()

        viewModel.cart.value?.let { cart ->

            if (cart.products?.size == 1) {
                binding?.priceProducts?.text = getString(R.string.cart_product_price)
            } else {
                binding?.priceProducts?.text = getString(R.string.cart_products_price)
            }
            // A null product list shows as "(0)".
            binding?.nbProducts?.text = "(${cart.products?.size ?: 0})"

            cart.products?.forEach { product ->
                // create cart item view
                val layoutInflater =
                    context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                // The row is inflated without attaching. It is added to the container at the end
                // of the loop, after its texts, image and listeners are set.
                val cartItemBinding = ViewCartItemBinding.inflate(layoutInflater, binding!!.cartItems, false)
                cartItemBinding.productTv.text = product.title
                // Formats with two decimals in the default locale, so a price of 12.5 shows as
                // "12.50 €", or with a comma separator in some locales.
                cartItemBinding.priceTv.text = String.format("%.2f €", product.price)
                // Shows the placeholder until the first small image loads. DiskCacheStrategy.ALL
                // caches both the original and the transformed image.
                context?.let { context ->
                    Glide.with(context)
                        .load(product.smallImages().firstOrNull().toString())
                        .apply(
                            RequestOptions()
                                .placeholder(R.drawable.placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                        )
                        .into(cartItemBinding.productImage)
                }

                cartItemBinding.productTv.setSafeOnClickListener {
                    // Sets the cart's seller on the product object itself before navigating. The
                    // image tap below does the same.
                    product.user = CartManager.cart.value?.seller
                    NavigationManager.showProductDetails((activity as? GalranexActivity), product, true, false)
                }

                cartItemBinding.productImage.setSafeOnClickListener {
                    product.user = CartManager.cart.value?.seller
                    NavigationManager.showProductDetails((activity as? GalranexActivity), product, true, false)
                }

                // Asks for confirmation first. On confirm, it sets hasMoreProducts, which gates
                // the dressing links in setupActions, and swaps the row's trash icon for a loader.
                // If the callback returns a null or empty cart, the screen closes through back
                // navigation. Otherwise the row is replaced when the observer redraws the list.
                cartItemBinding.trash.setSafeOnClickListener {
                    AlertDialog.Builder(activity)
                        .setMessage("Êtes-vous sûr(e) de vouloir supprimer l’article \"${product.title}\" de votre panier ?")
                        .setPositiveButton("Confirmer") { _, _ ->
                            CartManager.hasMoreProducts = true
                            cartItemBinding.trash.visibility = View.GONE
                            cartItemBinding.loader.visibility = View.VISIBLE
                            viewModel.removeProductFromCart(product) { cart, _ ->
                                if (cart == null || cart.products.isNullOrEmpty()) {
                                    activity?.onBackPressed()
                                }
                            }
                        }
                        .setNegativeButton("Annuler", null)
                        .show()
                }

                // Compares by equality with the last product, so a product equal to the last one
                // also loses its separator.
                if (product == cart.products?.last()) {
                    cartItemBinding.separator.visibility = View.GONE
                }

                binding?.cartItems?.addView(cartItemBinding.root)
            }

            // Null totals and fees fall back to 0, shown as "0.00 €".
            binding?.productPrice?.text = String.format("%.2f €", cart.totalItemsPrice ?: 0f)
            binding?.feesPrice?.text = String.format("+%.2f €", cart.feesPrice ?: 0f)

            binding?.totalPrice?.text = String.format("%.2f €", cart.totalCartPriceWithFees())

            binding?.let { binding ->
                cart.seller?.let {
                    binding.sellerName.text = it.name()
                }

                binding.addMore.text = getString(R.string.cart_add_more)
            }

            // Checking both context and binding keeps requireContext and binding!! from throwing.
            // The seller image is requested at width 150, and a missing image becomes an empty
            // string, which leaves the placeholder.
            if (context != null && binding != null) {
                Glide.with(requireContext())
                    .load(cart.seller?.image?.imageWidth(150) ?: "")
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    )
                    .into(binding!!.profileImage)
            }

            binding?.offerButton?.let { offerButton ->
                offerButton.visibility = if (cart.seller?.acceptingOffer == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            // bundle discount
            if (CartManager.currentDiscount() != null) {
                binding?.bundleDiscountTitle?.let {
                    val discountWording = getString(R.string.bundle_discount_cart_discountv2)
                    it.text = String.format(
                        discountWording,
                        CartManager.currentDiscount()?.percentage,
                        cart.products?.size ?: 0
                    )
                }

                val discountTextExplanation = if(CartManager.nextDiscount() != null){
                    binding?.discountExplanation?.visibility = View.VISIBLE
                    CartManager.nextDiscount()?.let { discount ->
                        val differenceToBundleDiscountValue = discount.minimProducts - (cart.products?.size ?: 0)
                        resources.getQuantityString(
                            R.plurals.bundle_discount_cart_discount_more,
                            differenceToBundleDiscountValue,
                            differenceToBundleDiscountValue,
                            discount.percentage
                        )
                    } ?: ""
                }else{
                    // With no next tier, the explanation is hidden and its text is cleared.
                    binding?.discountExplanation?.visibility = View.GONE
                    ""
                }
                binding?.discountExplanation?.text = discountTextExplanation
                binding?.bundleDiscountLl?.visibility = View.VISIBLE
            } else {
                binding?.bundleDiscountLl?.visibility = View.GONE
                binding?.discountExplanation?.visibility = View.GONE
            }

            // bundle discount 2
            if (CartManager.currentDiscount() != null) {
                binding?.bundleDiscountTitle2?.let {
                    val discountWording = getString(R.string.bundle_discount_cart_title)
                    it.text = String.format(
                        discountWording,
                        CartManager.currentDiscount()?.percentage
                    )
                }
                binding?.bundleDiscountPrice?.let {
                    // The amount is shown with a leading minus sign, and a null amount shows as
                    // "-0.00 €".
                    it.text = String.format("-%.2f €", cart.bundleDiscountAmount ?: 0f)
                }
                binding?.bundleDiscountLl2?.visibility = View.VISIBLE
                binding?.discountSection?.visibility = View.VISIBLE
                binding?.discountSeparator?.visibility = View.VISIBLE
                binding?.discountSeparator2?.visibility = View.VISIBLE
            } else {
                binding?.bundleDiscountLl2?.visibility = View.GONE
                binding?.discountSection?.visibility = View.GONE
                binding?.discountSeparator?.visibility = View.GONE
                binding?.discountSeparator2?.visibility = View.GONE
            }

        }
        // Outside the cart block, so this text is set even without a cart. A missing config
        // formats 0.
        binding?.let {
            it.overTimeExplanationTv.text = String.format(
                getString(R.string.product_over_time),
                UserManager.config?.minimumForScalapay ?: 0
            )
        }

        binding?.let {
            it.galranexFees.text = UserManager.config?.feesWording ?: ""
        }
    }

    /**
     * Each listener reads the cart when it is clicked, so it always acts on the latest cart
     * without being rebound after a redraw.
     */
    private fun setupActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        // Opens the seller's dressing only when CartManager.hasMoreProducts is true. Otherwise the
        // tap does nothing. The banner button behaves the same way.
        binding?.discountExplanation?.setSafeOnClickListener { // lien dressing
            viewModel.cart.value?.seller?.let { seller ->
                if (CartManager.hasMoreProducts) {
                    NavigationManager.showDressing((activity as? GalranexActivity), seller)
                }
            }
        }

        binding?.bundleDiscountButton?.setSafeOnClickListener { // lien dressing
            viewModel.cart.value?.seller?.let { seller ->
                if (CartManager.hasMoreProducts) {
                    NavigationManager.showDressing((activity as? GalranexActivity), seller)
                }
            }
        }

        binding?.knowFees?.setSafeOnClickListener {
            // A fixed help page opened in the in-app web view.
            val feesUrl = "https://galranex.app/blog/paiement-sur-galranex"
            NavigationManager.showWebView((activity as? GalranexActivity),feesUrl)
        }

        binding?.offerButton?.setSafeOnClickListener {
            // Passes the current cart, which may be null.
            NavigationManager.showOffer((activity as? GalranexActivity), viewModel.cart.value)
        }

        binding?.doneButton?.setSafeOnClickListener {
            // If eligibility is not known yet (null), the button shows a loader and checkout opens
            // only after the fetch completes. isAdded skips navigation when the fragment was
            // detached during the request. When eligibility is already known, checkout opens
            // immediately.
            if(CartManager.cart.value?.isEligibleForOverTimePayment == null){
                binding?.doneButton?.startLoading()
                CartManager.getCartEligibility {
                    if (isAdded) {
                        activity?.runOnUiThread {
                            binding?.doneButton?.removeLoading()
                            NavigationManager.showCheckout((activity as? GalranexActivity))
                        }
                    }
                }
            }else{
                NavigationManager.showCheckout((activity as? GalranexActivity))
            }
        }

        binding?.seller?.setSafeOnClickListener {
            viewModel.cart.value?.seller?.let { seller ->
                NavigationManager.showDressing((activity as? GalranexActivity), seller)
            }
        }

    }

    private fun bindObservers() {
        // Redraws on every cart change. runOnUiThread runs at once when already on the main
        // thread, and otherwise posts the redraw to it.
        viewModel.cart.observe(viewLifecycleOwner) {
            activity?.runOnUiThread {
                setupViews()
            }
        }

        viewModel.carts.observe(viewLifecycleOwner) {
            // The done button is enabled only when the carts list is non-empty. A null list
            // disables it.
            binding?.doneButton?.isEnabled = !it.isNullOrEmpty()
        }
    }
}
