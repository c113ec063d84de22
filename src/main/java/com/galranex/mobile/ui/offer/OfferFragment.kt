/*
 * Shows an offer screen for one cart. It lists each product with its image, price, links to
 * details and a delete action, and shows the cart total and the minimum offer. newInstance
 * supplies the cart, and each emission from CartManager.cart replaces it, rebuilds the list and
 * clears the price field. The price listener keeps requestedPrice current. The done button checks
 * that price against the minimum and the total, then calls MarketplaceManager. On success the cart
 * is removed from CartManager, the next cart is posted and the offer details open.
 */
package com.galranex.mobile.ui.offer

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentMakeOfferBinding
import com.galranex.mobile.databinding.ViewCartItemOfferBinding
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Cart
import com.galranex.mobile.services.responses.galranex.CreateOfferResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.utils.RegexTextWatcher
import com.quarelix.utils.extensions.afterTextChanged
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class OfferFragment : Fragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView, so every access goes through ?. and does
     * nothing once the view is gone.
     */
    private var binding: FragmentMakeOfferBinding? = null
    /**
     * Starts as the value passed to newInstance and is later overwritten by each CartManager.cart
     * emission.
     */
    var cart: Cart? = null
    /**
     * Decides whether one or two back presses follow a successful offer.
     */
    var fromProduct = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMakeOfferBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackerManager.trackEvent("see_make_an_offer", null)
        setupViews()
        manageEdgeToEdge()
        setupActions()
        bindObservers()
        // The flag has to be set for statusBarColor to take effect. The colour change applies to
        // the whole activity window, not only this fragment.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorGreen)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Stays 0F until the price field's listener runs.
     */
    var requestedPrice = 0F

    fun bindObservers() {
        // LiveData delivers the current cart once the view lifecycle starts, so the list is
        // rebuilt right after setupViews and again on each later change.
        CartManager.cart.observe(viewLifecycleOwner) {
            cart = it
            activity?.runOnUiThread {
                setupViews()
                binding?.priceField?.setText("")
                // A cart with an empty product list closes this screen. A null cart does not close
                // it.
                if (it?.products?.isEmpty() == true){
                    activity?.onBackPressed()
                }
            }
        }
    }

    private fun manageEdgeToEdge() {
        binding?.header?.applyInsetsPadding(top = true)
        binding?.doneButton?.applyInsetsMargin(
            right = true,
            defaultMarginPx = resources.getDimensionPixelSize(R.dimen.small_margin),
        )
    }

    fun setupViews() {
        // Header values come from the cart field. The minimum price line is filled only when the
        // cart has a seller.
        cart?.let { cart ->
            binding?.totalPrice?.text =
                String.format("%.2f €", cart.totalItemsPrice)
            if (cart.seller != null) {
                binding?.minPrice?.text =
                    String.format(getString(R.string.make_offer_minimum), cart.minDiscountPrice())
            }
        }
        binding?.priceField?.requestFocus()
        // Clearing first keeps rows from piling up, because this runs again on every cart
        // emission.
        binding?.cartItems?.removeAllViews()
        // Rows come from CartManager's current value, not from the cart field, so they can differ
        // before the first emission.
        CartManager.cart.value?.products?.forEach { item ->
            val v = ViewCartItemOfferBinding.inflate(
                context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
                binding?.cartItems,
                false
            )
            v.productTv.text = item.title
            v.priceTv.text = String.format("%.2f €", item.price)
            context?.let {
                // Loads the first small image with a placeholder and skips the fade.
                // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk.
                Glide.with(it).load(item.smallImages().firstOrNull().toString()).apply(
                    RequestOptions().placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                ).into(v.productImage)
            }
            v.productTv.setSafeOnClickListener {
                // Copies the cart's seller onto the product before opening its details. The image
                // tap below does the same.
                item.user = CartManager.cart.value?.seller
                NavigationManager.showProductDetails(activity as? GalranexActivity, item, true, favorite = false)
            }
            v.productImage.setSafeOnClickListener {
                item.user = CartManager.cart.value?.seller
                NavigationManager.showProductDetails(activity as? GalranexActivity, item, true, favorite = false)
            }
            v.trash.setSafeOnClickListener {
                AlertDialog.Builder(activity as Context)
                    .setMessage("Êtes-vous sûr(e) de vouloir supprimer l’article \"${item.title}\" de votre panier ?")
                    .setPositiveButton("Confirmer") { _, _ ->
                        CartManager.hasMoreProducts = true
                        v.trash.visibility = View.GONE
                        v.loader.visibility = View.VISIBLE
                        CartManager.removeProductFromCart(item) { cart, response ->
                            if (cart == null || cart.products?.isEmpty() == true)
                                activity?.onBackPressed()
                        }
                    }
                    .setNegativeButton("Annuler", null)
                    .show()
            }
            binding?.cartItems?.addView(v.root)
        }
    }

    private fun setupActions() {
        // The pattern accepts digits with an optional dot or comma and at most two decimals, e.g.
        // "12", "12," or "12,5".
        binding?.priceField?.addTextChangedListener(RegexTextWatcher("^(\\d+(?:[.,]\\d{0,2})?)$"))
        binding?.priceField?.afterTextChanged {
            // Commas become dots so toFloat can parse the text, e.g. "12,5" becomes 12.5. The
            // field text "12." also parses, to 12.0.
            val text = it.replace(',', '.', ignoreCase = true)
            // An empty field means the full price is requested
            requestedPrice = if (text.isEmpty()) {
                // With a null total, an empty field leaves 0F.
                cart?.totalItemsPrice ?: 0F
            } else {
                text.toFloat()
            }
        }
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
        binding?.addProduct?.setSafeOnClickListener {
            cart?.seller?.let { seller ->
                NavigationManager.showDressing(activity as? GalranexActivity, seller, openShop = true)
            }
        }
        binding?.doneButton?.setSafeOnClickListener {
            val cart = cart ?: return@setSafeOnClickListener
            // A null total blocks the offer without showing any message.
            if (cart.totalItemsPrice == null) return@setSafeOnClickListener
            // The price must be at or above the minimum and strictly below the total. With total
            // 50 and minimum 35: 50 gives the "cannot exceed" message, 30 gives the minimum
            // message, and 40 is sent. An empty field sets the price to the total, so it is
            // rejected too.
            if (requestedPrice < cart.minDiscountPrice() || requestedPrice >= (cart.totalItemsPrice ?: 0F)) {
                if (requestedPrice >= (cart.totalItemsPrice ?: 0F)) {
                    MessageManager.displayLongMessage(
                        String.format(
                            "L'offre ne peut pas être supérieure au prix de départ de %.2f €",
                            cart.totalItemsPrice ?: 0F
                        ),
                        false,
                        App.getInstance().applicationContext
                    )
                } else {
                    MessageManager.displayLongMessage(
                        String.format(
                            "L'offre doit être d'un montant minimum de  %.2f €",
                            cart.minDiscountPrice()
                        ),
                        false,
                        App.getInstance().applicationContext
                    )
                }
            } else {
                binding?.doneButton?.startLoading()
                // The first argument is the gap between the total and the requested price,
                // computed in hundredths. Total 50 and price 40 give (5000 − 4000) / 100 = 10.
                MarketplaceManager.makeAnOffer(
                    ((cart.totalItemsPrice ?: 0F) * 100F - requestedPrice * 100F) / 100F,
                    ""
                ) { response, success ->
                    if (success && response is CreateOfferResponse && response.success) {
                        MarketplaceManager.getOffers()
                        activity?.runOnUiThread {
                            // When not opened from a product page, the screen pops twice,
                            // otherwise once. MainActivity's fragment container is then cleared.
                            if (!fromProduct)
                                activity?.onBackPressed()
                            activity?.onBackPressed()
                            (App.getInstance().currentActivity as? MainActivity)?.let {
                                it.clearFragmentsFromContainer(true)
                            }
                        }
                        // The offered cart is dropped from the list, and the first remaining cart
                        // (or null) becomes current. postValue works from any thread, unlike the
                        // UI work above, which needs runOnUiThread.
                        val carts = CartManager.carts.value?.filter {
                            it.id != cart.id
                        }
                        CartManager.carts.postValue(carts)
                        CartManager.cart.postValue(carts?.firstOrNull())
                        NavigationManager.showOffers.postValue(true)
                        response.data?.let { offer ->
                            offer.products = cart.products
                            val config = UserManager.config
                            if (config != null)
                                // Fee = requested × variable % + fixed fee. For example, 40 with 5
                                // and 0.7 gives 2.0 + 0.7 = 2.7. The fee is left unset when there
                                // is no config.
                                offer.feesPrice = (requestedPrice * config.variableBuyerFee / 100.0 + config.fixedBuyerFee).toFloat()
                            offer.selectedCarrier = cart.selectedCarrier

                            TrackerManager.trackEvent("create_offer", offer.trackingParameters())
                            NavigationManager.showOfferDetails(
                                activity as? GalranexActivity, offer
                            )
                        }
                    } else if (response is CreateOfferResponse && response.messages.isNotEmpty() && response.messages.firstOrNull()?.errors?.firstOrNull()?.contains("Already one offer between buyer") == true) {
                        MessageManager.displayLongMessage("Vous ne pouvez faire qu'une seule offre à la fois à un même vendeur.",false, App.getInstance().applicationContext)
                    } else {
                        MessageManager.displayLongMessage("Une erreur est survenue, veuillez réessayer.", false, App.getInstance().applicationContext)
                    }
                    // Runs on every outcome, so the button's loading state always ends.
                    activity?.runOnUiThread {
                        binding?.doneButton?.removeLoading()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Values are set directly on the new fragment's fields. One end-edge Slide, lasting
         * duration milliseconds, serves as both the enter and the exit transition.
         */
        fun newInstance(cart: Cart?, fromProduct: Boolean = false, duration: Int): OfferFragment {
            val fragment = OfferFragment()
            fragment.cart = cart
            fragment.fromProduct = fromProduct
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }
    }
}
