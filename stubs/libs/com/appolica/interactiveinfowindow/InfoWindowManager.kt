// Stand-in for appolica's interactive-info-window (com.appolica:interactive-info-window, not served
// here): toggle shows the window's fragment in a frame over the map, at its marker, or removes it.
package com.appolica.interactiveinfowindow

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class InfoWindow(val marker: Marker, val markerSpec: MarkerSpecification, val windowFragment: Fragment) {
    class MarkerSpecification(val offsetX: Int, val offsetY: Int)
}

class InfoWindowManager(private val fragmentManager: FragmentManager) {
    private var container: FrameLayout? = null
    private var map: GoogleMap? = null
    private var shown: InfoWindow? = null

    fun onParentViewCreated(parent: ViewGroup, savedInstanceState: Bundle?) {
        container = FrameLayout(parent.context).apply { id = View.generateViewId() }
        parent.addView(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
    }

    fun toggle(infoWindow: InfoWindow, animated: Boolean) {
        val frame = container ?: return
        val old = shown
        if (old != null) fragmentManager.beginTransaction().remove(old.windowFragment).commitAllowingStateLoss()
        shown = null
        if (old?.marker == infoWindow.marker) return
        map?.projection?.toScreenLocation(infoWindow.marker.position)?.let {
            frame.x = (it.x + infoWindow.markerSpec.offsetX).toFloat()
            frame.y = (it.y - infoWindow.markerSpec.offsetY).toFloat()
        }
        fragmentManager.beginTransaction().replace(frame.id, infoWindow.windowFragment).commitAllowingStateLoss()
        shown = infoWindow
    }
}
