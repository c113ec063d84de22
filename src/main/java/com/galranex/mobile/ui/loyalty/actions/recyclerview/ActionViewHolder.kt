/*
 * Fills one history row from a LoyaltyAction: a signed points badge tinted by its sign, a label
 * from the matching LoyaltyManager.loyalty action that is dimmed and prefixed while pending, and a
 * dd.MM.yyyy date.
 */
package com.galranex.mobile.ui.loyalty.actions.recyclerview

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemHistoryBinding
import com.galranex.mobile.managers.LoyaltyManager
import com.galranex.mobile.models.marketplace.LoyaltyAction

import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

class ActionViewHolder(val view: ItemHistoryBinding): RecyclerView.ViewHolder(view.root) {

    fun config(context: Context?, action: LoyaltyAction) {
        // Zero counts as negative, so 0 points shows "- 0 pts" with the coral tint.
        if (action.points > 0) {
            view.tvPoints.text = "+ ${action.points} pts"
            context?.let { view.cPoints.setCardBackgroundColor(ContextCompat.getColor(it, R.color.colorMustardLight)) }
        } else {
            view.tvPoints.text = "- ${abs(action.points)} pts"
            context?.let { view.cPoints.setCardBackgroundColor(ContextCompat.getColor(it, R.color.colorCoralVeryLight)) }
        }
        // Matches on actionId; when nothing matches, the label is empty and only the pending
        // prefix, if any, remains.
        val loyaltyActionContentful = LoyaltyManager.loyalty?.actions?.firstOrNull { it.actionId == action.loyaltyActionId }
        val preText = if (action.status == "PENDING") {
            // Alpha is set in both branches because a recycled row would otherwise keep the
            // previous row's alpha.
            itemView.alpha = 0.6f
            "En attente - "
        } else {
            itemView.alpha = 1f
            ""
        }
        val text = if (loyaltyActionContentful != null && loyaltyActionContentful.userOrder) {
            // Order-based labels are format patterns filled with the order total, or with 0.0 when
            // there is no order.
            loyaltyActionContentful?.actionToDisplay?.format(action.order?.totalAmount ?: 0.0f)
        } else {
            loyaltyActionContentful?.actionToDisplay
        }
        view.tvAction.text = preText + text.orEmpty()
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.FRENCH)
        view.tvDate.text = format.format(action.created())
    }
}
