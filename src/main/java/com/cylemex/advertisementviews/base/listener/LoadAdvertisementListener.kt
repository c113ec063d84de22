/*
 * Events LinkableWebClient raises to a controller: load timeout, load finished, ad click.
 */
package com.cylemex.advertisementviews.base.listener

import android.net.Uri

internal interface LoadAdvertisementListener {

    fun timeIsUp()
    fun loadingCompleted()
    fun openUrl(uri: Uri)

}
