package com.galranex.mobile.ui.orders

import android.app.AlertDialog
import android.content.Context
import androidx.fragment.app.Fragment
import com.galranex.mobile.databinding.FragmentOrderDetailsBinding
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.managers.ChatManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Review
import com.galranex.mobile.models.chat.Chat
import com.galranex.mobile.models.chat.Message
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.AndroidUtils
import com.quarelix.utils.extensions.imageWidth

class OrderDetailsFragment: Fragment() {


	private var binding: FragmentOrderDetailsBinding? = null
	private var order: Order? = null
	private var review: Review? = null

	private fun navigateToPrintLabel() {
		TrackerManager.trackEvent("show_print_label", order?.trackingParameters())
		order?.let {
			NavigationManager.showPrintLabel(activity as? GalranexActivity, it) { payload ->
				payload?.data?.let { shippingInfo ->
					val ordersCorrespondingProfile = MarketplaceManager.orders.value?.filter {
						// Counts this seller's other orders that are still SELLER_PAID; when
						// MarketplaceManager.orders has no value the list is null and the
						// first-label event is skipped.
						order -> order.seller?.userId == UserManager.user?.id && order.getStatusType() == OrderStatus.SELLER_PAID
					}
					// Tracks the seller's very first printed label only once
					if (ordersCorrespondingProfile?.isEmpty() == true && SharedPrefsManager.getStringPersistent("first_label_printed") != "done") {
						TrackerManager.trackEvent("label_printed_first", order?.trackingParameters())
						// The persistent "done" flag keeps label_printed_first from firing again
						// on later labels, even if the order list is empty again.
						SharedPrefsManager.setStringPersistent("first_label_printed", "done")
					}
					TrackerManager.trackEvent("label_printed", order?.trackingParameters())
					TrackerManager.trackEvent("order_confirmed", order?.trackingParameters())
					// Updates the local order right away so that setupViews() shows the
					// printed-label state without waiting for the refresh.
					order?.status = OrderStatus.LABEL_PRINTED.value
					order?.shipping?.status = shippingInfo.status.toString()
					order?.shipping?.labelUrl = shippingInfo.label ?: ""
					// Refreshes just this order when it has an id; otherwise the whole order list
					// is reloaded.
					order?.id?.let { orderId -> viewModel.refreshLitigationOrderData(orderId.toString(), isStatusChange = true)
					} ?: run { MarketplaceManager.getOrders() }
					// The label callback may arrive off the main thread, and by then the fragment
					// may be detached, so the dialog and view updates wait for the UI thread and
					// isAdded.
					activity?.runOnUiThread {
						if (isAdded) {
							AlertDialog.Builder(activity as? Context)
								.setMessage("Votre bordereau a bien été généré")
								.setPositiveButton("Continuer") { _, _ -> review() }
								.show()
							// Runs as soon as the dialog shows, not when "Continuer" is tapped.
							setupViews()
						}
					}
				}
			}
		}
	}

	private fun cancel(reason: String) {
		AlertDialog.Builder(activity as? Context)
			.setMessage("Êtes-vous sûr(e) de vouloir annuler votre commande ?")
			.setPositiveButton("Confirmer") { _, _ ->
				binding?.cancelButton?.startLoading()
				// The wallet refresh and cancel_order tracking run whether or not the cancellation
				// succeeded; the status and views change only on success.
				order?.let { MarketplaceManager.cancelOrder(it) { _, isSuccess ->
					UserManager.retrieveWallet {}
					val trackingParameters = order?.trackingParameters()
					trackingParameters?.put("reason", reason)
					TrackerManager.trackEvent("cancel_order", trackingParameters)
					if (isSuccess) {
						order?.id?.let { orderId -> viewModel.refreshLitigationOrderData(orderId.toString(), isStatusChange = true)
						} ?: run { MarketplaceManager.getOrders() }
						order?.status = OrderStatus.CANCELED.value
						if (isAdded) {
							activity?.runOnUiThread {
								setupViews()
								binding?.cancelButton?.removeLoading()
							}
						}
					}
				} }
			}
			.setNegativeButton("Annuler", null)
			.show()
	}

