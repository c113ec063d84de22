/*
 * Builds the three row lists of a notifications screen (chats, offers and orders), each a
 * MediatorLiveData fed by a manager's LiveData and rebuilt in full on every emission. Offers and
 * orders are split into in-progress and finished groups under Title rows, and the order list opens
 * with a wallet row. When UserManager.config supplies ad settings, AdObj rows are placed before
 * the item at a start position and then every messagingFrequency rows, and a single ad is appended
 * if the list never reaches that start. The observers are registered once, at construction, and
 * their results are delivered through postValue.
 */
package com.galranex.mobile.ui.notifications

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.enums.OfferStatus
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.managers.ChatManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.chat.Chat
import com.galranex.mobile.models.marketplace.AdObj
import com.galranex.mobile.utils.extensions.default
import java.util.Date

class NotificationsViewModel : ViewModel() {

    /**
     * Marker rows that share the lists with model objects, which is why every list is typed
     * List<Any>.
     */
    data class WalletDataViewType(val value: Any?)
    data class Title(val title: String)

    val ordersData = MediatorLiveData<List<Any>>().default(mutableListOf())
    val offersData = MediatorLiveData<List<Any>>().default(mutableListOf())
    val chatsData = MediatorLiveData<List<Any>>().default(mutableListOf())
    var hasAd = false
    var hasOrderAd = false
    var hasOfferAd = false

    init {
        // MediatorLiveData rejects the same source added again with a different observer, so
        // setupObservers must run only once per instance.
        setupObservers()
    }

