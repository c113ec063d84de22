/*
 * Lets a seller propose a lower price for a product, either to one buyer or to each user in a
 * list, and sends the offer through MarketplaceManager. newInstance stores the product, buyer and
 * users and sets the slide transitions. onViewCreated then wires the view: setupViews keeps
 * requestedPrice in sync with the price field, and setupActions fills that field from the preset
 * discount buttons and reads it when the done button is pressed. Every view access goes through
 * the nullable binding, so offer callbacks that arrive after onDestroyView leave the view
 * untouched.
 */
package com.galranex.mobile.ui.offer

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
import com.galranex.mobile.databinding.FragmentMakeOfferFromSellerBinding
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.CreateOfferResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.account.MyAccountFragment
import com.galranex.mobile.ui.home.HomeFragment
import com.galranex.mobile.ui.notifications.NotificationsFragment
import com.galranex.mobile.ui.search.SearchMarketplaceFragment
import com.galranex.mobile.utils.RegexTextWatcher
import com.quarelix.utils.extensions.afterTextChanged
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class OfferFromSellerFragment : Fragment() {
    /**
     * These three fields are assigned only in newInstance.
     */
    var product: Product? = null
    var buyer: GalranexUser? = null
    /**
     * When non-null, the done button sends one offer per user and buyer is ignored; when null, a
     * single offer goes to buyer.
     */
    var users: List<GalranexUser>? = null
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentMakeOfferFromSellerBinding? = null

    /**
     * Written by the price field listener and read by the done button. It stays 0 until the field
     * changes, which the done button treats as no price chosen.
     */
    var requestedPrice = 0.0f

    companion object {
        /**
         * duration is passed to the Slide as milliseconds, so a value of 300 gives a 0.3 second
         * slide from the end edge.
         */
        fun newInstance(
            product: Product? = null,
            buyer: GalranexUser? = null,
            users: List<GalranexUser>? = null,
            duration: Int
        ) = OfferFromSellerFragment().apply {
            this.product = product
            this.buyer = buyer
            this.users = users
            // The same Slide object serves as both the enter and the exit transition.
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            enterTransition = slide
            exitTransition = slide
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentMakeOfferFromSellerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fires on every view creation, including when the fragment is popped back into view.
        TrackerManager.trackEvent("see_make_an_offer_from_seller", null)

        // The flag is required for statusBarColor to take effect on the window.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor =
            ContextCompat.getColor(App.instance.applicationContext, R.color.colorGreen)


        setupViews()
        manageEdgeToEdge()
        setupActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding makes every later binding?. call a no-op, including those in offer
        // callbacks.
        binding = null
    }

    private fun manageEdgeToEdge() {
        // The header takes the left inset and the root takes the right one.
        binding?.header?.applyInsetsPadding(left = true)
        binding?.root?.applyInsetsPadding(right = true)
    }

    fun setupViews() {
        // The watcher receives a pattern for digits with an optional dot or comma and at most two
        // decimals, for example "12,5" or "12.".
        binding?.priceField?.addTextChangedListener(
            RegexTextWatcher("^(\\d+(?:[.,]\\d{0,2})?)$")
        )
        binding?.priceField?.afterTextChanged {
            // An empty field falls back to the product's own price
            requestedPrice = if (it.replace(',', '.', true).isEmpty()){
                product?.price ?: 0f
            } else {
                // Replacing the comma lets "12,50" parse as 12.5. A trailing separator also
                // parses, so "12." gives 12.0.
                it.replace(',', '.', true).toFloat()
            }
        }
        binding?.priceField?.requestFocus()

        // A non-null users list marks a grouped offer, so the button label changes.
        if (users != null) {
            binding?.doneButton?.setLabel(this.getString(R.string.make_offer_grouped_button))
        }
    }

    private fun setupActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
        // 20% off. For a price of 50 this gives 50 - 10 = "40.00". The comma is replaced because
        // "%.2f" follows the default locale, which can print "40,00". Setting the text triggers
        // afterTextChanged, which updates requestedPrice.
        binding?.group1x?.setSafeOnClickListener {
            product?.let { product ->
                val minus20percent = "%.2f".format(product.price - (product.price * 20.0 / 100.0))
                binding?.priceField?.setText(minus20percent.replace(",","."))
            }
        }
        // 30% off. For a price of 50 this gives "35.00".
        binding?.group2x?.setSafeOnClickListener {
            product?.let { product ->
                val minus30percent = "%.2f".format(product.price - (product.price * 30.0 / 100.0))
                binding?.priceField?.setText(minus30percent.replace(",","."))
            }
        }
        // 40% off. For a price of 50 this gives "30.00".
        binding?.group3x?.setSafeOnClickListener {
            product?.let { product ->
                val minus40percent = "%.2f".format(product.price - (product.price * 40.0 / 100.0))
                binding?.priceField?.setText(minus40percent.replace(",","."))
            }
        }
        binding?.doneButton?.setSafeOnClickListener {
            product?.let { product ->
                if (requestedPrice == 0.0f) {
                    MessageManager.displayLongMessage(
                        "Vous devez proposer un nouveau prix.",
                        false,
                        App.instance.applicationContext
                    )
                    return@let
                }
                if (binding?.priceField?.text.toString().isEmpty()) {
                    MessageManager.displayLongMessage(
                        "Vous devez proposer un nouveau prix.",
                        false,
                        App.instance.applicationContext
                    )
                    return@let
                }
                // Loading starts once for the whole press. In the grouped path, each user's
                // callback removes it, so the first response to arrive ends it.
                binding?.doneButton?.startLoading()
                // Each user gets an independent request, and each callback runs the refresh, the
                // navigation and the tracking on its own.
                users?.let {usersList ->
                    for (user in usersList) {
                        // The amount taken off the product price is sent
                        MarketplaceManager.makeAnOffer(
                            price = (product.price * 100 - requestedPrice * 100) / 100,
                            selectedQuote = "",
                            product = product,
                            currentBuyer = user
                        ) { data, success ->
                            if (success) {
                                (data as? CreateOfferResponse)?.let { response ->
                                    if (response.success) {
                                        // Refreshes the offer list after a successful creation.
                                        MarketplaceManager.getOffers()
                                        // Fragment-manager access and back presses are done on the
                                        // UI thread, since the callback thread is not guaranteed.
                                        activity?.runOnUiThread {
                                            val fragments = activity?.supportFragmentManager?.fragments
                                            fragments?.let {
                                                for (it in fragments) {
                                                    // One back press is issued for each fragment in the
                                                    // list that is not this one or one of the four
                                                    // top-level screens. Two such fragments therefore
                                                    // cause two back presses.
                                                    if (it !is OfferFromSellerFragment &&
                                                        it !is HomeFragment &&
                                                        it !is SearchMarketplaceFragment &&
                                                        it !is NotificationsFragment &&
                                                        it !is MyAccountFragment) {
                                                        // Back presses are skipped once the manager has
                                                        // saved its state. A null result, meaning no
                                                        // activity, passes this check but then makes
                                                        // onBackPressed a no-op.
                                                        if (activity?.supportFragmentManager?.isStateSaved == null || activity?.supportFragmentManager?.isStateSaved == false) {
                                                            activity?.onBackPressed()
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // postValue can be called from any thread, which suits
                                        // this callback.
                                        CartManager.cart.postValue(null)
                                        NavigationManager.showOffers.postValue(true)
                                        // Attaches the product to the returned offer so the
                                        // tracking parameters include it.
                                        response.data?.let { offer ->
                                            offer.products = listOf(product)
                                            TrackerManager.trackEvent(
                                                "create_offer_from_seller",
                                                offer.trackingParameters()
                                            )
                                        }
                                    }
                                }
                            }
                            // Runs whether or not the request succeeded.
                            activity?.runOnUiThread {
                                binding?.doneButton?.removeLoading()
                            }
                        }
                    }
                } ?: kotlin.run {
                    // Worked example: a price of 50 and a requested price of 40 give (5000 - 4000)
                    // / 100 = 10.
                    MarketplaceManager.makeAnOffer(
                        price = (product.price * 100 - requestedPrice * 100) / 100,
                        selectedQuote = "",
                        product = product,
                        currentBuyer = buyer
                    ) { data, success ->
                        val response = data as? CreateOfferResponse
                        // Success needs the callback flag, a CreateOfferResponse and that
                        // response's own success flag.
                        if (success && response != null && response.success) {
                            MarketplaceManager.getOffers()
                            activity?.runOnUiThread {
                                val fragments =
                                    activity?.supportFragmentManager?.fragments
                                fragments?.let {
                                    for (it in fragments) {
                                        if (it !is OfferFromSellerFragment &&
                                            it !is HomeFragment &&
                                            it !is SearchMarketplaceFragment &&
                                            it !is NotificationsFragment &&
                                            it !is MyAccountFragment
                                        ) {
                                            if (activity?.supportFragmentManager?.isStateSaved == null || activity?.supportFragmentManager?.isStateSaved == false) {
                                                activity?.onBackPressed()
                                            }
                                        }
                                    }
                                }
                            }
                            CartManager.cart.postValue(null)
                            NavigationManager.showOffers.postValue(true)
                            response.data?.let {
                                it.products = listOf(product)
                                TrackerManager.trackEvent(
                                    "create_offer_from_seller",
                                    it.trackingParameters()
                                )
                                // Only the single-buyer path opens the details of the created
                                // offer.
                                NavigationManager.showOfferDetails(
                                    activity as? GalranexActivity,
                                    it
                                )
                            }
                        } else if (response != null) {
                            // Only the first error of the first message is inspected. Only the
                            // duplicate-offer error produces a message; other failures just end
                            // the loading state.
                            if (response.messages.isNotEmpty()) {
                                response.messages.firstOrNull()?.errors?.firstOrNull()
                                    ?.let { errorText ->
                                        if (errorText.contains("Already one offer between buyer")) {
                                            MessageManager.displayLongMessage(
                                                "Vous ne pouvez faire qu'une seule offre à la fois à un même acheteur.",
                                                false,
                                                App.instance.applicationContext
                                            )
                                        }
                                    }
                            }
                        }
                        // Restores the button on every outcome, including a null or failed
                        // response.
                        activity?.runOnUiThread {
                            binding?.doneButton?.removeLoading()
                        }
                    }
                }
            }
        }
    }

}
