/*
 * Draws drop-off points held by a MultiCarriersViewModel as map markers, each with a
 * carrier-specific icon, and lets the user pick one through an interactive info window.
 * newInstance hands over the carrier list, the selection callback and the view model.
 * onViewCreated then starts the MapView asynchronously and subscribes to the view model. Each
 * emission of data or coordinates redraws every marker through updateMap, which does nothing until
 * onMapReady has stored the map. A marker tap finds its drop-off again by title and snippet,
 * records it in selectedDropOffPoints and selectedMarker, and re-renders icons so the tapped
 * marker shows the selected variant.
 */
package com.galranex.mobile.ui.dropoffs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.appolica.interactiveinfowindow.InfoWindow
import com.appolica.interactiveinfowindow.InfoWindowManager
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentMultiCarriersMapBinding
import com.galranex.mobile.databinding.MarkerLayoutBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.CarrierFromApi
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.ImageHelper
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class MultiCarriersMapFragment : Fragment(), OnMapReadyCallback {

    private var binding: FragmentMultiCarriersMapBinding? = null
    private lateinit var map : GoogleMap

    var latitude = 0.0
    var longitude = 0.0
    var windowForGoogleMap : CustomInfoWindowForGoogleMap? = null
    var infoWindowManager : InfoWindowManager? = null
    var carriers : List<CarrierFromApi>? = null
    var didSelectDropOff : (DropOffPoints) -> Unit = { _ -> }
    /**
     * Marker whose icon currently shows the selected variant; the tap handler restores its normal
     * icon when another marker is tapped.
     */
    var selectedMarker : Marker? = null
    /**
     * configMarker reads this to choose between the selected and normal icon, so it must be set
     * before icons are rebuilt.
     */
    var selectedDropOffPoints : DropOffPoints? = null
    var viewModel : MultiCarriersViewModel? = null

    companion object {
        /**
         * All three values must be set before onViewCreated, since bindObservers does nothing
         * without a view model.
         */
        fun newInstance(
            carriers : List<CarrierFromApi>?,
            didSelectDropOff : (DropOffPoints) -> Unit,
            vm : MultiCarriersViewModel
        ) =
            MultiCarriersMapFragment().apply {
                this.carriers = carriers
                this.didSelectDropOff = didSelectDropOff
                this.viewModel = vm
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMultiCarriersMapBinding.inflate(inflater, container, false)

        // The manager is bound to the map container here, before the map exists, and receives the
        // map later in onMapReady.
        infoWindowManager = InfoWindowManager(parentFragmentManager)
        binding?.mapViewFragmentContainer?.let {
            infoWindowManager?.onParentViewCreated(
                it,
                savedInstanceState
            )
        }

        return binding?.root
    }

    /**
     * MapView needs its lifecycle forwarded by hand, and its view is torn down here before the
     * binding reference is dropped.
     */
    override fun onDestroyView() {
        binding?.mapView?.onDestroy()
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        TrackerManager.trackEvent("see_drop_off_list", null)
        setupViews()
        bindObservers()
    }

    override fun onResume() {
        binding?.mapView?.onResume()
        super.onResume()
    }

    override fun onPause() {
        binding?.mapView?.onPause()
        super.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding?.mapView?.onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.mapView?.onDestroy()
    }

    private fun setupViews() {
        // MapView must receive onCreate before getMapAsync; onMapReady is then called back on this
        // fragment.
        binding?.mapView?.onCreate(null)
        binding?.mapView?.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.map = googleMap
        val fragment = this@MultiCarriersMapFragment

        infoWindowManager?.onMapReady(googleMap)

        // Each tap builds a fresh info window from the current drop-off list, so the window
        // reflects the latest data emission.
        googleMap.setOnMarkerClickListener { marker ->
            val allDropOffs = viewModel?.data?.value?.filterIsInstance<DropOffPoints>()
            val infoWindow = CustomInfoWindowForGoogleMap.newInstance(
                allDropOffs,
                carriers,
                marker,
                {
                    // Choosing from the window reports the drop-off to the caller and then leaves
                    // this screen through back navigation.
                    didSelectDropOff(it)
                    activity?.onBackPressed()
                },
                {
                    val activity = activity as? GalranexActivity
                    // The carrier for the details screen is matched by id; if none matches, null
                    // is passed.
                    val carrier = carriers?.find { carrier -> it.carrierId == carrier.id }
                    NavigationManager.showDropOffDetails(
                        activity,
                        it,
                        isAdmin = false,
                        customerDropOff = carrier,
                        onDropOffSelectedCallback = didSelectDropOff
                    )
                }
            )

            // Shows the custom view above the tapped marker; the two numbers are offsets handed to
            // the library's marker specification.
            infoWindowManager?.toggle(
                InfoWindow(marker, InfoWindow.MarkerSpecification(0, 100), infoWindow),
                true
            )

            // Markers carry only name and address, so the drop-off is recovered by matching both.
            // When two drop-offs share both values, the first in the list wins.
            val currentSelectedDropOff = allDropOffs?.firstOrNull {
                it.name == marker.title && it.address() == marker.snippet
            }

            selectedDropOffPoints = currentSelectedDropOff

            // The new icon is built after selectedDropOffPoints has changed. configMarker
            // therefore returns the selected variant for this drop-off and the normal one for the
            // previous marker, whose id no longer matches. If the same marker is tapped twice,
            // both renderings give the selected icon.
            currentSelectedDropOff?.let {
                fragment.configMarker(it)?.let {
                    val icon = BitmapDescriptorFactory.fromBitmap(ImageHelper.createDrawableFromView(fragment.context, it))
                    marker.setIcon(icon)
                }
                selectedMarker?.let { previousMarker ->
                    allDropOffs?.firstOrNull {
                        it.name == previousMarker.title && it.address() == previousMarker.snippet
                    }?.let {
                        configMarker(it)?.let {
                            val icon = BitmapDescriptorFactory.fromBitmap(ImageHelper.createDrawableFromView(context, it))
                            previousMarker.setIcon(icon)
                        }
                    }
                }
            }

            selectedMarker = marker
            // Returning true consumes the click, so the map skips its default info window and
            // camera move.
            true
        }

        map.mapType = GoogleMap.MAP_TYPE_NORMAL
        map.uiSettings.isMapToolbarEnabled = false
        map.uiSettings.isCompassEnabled = false
        map.uiSettings.isMyLocationButtonEnabled = true
        map.uiSettings.isIndoorLevelPickerEnabled = false
        map.uiSettings.isZoomControlsEnabled = true

        // The style is applied only while the fragment is attached, because loading the raw style
        // resource needs the activity as context.
        if (isAdded) {
            activity?.runOnUiThread {
                activity?.let {
                    map.setMapStyle(MapStyleOptions.loadRawResourceStyle(it, R.raw.map_style))
                }
            }
        }
    }

    /**
     * Calls made before onMapReady has assigned map are dropped. Markers then appear on the next
     * data or coordinates emission.
     */
    fun updateMap(latitude : Double, longitude: Double, data: List<DropOffPoints>) {
        if (this::map.isInitialized) {
            map.clear()
            // The zoom is set first and the camera is centred afterwards. newLatLng keeps the
            // current zoom, so the view ends at level 15 around the given point.
            map.moveCamera(CameraUpdateFactory.zoomTo(15f))
            data.forEach { dropOff ->

                val markerView = configMarker(dropOff)
                markerView?.let {

                    // A missing coordinate falls back to 0.0, which places the marker on the
                    // equator or the prime meridian.
                    var lat = dropOff.latitude?.toDouble() ?: 0.0
                    var lng = dropOff.longitude?.toDouble() ?: 0.0

                    // Shift some carriers slightly so markers at the same place don't hide each other
                    when (dropOff.carrierId) {
                        "7ikZQ19rGLAK3KSjv3e7qF", "CyMlQLvWk8DIoblYpBW8A" -> {
                            // For example, a drop-off at 48.8500, 2.3500 for either of these
                            // carriers is drawn at 48.8501, 2.3501, about ten metres away. The
                            // next branch moves its markers twice as far.
                            lat += 0.0001
                            lng += 0.0001
                        }
                        "4aLGyUj1UfcDMEnF79vdbO" -> {
                            lat += 0.0002
                            lng += 0.0002
                        }
                    }

                    val marker = marker(LatLng(lat, lng), it, dropOff)
                    map.addMarker(marker)
                }
            }
            // The camera centres on the passed coordinates, not on the markers, so an empty list
            // still moves it.
            map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(latitude, longitude)))
        }
    }

    /**
     * Returns null when the fragment is not attached, and callers then skip the marker. The view
     * is inflated without a parent so it can be rendered to a bitmap.
     */
    private fun configMarker(dropOff: DropOffPoints): View? {
        context?.let { context ->
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val markerBinding = MarkerLayoutBinding.inflate(inflater, null, false)
            // The locker check must come before the plain check on the same carrier id, which
            // would otherwise catch every drop-off of that carrier. Carriers that match no branch
            // keep the image set in the marker layout.
            when {
                dropOff.carrierId == "3t2zzoKB5G3LrYlVdXa9p4" && dropOff.name?.lowercase()?.contains(
                    "locker"
                ) == true -> {
                    markerBinding.markerImageView.setImageResource(
                        if (dropOff.id == selectedDropOffPoints?.id) R.drawable.lockericoselected
                        else R.drawable.lockerico
                    )
                }
                dropOff.carrierId == "3t2zzoKB5G3LrYlVdXa9p4" -> {
                    markerBinding.markerImageView.setImageResource(
                        if (dropOff.id == selectedDropOffPoints?.id) R.drawable.mondialicoselected
                        else R.drawable.mondialico
                    )
                }
                dropOff.carrierId == "7ikZQ19rGLAK3KSjv3e7qF" || dropOff.carrierId == "CyMlQLvWk8DIoblYpBW8A" -> {
                    markerBinding.markerImageView.setImageResource(
                        if (dropOff.id == selectedDropOffPoints?.id) R.drawable.chronoicoselected
                        else R.drawable.chronoico
                    )
                }
                dropOff.carrierId == "4aLGyUj1UfcDMEnF79vdbO" -> {
                    markerBinding.markerImageView.setImageResource(
                        if (dropOff.id == selectedDropOffPoints?.id) R.drawable.relaisicoselected
                        else R.drawable.relaisico
                    )
                }
            }

            return markerBinding.root
        }
        return null
    }

    /**
     * The title and snippet set here are the keys the tap handler uses to find the drop-off again.
     */
    fun marker(latLng : LatLng, marker : View, dropOff: DropOffPoints): MarkerOptions {
        return MarkerOptions()
            .position(latLng)
            .title(dropOff.name)
            .snippet(dropOff.address())
            .icon(
                BitmapDescriptorFactory
                    .fromBitmap(
                        ImageHelper
                            .createDrawableFromView(
                                context,
                                marker
                            )
                    )
            )
    }

    /**
     * Observers use the view as lifecycle owner, not this fragment.
     */
    fun bindObservers() {
        viewModel?.data?.nonNullObserve(viewLifecycleOwner) {
            val data = it.filterIsInstance<DropOffPoints>()
            windowForGoogleMap?.dropoffs = data
            // Coordinates are read at emission time. If none have arrived yet, the map centres on
            // 0.0, 0.0 until the coordinates observer fires.
            val lat = viewModel?.coordinates?.value?.latitude ?: 0.0
            val lng = viewModel?.coordinates?.value?.longitude ?: 0.0
            updateMap(lat, lng, data)
        }

        viewModel?.loading?.nonNullObserve(viewLifecycleOwner){ isLoading ->
            if (isLoading) {
                // While loading, the map is hidden and the loader is shown; the two views are
                // always switched together.
                binding?.mapView?.visibility = View.GONE
                binding?.loader?.visibility = View.VISIBLE
            }
            else {
                binding?.mapView?.visibility = View.VISIBLE
                binding?.loader?.visibility = View.GONE
            }
        }

        // Redraws from the last data value so that a coordinate change recentres the map even when
        // the list is unchanged.
        viewModel?.coordinates?.nonNullObserve(viewLifecycleOwner) { coordinates ->
            latitude = coordinates?.latitude ?: 0.0
            longitude = coordinates?.longitude ?: 0.0
            val data = viewModel?.data?.value?.filterIsInstance<DropOffPoints>() ?: emptyList()
            updateMap(latitude, longitude, data)
        }
    }
}
