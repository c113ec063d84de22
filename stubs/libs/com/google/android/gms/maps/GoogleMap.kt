// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps: the map view, the map, its camera,
// settings and projection; the SDK draws through Google Play services, which this host lacks, so its getMapAsync
// never answers). The view answers getMapAsync on the main thread with a map that keeps its markers, camera, style and
// listeners, and shows each marker as an image of its icon at its place (web Mercator around the camera), described
// by its title. A tap on a marker goes to the marker click listener; unless that takes it, the marker's title and
// snippet show above it, and a tap on them goes to the info window click listener. These classes, and those of
// com.google.android.gms.maps.model, come before the library's own on the classpath.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sinh

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val map = GoogleMap(this)

    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onLowMemory() {}
    fun onDestroy() {}

    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }

    /** Shows the map's markers, and the info window of [shown], as child views. */
    internal fun show(markers: List<Marker>, shown: Marker?) {
        removeAllViews()
        markers.forEach { marker ->
            addView(ImageView(context).apply {
                tag = marker
                setImageBitmap(marker.descriptor?.bitmap)
                contentDescription = marker.title
                setOnClickListener { map.tap(marker) }
            }, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        shown?.let { marker ->
            addView(TextView(context).apply {
                tag = marker
                text = listOfNotNull(marker.title, marker.snippet).joinToString("\n")
                setOnClickListener { map.tapInfoWindow(marker) }
            }, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        requestLayout()
    }

    /** Each marker's image stands on its point; an info window stands on its marker's image. */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val projection = map.projection
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val marker = child.tag as Marker
            val point = projection.toScreenLocation(marker.position)
            val above = if (child is ImageView) 0 else marker.descriptor?.bitmap?.height ?: 0
            val x = point.x - child.measuredWidth / 2
            val y = point.y - above - child.measuredHeight
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
        }
    }
}

class GoogleMap internal constructor(private val view: MapView) {
    companion object {
        const val MAP_TYPE_NORMAL = 1
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    fun interface OnInfoWindowClickListener {
        fun onInfoWindowClick(marker: Marker)
    }

    var mapType = MAP_TYPE_NORMAL
    val uiSettings = UiSettings()
    val projection get() = Projection(target, zoom, view.resources.displayMetrics.density, view.width, view.height)
    internal var target = LatLng(0.0, 0.0)
    internal var zoom = 2f
    private var style: MapStyleOptions? = null
    private val markers = mutableListOf<Marker>()
    private var infoWindowShown: Marker? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private var infoWindowClickListener: OnInfoWindowClickListener? = null

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) {
        infoWindowClickListener = listener
    }

    fun setMapStyle(style: MapStyleOptions?): Boolean {
        this.style = style
        return true
    }

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(options) { redraw() }
        markers += marker
        redraw()
        return marker
    }

    fun clear() {
        markers.clear()
        infoWindowShown = null
        redraw()
    }

    fun moveCamera(update: CameraUpdate) {
        update.move(this)
        redraw()
    }

    internal fun tap(marker: Marker) {
        if (markerClickListener?.onMarkerClick(marker) == true) return
        infoWindowShown = marker
        redraw()
    }

    internal fun tapInfoWindow(marker: Marker) {
        infoWindowClickListener?.onInfoWindowClick(marker)
    }

    private fun redraw() = view.show(markers, infoWindowShown)
}

class UiSettings {
    var isMapToolbarEnabled = true
    var isCompassEnabled = true
    var isMyLocationButtonEnabled = true
    var isIndoorLevelPickerEnabled = true
    var isZoomControlsEnabled = false
}

class CameraUpdate internal constructor(internal val move: (GoogleMap) -> Unit)

object CameraUpdateFactory {
    fun zoomTo(zoom: Float) = CameraUpdate { it.zoom = zoom }
    fun newLatLng(latLng: LatLng) = CameraUpdate { it.target = latLng }
}

/** Web Mercator: the world is 256 dp wide at zoom 0 and doubles with each zoom level; the camera's target is the view's centre. */
class Projection internal constructor(
    private val target: LatLng, private val zoom: Float, private val density: Float, private val width: Int, private val height: Int
) {
    /** The world's width and height, in pixels, at this zoom. */
    private val size = 256.0 * density * 2.0.pow(zoom.toDouble())

    fun toScreenLocation(location: LatLng): Point {
        val (x, y) = world(location)
        val (centreX, centreY) = world(target)
        return Point((x - centreX + width / 2.0).toInt(), (y - centreY + height / 2.0).toInt())
    }

    fun fromScreenLocation(point: Point): LatLng {
        val (centreX, centreY) = world(target)
        val x = (point.x - width / 2.0 + centreX) / size
        val y = (point.y - height / 2.0 + centreY) / size
        return LatLng(atan(sinh((0.5 - y) * 2 * PI)) * 180 / PI, x * 360 - 180)
    }

    private fun world(location: LatLng): Pair<Double, Double> {
        val sinLatitude = sin(location.latitude * PI / 180)
        val x = (location.longitude + 180) / 360 * size
        val y = (0.5 - ln((1 + sinLatitude) / (1 - sinLatitude)) / (4 * PI)) * size
        return x to y
    }
}
