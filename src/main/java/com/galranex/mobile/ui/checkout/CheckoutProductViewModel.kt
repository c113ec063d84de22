/*
 * Holds the checkout state for either one offer or the shared cart, and turns that state into
 * payment and order calls. On construction it ties the selected card, the Bancontact card and the
 * cart to the managers' LiveData, picks a default payment type from saved preferences and remote
 * config, and fills in phone and address from the current user. Most getters branch the same way:
 * when offer is set they read its selected carrier, otherwise they read CartManager.cart.
 * isAvailableToPay gates payment, googlePay, paypal and preAuth use the checkout flag to start a
 * payment once, and checkout sends the collected data to MarketplaceManager.
 */
package com.galranex.mobile.ui.checkout

import android.os.Handler
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.enums.PaymentType
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.PaymentManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Address
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.marketplace.CarrierFromApi
import com.galranex.mobile.models.marketplace.Cart
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.models.marketplace.Offer
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.SourceFunds
import com.galranex.mobile.models.payment.Card
import com.galranex.mobile.services.responses.galranex.PreAuth
import java.util.Date
import kotlin.math.min

class CheckoutProductViewModel : ViewModel() {
    var payinId: String? = null
    var offer: Offer? = null
    /**
     * Read by checkout only when offer is null or has no id, since offer?.id?.toString() is tried
     * first.
     */
    var offerId: String? = null
    var product: Product? = null
    var order: Order? = null
    /**
     * Null means no relay point is chosen, which isAvailableToPay rejects only for carriers that
     * deliver but not to the home.
     */
    val dropOffPoint: MutableLiveData<DropOffPoints?> = MutableLiveData<DropOffPoints?>(null)
    val address: MutableLiveData<Address?> = MutableLiveData<Address?>(null)
    val phone: MutableLiveData<String> = MutableLiveData("")
    val email: MutableLiveData<String> = MutableLiveData("")

    // Credit Card
    val selectedCard: MediatorLiveData<Card?> = MediatorLiveData(null)
    /**
     * Copies PaymentManager.selectedBancontact through setupObservers and is checked only when
     * paymentType is BANCONTACT.
     */
    val selectedBancontact: MediatorLiveData<Card?> = MediatorLiveData(null)

    /**
     * Copies CartManager.cart through postValue, so it can lag behind the manager; sourceFund
     * reads this copy while the other getters read CartManager.cart.value directly.
     */
    val cart: MediatorLiveData<Cart?> = MediatorLiveData(null)
    /**
     * googlePay, paypal and preAuth set this before calling out, and any later call to them
     * returns at once; paypalCanceled is the only method here that clears it.
     */
    var checkout: Boolean = false
    var retriedPaypal: Boolean = false
    /**
     * checkout sends preAuth?.id first, then preAuthId, then an empty string.
     */
    var preAuth: PreAuth? = null
    var preAuthId: String? = null
    /**
     * Starts as CREDIT_CARD; init may replace it with a posted value.
     */
    val paymentType: MutableLiveData<PaymentType?> = MutableLiveData(PaymentType.CREDIT_CARD)
    var countryCodeValue: String = ""
    var authToken: String? = null

    /**
     * Sources are registered before anything else, so the copies follow the managers as soon as
     * the UI observes them.
     */
    init {
        setupObservers()

        // PayPal wins when both the saved "paypal" flag and the remote switch are true. Otherwise,
        // when the card list is non-empty or null, Google Pay is used only if its own flag and
        // switch are true, else CREDIT_CARD stays. A card list known to be empty gives Google Pay
        // unconditionally. For example, cards null and "google_pay" false leaves CREDIT_CARD.
        if (SharedPrefsManager.getBoolean("paypal", false)
            && UserManager.contentfulRemoteConfig?.activatePaypal == true
        ) {
            // postValue is asynchronous, so paymentType.value still reads CREDIT_CARD right after
            // construction until the main thread applies the new value.
            paymentType.postValue(PaymentType.PAYPAL)
        } else if (PaymentManager.cards.value?.isEmpty() != true) {
            if (SharedPrefsManager.getBoolean("google_pay", false)
                && UserManager.contentfulRemoteConfig?.activateGooglePay == true
            ) {
                paymentType.postValue(PaymentType.GOOGLE_PAY)
            }
        } else {
            paymentType.postValue(PaymentType.GOOGLE_PAY)
        }

        // With no user phone, phone stays "", and isAvailableToPay then fails on the phone check.
        UserManager.user?.phone?.let {
            phone.postValue(it)
        }

        UserManager.user?.let {
            // The address is filled in only when the user has a non-empty location.
            if (it.location?.isNotEmpty() == true) {
                address.postValue(it.address())
            }
        }
    }

