// Stand-in for appolica's interactive-info-window (com.appolica:interactive-info-window, not served
// here): toggle shows the window's fragment in a frame over the map, at its marker, or removes it; once the window is
// laid out, the map's camera centres on it, as the library's does, so that the whole window shows.
package com.appolica.interactiveinfowindow

import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.CameraUpdateFactory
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
        place(frame, infoWindow)
        fragmentManager.beginTransaction().replace(frame.id, infoWindow.windowFragment).commitAllowingStateLoss()
        shown = infoWindow
        frame.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int) {
                if (shown !== infoWindow) return frame.removeOnLayoutChangeListener(this)
                if (infoWindow.windowFragment.view?.parent !== frame) return
                frame.removeOnLayoutChangeListener(this)
                val map = map ?: return
                map.moveCamera(CameraUpdateFactory.newLatLng(map.projection.fromScreenLocation(Point((frame.x + frame.width / 2).toInt(), (frame.y + frame.height / 2).toInt()))))
                place(frame, infoWindow)
            }
        })
    }

    /** The window's frame stands at its marker, offset by the marker's specification. */
    private fun place(frame: FrameLayout, infoWindow: InfoWindow) {
        map?.projection?.toScreenLocation(infoWindow.marker.position)?.let {
            frame.x = (it.x + infoWindow.markerSpec.offsetX).toFloat()
            frame.y = (it.y - infoWindow.markerSpec.offsetY).toFloat()
        }
    }
}
