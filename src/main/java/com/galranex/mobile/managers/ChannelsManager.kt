package com.galranex.mobile.managers

import androidx.lifecycle.MutableLiveData
import com.algolia.search.saas.Client
import com.galranex.mobile.App
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.utils.extensions.default
import java.util.Date
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object ChannelsManager
{
    val isLoading = MutableLiveData<Boolean>().default(true)

    var client = Client("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY")

    fun fullReload(callback: () -> Unit)
    {
        // Contents are reloaded only after the channel products have loaded. The other calls below
        // start without waiting for them.
        ChannelsManager.retrieveAllUserChannels {
            ContentManager.retrieveAllContents(true, callback)
        }

        WishlistsManager.getWishlists { }

        UserManager.getMe { }

        UserManager.retrieveWallet()
        CartManager.getMyCarts()
        MarketplaceManager.getOrders()
        MarketplaceManager.getOffers()

        MarketplaceManager.reloadHomeData {
            var offersUpdate = SharedPrefsManager.getOffersUpdate(App.instance.applicationContext)
            MarketplaceManager.offers.value?.forEach { offer ->
                offersUpdate[offer.id ?: 0] = Date()
                SharedPrefsManager.setOffersUpdate(App.instance.applicationContext, offersUpdate)
            }

            // Posting the same list again notifies observers without replacing it.
            MarketplaceManager.offers.postValue(MarketplaceManager.offers.value)
        }
    }

    fun retrieveAllUserChannels(callback: () -> Unit)
    {
        GlobalScope.launch {
            val jobs = mutableListOf<Deferred<Any>>()

            val requestFollowing = SearchRequest(mutableListOf())
            requestFollowing.search.add(SearchObject(key = "user_id", value = UserManager.user?.following ?: arrayListOf(), operator = "in"))
            jobs.add(async { MarketplaceManager.getProductsFromSubscriptions(requestFollowing) } as Deferred<Any>)
            jobs.add(async { MarketplaceManager.getMyProducts() } as Deferred<Any>)
            jobs.add(async { MarketplaceManager.getFavoritesProducts() } as Deferred<Any>)

            // The callback runs only after all three loads complete. Since launch has no
            // dispatcher, it runs off the main thread.
            jobs.forEach { it.await() }

            callback.invoke()
        }
    }

    fun retrieveDataForLaunchAsync()
    {
        MarketplaceManager.getOffers()
        UserManager.retrieveWallet()
        UserManager.getMe { }
        CartManager.getMyCarts()
        WishlistsManager.getWishlists()

        GlobalScope.launch {

            val jobs = mutableListOf<Deferred<Any>>()
            jobs.add(async { MarketplaceManager.getMyProducts() } as Deferred<Any>)
            jobs.add(async { MarketplaceManager.getFavoritesProducts() } as Deferred<Any>)
            jobs.add(async { MarketplaceManager.getSavedSearches() } as Deferred<Any>)
            jobs.add(async { MarketplaceManager.loadDataAsync() } as Deferred<Any>)
            jobs.add(async { MarketplaceManager.loadBoostedData() } as Deferred<Any>)
            jobs.add(async { MarketplaceManager.loadBestProductsData() } as Deferred<Any>)
            jobs.add(async { MarketplaceManager.loadKidsProducts() } as Deferred<Any>)
            jobs.add(async { ChatManager.getChatsAsync() } as Deferred<Any>)

            jobs.forEach { it.await() }

            // The home screen is flagged as ready only after all eight loads have finished.
            MarketplaceManager.setupHomeData.postValue(true)
        }

    }

    fun retrieveDataForLaunch(callback: () -> Unit)
    {
        LoyaltyManager.loyaltyActions { }

        GlobalScope.launch {
            val jobs = mutableListOf<Deferred<Any>>()
            jobs.add(async { MarketplaceManager.getOrdersAsync() } as Deferred<Any>)

            val requestFollowing = SearchRequest(mutableListOf())
            requestFollowing.search.add(SearchObject(key = "user_id", value = UserManager.user?.following ?: arrayListOf(), operator = "in"))
            jobs.add(async { MarketplaceManager.getProductsFromSubscriptions(requestFollowing) } as Deferred<Any>)

            jobs.forEach { it.await() }

            // Reusing the list without clearing it would count the two earlier jobs against the
            // five-search limit.
            jobs.clear()

            // Load at most 5 saved searches, by priority: with results and notified first, then the others
            MarketplaceManager.savedSearchs?.filter { it.resultCounter > 0 && it.isNotificationActivated }?.take(5)?.let {
                // The let block still runs when the first tier is empty, so the lower tiers can
                // fill all five slots. The block is skipped only when savedSearchs is null.
                if (it.isNotEmpty()) {
                    it.forEach { savedSearch ->
                        jobs.add(async { MarketplaceManager.getProductsFromSavedSearch(savedSearch) } as Deferred<Any>)
                    }
                }

                // jobs was cleared after the first batch, so its size counts only the saved-search
                // loads queued so far, and each tier takes what is left of five. For example, 3
                // searches in the first tier leave room for at most 2 from the next.
                if (jobs.size < 5) {
                    MarketplaceManager.savedSearchs?.filter { savedSearch -> savedSearch.resultCounter == 0 && savedSearch.isNotificationActivated }
                            ?.take(5 - jobs.size)?.forEach { search ->
                                jobs.add(async { MarketplaceManager.getProductsFromSavedSearch(search) } as Deferred<Any>)
                            }
                }

                if (jobs.size < 5) {
                    MarketplaceManager.savedSearchs?.filter { savedSearch -> savedSearch.resultCounter > 0 && !savedSearch.isNotificationActivated }
                            ?.take(5 - jobs.size)?.forEach { search ->
                                jobs.add(async { MarketplaceManager.getProductsFromSavedSearch(search) } as Deferred<Any>)
                            }
                }
                if (jobs.size < 5) {
                    MarketplaceManager.savedSearchs?.filter { savedSearch -> savedSearch.resultCounter == 0 && !savedSearch.isNotificationActivated }
                            ?.take(5 - jobs.size)?.forEach { search ->
                                jobs.add(async { MarketplaceManager.getProductsFromSavedSearch(search) } as Deferred<Any>)
                            }
                }

                jobs.forEach { it?.await() }

            }

            // Posting the same value again makes observers re-read the list once every
            // saved-search load has finished.
            MarketplaceManager.productsFromSubscriptions.postValue(MarketplaceManager.productsFromSubscriptions.value)

            callback.invoke()

            // setupHomeData is posted after the callback, and only once every queued load has been
            // awaited.
            MarketplaceManager.setupHomeData.postValue(true)
        }

    }
}