	private fun cancelPostLabelPrinted(reason: String) {
		AlertDialog.Builder(activity as? Context)
			.setMessage("Êtes-vous sûr(e) de vouloir annuler votre commande ?")
			.setPositiveButton("Confirmer") { _, _ ->
				binding?.cancelButton?.startLoading()
				order?.let { MarketplaceManager.cancelOrderPostLabelPrinted(it) { _, isSuccess ->
					UserManager.retrieveWallet {}
					val trackingParameters = order?.trackingParameters()
					trackingParameters?.put("reason", reason)
					// A separate event name keeps cancellations after a printed label apart from
					// plain cancel_order.
					TrackerManager.trackEvent("cancel_order_after_label_printed_v2", trackingParameters)
					if (isSuccess) {
						order?.id?.let { orderId -> viewModel.refreshLitigationOrderData(orderId.toString(), isStatusChange = true)
						} ?: run { MarketplaceManager.getOrders() }
						order?.status = OrderStatus.CANCELED.value
						if (isAdded) {
							activity?.runOnUiThread {
								setupViews()
								binding?.cancelButton?.removeLoading()
							}
						}
					}
				} }
			}
			.setNegativeButton("Annuler", null)
			.show()
	}

	private fun profile() {
		// Shows the other party: the buyer when the current user is the seller, otherwise the
		// seller.
		val profileUser = if (order?.seller?.userId == UserManager.user?.id)
			order?.buyer else order?.seller

		profileUser?.let {
			NavigationManager.setFromProduct(true)
			// Hard cast, so the host activity must be a GalranexActivity.
			activity?.let { NavigationManager.showProfile(profileUser, it as GalranexActivity, profileUser) }
		}
	}

	private fun chat() {
		// Nothing opens unless the order has at least one product.
		order?.let { order ->
			order.products?.firstOrNull()?.let {
				if ((UserManager.config?.activateChat == true)) {
					// new Version with discussions
					if (order.seller?.userId == UserManager.user?.id) {
						// show conversation buyer
						val chatExisting = ChatManager.chats.value?.firstOrNull { chat  ->
							chat.toUserId == order.buyer?.userId ?: ""
						}
						// Reuses an existing chat with the buyer; otherwise starts a new chat with
						// a fresh id and no messages.
						NavigationManager.setChat(chatExisting ?:
								Chat(AndroidUtils.generateUniqueId(),
									UserManager.user?.id ?: "",
									order.buyer?.userId ?: "", "", "", true,
									ArrayList<Message>(),
									order.buyer))

					} else {
						// show conversation seller
						val chatExisting = ChatManager.chats.value?.firstOrNull { chat  ->
							chat.toUserId == order.seller?.userId ?: ""
						}

						NavigationManager.setChat(chatExisting ?:
								Chat(AndroidUtils.generateUniqueId(),
									UserManager.user?.id ?: "",
									order.seller?.userId ?: "", "", "", true,
									ArrayList<Message>(),
									order.seller))
					}
					activity?.let {
						NavigationManager.showConversation(it as GalranexActivity)
					}
				} else {
					// older version with single chat
					if (order.seller?.userId == UserManager.user?.id) {
						// show conversation buyer
						NavigationManager.setIdToChat(order.buyer?.userId ?: "")
						NavigationManager.setImageToChat(order.buyer?.image?.imageWidth(300) ?: "")
						NavigationManager.setNameToChat(order.buyer?.nameNoIcon() ?: "")
					} else {
						// show conversation seller
						NavigationManager.setIdToChat(order.seller?.userId ?: "")
						NavigationManager.setImageToChat(order.seller?.image?.imageWidth(300) ?: "")
						NavigationManager.setNameToChat(order.seller?.nameNoIcon() ?: "")
					}
					activity?.let {
						NavigationManager.showChat(it as GalranexActivity)
					}
				}
			}
		}
	}


}
