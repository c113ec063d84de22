/*
 * Starts concurrent product loads for up to four saved searches, taking searches with results
 * first and topping up with zero-result ones, awaits every load, then posts true to
 * reloadSavedSearches.
 */
package com.galranex.mobile.managers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadSavedSearchResults() {
	val tasks = mutableListOf<Deferred<Boolean>>()

	// Load up to 4 saved searches that have results
	val firstFourSavedSearchs = MarketplaceManager.savedSearchs
		?.filter { it.resultCounter > 0 }
		?.subList(
			0,
			(MarketplaceManager.savedSearchs?.count { it.resultCounter > 0 } ?: 0).coerceAtMost(4)
		)
	firstFourSavedSearchs?.let {
		if (it.isNotEmpty()) {
			for (s in it) {
				tasks.add(async { fetchSavedSearchProductsFirst(s) })
			}
		}
	}

	// Fill the remaining slots with saved searches without results
	val count = firstFourSavedSearchs?.size ?: 0
	// Example: with two searches having results, diff is 2, so at most two zero-result searches
	// are added.
	if (count < 4) {
		MarketplaceManager.savedSearchs?.let {
			if (it.isNotEmpty()) {
				val diff = 4 - count
				MarketplaceManager.savedSearchs
					?.filter { s -> s.resultCounter == 0 }
					?.subList(
						0,
						(MarketplaceManager.savedSearchs?.count { s -> s.resultCounter == 0 } ?: 0).coerceAtMost(diff)
					)?.let { searchs ->
						for (s in searchs) {
							tasks.add(async { fetchSavedSearchProductsSecond(s) })
						}
					}
			}
		}
	}

	// Wait for all loads to finish
	for (t in tasks) {
		// Results are ignored; awaiting only orders the reload signal after every started load
		// finishes.
		t.await()
	}

	MarketplaceManager.reloadSavedSearches.postValue(true)
}
