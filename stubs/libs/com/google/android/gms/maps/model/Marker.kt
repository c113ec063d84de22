// Stand-in for the model classes of the Google Maps SDK (com.google.android.gms:play-services-maps, see
// com.google.android.gms.maps.GoogleMap here): a point, a marker and its options, a marker's icon from a bitmap and
// a map style read from a raw resource. They come before the library's own on the classpath.
package com.google.android.gms.maps.model

import android.content.Context
import android.graphics.Bitmap

data class LatLng(val latitude: Double, val longitude: Double)

class BitmapDescriptor internal constructor(internal val bitmap: Bitmap)

object BitmapDescriptorFactory {
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}

class MapStyleOptions(internal val json: String) {
    companion object {
        fun loadRawResourceStyle(context: Context, resourceId: Int) =
            MapStyleOptions(context.resources.openRawResource(resourceId).bufferedReader().use { it.readText() })
    }
}

class MarkerOptions {
    internal var latLng = LatLng(0.0, 0.0)
    internal var titleText: String? = null
    internal var snippetText: String? = null
    internal var iconDescriptor: BitmapDescriptor? = null

    fun position(latLng: LatLng) = apply { this.latLng = latLng }
    fun title(title: String?) = apply { titleText = title }
    fun snippet(snippet: String?) = apply { snippetText = snippet }
    fun icon(icon: BitmapDescriptor?) = apply { iconDescriptor = icon }
}

/** A marker on the map; [changed] redraws the map when its icon changes. */
class Marker internal constructor(options: MarkerOptions, private val changed: () -> Unit) {
    val position = options.latLng
    val title = options.titleText
    val snippet = options.snippetText
    internal var descriptor = options.iconDescriptor
        private set

    fun setIcon(icon: BitmapDescriptor?) {
        descriptor = icon
        changed()
    }
}
