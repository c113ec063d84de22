/*
 * Binds one coupon row: it fills the code, minimum-amount, amount and expiration labels from
 * formatted string resources, then attaches a click listener that hands the coupon to didClick.
 */
package com.galranex.mobile.ui.loyalty.coupons.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemLoyaltyCouponBinding
import com.galranex.mobile.managers.LoyaltyManager
import com.galranex.mobile.models.marketplace.CouponCode
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import java.text.SimpleDateFormat
import java.util.Locale

class LoyaltyCouponViewHolder(val view: ItemLoyaltyCouponBinding) : RecyclerView.ViewHolder(view.root) {

  var didClick: (Any) -> Unit = {}

  fun config(context: Context?, coupon: CouponCode) {
    view.code.text = coupon.code
    // A null context gives an empty label, and a missing loyalty object shows a minimum of 0.
    view.minAmountCoupon.text = context?.getString(R.string.loyalty_coupon_unlocked_min)?.format(
      LoyaltyManager.loyalty?.couponMinimum ?: 0
    ) ?: ""
    // Unlike the minimum label, a null context sets this text to null because there is no
    // empty-string fallback.
    view.couponCurrentAmount.text = context?.getString(R.string.loyalty_coupon_amount)
      ?.format(
        coupon.amount?.toInt() ?: 0
      )
    view.expiration.text = context?.getString(R.string.loyalty_coupon_expiration)?.format(
      SimpleDateFormat("dd.MM.yyyy", Locale.FRENCH).format(coupon.endDate())
    )
    view.root.setSafeOnClickListener {
      // didClick is read when the click happens, so a callback assigned after config still runs.
      didClick(coupon)
    }
  }
}
