package com.galranex.mobile.ui.checkout

import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentCheckoutProductBinding
import com.galranex.mobile.enums.PaymentType
import com.galranex.mobile.enums.ShippingStatus
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Cart
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.models.marketplace.Shipping
import com.galranex.mobile.services.responses.galranex.CheckoutResponse
import com.galranex.mobile.utils.extensions.nonNullObserve

class CheckoutProductFragment : Fragment() {
    private var binding: FragmentCheckoutProductBinding? = null

    // Fills the order returned by the checkout call from the offer, or else from the cart.
    fun manageOrder(
        obj: CheckoutResponse
    ) {
        // If the response has no data, every assignment below does nothing and the order becomes
        // null.
        val data = obj.data
        val offer = viewModel.offer
        // An offer takes precedence over the cart. With neither, only the carrier and shipping
        // below are filled in.
        if (offer != null) {
            data?.products = offer.products
            data?.buyer = UserManager.galranexUser
            data?.seller = offer.seller
            // The amount is net of discount, so an item price of 50 with a discount of 5 gives 45.
            // A missing price or discount counts as 0.
            data?.amount =
                (offer.itemsPrice ?: 0f) - (offer.discountAmount ?: 0f)
            data?.discountAmount = offer.discountAmount ?: 0f
            // Each fee is set only for its own payment type and is null otherwise, so at most one
            // of the two fees is present.
            data?.overTimeFeesPrice =
                if (viewModel.paymentType.value == PaymentType.OVER_TIME_PAYMENT_3) viewModel.overTimePaymentFees() else null
            data?.paypalFeesPrice =
                if (viewModel.paymentType.value == PaymentType.PAYPAL) viewModel.paypalFees() else null
            data?.sourceFunds = viewModel.sourceFund()
        } else {
            // This uses the global cart rather than the view model's cart.
            val cart = CartManager.cart.value as Cart?
            if (cart != null) {
                data?.products = (CartManager.cart.value as Cart?)?.products
                data?.buyer = UserManager.galranexUser
                data?.seller = cart.seller
                data?.amount = (cart.totalItemsPrice ?: 0f) - (cart.bundleDiscountAmount ?: 0f)
                data?.discountAmount = cart.bundleDiscountAmount ?: 0f
                data?.overTimeFeesPrice =
                    if (viewModel.paymentType.value == PaymentType.OVER_TIME_PAYMENT_3) viewModel.overTimePaymentFees() else null
                data?.paypalFeesPrice =
                    if (viewModel.paymentType.value == PaymentType.PAYPAL) viewModel.paypalFees() else null
                data?.sourceFunds = viewModel.sourceFund()
            }
        }
        // Carrier and shipping are set whether the order came from an offer, the cart, or neither.
        data?.carrierId = viewModel.carrier()?.id
        (viewModel.dropOffPoint.value as DropOffPoints?)?.let { dropOffPoints ->
            data?.shipping = Shipping(
                -1,
                ShippingStatus.WAIT_TO_PRINT.value,
                "",
                "",
                "",
                dropOffPoints
            )
        } ?: run {
            // Without a drop-off point, shipping keeps the same -1 id and waiting-to-print status
            // but has no point attached.
            data?.shipping = Shipping(
                -1,
                ShippingStatus.WAIT_TO_PRINT.value,
                "",
                "",
                "",
                null
            )
        }
        // The order is replaced on every call, including with null.
        this.viewModel.order = data
    }

