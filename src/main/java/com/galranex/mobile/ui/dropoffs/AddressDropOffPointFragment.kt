/*
 * Lets the user type an address, turns a picked place into an Address and asks the view model for
 * the carrier's drop-off points, then shows them as a list or as map markers. Typing in the
 * address field schedules a delayed task. The task feeds the text to a hidden autocomplete field
 * and opens its suggestions. Picking a suggestion loads place details and parses them, then calls
 * getDropOff directly, or through findZip when no postal code came back. Observers on the view
 * model's data and loading state refill the adapter, redraw the markers and switch between loader,
 * list and map. The MapView only works because each fragment lifecycle callback is forwarded to
 * it.
 */
package com.galranex.mobile.ui.dropoffs

import android.content.Context
import android.location.Geocoder
import android.os.Bundle
import android.os.Handler
import android.transition.Slide
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentDropoffAddressBinding
import com.galranex.mobile.databinding.MarkerLayoutBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Address
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.dropoffs.recyclerview.AddressDropOffPointAdapter
import com.galranex.mobile.utils.ImageHelper
import com.quarelix.utils.extensions.afterTextChanged
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.openKeyboardDeprecated
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.seatgeek.placesautocomplete.DetailsCallback
import com.seatgeek.placesautocomplete.model.AddressComponentType
import com.seatgeek.placesautocomplete.model.AutocompleteResultType
import com.seatgeek.placesautocomplete.model.Place
import com.seatgeek.placesautocomplete.model.PlaceDetails
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AddressDropOffPointFragment : Fragment(), OnMapReadyCallback {

    /**
     * Assigned only in onMapReady, so updateMap checks isInitialized before touching it.
     */
    private lateinit var map: GoogleMap

    internal val viewModel: AddressDropOffPointViewModel by viewModels()


    /**
     * Created in setupRecyclerViews only when an activity is attached, so every use goes through a
     * safe call.
     */
    private var adapter: AddressDropOffPointAdapter? = null
    /**
     * Passed to NavigationManager.showDropOffDetails both from list clicks and from marker
     * info-window clicks; the default does nothing.
     */
    var didSelectDropOff: (DropOffPoints) -> Unit = {}


    /**
     * Forwarded only for list clicks; marker info-window clicks always pass false instead.
     */
    var toGo: Boolean = false
    /**
     * Sent unchanged with every getDropOff request made here.
     */
    var weight: Int = 0

    var selectedPlace: Place? = null
    /**
     * Set just before the address field is filled from a picked place, so the text-change callback
     * that this fill triggers cancels the pending search instead of starting a new one; that
     * callback resets it to false.
     */
    var dontCallApi: Boolean = false

    /**
     * The one pending delayed search; it is removed from the handler before a replacement is built
     * and posted.
     */
    private var searchTask: Runnable? = null
    /**
     * Built with no looper argument, so it binds to the thread that first reads it, which is the
     * main thread inside the text-change listener.
     */
    private val handler: Handler by lazy { Handler() }

    companion object {
        /**
         * The slide enters and leaves from the end edge, and duration is in milliseconds; the
         * arguments are stored in plain fields before the fragment is attached.
         */
        fun newInstance(carrier: Carrier, didSelectDropOff: (DropOffPoints) -> Unit, duration: Int, toGo: Boolean, weight: Int): AddressDropOffPointFragment {
            val fragment = AddressDropOffPointFragment()
            fragment.carrier = carrier
            fragment.didSelectDropOff = didSelectDropOff
            fragment.toGo = toGo
            fragment.weight = weight

            val gravity = Gravity.END
            val slide = Slide(gravity)
            slide.duration = duration.toLong()


            fragment.enterTransition = slide
            fragment.exitTransition = slide

            return fragment
        }
    }

    /**
     * The first scheduled search waits 1300 ms and every later one 500 ms.
     */
    var firstResult = true
    /**
     * Stay 0.0 until a saved user location or picked place details set them; bindObservers centres
     * the map on these values.
     */
    var latitude = 0.0
    var longitude = 0.0
    var carrier: Carrier? = null
    /**
     * Cleared in onDestroyView; every access uses a safe call, so callbacks that arrive later
     * change nothing.
     */
    var binding: FragmentDropoffAddressBinding? = null
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDropoffAddressBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackerManager.trackEvent("see_drop_off_list", null)

        selectedPlace = UserManager.lastSelectedPlace

        val user = UserManager.user
        // A saved location prefills the field, for example "12 rue X, 75001 Lyon"; a missing zip
        // code or city becomes an empty string in that text.
        if (user != null) {
            if (!user.location.isNullOrEmpty()) {
                latitude = user.latitude ?: 0.0
                longitude = user.longitude ?: 0.0
                binding?.addressField?.setText("${user.location ?: ""}, ${user.zipCode ?: ""} ${user.city ?: ""}")
            } else {
                openKeyboardDeprecated()
            }

        }

        // Both text prefills happen before configActions attaches the text listener, so neither
        // schedules a search.
        setupViews()
        manageEdgeToEdge()
        configActions()
        bindObservers()

        UserManager.user?.let { currentUser ->
            if (!currentUser.location.isNullOrEmpty()) {
                // First request built from the stored user; missing country values default to
                // "France" and "FR", missing coordinates to 1.0, and a fixed carrier id is used
                // when carrier is null.
                viewModel.getDropOff(Address("", "", zipCode = currentUser.zipCode ?: "", city = currentUser.city ?: "", street = currentUser.location.toString(), country = currentUser.country ?: "France", countryCode = currentUser.countryCode ?: "FR", latitude = currentUser.latitude ?: 1.0, longitude = currentUser.longitude ?: 1.0), carrier?.id
                        ?: "3t2zzoKB5G3LrYlVdXa9p4", weight)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must run before binding is cleared, because the safe call is skipped once binding is
        // null.
        binding?.mapView?.onDestroy()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // MapView needs the host's lifecycle events; resume is forwarded before super, while pause
        // and stop are forwarded before their super calls as well.
        binding?.mapView?.onStart()
    }

    override fun onResume() {
        binding?.mapView?.onResume()
        super.onResume()
    }

    override fun onPause() {
        binding?.mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        binding?.mapView?.onStop()
        super.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding?.mapView?.onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.mapView?.onDestroy()
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(false, true, true)
    }

    private fun setupViews() {
        // Passing null means the map keeps no saved state; getMapAsync later calls onMapReady on
        // this fragment.
        binding?.mapView?.onCreate(null)
        binding?.mapView?.getMapAsync(this)

        // Runs after the user prefill in onViewCreated, so a stored last address replaces that
        // text.
        UserManager.lastAddress?.let { lastAddress ->
            binding?.addressField?.setText("${lastAddress.street}, ${lastAddress.zipCode} ${lastAddress.city}")
        }
        // Suggestions are requested in French, with no filter on result type.
        binding?.mapAddressField?.setLanguageCode("fr")
        binding?.mapAddressField?.setResultType(AutocompleteResultType.NO_TYPE)

        binding?.addressField?.requestFocus()

        setupRecyclerViews()
    }


    private fun setupRecyclerViews() {
        activity?.let { act ->

            val manager = LinearLayoutManager(act, RecyclerView.VERTICAL, false)
            adapter = AddressDropOffPointAdapter(act)
            binding?.recyclerView?.layoutManager = manager
            binding?.recyclerView?.adapter = adapter
            // A row click closes the keyboard and opens the details screen, passing toGo and the
            // selection callback.
            adapter?.didClick = { dropOffPoint ->
                activity?.let { _ ->
                    closeKeyboard()
                    NavigationManager.showDropOffDetails(activity as? GalranexActivity, dropOffPoint, toGo, null, didSelectDropOff)
                }
            }
        }
    }

    /**
     * Only builds the task; the caller posts it. When the task runs, it starts a thread that hands
     * the work straight back to the UI thread, then fills the autocomplete field, forces
     * completion and validation and opens the dropdown.
     */
    private fun setSearchTask(search: String) {
        searchTask = Runnable {
            object : Thread() {
                override fun run() {
                    activity?.runOnUiThread {
                        binding?.mapAddressField?.setText(search)
                        binding?.mapAddressField?.performCompletion()
                        binding?.mapAddressField?.performValidation()
                        binding?.mapAddressField?.showDropDown()
                    }
                }
            }.start()
        }
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        // A null or true loading value falls to the last branch and shows only the loader, because
        // the first two branches need loading to be exactly false.
        binding?.mapSwitch?.setOnCheckedChangeListener { _, _ ->
            if (binding?.mapSwitch?.isChecked == true && viewModel.loading.value == false) {
                binding?.mapView?.visibility = VISIBLE
                binding?.recyclerView?.visibility = GONE
                binding?.loader?.visibility = GONE
            } else if (binding?.mapSwitch?.isChecked == false && viewModel.loading.value == false) {
                binding?.mapView?.visibility = GONE
                binding?.recyclerView?.visibility = VISIBLE
                binding?.loader?.visibility = GONE
            } else {
                binding?.mapView?.visibility = GONE
                binding?.recyclerView?.visibility = GONE
                binding?.loader?.visibility = VISIBLE
            }
        }

        // Works as a debounce. Text shorter than 4 characters, such as "rue", only cancels the
        // pending search; "rue " replaces it with a new delayed one. The dontCallApi flag is
        // consumed by the first change that sees it.
        binding?.addressField?.afterTextChanged { text ->
            if (text.length < 4 || dontCallApi) {
                searchTask?.let { handler.removeCallbacks(it) }
                dontCallApi = false
            } else {
                searchTask?.let { handler.removeCallbacks(it) }
                setSearchTask(text)
                searchTask?.let { handler.postDelayed(it, if (firstResult) 1300L else 500L) }
                firstResult = false
            }
        }

        binding?.mapAddressField?.setOnPlaceSelectedListener { place: Place ->
            selectedPlace = place
            dontCallApi = true
            // This programmatic change fires the text listener, which sees dontCallApi and skips
            // searching.
            binding?.addressField?.setTextKeepState(place.description)
            binding?.mapAddressField?.getDetailsFor(selectedPlace, object : DetailsCallback {
                override fun onSuccess(details: PlaceDetails?) {
                    closeKeyboard()
                    var city = ""
                    var zipCode = ""
                    var number = ""
                    var street = ""
                    var country = ""
                    var countryCode = ""
                    // Coordinates are kept in the fields because later map updates read them
                    // from there.
                    latitude = (details as PlaceDetails).geometry.location.lat
                    longitude = details.geometry.location.lng
                    // Components are read in order, so a later one of the same type overwrites an
                    // earlier one; ROUTE and STREET_ADDRESS both write street, and the last one
                    // seen wins.
                    details.address_components?.forEach { comp ->
                        comp.types.forEach {
                            when (it) {
                                AddressComponentType.STREET_NUMBER -> {
                                    number = comp.long_name
                                }
                                AddressComponentType.ROUTE -> {
                                    street = comp.long_name
                                }
                                AddressComponentType.LOCALITY -> {
                                    city = comp.long_name
                                }
                                AddressComponentType.POSTAL_CODE -> {
                                    zipCode = comp.long_name
                                }
                                AddressComponentType.STREET_ADDRESS -> {
                                    street = comp.long_name
                                }
                                AddressComponentType.COUNTRY -> {
                                    country = comp.long_name
                                    countryCode = comp.short_name
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    if (countryCode.isEmpty()) countryCode = "FR"
                    // Without a postal code, it is looked up from the coordinates
                    if (zipCode.isEmpty()) {
                        val lat = latitude
                        val lng = longitude
                        // The coroutine runs findZip away from the main thread, which suits the
                        // blocking geocoder call; the return means only the findZip path sends the
                        // request.
                        GlobalScope.launch {
                            val job = async {
                                findZip(city, number, street, country, countryCode, lat, lng)
                            }
                            job.await()
                        }
                        return
                    }
                    // Street is number plus route, for example "10 Rue X"; with no number it
                    // begins with a space.
                    viewModel.getDropOff(Address("", "", zipCode = zipCode, city = city, street = "$number $street", country = country, countryCode = countryCode, latitude = latitude, longitude = longitude), carrier?.id
                            ?: "3t2zzoKB5G3LrYlVdXa9p4", weight)
                }

                // A failed details lookup sends no request and leaves the keyboard as it was.
                override fun onFailure(throwable: Throwable) {
                }
            })
        }
    }


    /**
     * Reverse-geocodes with the application context, then sends the drop-off request itself with
     * the result. The returned string is always empty; results reach the screen through the view
     * model's data.
     */
    suspend fun findZip(city: String, streetNumber: String, street: String, country: String, countryCode: String, latitude: Double, longitude: Double): String {
        val mContext = App.instance.applicationContext
        val geocoder = Geocoder(mContext)
        try {
            // Reverse lookup on the picked coordinates, at most one result. If nothing is found,
            // or the lookup throws, the request goes out with an empty postal code.
            val zipCode = try {
                geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()?.postalCode ?: ""
            } catch (e: Exception) {
                Log.e("AddressDropOffPointFragment", "Reverse geocoding failed", e)
                ""
            }

            viewModel.getDropOff(Address("", "", zipCode = zipCode, city = city, street = "$streetNumber $street", country = country, countryCode = countryCode, latitude = latitude, longitude = longitude), carrier?.id
                    ?: "3t2zzoKB5G3LrYlVdXa9p4", weight)
        } catch (ex: Exception) {
            Log.d("", "")
        }
        return ""
    }

    /**
     * An info-window click looks for the first point whose name and address() match the marker's
     * title and snippet, the same values marker sets.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        map.setOnInfoWindowClickListener { marker: Marker ->
            val item = viewModel.data.value?.filterIsInstance<DropOffPoints>()?.firstOrNull { it.name == marker.title && it.address() == marker.snippet }
            if (item != null) {
                NavigationManager.showDropOffDetails(activity as? GalranexActivity, item, false, null, didSelectDropOff)
            }
        }
        map.mapType = GoogleMap.MAP_TYPE_NORMAL
        map.uiSettings.isMapToolbarEnabled = false
        map.uiSettings.isCompassEnabled = false
        map.uiSettings.isMyLocationButtonEnabled = true
        map.uiSettings.isIndoorLevelPickerEnabled = false
        map.uiSettings.isZoomControlsEnabled = true

        // The style is loaded from a raw resource only while the fragment is attached, so an
        // activity is available.
        if (isAdded) {
            activity?.runOnUiThread {
                activity?.let {
                    map.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                            it, R.raw.map_style))
                }
            }
        }
    }

    /**
     * Does nothing until onMapReady has set the map. Old markers are cleared and the zoom is set
     * to 13, then one marker is added per point. A point with no coordinates is placed at 0.0,
     * 0.0, and the camera is centred last.
     */
    fun updateMap(latitude: Double, longitude: Double, data: List<DropOffPoints>) {
        if (::map.isInitialized) {
            map.clear()
            map.moveCamera(CameraUpdateFactory.zoomTo(13f))
            data.forEach {
                configMarker()?.let { markerView -> marker(LatLng(it.latitude?.toDouble() ?: 0.0, it.longitude?.toDouble() ?: 0.0), markerView, it) }?.let { markerOptions -> map.addMarker(markerOptions) }
            }
            map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(latitude, longitude)))
        }
    }

    /**
     * Inflates a fresh marker view on every call. The image depends on the carrier id; any other
     * id keeps the layout's own image unless homeDelivery is true. It returns null without a
     * context, and then updateMap skips that marker.
     */
    private fun configMarker(): View? {
        context?.let {
            val infater = it.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val biding = MarkerLayoutBinding.inflate(infater, null, false)

            when (carrier?.id) {
                "7ikZQ19rGLAK3KSjv3e7qF", "CyMlQLvWk8DIoblYpBW8A" -> {
                    biding.markerImageView.setImageResource(R.drawable.shop2shop)
                }
                "4aLGyUj1UfcDMEnF79vdbO" -> {
                    biding.markerImageView.setImageResource(R.drawable.relaiscolis)
                }
                else -> {
                    if (carrier?.homeDelivery == true) {
                        biding.markerImageView.setImageResource(R.drawable.colisprive)
                    }
                }
            }
            return biding.root
        }
        return null
    }

    /**
     * The view is drawn into a bitmap for the icon; title and snippet are what onMapReady later
     * matches against.
     */
    fun marker(latLng: LatLng, marker: View, dropOff: DropOffPoints): MarkerOptions {
        val options = MarkerOptions()
                .position(latLng)
                .title(dropOff.name)
                .snippet(dropOff.address())
                .icon(BitmapDescriptorFactory.fromBitmap(ImageHelper.createDrawableFromView(context, marker)))
        return options
    }

    fun bindObservers() {
        viewModel.data.nonNullObserve(viewLifecycleOwner) {
            // The adapter gets a copy of the list, while the map gets only the DropOffPoints
            // items, centred on the current latitude and longitude fields.
            adapter?.setData(ArrayList(it))
            adapter?.notifyDataSetChanged()
            updateMap(latitude, longitude, viewModel.data.value?.filterIsInstance<DropOffPoints>()
                    ?: listOf())
        }
        // Matches the switch listener's rules. When loading ends and the switch is missing, the
        // visibilities stay as they were.
        viewModel.loading.nonNullObserve(viewLifecycleOwner) {
            if (it) {
                binding?.mapView?.visibility = GONE
                binding?.recyclerView?.visibility = GONE
                binding?.loader?.visibility = VISIBLE
            } else {
                if (binding?.mapSwitch?.isChecked == true) {
                    binding?.mapView?.visibility = VISIBLE
                    binding?.recyclerView?.visibility = GONE
                    binding?.loader?.visibility = GONE
                } else if (binding?.mapSwitch?.isChecked == false) {
                    binding?.mapView?.visibility = GONE
                    binding?.recyclerView?.visibility = VISIBLE
                    binding?.loader?.visibility = GONE
                }
            }
        }
    }

}
