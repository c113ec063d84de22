/*
 * Callbacks through which an app receives ad load results, clicks and closes, keyed by tagId.
 */
package com.cylemex.advertisementviews.base.listener

import android.net.Uri

interface AdvertisementListener {

    fun adLoadingFailedWithError(tagID: Int, error: Error)
    fun adLoadingCompleted(tagID: Int)
    fun adURLClicked(tagID: Int, uri: Uri)
    fun adWasClosed(tagID: Int)

}