    fun setupObservers() {
        // CHATS
        chatsData.addSource(ChatManager.chats) { chatList ->
            if (chatList != null) {
                // Ad settings are read anew on each emission, so a config change shows only when
                // the next chat list arrives.
                val config = UserManager.config
                val ads = config?.ads
                val adsMyPub = ads?.myPub()

                if (config == null || ads == null || adsMyPub == null) {
                    // Without ad settings, chats are deduplicated by id and sorted newest first;
                    // an item with no created date sorts as if created now.
                    chatsData.postValue(chatList.distinctBy { (it as? Chat)?.id ?: "" }.sortedByDescending { (it as? Chat)?.created() ?: Date() })
                    return@addSource
                }

                val sortedChats = chatList.distinctBy { (it as? Chat)?.id }.sortedByDescending { (it as? Chat)?.created() }
                // Ads are numbered in insertion order, not by list position
                var adCount = 0
                // Example with start 2, frequency 3 and six chats: the ads go before indices 2 and
                // 5, giving c0 c1 Ad0 c2 c3 c4 Ad1 c5. The index > start guard stops negative
                // differences from matching, and a frequency of zero would throw on the modulo.
                val newList = sortedChats.mapIndexed { index, chat ->
                    if (index == adsMyPub.messagingStartPosition ||
                        ((index - adsMyPub.messagingStartPosition) % adsMyPub.messagingFrequency == 0 &&
                                index > adsMyPub.messagingStartPosition)) {
                        listOf(AdObj(adCount++, adsMyPub), chat)
                    } else {
                        listOf(chat)
                    }
                }.flatten().toMutableList()

                // With start 2 and only two chats, index 2 never occurs, so one ad is appended: c0
                // c1 Ad0.
                if (newList.filter { it is AdObj }.isEmpty() && sortedChats.size <= adsMyPub.messagingStartPosition) {
                    newList.add(AdObj((0), adsMyPub))
                }

                chatsData.postValue(newList)
            }
        }
        // OFFERS
        offersData.addSource(MarketplaceManager.offers) { offerList ->
            if (offerList != null) {

                // Active offers are the ones outside the seven closed statuses, newest update
                // first. The next line keeps exactly the complement, so each offer lands in one
                // group.
                var newList: MutableList<Any> = ArrayList<Any>(offerList.sortedByDescending { it.updated }.filter { it.statusType != OfferStatus.CHECKED_OUT && it.statusType != OfferStatus.CANCELLED_BY_BUYER && it.statusType != OfferStatus.CANCELLED_BY_SELLER && it.statusType != OfferStatus.CANCELLED_PRODUCT_DELETED && it.statusType != OfferStatus.CANCELLED_PRODUCT_SOLD  && it.statusType != OfferStatus.REFUSED_BY_BUYER && it.statusType != OfferStatus.REFUSED_BY_SELLER })
                var finished = ArrayList<Any>(offerList.sortedByDescending { it.updated }.filter { it.statusType == OfferStatus.CHECKED_OUT || it.statusType == OfferStatus.CANCELLED_BY_BUYER || it.statusType == OfferStatus.CANCELLED_BY_SELLER || it.statusType == OfferStatus.CANCELLED_PRODUCT_DELETED || it.statusType == OfferStatus.CANCELLED_PRODUCT_SOLD || it.statusType == OfferStatus.REFUSED_BY_BUYER || it.statusType == OfferStatus.REFUSED_BY_SELLER })

                val container = mutableListOf<Any>()

                if (newList.isNotEmpty()) {
                    container.add(Title("Offres en cours"))
                    container.addAll(newList)
                }

                if (finished.isNotEmpty()) {
                    container.add(Title("Offres finalisées"))
                    container.addAll(finished)
                }

                val config = UserManager.config
                val ads = config?.ads
                val adsMyPub = ads?.myPub()

                if (config != null && ads != null && adsMyPub != null) {
                    var adCount = 0
                    // Positions here count Title rows as well as offers, so a heading can be the
                    // row that takes an ad before it. The interleaved copy replaces newList.
                    container.mapIndexed { index, offer ->
                        if (index == adsMyPub.offerStartPosition ||
                            ((index - adsMyPub.offerStartPosition) % adsMyPub.messagingFrequency == 0 &&
                                    index > adsMyPub.offerStartPosition)) {
                            listOf(AdObj(adCount++, adsMyPub), offer)
                        } else {
                            listOf(offer)
                        }
                    }.flatten().toMutableList().apply {
                        newList = this
                    }
                    // Measured on container, since newList has already been replaced. With start 4
                    // and a container of three rows, Ad0 is appended at the end.
                    if (newList.filter { it is AdObj }.isEmpty() && container.size <= adsMyPub.offerStartPosition) {
                        newList.add(AdObj(0, adsMyPub))
                    }
                } else
                    newList = container

                offersData.postValue(newList)
            }
        }
        // ORDERS
        ordersData.addSource(MarketplaceManager.orders) { orderList ->
            var newList: MutableList<Any> = ArrayList<Any>(orderList!!.filter { (it.getStatusType() != OrderStatus.SELLER_PAID && it.getStatusType() != OrderStatus.APPROVED_BY_BUYER && it.getStatusType() != OrderStatus.CANCELED && it.getStatusType() != OrderStatus.MISSED && it.getStatusType() != OrderStatus.MISSED_DELIVERY_REFUND && it.getStatusType() != OrderStatus.LITIGATION_RESOLVED && it.getStatusType() != OrderStatus.OTHER)
                    || (it.getStatusType() == OrderStatus.OTHER && it.orderStatusContentful?.pending == true)})

            var finished = ArrayList<Any>(orderList.filter { it.getStatusType() == OrderStatus.SELLER_PAID || it.getStatusType() == OrderStatus.APPROVED_BY_BUYER || it.getStatusType() == OrderStatus.CANCELED || it.getStatusType() == OrderStatus.MISSED || it.getStatusType() == OrderStatus.MISSED_DELIVERY_REFUND || it.getStatusType() == OrderStatus.LITIGATION_RESOLVED
                    || (it.getStatusType() == OrderStatus.OTHER && it.orderStatusContentful?.pending != true)})

            // The wallet row always takes index 0, so an orderStartPosition of 0 puts the first ad
            // before the wallet row.
            val container = mutableListOf<Any>(WalletDataViewType(null))

            if (newList.isNotEmpty()) {
                container.add(Title("Commandes en cours"))
                container.addAll(newList)
            }

            if (finished.isNotEmpty()) {
                container.add(Title("Commandes finalisées"))
                container.addAll(finished)
            }

            val config = UserManager.config
            val ads = config?.ads
            val adsMyPub = ads?.myPub()

            if (config != null && ads != null && adsMyPub != null) {
                var adCount = 0
                // Uses orderStartPosition for the offset but the shared messagingFrequency for the
                // spacing, the same as chats and offers.
                container.mapIndexed { index, chat ->
                    if (index == adsMyPub.orderStartPosition ||
                        ((index - adsMyPub.orderStartPosition) % adsMyPub.messagingFrequency == 0 &&
                                index > adsMyPub.orderStartPosition)) {
                        listOf(AdObj(adCount++, adsMyPub), chat)
                    } else {
                        listOf(chat)
                    }
                }.flatten().toMutableList().apply {
                    newList = this
                }
                // As for offers, the fallback ad goes at the end only when the container, wallet
                // row included, is no longer than the start position.
                if (newList.filter { it is AdObj }.isEmpty() && container.size <= adsMyPub.orderStartPosition) {
                    newList.add(AdObj(0, adsMyPub))
                }
            } else
                newList = container

            ordersData.postValue(newList)
        }
    }
}
