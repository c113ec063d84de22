/*
 * Fetches the customer's saved payment cards through CustomerService once MarketplaceManager
 * reports a valid token, and publishes them as LiveData together with a selected ordinary card and
 * a selected BCMC card. getCards drops cards marked INVALID, orders the rest newest first,
 * restores the selection stored under "selected_card" and only then calls back.
 * getCardRegistration passes registration data or null through. When the token is not valid,
 * neither method calls back.
 */
package com.galranex.mobile.managers

import androidx.lifecycle.MutableLiveData
import com.galranex.mobile.models.payment.Card
import com.galranex.mobile.models.payment.CardRegistration
import com.galranex.mobile.services.CustomerService
import com.galranex.mobile.services.responses.galranex.CardRegistrationResponse
import com.galranex.mobile.services.responses.galranex.CardsResponse
import com.galranex.mobile.utils.extensions.default

object PaymentManager {

    var cards = MutableLiveData<MutableList<Card>>().default(ArrayList())
    var selectedCard = MutableLiveData<Card?>().default(null)
    var selectedBancontact = MutableLiveData<Card?>().default(null)
    private var customerService = CustomerService()

    /**
     * Set on every cards response, successful or not, but stays false when the token check fails.
     */
    var cardsLoaded = false

    fun getCards(callback: (cards: MutableList<Card>, success: Boolean) -> Unit) {
        MarketplaceManager.tokenValid { valid ->
            if(!valid) { return@tokenValid }
            customerService.getCards { response, success ->
                cardsLoaded = true
                if(success && response is CardsResponse) {
                    // Example: A created 2021, B created 2023 but INVALID, and C created 2022 give
                    // [C, A].
                    val cardsList = response.data.filter { it.validity != "INVALID" }.sortedByDescending { it.creationDate }.toMutableList()
                    cards.postValue(cardsList)

                    val selectedCardId = SharedPrefsManager.getString("selected_card")
                    if(selectedCardId.isNotEmpty() && cardsList.any { it.id == selectedCardId }) {
                        // If the saved id belongs to a BCMC card, the type filter finds nothing
                        // and null is posted as the selected card.
                        selectedCard.postValue(cardsList.firstOrNull { it.id == selectedCardId && it.type != "BCMC"})
                    } else if((cardsList.isNotEmpty()) && selectedCard.value == null) {
                        val firstCard = cardsList.firstOrNull { it.type != "BCMC"}
                        selectedCard.postValue(firstCard)
                        // This saves the id of the card posted above, or of the newest card when
                        // every card is BCMC.
                        selectedCardId.let { SharedPrefsManager.setString("selected_card", (firstCard ?: cardsList.get(0)).id) }
                    } else {
                        // Reached when no saved id matches and either the list is empty or a card
                        // was already selected.
                        selectedCard.postValue(null)
                        selectedBancontact.postValue(null)
                    }

                    // Posted after every branch above, so the BCMC selection always ends as the
                    // newest BCMC card or null.
                    selectedBancontact.postValue(cardsList.firstOrNull { it.type == "BCMC"})
                    // On a failed response this callback is never invoked.
                    callback(cardsList, success)
                }
            }
        }
    }

    fun getCardRegistration(type: String, callback: (data: CardRegistration?) -> Unit) {
        MarketplaceManager.tokenValid { valid ->
            if(!valid) { return@tokenValid }
            customerService.getCardRegistration(type) { response, success ->
                if(success && response is CardRegistrationResponse) {
                    callback(response.data)
                } else {
                    callback(null)
                }
            }
        }
    }
}
