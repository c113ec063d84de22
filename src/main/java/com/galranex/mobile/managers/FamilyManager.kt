/*
 * Holds the family's kids as observable data, together with the chosen kid and an onboarding flag,
 * and sends kid creations, updates and deletions to the customer service after a marketplace token
 * check. Only postsKids replaces the local kid list, using the user record in the response.
 * Updates and deletions, and postsKids after a UserResponse, also refresh the stored user when one
 * is loaded. searchRequestForKids turns the kids' baby weeks into an "in" filter on the
 * baby-clothes size attribute.
 */
package com.galranex.mobile.managers

import androidx.lifecycle.MutableLiveData
import com.galranex.mobile.models.marketplace.Kid
import com.galranex.mobile.services.CustomerService
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.services.responses.galranex.UserResponse

object FamilyManager {

    private var customerService : CustomerService = CustomerService()

    /**
     * Renaming the getter stops it from clashing on the JVM with the getKids() function below. The
     * two setter renames do the same for setCurrentKid and setOnboardingMode.
     */
    @get:JvmName("kidsValue") val kids = MutableLiveData<List<Kid>>(ArrayList())

    var kidsToDelete= ArrayList<Kid>()

    @set:JvmName("assignCurrentKid") var currentKid: Kid? = null

    @set:JvmName("assignOnboardingMode") var onboardingMode = true

    fun getKids() = kids
    fun setCurrentKid(kid: Kid?) { currentKid = kid }
    fun setOnboardingMode(value: Boolean) { onboardingMode = value }

    /**
     * With a UserResponse, the list becomes the response's kids, or empty if they are null.
     * postValue applies it later on the main thread.
     */
    fun postsKids(kids: List<Kid>, callback: ((Any?, Boolean) -> Unit)?) {
        MarketplaceManager.tokenValid {
            // With an invalid token, no request is sent and the callback gets (null, false).
            if (it) customerService.postKids(kids) { response, success ->
                if (response is UserResponse) {
                    this.kids.postValue(ArrayList(response.data?.kids ?: ArrayList()))
                    if (UserManager.galranexUser != null) {
                        UserManager.updateGalranexUser {}
                    }
                }
                // Runs whatever the response type was, so a failed post still reaches the caller.
                callback?.let { it(response, success) }
            } else callback?.invoke(null, false)
        }
    }

    fun updateKid(kid: Kid, callback: ((Any?, Boolean) -> Unit)?) {
        MarketplaceManager.tokenValid {
            if (!it) {
                callback?.invoke(null, false)
                return@tokenValid
            }

            // Products are nulled on the value returned by copy(), not on the kid passed in, so
            // the request carries no products.
            val kidWithoutProducts = kid.copy()
            kidWithoutProducts.products = null
            // The caller's callback goes straight to the service. The user refresh below starts
            // without waiting for this answer, and the local kids list is not changed.
            customerService.updateKid(kidWithoutProducts, callback)
            if (UserManager.galranexUser != null) {
                UserManager.updateGalranexUser {}
            }
        }
    }

    fun deleteKid(kid: Kid, callback: ((Any?, Boolean) -> Unit)?) {
        MarketplaceManager.tokenValid {
            if (!it) {
                callback?.invoke(null, false)
                return@tokenValid
            }

            // As with updateKid, the local kids list is left as it is, and the refresh starts
            // before the deletion answers.
            customerService.deleteKid(kid, callback)
            if (UserManager.galranexUser != null) {
                UserManager.updateGalranexUser {}
            }
        }
    }

    /**
     * Example: two kids whose baby weeks map to [a] and [a, b] give the filter
     * "attr_size_baby_clothes" in [a, a, b]. If the attribute is missing or has no values, the
     * request comes back empty.
     */
    fun searchRequestForKids(): SearchRequest {
        val search = SearchRequest(ArrayList())
        MarketplaceManager.attribues.firstOrNull{ it.id == "size_baby_clothes" }?.let { attr ->
            if (attr.values.isNotEmpty()) {
                val list = ArrayList(
                    kids.value?.flatMap { kid -> attr.valuesFromBabyWeek(kid.babyWeek()) } ?: emptyList()
                )
                search.search.add(SearchObject("attr_" + attr.id, list, "in"))
            }
        }

        return search
    }
}
