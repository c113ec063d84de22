package com.galranex.mobile.managers

import com.galranex.mobile.services.responses.galranex.DropOffPointsResponse
import kotlin.Result
import kotlin.coroutines.Continuation

fun marketplaceManagerGetDropOffPoints211(c: Continuation<Any?>, carrierId: String) =
    MarketplaceManagerGetDropOffPoints211(c, carrierId)

/**
 * Service callback that writes the requested carrierId onto every returned drop-off point, then
 * resumes cont.
 */
internal class MarketplaceManagerGetDropOffPoints211(cont: Continuation<Any?>, carrierId: String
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
        // Resumes with the raw response whatever isSuccess is, so callers must check its type.
        cont.resumeWith(Result.success(t))
    }
}
