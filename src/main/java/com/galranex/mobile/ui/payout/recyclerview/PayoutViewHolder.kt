/*
 * Fills one payout row. It picks the icon and label by payout mode, shows fees only when they are
 * positive, and formats the creation date and the amount in euros.
 */
package com.galranex.mobile.ui.payout.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemPayoutBinding
import com.galranex.mobile.enums.PayoutModeType
import com.galranex.mobile.models.payment.Payout
import java.text.SimpleDateFormat
import java.util.Locale

class PayoutViewHolder(val view: ItemPayoutBinding): RecyclerView.ViewHolder(view.root) {

    fun config(context: Context?, payout: Payout) {
        // Any mode other than INSTANT_PAYMENT_ONLY gets the classic icon and label.
        if (payout.payoutModeType == PayoutModeType.INSTANT_PAYMENT_ONLY) {
            view.payoutType.setImageResource(R.drawable.payout_instant)

            // With a null context the label is set to empty text, so a recycled row never keeps
            // its old label.
            view.payoutTypeTv.text = context?.getString(R.string.payouts_instant) ?: ""
        } else {
            view.payoutType.setImageResource(R.drawable.payout_classic)
            view.payoutTypeTv.text = context?.getString(R.string.payouts_classic) ?: ""
        }

        if (payout.fees > 0.0) {
            view.payoutFeesAmount.visibility = View.VISIBLE
            // Fees are rounded to whole euros, for example 1.5 shows as (2 €).
            view.payoutFeesAmount.text = String.format("(%.0f €)", payout.fees)
        } else {
            // GONE also removes the space the fee text would take.
            view.payoutFeesAmount.visibility = View.GONE
        }

        // The pattern gives an unpadded day and the full month name in the device language.
        val formatter = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
        view.payoutDateTv.text = formatter.format(payout.created())

        // The amount always shows two decimals, for example 12.5 becomes 12.50 €. The decimal
        // separator follows the default locale.
        view.amount.text = String.format("%.2f €", payout.amount)
    }
}