    /**
     * Reuses the stored drop-off point only when its carrierName matches the carrier that
     * carrier() resolves, using a fixed name-to-id pairing. Otherwise dropOffPoint is left
     * unchanged. carrier() needs a selected carrier, so this gives results only after
     * initLastCarrier or an eligibility update. For example, a point saved eight days ago gives a
     * difference above 604800000 and is skipped.
     */
    fun initDropoff() {
        // A saved drop-off point is only reused for one week
        if (Date().time - SharedPrefsManager.getDropOffPointDate(App.getInstance().applicationContext).time < 604800000) {
            SharedPrefsManager.getDropOffPoint(App.getInstance().applicationContext)?.let {
                if (it.carrierName == "MondialRelay"
                    && carrier()?.id == "3t2zzoKB5G3LrYlVdXa9p4") {
                    dropOffPoint.postValue(SharedPrefsManager.getDropOffPoint(App.getInstance().applicationContext))
                } else if (it.carrierName == "Chronopost"
                    && carrier()?.id == "7ikZQ19rGLAK3KSjv3e7qF") {
                    dropOffPoint.postValue(SharedPrefsManager.getDropOffPoint(App.getInstance().applicationContext))
                } else if (it.carrierName == "RelaisColis"
                    && carrier()?.id == "4aLGyUj1UfcDMEnF79vdbO") {
                    dropOffPoint.postValue(SharedPrefsManager.getDropOffPoint(App.getInstance().applicationContext))
                }
            }
        }
    }

    /**
     * Restores the carrier id saved under "selectedCarrier". Because moreThanOneCarrier returns
     * true, the id lookup always runs, and an id with no match sets selectedCarrier to null. The
     * offer path changes the offer in place and returns without touching the cart.
     */
    fun initLastCarrier() {
        val lastCarrier = SharedPrefsManager.getString("selectedCarrier")
        offer?.let {
            it.selectedCarrier = if (moreThanOneCarrier()) {
                it.shippingPriceByCarriers?.firstOrNull { carrier ->
                    carrier.id == lastCarrier
                }
            } else {
                it.shippingPriceByCarriers?.firstOrNull()
            }
            return
        }
        val computedCart = CartManager.cart.value ?: return
        computedCart.selectedCarrier = if (moreThanOneCarrier()) {
            computedCart.shippingPriceByCarriers?.firstOrNull { carrier ->
                carrier.id == lastCarrier
            }
        } else {
            computedCart.shippingPriceByCarriers?.firstOrNull()
        }
        // The cart is changed in place and then assigned again on the main looper, because
        // setValue must run on the main thread and observers are only notified on assignment.
        Handler(App.getInstance().applicationContext.mainLooper).post {
            CartManager.cart.value = computedCart
        }
    }

    fun checkCartEligibility() {
        // Asks for eligibility only while it is still unknown; the result is left to CartManager.
        if (CartManager.cart.value?.isEligibleForOverTimePayment == null) {
            CartManager.getCartEligibility {

            }
        }
    }

    /**
     * Without force, nothing happens once the offer already has an eligibility value. When offer
     * is null, the request uses id 0.
     */
    fun checkOfferEligibility(force: Boolean = false, callback: () -> Unit) {
        if (offer?.isEligibleForOverTimePayment != null && !force) return
        MarketplaceManager.getOfferEligibility(offer?.id ?: 0) {
            // The fetched offer replaces the current one and keeps the earlier carrier choice by
            // matching ids in its new carrier list. callback runs only for a non-null result.
            it?.let {
                it.selectedCarrier = it.shippingPriceByCarriers?.firstOrNull { carrier ->
                    carrier.id == offer?.selectedCarrier?.id
                }
                this.offer = it
                callback.invoke()
            }
        }
    }

