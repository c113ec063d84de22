/*
 * Suspends until a home marketplace fetch, launched in the receiver scope, completes.
 */
package com.galranex.mobile.managers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Wait for DeleteProductRetrieveHome to finish
 */
internal class DeleteProductAwait {
    suspend fun CoroutineScope.run() {
        async { DeleteProductRetrieveHome().run() }.await()
    }
}
