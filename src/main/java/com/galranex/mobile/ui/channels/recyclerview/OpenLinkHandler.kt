/*
 * Opens a post's link-preview URL in whatever app handles ACTION_VIEW for it.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.galranex.mobile.models.getstream.OpenGraph

internal class OpenLinkHandler(private val og: OpenGraph, private val context: Context?) : (View) -> Unit {
    override fun invoke(view: View) {
        val url = og.url ?: ""
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // The intent starts only if some activity resolves it, so a null context or no matching
        // app makes the tap do nothing.
        if (context?.packageManager?.let { intent.resolveActivity(it) } != null) {
            context?.startActivity(intent)
        }
    }
}
