/*
 * Binds one saved payment card into a list row: it shows the alias and picks a brand icon from the
 * card type. In the picker list it marks the card that PaymentManager holds as selected with a
 * check. In the user's own list it shows a trash control whose confirmed tap swaps in a loader and
 * asks MarketplaceManager to remove the card. Row taps go through didClick, which the adapter
 * assigns after config.
 */
package com.galranex.mobile.ui.payment.recyclerview

import android.app.AlertDialog
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemCardBinding
import com.galranex.mobile.enums.CardType
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.PaymentManager
import com.galranex.mobile.models.payment.Card
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class CardViewHolder(val view: ItemCardBinding) : RecyclerView.ViewHolder(view.root) {

    var didClick: (card: Card) -> (Unit) = {}

    fun config(context: Context?, card: Card, myCards: Boolean) {
        view.cardNumber.text = card.alias
        // The check's visibility is only touched in picker mode, so in the own-cards list it keeps
        // whatever the layout gives it.
        if (!myCards) {
            view.check.visibility =
                if (PaymentManager.selectedCard.value?.id == card.id) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
        if (myCards) {
            view.trash.visibility = View.VISIBLE
            view.cardButtonLoader.visibility = View.GONE
        }

        // Any card type other than these three gets the generic card icon.
        if (card.cardType == CardType.AMEX) {
            view.icon.setImageResource(R.drawable.amex)
        } else if (card.cardType == CardType.CB_VISA_MASTERCARD) {
            view.icon.setImageResource(R.drawable.visa)
        } else if (card.cardType == CardType.MAESTRO) {
            view.icon.setImageResource(R.drawable.maestro)
        } else {
            view.icon.setImageResource(R.drawable.creditcard)
        }
        if (myCards) {
            view.trash.setSafeOnClickListener {
                // The dialog is built on the app's current activity rather than the passed
                // context; if there is none, the tap does nothing. A null context only leaves the
                // message empty.
                val activity = App.instance.currentActivity
                if (activity != null) {
                    AlertDialog.Builder(activity).setMessage(context?.getString(R.string.cb_remove_alert)).setPositiveButton("Oui") { _, _ ->
                        view.trash.visibility = View.GONE
                        view.cardButtonLoader.visibility = View.VISIBLE
                        MarketplaceManager.removeCard(card) { _, _ ->
                        }
                    }.setNegativeButton("Non") { _, _ ->

                    }.show()
                }
            }
        }

        // The lambda reads the didClick property at tap time, so a handler assigned after config,
        // as CardsAdapter does, still takes effect.
        view.root.setSafeOnClickListener {
            didClick(card)
        }
    }
}