    private fun setupObservers() {
        this.selectedCard.addSource(PaymentManager.selectedCard) {
            this.selectedCard.postValue(it)
        }

        this.selectedBancontact.addSource(PaymentManager.selectedBancontact) {
            this.selectedBancontact.postValue(it)
        }

        this.cart.addSource(CartManager.cart) {
            this.cart.postValue(it)
        }
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows its message (when
     * showMessage is true) and returns false. For example, with an address set and phone "", the
     * result is false at the phone check even if no carrier is chosen. A null phone passes,
     * because only an empty string fails. Email is read from UserManager.user, not from the email
     * field.
     */
    fun isAvailableToPay(showMessage: Boolean): Boolean {
        if (address.value == null) {
            if (showMessage) {
                MessageManager.displayLongMessage(
                    App.getInstance().applicationContext.getString(R.string.checkout_address_missing),
                    false,
                    App.getInstance().applicationContext
                )
            }
            return false
        } else if (phone.value?.isEmpty() == true) {
            if (showMessage) {
                MessageManager.displayLongMessage(
                    App.getInstance().applicationContext.getString(R.string.checkout_phone_missing),
                    false,
                    App.getInstance().applicationContext
                )
            }
            return false
        } else if (UserManager.user?.email.isNullOrEmpty()) {
            if (showMessage) {
                MessageManager.displayLongMessage(
                    App.getInstance().applicationContext.getString(R.string.checkout_email_missing),
                    false,
                    App.getInstance().applicationContext
                )
            }

            return false
        } else if (dropOffPoint.value == null
            && carrier()?.delivery == true
            && carrier()?.homeDelivery == false
        ) {
            if (showMessage) {
                MessageManager.displayLongMessage(
                    App.getInstance().applicationContext.getString(R.string.checkout_dropoff_missing),
                    false,
                    App.getInstance().applicationContext
                )
            }
            return false
        } else if (carrier() == null) {
            if (showMessage) {
                MessageManager.displayLongMessage(
                    App.getInstance().applicationContext.getString(R.string.checkout_carrier_missing),
                    false,
                    App.getInstance().applicationContext
                )
            }
            return false
        } else if ((selectedCard.value == null && paymentType.value == PaymentType.CREDIT_CARD)
            || (selectedBancontact.value == null && paymentType.value == PaymentType.BANCONTACT)
        ) {
            if (showMessage) {
                MessageManager.displayLongMessage(
                    App.getInstance().applicationContext.getString(R.string.checkout_payment_missing),
                    false,
                    App.getInstance().applicationContext
                )
            }

            return false
        }

        return true
    }

    /**
     * When the entered phone differs from the user's phone, the user is updated first and the
     * payment starts inside the update callback.
     */
    fun googlePay(paymentData: String, callback: ((o: Any?, success: Boolean) -> Unit)?) {
        if (this.checkout) return
        this.checkout = true
        if (phone.value != UserManager.user?.phone) {
            UserManager.updateGalranexUser { updated ->
                MarketplaceManager.googlePay(offer, paymentData, callback)
            }
        } else {
            MarketplaceManager.googlePay(offer, paymentData, callback)
        }
    }

    fun paypal(callback: ((o: Any?, success: Boolean) -> Unit)?) {
        if (this.checkout) return
        this.checkout = true
        if (phone.value != UserManager.user?.phone) {
            UserManager.updateGalranexUser { updated ->
                MarketplaceManager.paypal(offer, callback)
            }
        } else {
            MarketplaceManager.paypal(offer, callback)
        }
    }

    /**
     * Clears the checkout flag so another payment attempt can start.
     */
    fun paypalCanceled() {
        this.checkout = false
    }

    fun preAuth(callback: ((o: Any?, success: Boolean) -> Unit)?) {
        if (this.checkout) return
        this.checkout = true
        if (phone.value != UserManager.user?.phone) {
            UserManager.updateGalranexUser { updated ->
                MarketplaceManager.preAuth(paymentType.value, offer, callback)
            }
        } else {
            MarketplaceManager.preAuth(paymentType.value, offer, callback)
        }
    }

    /**
     * With no address, nothing is sent and callback is never invoked. The carrier id comes from
     * the offer, then the cart, then an empty string.
     */
    fun checkout(callback: ((o: Any?, success: Boolean) -> Unit)?) {
        this.address.value?.let { address ->
            MarketplaceManager.checkout(this.dropOffPoint.value, address,
                offer?.id?.toString() ?: offerId, preAuth?.id ?: preAuthId ?: "",
                paymentType.value ?: PaymentType.CREDIT_CARD, authToken, payinId,
                offer?.selectedCarrier?.id ?: CartManager.cart.value?.selectedCarrier?.id ?: "",
                callback)
        }
    }

    /**
     * Offer takes precedence even when a cart exists. The result is null when no carrier is
     * selected or its id is not in MarketplaceManager.carriers.
     */
    fun carrier(): Carrier? {
        if (offer != null) {
            return MarketplaceManager.carriers.firstOrNull { it.id == offer?.selectedCarrier?.id }
        } else if (CartManager.cart.value != null) {
            return MarketplaceManager.carriers.firstOrNull { it.id == CartManager.cart.value?.selectedCarrier?.id }
        }
        return null
    }

    /**
     * True only when the shipping price differs from the regular price and shippingCase is
     * "regularSubscriber".
     */
    fun hasSubsciption(): Boolean {
        if (offer != null) {
            return offer?.selectedCarrier?.regularPrice != offer?.selectedCarrier?.shippingPrice
                    && offer?.selectedCarrier?.shippingCase == "regularSubscriber"
        } else if (CartManager.cart.value != null) {
            return CartManager.cart.value?.selectedCarrier?.regularPrice != CartManager.cart.value?.selectedCarrier?.shippingPrice
                    && CartManager.cart.value?.selectedCarrier?.shippingCase == "regularSubscriber"
        }
        return false
    }

    /**
     * Missing prices count as 0.0, so regular 5.9 and shipping 3.9 give 2.0, and with no selected
     * carrier the result is 0.0.
     */
    fun subscriptionPrice(): Double {
        if (offer != null) {
            return (offer?.selectedCarrier?.regularPrice ?: 0.0) - (offer?.selectedCarrier?.shippingPrice
                ?: 0.0)
        } else if (CartManager.cart.value != null) {
            return (CartManager.cart.value?.selectedCarrier?.regularPrice ?: 0.0) - (CartManager.cart.value?.selectedCarrier?.shippingPrice
                ?: 0.0)
        }
        return 0.0
    }

    fun weight(): Int {
        if (offer != null) {
            // The cast is needed because offer is a mutable property, so Kotlin cannot smart-cast
            // it after the null check.
            return (offer as Offer).totalWeight()
        } else if (CartManager.cart.value != null) {
            return (CartManager.cart.value as Cart).totalWeight()
        }
        return 0
    }

    /**
     * Returns the first two characters of the first product's zip code only when it is longer than
     * two, so "75011" gives "75" while "75" gives "".
     */
    fun sellerPostalCode(): String {
        if (offer != null) {
            return if ((offer as Offer).products?.firstOrNull()?.zipCode?.length ?: 0 > 2) {
                (offer as Offer).products?.firstOrNull()?.zipCode?.subSequence(0, 2).toString()
            } else {
                ""
            }
        } else if (CartManager.cart.value != null) {
            return if ((CartManager.cart.value as Cart).products?.firstOrNull()?.zipCode?.length ?: 0 > 2) {
                (CartManager.cart.value as Cart).products?.firstOrNull()?.zipCode?.subSequence(0, 2).toString()
            } else {
                ""
            }
        }
        return ""
    }

    fun applyCouponCode(code: String, callback: (o: Any?, success: Boolean) -> Unit) {
        // Both the current cart and the offer are passed, and MarketplaceManager decides which one
        // the code applies to.
        MarketplaceManager.applyCouponCode(code, CartManager.cart.value, offer, callback)
    }

    fun removeCouponCode(code: String, callback: (o: Any?, success: Boolean) -> Unit) {
        MarketplaceManager.removeCouponCode(code, CartManager.cart.value, offer, callback)
    }

    fun addGiftCard(code: String, callback: (o: Any?, success: Boolean) -> Unit) {
        MarketplaceManager.addGiftCard(code, callback)
    }

    /**
     * Sources are tried in order: offer carrier amounts, offer flag, cart carrier amounts, cart
     * flag. The first non-null value wins even if it is false, so an offer carrier saying false
     * hides a cart flag of true.
     */
    fun isEligibleForOvertimePayment(): Boolean {
        offer?.selectedCarrier?.amountsBySource?.isEligibleForOvertimePayment?.let { return it }
        offer?.isEligibleForOverTimePayment?.let { return it }
        CartManager.cart.value?.selectedCarrier?.amountsBySource?.isEligibleForOvertimePayment?.let { return it }
        CartManager.cart.value?.isEligibleForOverTimePayment?.let { return it }
        return false
    }

    /**
     * Same lookup order as isEligibleForOvertimePayment; the carrier amounts are Doubles and are
     * converted to Float.
     */
    fun overTimePaymentFees(): Float {
        offer?.selectedCarrier?.amountsBySource?.overtimePaymentFees?.let { return it.toFloat() }
        offer?.overTimeFeesPrice?.let { return it }
        CartManager.cart.value?.selectedCarrier?.amountsBySource?.overtimePaymentFees?.let { return it.toFloat() }
        CartManager.cart.value?.overTimeFeesPrice?.let { return it }
        return 0f
    }

    /**
     * Within the offer, the first carrier's fee is used when the selected carrier has none, and
     * the cart is tried only after both are missing.
     */
    fun paypalFees(): Float {
        (offer?.selectedCarrier?.amountsBySource?.paypalPaymentFees
            ?: offer?.shippingPriceByCarriers?.firstOrNull()?.amountsBySource?.paypalPaymentFees)?.let { return it.toFloat() }
        CartManager.cart.value?.selectedCarrier?.amountsBySource?.paypalPaymentFees?.let { return it.toFloat() }
        CartManager.cart.value?.shippingPriceByCarriers?.firstOrNull()?.amountsBySource?.paypalPaymentFees?.let { return it.toFloat() }
        return 0f
    }

    /**
     * Uses the server's split when the selected carrier has one. Otherwise the wallet total is
     * capped at the price, for example wallet 20 and price 12.5 give 12.5. The offer path caps at
     * totalPriceWithoutWallet, the cart path at totalPrice. With no cart, the cap is 0, so a
     * non-negative wallet gives 0.
     */
    fun amountFromWallet(): Float {
        if (offer != null) {
            return (offer?.selectedCarrier?.amountsBySource?.amountFromWallets()
                ?: min(UserManager.totalAmountInWallets().toFloat(),
                    offer?.totalPriceWithoutWallet(
                        paymentType.value ?: PaymentType.CREDIT_CARD) ?: 0f)).toFloat()
        } else {
            return (CartManager.cart.value?.selectedCarrier?.amountsBySource?.amountFromWallets()
                ?: min(UserManager.totalAmountInWallets().toFloat(),
                    CartManager.cart.value?.totalPrice(
                        paymentType.value ?: PaymentType.CREDIT_CARD) ?: 0f)).toFloat()
        }
    }

    /**
     * Always returns an object, with any missing amount set to 0.0. The cart path reads the cart
     * copy rather than CartManager.
     */
    fun sourceFund(): SourceFunds? {
        if (offer != null) {
            return SourceFunds(
                offer?.selectedCarrier?.amountsBySource?.amountFromMainWallet ?: 0.0,
                offer?.selectedCarrier?.amountsBySource?.amountFromCouponCode ?: 0.0,
                offer?.selectedCarrier?.amountsBySource?.amountFromGiftWallet ?: 0.0,
                offer?.selectedCarrier?.amountsBySource?.amountFromReferralWallet ?: 0.0
            )
        } else {
            return SourceFunds(
                cart.value?.selectedCarrier?.amountsBySource?.amountFromMainWallet ?: 0.0,
                cart.value?.selectedCarrier?.amountsBySource?.amountFromCouponCode ?: 0.0,
                cart.value?.selectedCarrier?.amountsBySource?.amountFromGiftWallet ?: 0.0,
                cart.value?.selectedCarrier?.amountsBySource?.amountFromReferralWallet ?: 0.0
            )
        }
    }

    /**
     * Always true, so initLastCarrier always looks up the saved carrier id.
     */
    fun moreThanOneCarrier(): Boolean {
        return true
    }
}
