package com.galranex.mobile.managers

import com.galranex.mobile.services.responses.galranex.DropOffPointsResponse
import kotlin.Result
import kotlin.coroutines.Continuation

fun marketplaceManagerGetDropOffPointsOurApi211(c: Continuation<Any?>, carrierId: String) =
    MarketplaceManagerGetDropOffPointsOurApi211(c, carrierId)

/**
 * Response callback for the getDropOffPointsOurApi request. It stamps carrierId on each point,
 * then resumes cont.
 */
internal class MarketplaceManagerGetDropOffPointsOurApi211(cont: Continuation<Any?>, carrierId: String
) : Function2<Any?, Boolean, Unit> {

    private val cont = cont
    private val carrierId = carrierId

    override fun invoke(t: Any?, isSuccess: Boolean) {
        if (t is DropOffPointsResponse) {
            //tag each drop-off point with its carrier
            for (p in t.data ?: ArrayList()) {
                p.carrierId = carrierId
            }
        }
        // Any response, including an error object, resumes cont, and only DropOffPointsResponse
        // data gets tagged.
        cont.resumeWith(Result.success(t))
    }
}
