package com.galranex.mobile.ui.product

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentProductDetailsBinding
import com.galranex.mobile.enums.BoostStatus
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.managers.WishlistsManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.GetProductResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class ProductDetailsFragment: Fragment() {

	private var binding: FragmentProductDetailsBinding? = null
	private var product: Product? = null
	private var didUpdate: () -> Unit = {}

	/**
	 * Wires every button on the details screen. Handlers read binding and product when clicked,
	 * not when wired, so they act on whatever product is shown at that moment.
	 */
	private fun setupActions() {

		binding?.back?.setSafeOnClickListener { activity?.onBackPressed() }

		binding?.feesLayout?.setSafeOnClickListener {
			NavigationManager.showWebView(activity as? GalranexActivity, "https://marketly.example/blog/paiement-sur-marketly")
		}

		binding?.offerButton?.setSafeOnClickListener {
			addProductToCart(true)
		}

		// The clipboard is looked up once here and reused by the coupon handler below.
		val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
		binding?.couponLayout?.setSafeOnClickListener {
			// With no coupon loaded, an empty string is copied.
			val clip = ClipData.newPlainText("Code", viewModel.coupon.value?.code ?: "")
			clipboard.setPrimaryClip(clip)
			Toast.makeText(activity, "Le code a été copié dans le presse-papiers", Toast.LENGTH_SHORT).show()
		}

		binding?.savedSearchButton?.setSafeOnClickListener {
			binding?.savedSearchButton?.disable()
			viewModel.savedSearch()
			MessageManager.displayLongMessage("Votre alerte a été créée", false, App.instance.applicationContext)
		}

		binding?.co2Button?.setSafeOnClickListener {
			// The open or closed state is saved under "co2open" so the section keeps it across
			// screens.
			if (binding?.co2Content?.visibility == View.VISIBLE) {
				binding?.co2Content?.visibility = View.GONE
				TrackerManager.trackEvent("co2_close", null)
				SharedPrefsManager.setBoolean("co2open", false)
				binding?.imgCo2?.setImageResource(R.drawable.arrow_down)
			} else {
				binding?.co2Content?.visibility = View.VISIBLE
				TrackerManager.trackEvent("co2_open", null)
				SharedPrefsManager.setBoolean("co2open", true)
				binding?.imgCo2?.setImageResource(R.drawable.arrow_up)
			}
		}

		binding?.shareButton?.setSafeOnClickListener {
			shareProduct("top")
		}

		binding?.shareBigButton?.setSafeOnClickListener {
			shareProduct("bottom")
		}

		binding?.contactButton?.setSafeOnClickListener {
			it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
			if (UserManager.user != null) {
				chat()
			}
		}

		binding?.secondContactButton?.setSafeOnClickListener {
			it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
			if (UserManager.user != null) {
				chat()
			}
		}

		binding?.editButton?.setSafeOnClickListener {
			if (UserManager.user != null) {
				// The edited product is stored before the screen is left, then the create screen
				// opens after this one has been popped.
				NavigationManager.setEditedProduct(viewModel.product)
				activity?.apply {
					onBackPressed()
					NavigationManager.showCreateContent(this as GalranexActivity)
				}
			}
		}

		binding?.report?.setSafeOnClickListener {
			activity?.let {
				AlertDialog.Builder(it as Context)
						.setTitle("Signaler")
						.setMessage("Êtes-vous sûr de vouloir signaler ce produit ?")
						.setPositiveButton("Confirmer") { _, _ ->
							val parameters = hashMapOf<String, Any>(
									"listing_id" to (product?.id ?: 0)
							)
							TrackerManager.trackEvent("report_product", parameters)
							MessageManager.displayLongMessage("L'annonce a bien été signalée", false, App.instance.applicationContext)
						}
						.setNegativeButton("Annuler", null)
						.show()
			}
		}

		binding?.block?.setSafeOnClickListener {
			activity?.let {
				AlertDialog.Builder(it as Context)
						.setTitle("Bloquer")
						.setMessage("Êtes-vous sûr de vouloir bloquer ce produit ?")
						.setPositiveButton("Confirmer") { _, _ ->
							val parameters = hashMapOf<String, Any>(
									"listing_id" to (product?.id ?: 0))
							TrackerManager.trackEvent("block_product", parameters)
							MessageManager.displayLongMessage("L'annonce est maintenant bloquée", false, App.instance.applicationContext)
							// The dialog can outlive the fragment, so it goes back only while
							// still attached.
							if (this@ProductDetailsFragment.isAdded) {
								this@ProductDetailsFragment.activity?.runOnUiThread { activity?.onBackPressed() }
							}
						}
						.setNegativeButton("Annuler", null)
						.show()
			}
		}

		binding?.duplicateButton?.setSafeOnClickListener {
			if (activity != null) {
				UserManager.galranexUser?.let {
					// This changes the shown product object itself: seller and location come from
					// the current user, kids are cleared and coordinates are set to 0.0.
					product?.let { p ->
						p.user = it
						p.user?.kids = null
						p.city = it.city
						p.location = it.location
						p.zipCode = it.zipCode
						p.country = it.country
						p.latitude = 0.0
						p.longitude = 0.0
						NavigationManager.setResellProduct(p)
					}
					context?.let { context -> NavigationManager.showCreateContent(context as GalranexActivity) }
				}
				TrackerManager.trackEvent("duplicate_clicked", null)
			}
		}

		binding?.deleteButton?.setSafeOnClickListener {
			activity?.let {
				val builder = androidx.appcompat.app.AlertDialog.Builder(it as Context)
				builder.setTitle("Supprimer l'annonce")
				val actionsList = arrayOf("Vendu via Marketly", "Vendu via une autre plateforme", "Je ne veux plus vendre", "Annuler")
				// Indexes follow actionsList: 0 gives sell_galranex, 1 gives sell_other, 2 gives
				// sell_stop. Index 3 ("Annuler") reaches else and does nothing.
				builder.setItems(actionsList) { _, actionPerformed ->
					val parameters = product?.trackingParameters()
					when (actionPerformed) {
						0 -> {
							parameters?.set("reason", "sell_galranex")
							TrackerManager.trackEvent("listing_deleted", parameters)
							deleteProduct()
						}
						1 -> {
							parameters?.set("reason", "sell_other")
							TrackerManager.trackEvent("listing_deleted", parameters)
							deleteProduct()
						}
						2 -> {
							parameters?.set("reason", "sell_stop")
							TrackerManager.trackEvent("listing_deleted", parameters)
							deleteProduct()
						}
						else -> Unit
					}
				}
				val dialog = builder.create()
				dialog.show()
			}
		}

		binding?.sellerName?.setSafeOnClickListener {
			showProfile()
		}

		binding?.profileImage?.setSafeOnClickListener {
			showProfile()
		}

		binding?.reviewsLayout?.setSafeOnClickListener {
			product?.let { p ->
				p.user?.let { u ->
					NavigationManager.showReviews(activity as? GalranexActivity, u)
				}
			}
		}

		binding?.favoriteBigButton?.setSafeOnClickListener { view ->
			activity?.let {
				if (!UserManager.shouldShowRegistration(it as GalranexActivity)) {
					view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
					UserManager.user?.let { user ->
						if (user.favorites.contains(product?.id ?: 0)) {
							user.favorites.remove(product?.id ?: 0)
							product?.let { product ->
								MarketplaceManager.getProduct(product, true) { json, error ->
									if (json is GetProductResponse) {
										// Removal targets the first wishlist holding the product,
										// or "" when it is in none.
										WishlistsManager.removeProductFromWishlist(json.data.currentUserWishlists?.firstOrNull()
												?: "", product) { }
									}
								}
							}
							UserManager.updateFirestoreUser(user)
							TrackerManager.trackEvent("favorite_removed_v2", product?.trackingParameters())
							product?.nbFavorites = (product?.nbFavorites ?: 0) - 1
							setupFavorite()
						} else {
							TrackerManager.trackEvent("favorite_clicked", null)
							// Adding is finished only inside the wishlist screen's callback.
							// Favorites, count and tracking change only once that callback runs.
							NavigationManager.showWishlistAdd(it as? GalranexActivity, product) {
								user.favorites.add(product?.id ?: 0)
								val parameters = product?.trackingParameters()
								parameters?.set("button", "bottom")
								TrackerManager.trackEvent("favorite_added_v2", parameters)
								product?.nbFavorites = (product?.nbFavorites ?: 0) + 1
								UserManager.favoritesUpdated.postValue(true)
								UserManager.updateFirestoreUser(user)
								setupFavorite()
							}
						}
					}
					// This runs right after the click, before any wishlist callback. Negative
					// counts show as "0", e.g. 0 minus 1 gives -1, displayed "0". setupFavorite
					// refreshes after the callback.
					product?.let { p ->
						if (p.nbFavorites >= 0)
							binding?.nbFavorites?.text = p.nbFavorites.toString()
						else
							binding?.nbFavorites?.text = "0"
					}
				}
			}
			// This runs on every click, including when registration is shown instead.
			didUpdate()
		}

		binding?.favoriteButton?.setSafeOnClickListener { view ->
			activity?.let {
				if (!UserManager.shouldShowRegistration(it as GalranexActivity)) {
					view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
					UserManager.user?.let { user ->
						if (user.favorites.contains(product?.id ?: 0)) {
							// The animation is reset to its start when the product is removed.
							binding?.lottieView?.progress = 0.0f
							user.favorites.remove(product?.id ?: 0)
							product?.let { product -> product.nbFavorites -= 1 }
							UserManager.updateFirestoreUser(user)
							product?.let { product ->
								MarketplaceManager.getProduct(product, true) { json, error ->
									if (json is GetProductResponse) {
										WishlistsManager.removeProductFromWishlist(json.data.currentUserWishlists?.firstOrNull()
												?: "", product) { }
									}
								}
							}
							TrackerManager.trackEvent("favorite_removed_v2", product?.trackingParameters())
							setupFavorite()
						} else {
							TrackerManager.trackEvent("favorite_clicked", null)
							NavigationManager.showWishlistAdd(it as? GalranexActivity, product) {
								TrackerManager.trackEvent("favorite_added_v2", product?.trackingParameters())
								binding?.lottieView?.playAnimation()
								user.favorites.add(product?.id ?: 0)
								product?.trackingParameters()?.let { parameters ->
									parameters["button"] = "top"
								}
								product?.let { product -> product.nbFavorites += 1 }
								UserManager.favoritesUpdated.postValue(true)
								UserManager.updateFirestoreUser(user)
								setupFavorite()
							}
						}
					}
					product?.let { p ->
						if (p.nbFavorites >= 0)
							binding?.nbFavorites?.text = p.nbFavorites.toString()
						else
							binding?.nbFavorites?.text = "0"
					}
				}
			}
			didUpdate()
		}

		binding?.seeFavorites?.setSafeOnClickListener {
			NavigationManager.showFavoriteUsers(activity as? GalranexActivity, product)
		}

		binding?.payButton?.setSafeOnClickListener {
			addProductToCart()
		}

		binding?.checkoutButton?.setSafeOnClickListener {
			addProductToCart(false, true)
		}

		binding?.secondPayButton?.setSafeOnClickListener {
			addProductToCart()
		}

		binding?.cartLayout?.setSafeOnClickListener {
			activity?.apply {
				onBackPressed()
			}
			NavigationManager.showCart(activity as? GalranexActivity)
		}

		binding?.cartsLayout?.setSafeOnClickListener {
			activity?.apply {
				onBackPressed()
			}
			// Uses the cart whose seller matches this product's seller. If none matches, it falls
			// back to CartManager.cart.
			val cart = CartManager.carts.value?.firstOrNull { it.seller?.userId == product?.user?.userId } ?: CartManager.cart.value
			// Move this seller's cart to the front of the list
			cart?.let {
				// Reordering happens only when that cart is not already first. Carts from the same
				// seller are dropped and the chosen one is put at index 0. For example, [A, B, C]
				// with seller C becomes [C, A, B].
				if (it.id != CartManager.carts.value?.firstOrNull()?.id) {
					val carts = CartManager.carts.value?.filter { it.seller?.userId != product?.user?.userId }?.toMutableList()
							?: mutableListOf()
					carts.add(0, it)
					CartManager.carts.postValue(carts)
				}
			}
			NavigationManager.showCarts(activity as? GalranexActivity)
		}

		binding?.productBrand?.setSafeOnClickListener {
			val brand = product?.attributes?.get("brand") ?: ""
			// "Autre" is a catch-all brand and opens no search.
			if (brand != "Autre") {
				NavigationManager.showMarketplaceResults(activity as? GalranexActivity, brands = listOf(brand))
			}
		}

		binding?.category?.setSafeOnClickListener {
			NavigationManager.showMarketplaceResults(activity as? GalranexActivity, MarketplaceManager.categories.filter { it.id == product?.categoryId }.firstOrNull())
		}

		binding?.co2Question?.setSafeOnClickListener {
			// Prefers the category's CO2 link when it is non-empty, then the config link, else "".
			NavigationManager.showWebView(activity as? GalranexActivity, if ((product?.category()?.co2Url()?.isNotEmpty() == true)) product?.category()?.co2Url()
					?: "" else UserManager.config?.co2Url ?: "")
		}
		binding?.co2Explanation?.setSafeOnClickListener {
			NavigationManager.showWebView(activity as? GalranexActivity, if ((product?.category()?.co2Url()?.isNotEmpty() == true)) product?.category()?.co2Url()
					?: "" else UserManager.config?.co2Url ?: "")
		}

		binding?.knowMoreBoost?.setSafeOnClickListener {
			TrackerManager.trackEvent("boost_how_to", null)
			NavigationManager.showWebView(activity as? GalranexActivity, "https://www.marketly.example/blog/boost-marketly")
		}

		binding?.boostButton?.setSafeOnClickListener {
			val currentPaidBoost = product?.paidBoosts?.firstOrNull()
			// A boost can be bought only when the latest paid boost has not started and the
			// product is not flagged as paidBoost.
			if (currentPaidBoost?.statusType != BoostStatus.STARTED && product?.paidBoost != true) {
				product?.let {
					NavigationManager.showPurchaseBoost(it, false, activity as? GalranexActivity) {
						// Both copies of the product get the new boost so later reads agree. The
						// UI work runs on the main thread, and views are rebuilt only while
						// attached.
						viewModel.product?.paidBoosts = listOf(it)
						product?.paidBoosts = listOf(it)
						activity?.runOnUiThread {
							didUpdate()
							if (isAdded) {
								setupViews()
							}
						}
					}
				}
			}
		}

	}

}
