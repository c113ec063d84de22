package com.galranex.mobile.ui.checkout

import android.view.View
import androidx.fragment.app.Fragment
import com.galranex.mobile.databinding.FragmentCheckoutProductBinding
import com.galranex.mobile.enums.CouponType
import com.galranex.mobile.managers.CartManager

class CheckoutProductFragment : Fragment() {
    /**
     * Every access below uses a safe call, so without a binding the method changes no views.
     */
    private var binding: FragmentCheckoutProductBinding? = null

    // Shows or hides the coupon views and fills in their text for the current offer.
    // Falls back to the cart when there is no offer or the offer has no coupon code.
    fun setupCouponCodes() {
        // The cart is read only when viewModel.offer is null; an offer without coupon codes still
        // takes this branch and shows the add-coupon views.
        viewModel.offer?.let { offer ->
            val couponCodes = offer.couponCodes

            // Only the first coupon code is shown. The else branch leaves paymentSection and both
            // separators as they were.
            if (!couponCodes.isNullOrEmpty()) {
                binding?.couponCodeLayout?.visibility = View.VISIBLE
                binding?.paymentSection?.visibility = View.VISIBLE
                binding?.paymentSeparator?.visibility = View.VISIBLE
                binding?.paymentSeparator2?.visibility = View.VISIBLE
                binding?.addCouponCodeLayout?.visibility = View.GONE
                binding?.couponBorder?.visibility = View.GONE
                binding?.removeCouponLayout?.visibility = View.VISIBLE

                offer.couponCodes?.firstOrNull()?.description?.let { description ->
                    binding?.couponCodeDescription?.visibility = View.VISIBLE
                    binding?.couponCodeDescription?.text = description
                } ?: run {
                    binding?.couponCodeDescription?.visibility = View.GONE
                }

            } else {
                binding?.couponCodeLayout?.visibility = View.GONE
                binding?.addCouponCodeLayout?.visibility = View.VISIBLE
                binding?.couponBorder?.visibility = View.VISIBLE
                binding?.removeCouponLayout?.visibility = View.GONE
                binding?.couponCodeDescription?.visibility = View.GONE
            }

            // This is written even when there are no coupon codes. String.format uses the default
            // locale, so 5.0 shows as "-5.00 €", or "-5,00 €" in a French locale.
            binding?.couponCodePrice?.text = String.format("-%.2f €", offer.couponAmount())

            binding?.currentCouponCode?.text = offer.couponCodes?.firstOrNull()?.code ?: ""
            // With no coupon code, currentCouponCodeAmount keeps its previous text.
            offer.couponCodes?.firstOrNull()?.let { couponCode ->
                if (couponCode.couponCodeType == CouponType.NUMERARY)
                    // %.0f rounds half up: 12.5 shows as "-13€". A null amount shows "-0€".
                    binding?.currentCouponCodeAmount?.text = String.format("-%.0f€", couponCode.amount ?: 0f)
                else
                    binding?.currentCouponCodeAmount?.text = String.format("-%.0f%%", couponCode.amount ?: 0f)
            }
        } ?: run {
            // With no cart value, no view is touched and the previous state stays on screen.
            CartManager.cart.value?.let { currentCart ->
                val couponCodes = currentCart.couponCodes

                if (couponCodes.isNullOrEmpty().not()) {
                    binding?.couponCodeLayout?.visibility = View.VISIBLE
                    binding?.paymentSection?.visibility = View.VISIBLE
                    binding?.paymentSeparator?.visibility = View.VISIBLE
                    binding?.paymentSeparator2?.visibility = View.VISIBLE
                    binding?.addCouponCodeLayout?.visibility = View.GONE
                    binding?.couponBorder?.visibility = View.GONE
                    binding?.removeCouponLayout?.visibility = View.VISIBLE

                    currentCart.couponCodes?.firstOrNull()?.description?.let { description ->
                        binding?.couponCodeDescription?.visibility = View.VISIBLE
                        binding?.couponCodeDescription?.text = description
                    } ?: run {
                        binding?.couponCodeDescription?.visibility = View.GONE
                    }

                } else {
                    binding?.couponCodeLayout?.visibility = View.GONE
                    binding?.addCouponCodeLayout?.visibility = View.VISIBLE
                    binding?.couponBorder?.visibility = View.VISIBLE
                    binding?.removeCouponLayout?.visibility = View.GONE
                    binding?.couponCodeDescription?.visibility = View.GONE
                }

                binding?.couponCodePrice?.text = String.format("-%.2f €", currentCart.couponAmount())

                binding?.currentCouponCode?.text = currentCart.couponCodes?.firstOrNull()?.code ?: ""
                currentCart.couponCodes?.firstOrNull()?.let { couponCode ->
                    if (couponCode.couponCodeType == CouponType.NUMERARY)
                        binding?.currentCouponCodeAmount?.text = String.format("-%.0f€", couponCode.amount ?: 0f)
                    else
                        binding?.currentCouponCodeAmount?.text = String.format("-%.0f%%", couponCode.amount ?: 0f)
                }
            }
        }
    }

}
