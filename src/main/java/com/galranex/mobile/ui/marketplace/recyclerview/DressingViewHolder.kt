/*
 * Binds a seller's "dressing" row: a header with name, avatar, review count, rate and a follow
 * button, above a horizontal carousel of that seller's products. DressingViewHolder.config does
 * all the binding. Each call with a non-null context builds a fresh MarketplaceAdapter and wires
 * its favorite, click and see-more callbacks. Every interaction is logged through TrackerManager
 * with the seller's userId as "dressing_id". Favorite and follow changes update the shared
 * UserManager.user state, then refresh the carousel or the button.
 */
package com.galranex.mobile.ui.marketplace.recyclerview

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemDressingBoostedBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.managers.WishlistsManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.services.responses.galranex.GetProductResponse
import com.galranex.mobile.ui.GalranexActivity
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Holds the binding for one dressing row and the carousel adapter built for it by the latest
 * config call.
 */
class DressingViewHolder(val view: ItemDressingBoostedBinding) : RecyclerView.ViewHolder(view.root){

	/**
	 * Replaced on every config call that has a context; with a null context the callbacks and data
	 * below go to whatever adapter is already held, or nowhere.
	 */
	private var marketplaceAdapter: MarketplaceAdapter? = null

	fun config(context: Context?, user: GalranexUser, blockPosition: Int) {
		TrackerManager.trackEvent("dressing_displayed", object: HashMap<String, Any>(){
			init{
				put("dressing_id" , user.userId)
			}
		})

		// Full span makes this row cover every column when the parent list uses a staggered grid.
		val layoutParams = StaggeredGridLayoutManager.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		)
		layoutParams.isFullSpan = true
		view.root.layoutParams = layoutParams

		context?.let {
			marketplaceAdapter = MarketplaceAdapter(context)
			marketplaceAdapter?.caroussel = true

			// Horizontal orientation turns the nested RecyclerView into a sideways carousel.
			val linearLayoutManager = LinearLayoutManager(context.applicationContext)
			linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

			view.recyclerView.layoutManager = linearLayoutManager
			view.recyclerView.adapter = marketplaceAdapter
		}

		// Toggles a product in the signed-in user's favorites, or does nothing when no user is
		// signed in.
		marketplaceAdapter?.didFavorite = { product ->
			UserManager.user?.let { user ->
				val myFavorites = user.favorites
				// A product without an id is treated as id 0 when checked against favorites.
				val productId = product.id ?: 0

				if (myFavorites.contains(productId)) {
//					Remove favorite
					user.favorites.remove(productId ?: 0)
					// Removal fetches the product first so the first wishlist listed for the
					// current user can be passed on; if there is none, "" is sent as the wishlist.
					MarketplaceManager.getProduct(product, true) { result, fetched ->
						if (result is GetProductResponse) {
							WishlistsManager.removeProductFromWishlist(result.data.currentUserWishlists?.firstOrNull() ?: "", product) { }
						}
					}
					UserManager.updateFirestoreUser(user)
					TrackerManager.trackEvent("favorite_removed_v2", product.trackingParameters())
					// The like counter changes locally right away, without waiting for the server
					// calls above.
					product.nbFavorites -= 1
					// Notifying while the RecyclerView computes layout would throw, so the refresh
					// is skipped then; it also runs only when context is a GalranexActivity.
					if (!view.recyclerView.isComputingLayout) {
						val activity = if (context is GalranexActivity) {
							context
						} else null
						activity?.runOnUiThread {
							marketplaceAdapter?.notifyDataSetChanged()
						}
					}
				} else {
//					Add favorite
					TrackerManager.trackEvent("favorite_clicked", null)

					val activity = if (context is GalranexActivity) {
						context
					} else null

					// Adding goes through the wishlist picker, and the favorite is recorded only
					// when the picker runs its completion block; favoritesUpdated then tells
					// observers of UserManager to refresh.
					NavigationManager.showWishlistAdd(activity, product) {
						user.favorites.add(productId ?: 0)
						TrackerManager.trackEvent("favorite_added_v2", product.trackingParameters())
						product.nbFavorites += 1
						UserManager.favoritesUpdated.postValue(true)
						UserManager.updateFirestoreUser(user)

						if (!view.recyclerView.isComputingLayout) {

							val activity = if (context is GalranexActivity) {
								context
							} else null
							activity?.runOnUiThread {
								marketplaceAdapter?.notifyDataSetChanged()
							}
						}
					}
				}
			}
		}

		marketplaceAdapter?.didClick = { product, position ->
			TrackerManager.trackEvent("dressing_product_clicked", object: HashMap<String, Any>(){
				init{
					put("dressing_id" , user.userId)
				}
			})
			NavigationManager.showProductDetails(context as GalranexActivity, product, true)
		}