    private fun bindObservers() {
        nonNullObserve(NavigationManager.secureValid, this) {
            // Checkout runs 3000 ms after each secure validation, and only if the fragment is
            // still attached to an activity at that point.
            Handler().postDelayed({
                activity?.runOnUiThread {
                    checkout()
                }
            }, 3000)
        }

        nonNullObserve(
            viewModel.phone,
            this
        ) { value ->
            activity?.runOnUiThread {
                this.binding?.tvSelectedPhone?.text = value
                this.manageCheckoutButton()
            }
        }

        nonNullObserve(
            viewModel.dropOffPoint,
            this
        ) { dropOffPoints ->
            activity?.runOnUiThread {
                this.manageCheckoutButton()
                this.setupViews()
                // Bancontact is shown when the drop-off point's postcode has exactly four
                // characters; these observers only ever show it and never hide it again.
                if ((dropOffPoints?.zip?.length ?: 0) == 4) {
                    this.binding?.paymentMethodBancontact?.visibility =
                        View.VISIBLE
                }
            }
        }

        nonNullObserve(
            viewModel.email,
            this
        ) { value ->
            activity?.runOnUiThread {
                this.binding?.tvSelectedEmail?.text = value
                this.manageCheckoutButton()
            }
        }

        nonNullObserve(
            viewModel.address,
            this
        ) { value ->
            activity?.runOnUiThread {
                this.manageCheckoutButton()
                this.binding?.tvSelectedAddress?.text = value?.street ?: ""
                // A Belgian delivery address also shows Bancontact, independently of the drop-off
                // postcode check.
                if (value?.countryCode == "BE") {
                    this.binding?.paymentMethodBancontact?.visibility =
                        View.VISIBLE
                }
            }
        }

        // A plain observe lets a null card through, which switches the section back to the
        // add-card state.
        viewModel.selectedCard.observe(
            this
        ) { card ->
            activity?.runOnUiThread {
                this.manageCheckoutButton()
                if (card != null) {
                    this.binding?.editPaymentTv?.text =
                        getString(R.string.checkout_edit_credit_card)
                    this.binding?.tvPaymentMethodExplanation?.text =
                        getString(R.string.checkout_card_other)
                    this.binding?.imageCb?.visibility = View.GONE
                    this.binding?.tvSelectedPaymentMethod?.visibility = View.VISIBLE
                } else {
                    this.binding?.editPaymentTv?.text =
                        getString(R.string.checkout_add_credit_card)
                    this.binding?.tvPaymentMethodExplanation?.text =
                        getString(R.string.checkout_no_card)
                    this.binding?.imageCb?.visibility = View.VISIBLE
                    this.binding?.tvSelectedPaymentMethod?.visibility = View.GONE
                }
                // The alias is cleared when there is no card, so a hidden label never keeps an old
                // value.
                this.binding?.tvSelectedPaymentMethod?.text = card?.alias ?: ""
            }
        }

        viewModel.selectedBancontact.observe(
            this
        ) { card ->
            activity?.runOnUiThread {
                this.manageCheckoutButton()
                if (card != null) {
                    this.binding?.editPaymentTvBancontact?.text =
                        getString(R.string.checkout_edit_credit_card)
                    this.binding?.tvPaymentMethodExplanationBancontact?.text =
                        getString(R.string.checkout_card_other)
                    this.binding?.imageBancontact?.visibility = View.GONE
                    this.binding?.tvSelectedPaymentMethodBancontact?.visibility = View.VISIBLE
                } else {
                    this.binding?.editPaymentTvBancontact?.text =
                        getString(R.string.checkout_add_credit_card)
                    this.binding?.tvPaymentMethodExplanationBancontact?.text =
                        getString(R.string.checkout_no_card)
                    this.binding?.imageBancontact?.visibility = View.VISIBLE
                    this.binding?.tvSelectedPaymentMethodBancontact?.visibility = View.GONE
                }
                this.binding?.tvSelectedPaymentMethodBancontact?.text = card?.alias ?: ""
            }
        }

        nonNullObserve(
            viewModel.cart,
            this
        ) { value ->
            activity?.runOnUiThread {
                this.setupViews()
            }
        }

        nonNullObserve(
            this.viewModel.paymentType,
            this
        ) { paymentType ->
            activity?.runOnUiThread {
                // Exactly one radio shows as selected, matching the current payment type.
                this.binding?.overTimeCheck?.setImageResource(if (paymentType == PaymentType.OVER_TIME_PAYMENT_3) R.drawable.wishlistradioselected else R.drawable.wishlistradio)
                this.binding?.creditCheckBancontact?.setImageResource(if (paymentType == PaymentType.BANCONTACT) R.drawable.wishlistradioselected else R.drawable.wishlistradio)
                this.binding?.creditCheck?.setImageResource(if (paymentType == PaymentType.CREDIT_CARD) R.drawable.wishlistradioselected else R.drawable.wishlistradio)
                this.binding?.checkPaypal?.setImageResource(if (paymentType == PaymentType.PAYPAL) R.drawable.wishlistradioselected else R.drawable.wishlistradio)
                this.binding?.checkGooglePay?.setImageResource(if (paymentType == PaymentType.GOOGLE_PAY) R.drawable.wishlistradioselected else R.drawable.wishlistradio)
                this.binding?.bancontactSelectedLayout?.visibility =
                    if (paymentType == PaymentType.BANCONTACT) View.VISIBLE else View.GONE
                this.binding?.cbSelectedLayout?.visibility =
                    if (paymentType == PaymentType.CREDIT_CARD) View.VISIBLE else View.GONE
                this.binding?.overTimeSelectedLayout?.visibility =
                    if (paymentType == PaymentType.OVER_TIME_PAYMENT_3) View.VISIBLE else View.GONE

                // Card and Bancontact use a pay label. Every other type uses continue.
                this.binding?.doneButton?.setLabel(
                        getString(if (paymentType == PaymentType.CREDIT_CARD || paymentType == PaymentType.BANCONTACT) R.string.checkout_pay_button else R.string.continue_button)
                )

                // The views are refreshed before the button state, as in the drop-off observer's
                // order reversed; both run on every type change.
                this.setupViews()
                this.manageCheckoutButton()
            }
        }
    }
}
