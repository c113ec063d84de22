package com.galranex.mobile.ui.product

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentProductDetailsBinding
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.ChatManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.chat.Chat
import com.galranex.mobile.models.chat.Message
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.AndroidUtils
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.models.marketplace.Product

class ProductDetailsFragment : Fragment() {

    private var product: Product? = null
    private var didUpdate: () -> Unit = {}
    private var fromHome = false
    private var fromOffer = false
    private var binding: FragmentProductDetailsBinding? = null
	
	private fun addProductToCart(showOffer: Boolean = false, showCheckout: Boolean = false) {
		activity?.let {
			// Nothing is added while the registration prompt is required. Without an activity this
			// check is skipped.
			if (UserManager.shouldShowRegistration(it as GalranexActivity)) return
		}
		// One-click checkout spins its own button; the other flows spin both pay buttons.
		if (showCheckout) {
			binding?.checkoutButton?.startLoading()
		} else {
			binding?.payButton?.startLoading()
			binding?.secondPayButton?.startLoading()
		}

		getViewModel().product?.let { product ->
			CartManager.addProductToCart(
				product = product,
				activity = activity as? GalranexActivity,
				fromHome = fromHome,
				showOffer = showOffer
			) { cart, success ->
				if (!isAdded) return@addProductToCart
				// Loading stops on both outcomes; the buttons are hidden only on success.
				binding?.payButton?.removeLoading()
				binding?.secondPayButton?.removeLoading()
				if (success) {
					binding?.payButton?.visibility = View.GONE
					binding?.secondPayButton?.visibility = View.GONE
					CartManager.hasMoreProducts = true
					// Branch order matters: fromOffer wins over showOffer and showCheckout. With
					// no flag, the seller's dressing opens, but only when the product has a user.
					if (fromOffer) {
						activity?.onBackPressed()
					} else if (showOffer) {
						//show offer
						activity?.onBackPressed()
						TrackerManager.trackEvent("make_an_offer_from_product", null)
						NavigationManager.showOffer((activity as? GalranexActivity), cart, true)
					} else if (showCheckout) {
						TrackerManager.trackEvent("checkout_one_click", null)
						// The checkout spinner is cleared only here, after the eligibility check;
						// view changes are posted to the UI thread.
						CartManager.getCartEligibility {
							if (!isAdded) return@getCartEligibility
							activity?.runOnUiThread {
								binding?.checkoutButton?.removeLoading()
								binding?.checkoutButton?.visibility = View.GONE
							}
							// The product screen is popped before checkout opens.
							activity?.onBackPressed()
							NavigationManager.showCheckout((activity as? GalranexActivity), options = true)
						}
					} else {
						// show dresssing room
						getViewModel().product?.user?.let { user ->
							activity?.onBackPressed()
							NavigationManager.showDressing((activity as? GalranexActivity), user)
						}
					}
				}
			}
		}
	}

    private fun shareProduct(button: String) {
        product?.let { item ->
            val properties = item.trackingParameters()
            properties?.put("button", button)
            TrackerManager.trackEvent("share_product", properties)

            val title = item.parentCategoryId()
            MarketplaceManager.categories.filter { it.id == title }.firstOrNull()?.title
            MarketplaceManager.categories.filter { it.id == item.categoryId }.firstOrNull()?.title
            // The link is built from id and title and lowercased; the replacements below then turn
            // a title like "Bib & Co d'été" into "bib-co-dete".
            val urlString = "https://marketplace.example/fr/p/${item.id}-${item.title}".lowercase()

            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                urlString.replace(" & ", "-").replace(" ", "-").replace("\'", "")
            )
            shareIntent.type = "text/plain"
            startActivity(Intent.createChooser(shareIntent, null))
        }
    }

    private fun deleteProduct() {
        getViewModel().product?.let { product ->
            if (!isAdded) return
            // Both the spinner and the delete request start on the UI thread.
            activity?.runOnUiThread {
                binding?.deleteButton?.startLoading()
                MarketplaceManager.deleteProductFromMarketplace(product) { newVersion,success ->
                    if (!isAdded) return@deleteProductFromMarketplace
                    binding?.deleteButton?.removeLoading()
                    if (success) {
                        getViewModel().addTemporaryProducts(this@ProductDetailsFragment.product?.id)
                        MessageManager.displayLongMessage(
                            getString(R.string.product_delete_notif),
                            false,
                            App.instance.applicationContext
                        )
                        didUpdate()
                    }
                }
            }
        }
    }

    private fun chat() {
        product?.let { product ->
            if (activity == null) return
            val user = GalranexUser()

            // The recipient is the seller's id when non-empty, else the product's userId; it falls
            // back to an empty string when both are missing.
            val toUser = if (!product.user?.userId.isNullOrEmpty()) product.user?.userId
                else product.userId

            user.userId = toUser ?: ""
            // Only an explicit true enables in-app chat; a null config takes the showChat path.
            if (UserManager.config?.activateChat == true) {
                val chat: Chat? = ChatManager.chats.value?.firstOrNull { it.toUserId == toUser }
                // Without a user id on the seller, the placeholder user stands in for the recipient
                val chatUser = if (!product.user?.userId.isNullOrEmpty()) product.user else user
                // An existing chat with the same recipient is reused; otherwise a new one is
                // created for the current user.
                NavigationManager.chat = chat ?: Chat(AndroidUtils.generateUniqueId(), UserManager.user?.id ?: "", toUser ?: "", "", "", true, arrayListOf<Message>(), chatUser)
                activity?.let {
                    NavigationManager.showConversation(activity as GalranexActivity, "Bonjour,\nJe suis intéressé(e) par votre article ${product.title ?: ""}", product.images?.firstOrNull() ?: "")
                }
            } else {
                NavigationManager.idToChat = product.user?.userId ?: ""
                NavigationManager.imageToChat = product.user?.image?.imageWidth(300) ?: ""
                NavigationManager.nameToChat = product.user?.nameNoIcon() ?: ""
                NavigationManager.showChat(activity as GalranexActivity, "Bonjour,\nJe suis intéressé(e) par votre article ${product.title ?: ""}", product.images?.firstOrNull() ?: "")
            }
        }
    }

    private fun showProfile() {
        product?.let {
            it.user?.let { user ->
                NavigationManager.fromProduct = true
                activity?.let {
                    NavigationManager.showProfile(user, activity as GalranexActivity, user)
                }
            }
        }
    }
}
