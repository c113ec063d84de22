package com.galranex.mobile.ui.checkout

import android.os.Handler
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.databinding.FragmentCheckoutProductBinding
import com.galranex.mobile.enums.PaymentType
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.PaymentManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Offer
import com.galranex.mobile.services.responses.galranex.CheckoutResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.MainActivity

class CheckoutProductFragment : Fragment() {

    private var binding: FragmentCheckoutProductBinding? = null
    private var oneClick = false
    private var offer: Offer? = null

    // Runs the payment, then either tracks the order and updates carts and user,
    // or retries PayPal / Google Pay once before showing an error message.
    fun checkout() {

        viewModel.checkout { obj, success ->

            activity?.runOnUiThread {

                binding?.doneButton?.removeLoading()

                val fragment = this

                if (obj != null && success) {

                    if (obj is CheckoutResponse && obj.success) {

                        fragment!!.manageOrder(obj)

                        val params =
                            fragment.viewModel.order?.trackingParameters() ?: hashMapOf()

                        // "from" is only set for cart purchases, where no single offer is
                        // attached.
                        if (fragment.offer == null) {
                            params["from"] = if (CartManager.fromHome) "home" else "other"
                        }

                        // Search attribution is added only when a marketplace query id is set.
                        // Each product is wrapped in an object that exposes it as `product`.
                        if (MarketplaceManager.queryId.isNotEmpty()) {
                            params["index"] = "prod_MARKETPLACE_mobile"
                            params["queryID"] = MarketplaceManager.queryId

                            params["products"] =
                                fragment.viewModel.order?.products?.map {
                                    object {
                                        val product = it
                                    }
                                } ?: arrayListOf<Any>()
                        }

                        var discountAmount = 0f
                        var code = ""

                        // The cart's coupon wins over the offer's coupon. Only the first coupon is
                        // reported. With no coupon, the code is "" and the amounts are 0.
                        if (CartManager.cart.value != null) {
                            code =
                                CartManager.cart.value!!.couponCodes?.firstOrNull()?.code
                                    ?: ""
                            params["coupon_code_code"] = code

                            params["coupon_code_amount"] =
                                CartManager.cart.value!!.couponCodes?.firstOrNull()?.amount
                                    ?: 0f
                            params["coupon_code_type"] =
                                CartManager.cart.value!!.couponCodes?.firstOrNull()?.type
                                    ?: 0f
                            params["coupon_code_discount_amount"] =
                                CartManager.cart.value!!.couponCodes?.firstOrNull()?.discountAmount
                                    ?: discountAmount
                        } else if (fragment.offer != null) {
                            code = fragment.offer!!.couponCodes?.firstOrNull()?.code ?: ""
                            params["coupon_code_code"] = code

                            params["coupon_code_amount"] =
                                fragment.offer!!.couponCodes?.firstOrNull()?.amount
                                    ?: 0f
                            params["coupon_code_type"] =
                                fragment.offer!!.couponCodes?.firstOrNull()?.type
                                    ?: 0f
                            params["coupon_code_discount_amount"] =
                                fragment.offer!!.couponCodes?.firstOrNull()?.discountAmount
                                    ?: discountAmount
                        }

                        params["currency"] = "EUR"
                        // If the order or its amount is null, both value and revenue fall back to
                        // 10.
                        params["value"] = fragment.viewModel.order?.amount ?: 10f
                        params["revenue"] = fragment.viewModel.order?.amount ?: 10f

                        // Any payment type not listed below, including a null value, is reported
                        // as "bancontact".
                        var method = "bancontact"

                        when (fragment.viewModel.paymentType.value) {
                            PaymentType.PAYPAL -> {
                                method = "paypal"
                            }
                            PaymentType.PAYPAL4X -> {
                                method = "paypal4x"
                            }
                            PaymentType.GOOGLE_PAY -> {
                                method = "google_pay"
                            }
                            PaymentType.CREDIT_CARD -> {
                                method = "cb"
                            }
                            PaymentType.OVER_TIME_PAYMENT_3 -> {
                                method = "over_time"
                            }
                        }

                        params["method"] = method

                        // The seller is auto-followed only when the following list is loaded and
                        // lacks the seller. A null list skips the follow.
                        fragment.viewModel.order?.seller?.userId?.let {
                            if (UserManager.user?.following != null && UserManager.user?.following?.contains(
                                    it
                                ) == false
                            ) {
                                TrackerManager.trackEvent("follow_auto", null)
                                UserManager.followUser(it) { _, _ ->

                                }
                            }
                        }

                        TrackerManager.trackEvent("check_payment_success", params)
                        TrackerManager.trackEvent("PURCHASE", params)

                        PaymentManager.getCards { _, _ -> }

                        // Stores the user id under "couponUsed" when the offer or cart carried at
                        // least one coupon.
                        if (fragment.viewModel.offer != null && fragment.viewModel.offer!!.couponCodes?.isEmpty() == false ||
                            CartManager.cart.value != null && CartManager.cart.value!!.couponCodes?.isNullOrEmpty() == false
                        ) {
                            SharedPrefsManager.setStringPersistent("couponUsed", UserManager.user?.id ?: "")
                        }

                        // Fires the first-purchase event when no loaded order has this user as
                        // buyer. It also fires when orders are not loaded yet, because null counts
                        // as empty. This check runs before getOrders refreshes the list below.
                        if (MarketplaceManager.orders.value?.filter {
                            it.buyer?.userId == UserManager.user?.id
                            }.isNullOrEmpty()
                        ) {
                            TrackerManager.trackEvent("check_payment_success_first", params)
                        }

                        UserManager.updateGalranexUser { _ ->

                        }

                        // Drops the paid cart. The first remaining cart becomes the current one,
                        // or null when none remain.
                        CartManager.carts.value?.filter {
                            it.id != fragment.viewModel.cart.value?.id
                        }.apply {
                            CartManager.cart.postValue(this?.firstOrNull())
                            CartManager.carts.postValue(this)
                        }

                        fragment.binding?.doneButton?.removeLoading()

                        if (fragment.viewModel.order != null) {
                            // In the normal flow this pops back twice, and in the one-click flow
                            // only once.
                            activity?.runOnUiThread {
                                activity?.onBackPressed()
                                if (!fragment.oneClick) {
                                    activity?.onBackPressed()
                                }

                                (App.instance.currentActivity as? MainActivity)?.clearFragmentsFromContainer(
                                    true
                                )
                            }

                            MarketplaceManager.getOrders()

                            NavigationManager.showOrders.postValue(true)
                            // The last argument is true only when the carrier exists and its
                            // delivery flag is false.
                            NavigationManager.showCongratsFragment(
                                activity as? GalranexActivity,
                                fragment.viewModel.order!!,
                                fragment.viewModel.carrier()?.delivery == false
                            )

                            // Names typed at checkout are written back to the backend and
                            // Firestore only when they differ from the stored user.
                            if (UserManager.user?.firstName != binding?.firstName?.text.toString() ||
                                UserManager.user?.lastName != binding?.lastName?.text.toString()
                            ) {
                                UserManager.user?.apply {
                                    firstName = binding?.firstName?.text.toString()
                                    lastName = binding?.lastName?.text.toString()
                                    UserManager.updateGalranexUser()
                                    FirestoreManager.updateUser(this) { _ -> }
                                }
                            }
                        }
                    } else {
                        // This branch handles a call that returned an object but no successful
                        // CheckoutResponse. The null or unsuccessful callback case below repeats
                        // the same retry rules.
                        if ((fragment.viewModel.paymentType.value == PaymentType.PAYPAL || fragment.viewModel.paymentType.value == PaymentType.PAYPAL4X) && !fragment.viewModel.retriedPaypal) {
                            fragment.viewModel.retriedPaypal = true
                            // The retry flag is set before the delayed retry is posted, so a
                            // second failure lands in the error branch. PayPal and Google Pay
                            // share this one flag, so each checkout retries at most once.
                            Handler().postDelayed({
                                TrackerManager.trackEvent("retry_paypouse", null)
                                fragment.checkout()
                            }, 2000)
                        } else if (fragment.viewModel.paymentType.value == PaymentType.GOOGLE_PAY && !fragment.viewModel.retriedPaypal) {
                            fragment.viewModel.retriedPaypal = true
                            // This is posted from inside runOnUiThread, so the retry runs on the
                            // main looper after 3 s. PayPal retries after 2 s.
                            Handler().postDelayed({
                                TrackerManager.trackEvent("retry_googlepay", null)
                                fragment.checkout()
                            }, 3000)
                        } else {
                            PaymentManager.getCards { _, _ -> }
                            fragment.binding?.doneButton?.removeLoading()
                            // Cleared only once no retry is left, so a pending retry keeps the
                            // view model's checkout flag set.
                            fragment.viewModel.checkout = false
                            MessageManager.displayShortMessage(
                                "Le paiement n'a pas abouti",
                                false,
                                App.instance.applicationContext
                            )
                        }
                    }
                } else {
                    // Same retry rules as the unsuccessful-response branch, applied when the
                    // callback reports failure or returns no object.
                    if ((fragment.viewModel.paymentType.value == PaymentType.PAYPAL || fragment.viewModel.paymentType.value == PaymentType.PAYPAL4X) && !fragment.viewModel.retriedPaypal) {
                        fragment.viewModel.retriedPaypal = true
                        Handler().postDelayed({
                            TrackerManager.trackEvent("retry_paypouse", null)
                            fragment.checkout()
                        }, 2000)
                    } else if (fragment.viewModel.paymentType.value == PaymentType.GOOGLE_PAY && !fragment.viewModel.retriedPaypal) {
                        fragment.viewModel.retriedPaypal = true
                        Handler().postDelayed({
                            TrackerManager.trackEvent("retry_googlepay", null)
                            fragment.checkout()
                        }, 3000)
                    } else {
                        PaymentManager.getCards { _, _ -> }
                        fragment.binding?.doneButton?.removeLoading()
                        fragment.viewModel.checkout = false
                        MessageManager.displayShortMessage(
                            "Le paiement n'a pas abouti",
                            false,
                            App.instance.applicationContext
                        )
                    }
                }
            }
        }
    }
}