		marketplaceAdapter?.didClickSeeMore = {
			TrackerManager.trackEvent("dressing_see_more_clicked", object: HashMap<String, Any>(){
				init{
					put("dressing_id" , user.userId)
				}
			})
			NavigationManager.showDressing(context as? GalranexActivity, user, true, false)
		}

		// A root tag that is not a String gives the adapter an empty tag.
		marketplaceAdapter?.tag = view.root.tag as? String ?: ""

		val products = user.products

		// Long dressings get an extra "more" cell at the end of the carousel
		if ((products?.size ?: 0) >= 18) {
			// Example: 18 products give 19 items, the last being the String "more"; 17 products
			// are passed as they are, and null products become an empty list.
			val newList = ArrayList<Any>(products ?: arrayListOf<Any>())
			newList.add("more")

			marketplaceAdapter?.data = newList
		} else {
			marketplaceAdapter?.data = products ?: arrayListOf()
		}

		marketplaceAdapter?.notifyDataSetChanged()

		val imageUrl = user.image

		view.sellerName.text = user.name()

		if (imageUrl != null && context != null) {
			// Asks for the avatar through the imageWidth extension with 150; nothing loads when
			// the image URL or context is null.
			Glide.with(context).load(imageUrl.imageWidth(150))
				.apply(
					RequestOptions()
					.placeholder(R.drawable.placeholder)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.dontAnimate())
				.into(view.profileImage)
		}

		// The whole text, for example "12 avis", is underlined so it reads as a link to the
		// reviews.
		val content = SpannableString(user.totalReviews().toString() + " avis")
		content.setSpan(UnderlineSpan(), 0, content.length, 0)
		view.reviews.text = content
		// Visibility depends on positiveReviews, not on the total shown in the text.
		view.reviewsLayout.visibility = if (user.positiveReviews > 0) View.VISIBLE else View.GONE

		// Example: a rate of 97 displays as "97 %"; %% prints a literal percent sign.
		view.rate.text = String.format("%d %%", user.rate)

		// If there is no signed-in user or no following list, the button label keeps whatever the
		// layout or a previous bind left.
		UserManager.user?.following?.let{ following ->
			if (following.contains(user.userId)) {
				view.follow.text = context?.getString(R.string.profile_subscribe_done) ?: ""
				context?.let {
					view.follow.setTextColor(ContextCompat.getColor(context, R.color.colorDark))
				}
			} else {
				view.follow.text = context?.getString(R.string.profile_subscribe) ?: ""
				context?.let {
					view.follow.setTextColor(ContextCompat.getColor(context, R.color.colorAqua))
				}
			}
		}

		view.follow.setSafeOnClickListener {
			TrackerManager.trackEvent("dressing_follow_clicked", object: HashMap<String, Any>(){
				init{
					put("dressing_id" , user.userId)
				}
			})
			// The click toggles following based on the current list, and the label flips only when
			// the follow or unfollow callback runs.
			UserManager.user?.following?.let { following ->
				if (!following.contains(user.userId)) {
					UserManager.followUser(user.userId) { value, success ->
						view.follow.text = context?.getString(R.string.profile_subscribe_done) ?: ""
						context?.let {
							view.follow.setTextColor(ContextCompat.getColor(context, R.color.colorDark))
						}
					}
				} else {
					UserManager.unfollowUser(user.userId) { _, success ->
						view.follow.text = context?.getString(R.string.profile_subscribe) ?: ""
						context?.let {
							view.follow.setTextColor(ContextCompat.getColor(context, R.color.colorAqua))
						}
					}
				}
			}
		}

		view.reviewsLayout.setSafeOnClickListener {
			TrackerManager.trackEvent("dressing_reviews_clicked", object: HashMap<String, Any>(){
				init{
					put("dressing_id" , user.userId)
				}
			})
			val activity = if (context is GalranexActivity) {
				context
			} else null

			NavigationManager.showReviews(activity, user)
		}

		view.sellerName.setSafeOnClickListener {
			TrackerManager.trackEvent("dressing_seller_clicked", object: HashMap<String, Any>(){
				init{
					put("dressing_id" , user.userId)
				}
			})
			showProfile(context, user)
		}

		view.profileImage.setSafeOnClickListener {
			TrackerManager.trackEvent("dressing_seller_clicked", object: HashMap<String, Any>(){
				init{
					put("dressing_id" , user.userId)
				}
			})
			showProfile(context, user)
		}
	}

	/**
	 * Marks the navigation as coming from a product before opening the seller's profile; nothing
	 * opens when the context is null.
	 */
	private fun showProfile(context: Context?, user: GalranexUser) {
		NavigationManager.fromProduct = true

		context?.let {
			NavigationManager.showProfile(user, context as GalranexActivity, user)
		}
	}
}
