/*
 * Starts fetchMyProducts in the given scope and waits for it, discarding its Boolean result.
 */
package com.galranex.mobile.ui.sell

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

private suspend fun awaitFetchMyProducts(scope: CoroutineScope) {
    scope.async { fetchMyProducts() }.await()
}
