/*
 * Builds the home screen's feed as one mixed list of section objects and products. A
 * MediatorLiveData listens to several marketplace and content sources, and any change re-runs
 * setupData, which rebuilds the whole list from the managers' current values. Sections follow a
 * fixed order: tiles, banner, favourites, saved searches, best, boosted, subscriptions, kids,
 * creators, a header, then the product feed with ads and more kid sections, and a closing loader.
 * The result goes to MarketplaceManager and observers, and the section names gathered along the
 * way are stored as the home config.
 */
package com.galranex.mobile.ui.home

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.enums.UserType
import com.galranex.mobile.managers.ContentManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.contentful.InformationPlace
import com.galranex.mobile.models.getstream.Activity
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.marketplace.AdObj
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Kid
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.SavedSearch
import com.galranex.mobile.ui.channels.recyclerview.AdapterType
import com.galranex.mobile.ui.home.uimodel.InformationPlaceHomeUIModel
import com.galranex.mobile.utils.extensions.default
import kotlin.math.min

class HomeViewModel : ViewModel() {

	var rejectProducts = arrayListOf<Product>()
	var savedSearchTracked: Boolean = false
	var informationPlaceData: InformationPlace? = null

	var isLoading = false
	var limit = 40
	var offset = 40

	/**
	 * Starts as an empty list and then holds the list rebuilt by setupData after each source
	 * change.
	 */
	val data = MediatorLiveData<List<Any>>().default(arrayListOf())

	/**
	 * Updated only by the tiles observer, so setupData reuses the last filtered tiles when another
	 * source triggers it.
	 */
	var tilesData: List<Any> = arrayListOf()
	/**
	 * Ensures the home_config event is sent at most once per view model instance.
	 */
	var configCalled = false

	init {
		setupObservers()
	}

	/**
	 * The feed list is typed Any, so each wrapper's class is what tells sections apart.
	 */
	data class Tiles(
		val data: List<Any>
	)

	data class Creators(
		val data: List<Product>,
		val title: String
	)

	data class Posts(
		val title: String,
		val data: List<Activity>
	)

	data class Users(
		val data: List<GalranexUser>,
		val title: String,
		val type: AdapterType = AdapterType.USERS
	)

	data class Products(
		val data: List<Product>,
		val category: MarketplaceCategory?,
		val subscriptions: Boolean,
		val favoritesProducts: Boolean,
		val localProducts: Boolean = false,
		val savedSearch: SavedSearch? = null,
		val brands: Boolean = false,
		val kid: Kid? = null,
		val boosted: Boolean = false,
		val best: Boolean = false
	)

	private fun setupObservers() {
		/**
		 * Source values are ignored here because setupData reads every manager directly.
		 */
		data.addSource(MarketplaceManager.setupHomeData) {
			setupData()
		}
		data.addSource(MarketplaceManager.reloadSavedSearches) {
			setupData()
		}
		data.addSource(MarketplaceManager.boostedProducts) {
			setupData()
		}
		data.addSource(MarketplaceManager.bestProducts) {
			setupData()
		}
		data.addSource(ContentManager.tiles) {
			// Because && binds tighter than ||, the filter has two alternatives. A tile with a
			// baby range is kept only if some kid's babyWeek lies strictly inside it and the user
			// type matches. A tile with both bounds zero needs only the user-type match. For
			// example, with start 4 and end 10, a kid at week 5 passes, but a kid at week 4 or
			// week 10 does not.
			tilesData = it.filter {
				(it.babyStart != 0 || it.babyEnd != 0)
					&& !(UserManager.galranexUser?.kids.isNullOrEmpty())
					&& (UserManager.galranexUser?.kids)?.any { kid -> kid.babyWeek() > it.babyStart && kid.babyWeek() < it.babyEnd && it.babyStart != it.babyEnd} == true && (it.userType == UserType.ALL || it.userType == UserManager.userType())
					|| (it.babyStart == 0 && it.babyEnd == 0 && (it.userType == UserType.ALL || it.userType == UserManager.userType()))
			}
			setupData()
		}
		data.addSource(ContentManager.informationPlace) {
			informationPlaceData = it
			setupData()
		}
	}

	/**
	 * Favourites are added only when the list is present and non-empty.
	 */
	private fun setupFavoritesProducts(tempData: ArrayList<Any>) {
		val favorites = MarketplaceManager.favoritesProducts.value
		if (favorites.isNullOrEmpty()) return
		tempData.add(Products(favorites, null, favoritesProducts = true, subscriptions = false))
	}

	/**
	 * Rebuilds from scratch on every call. Because postValue is used, it can run off the main
	 * thread. configArray records which sections made it into the list.
	 */
	fun setupData() {
		val configArray = arrayListOf<String>()
		val tempData = arrayListOf<Any>()
		if (tilesData.isNotEmpty()) {
			tempData.add(Tiles(tilesData))
			configArray.add("tiles")
		}

		// The banner is shown only when displayHomeImage is true, which already rules out a null
		// place.
		if (informationPlaceData != null && informationPlaceData?.displayHomeImage == true) {
			tempData.add(InformationPlaceHomeUIModel(informationPlaceData!!.homeBannerUrl(), informationPlaceData!!.homeLink))
			configArray.add("informationPlace")
		}
		setupFavoritesProducts(tempData)
		val savedSearchs = MarketplaceManager.savedSearchs ?: arrayListOf()
		val searchesProducts = savedSearchs.filter { !it.products.isNullOrEmpty() }
		if (searchesProducts.isNotEmpty()) {
			// Fires on every rebuild where some saved search has products. nb_searches equals
			// searchesProducts.size.
			TrackerManager.trackEvent(
				"home_see_searches",
				object : HashMap<String, Any>() {
					init {
						put("abtest", UserManager.remoteConfig.getString("abtest_filters"))
						put("nb_searches", savedSearchs.filter { !it.products.isNullOrEmpty() }.size)
					}
				}
			)
			configArray.add("saved_searches")
			// Sorting a Boolean in descending order puts searches with notifications on first,
			// then the list is capped at four. With six searches, four are added; with two, both
			// are added. Each SavedSearch is added as its own item.
			tempData.addAll(searchesProducts.sortedByDescending { it.isNotificationActivated }.subList(0, min(4, searchesProducts.size)))
		}

		if (!MarketplaceManager.bestProducts.value.isNullOrEmpty()) {
			tempData.add(Products(MarketplaceManager.bestProducts.value!!, null, subscriptions = false, favoritesProducts = false, best = true))
			configArray.add("products_best")
		}

		if (!MarketplaceManager.boostedProducts.value.isNullOrEmpty()) {
			tempData.add(Products(MarketplaceManager.boostedProducts.value!!, null, subscriptions = false, favoritesProducts = false, boosted = true))
			configArray.add("products_boosted")
		}

		if (!(MarketplaceManager.productsFromSubscriptions.value.isNullOrEmpty())) {
			val subs = MarketplaceManager.productsFromSubscriptions.value
			val followings = UserManager.user?.following?.size ?: 0
			// Subscription products appear only when the user follows at least two accounts.
			if (followings > 1) {
				tempData.add(Products(subs!!, null, subscriptions = true, favoritesProducts = false))
				configArray.add("products_from_subscriptions")
			}
		}

		// The first three kids each get a section before the feed, and the third kid's section
		// adds no config entry. Kids four to seven are placed inside the feed.
		if (!(UserManager.galranexUser)?.kids.isNullOrEmpty()) {
			val firstKid = (UserManager.galranexUser)?.kids?.firstOrNull()
			if (firstKid != null && !firstKid?.products.isNullOrEmpty()) {
				tempData.add(Products(firstKid.products!!, null, subscriptions = false, favoritesProducts = false, kid = firstKid))
				configArray.add("products_kids1")
			}
		}

		if (!(UserManager.galranexUser)?.kids.isNullOrEmpty()) {
			val secondKid = (UserManager.galranexUser)?.kids?.getOrNull(1)
			if (secondKid != null && !secondKid?.products.isNullOrEmpty()) {
				tempData.add(Products(secondKid.products!!, null, subscriptions = false, favoritesProducts = false, kid = secondKid))
				configArray.add("products_kids2")
			}
		}

		if (!UserManager.creators.value.isNullOrEmpty()) {
			val products = arrayListOf<Product>()
			UserManager.creators.value!!.forEach {
				if (!it.products.isNullOrEmpty()) {
					// Takes up to two products per creator, so a creator with five products adds
					// two. The section is added even if no creator has products.
					products.addAll(it.products!!.subList(0, min(it.products!!.size, 2)))
				}
			}
			tempData.add(Creators(products, "Fait main avec ❤️"))
			configArray.add("creators")
		}

		if (!(UserManager.galranexUser)?.kids.isNullOrEmpty()) {
			val thirdKid = (UserManager.galranexUser)?.kids?.getOrNull(2)
			if (thirdKid != null && !thirdKid?.products.isNullOrEmpty()) {
				tempData.add(Products(thirdKid.products!!, null, subscriptions = false, favoritesProducts = false, kid = thirdKid))
			}
		}

		val productList = MarketplaceManager.products

		val homeList = arrayListOf<Any>()
		// This plain string goes between the top sections and the product feed.
		tempData.add("Votre fil d'actualité")
		var adsIndex = 0
		productList.forEachIndexed { index, product ->
			// Insert an ad at the start position, then every homeFrequency items
			UserManager.config?.ads?.myPub()?.let {
				// An ad goes in only at even indexes: at homeStartPosition, then wherever the
				// distance past it is a multiple of homeFrequency. With a start of 4 and a
				// frequency of 5, ads land at 4, 14 and 24, while 9 and 19 are skipped as odd. The
				// ad comes before the product at that index.
				if (index % 2 == 0 && (index == it.homeStartPosition || (index - it.homeStartPosition) % it.homeFrequency == 0 && index > it.homeStartPosition)) {
					homeList.add(AdObj(adsIndex, it))
					adsIndex++
				}
			}
			// In the two-column layout, kid sections go in at indexes 20, 40, 70 and 100. In the
			// triplev22 layout they go in at 21, 42, 72 and 102, each a multiple of three. A
			// section appears only if the feed has reached that index.
			if (index % 2 == 0 && index == 20 && UserManager.remoteConfig.getString("listv2") != "triplev22"
				|| index % 3 == 0 && index == 21 && UserManager.remoteConfig.getString("listv2") == "triplev22") {
				val fourKid = (UserManager.galranexUser)?.kids?.getOrNull(3)
				if (fourKid != null && !fourKid?.products.isNullOrEmpty()) {
					homeList.add(Products(fourKid.products!!, null, subscriptions = false, favoritesProducts = false, kid = fourKid))
					configArray.add("products_kids4")
				}
			}
			if (index % 2 == 0 && index == 40 && UserManager.remoteConfig.getString("listv2") != "triplev22"
				|| index % 3 == 0 && index == 42 && UserManager.remoteConfig.getString("listv2") == "triplev22") {
				val fiveKid = (UserManager.galranexUser)?.kids?.getOrNull(4)
				if (fiveKid != null && !fiveKid?.products.isNullOrEmpty()) {
					homeList.add(Products(fiveKid.products!!, null, subscriptions = false, favoritesProducts = false, kid = fiveKid))
					configArray.add("products_kids5")
				}
			}

			if (index % 2 == 0 && index == 70 && UserManager.remoteConfig.getString("listv2") != "triplev22"
				|| index % 3 == 0 && index == 72 && UserManager.remoteConfig.getString("listv2") == "triplev22") {
				val sixKid = (UserManager.galranexUser)?.kids?.getOrNull(5)
				if (sixKid != null && !sixKid?.products.isNullOrEmpty()) {
					homeList.add(Products(sixKid.products!!, null, subscriptions = false, favoritesProducts = false, kid = sixKid))
					configArray.add("products_kids6")
				}
			}

			if (index % 2 == 0 && index == 100 && UserManager.remoteConfig.getString("listv2") != "triplev22"
				|| index % 3 == 0 && index == 102 && UserManager.remoteConfig.getString("listv2") == "triplev22") {
				val sevenKid = (UserManager.galranexUser)?.kids?.getOrNull(6)
				if (sevenKid != null && !sevenKid?.products.isNullOrEmpty()) {
					homeList.add(Products(sevenKid.products!!, null, subscriptions = false, favoritesProducts = false, kid = sevenKid))
					configArray.add("products_kids7")
				}
			}

			// Column of the product in the two- or three-column grid
			product.let {
				// This mutates the shared product objects. In triplev22, index 3 maps to left, 4
				// to center and 5 to right. Otherwise, even indexes map to left and odd indexes to
				// right.
				it.position = if (index % 3 == 0 && UserManager.remoteConfig.getString("listv2") == "triplev22") {
					"left"
				} else if ((index + 1) % 3 == 0 && UserManager.remoteConfig.getString("listv2") == "triplev22") {
					"right"
				} else if (index % 2 == 0 && UserManager.remoteConfig.getString("listv2") != "triplev22") {
					"left"
				} else if (UserManager.remoteConfig.getString("listv2") == "triplev22") {
					"center"
				} else {
					"right"
				}
			}
			homeList.add(product)
		}

		tempData.addAll(homeList)
		// A loader is always appended last, so the list never ends on a product.
		tempData.add(Loader("f"))
		// The same list instance is handed to MarketplaceManager and posted to observers.
		MarketplaceManager.setData(tempData)
		data.postValue(tempData)
		// Counts include the kid entries added inside the loop. The event is sent only on the
		// first rebuild that reaches six sections.
		if (!configCalled && configArray.size >= 6) {
			configCalled = true
			val tracking = hashMapOf<String, Any>()
			tracking.put("config", configArray)
			TrackerManager.trackEvent("home_config", tracking)
		}
		// Replaced on every rebuild, so it always reflects the latest layout.
		MarketplaceManager.homeConfig = configArray
	}
}
