/*
 * Lets the user choose an address and asks the view model for drop-off points from the given
 * carriers near it, shown in a list tab and a map tab that both get this fragment's view model.
 * Typing schedules a delayed search that copies the text into the autocomplete field and opens its
 * suggestions. Picking a suggestion loads the place details, reads the address parts and calls
 * getDropOff, first looking up a postal code from the coordinates through findZip when the details
 * lack one. Known coordinates are posted to the view model before any request, and dontCallApi
 * stops the text set by a selection from starting a new search.
 */
package com.galranex.mobile.ui.dropoffs

import android.graphics.Typeface
import android.location.Geocoder
import android.os.Bundle
import android.os.Handler
import android.transition.Slide
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentMultiCarriersBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Address
import com.galranex.mobile.models.marketplace.CarrierFromApi
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.dropoffs.recyclerview.AddressDropOffPointAdapter
import com.quarelix.utils.extensions.afterTextChanged
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.openKeyboardDeprecated
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.seatgeek.placesautocomplete.DetailsCallback
import com.seatgeek.placesautocomplete.model.AddressComponentType
import com.seatgeek.placesautocomplete.model.AutocompleteResultType
import com.seatgeek.placesautocomplete.model.Place
import com.seatgeek.placesautocomplete.model.PlaceDetails
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MultiCarriersFragment : Fragment() {

    /**
     * Handler() binds to the looper of the thread that first reads this property, which is the
     * main thread in the text listener, so the delayed search runs on the main thread.
     */
    private val handler: Handler by lazy { Handler() }
    /**
     * Holds the single pending search. It is removed from the handler before a new one is posted,
     * so only the latest text is searched.
     */
    private var searchTask: Runnable? = null
    internal val viewModel: MultiCarriersViewModel by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView. Safe calls on it make callbacks that
     * arrive after the view is gone skip their UI work.
     */
    internal var binding: FragmentMultiCarriersBinding? = null
    private var adapter: AddressDropOffPointAdapter? = null
    private var selectedPlace: Place? = null
    /**
     * These hold the last known coordinates. They stay 0.0 until the user profile or a chosen
     * place supplies values.
     */
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var carriers: List<CarrierFromApi>? = null
    /**
     * Set when a suggestion is picked so that the text written back into the field does not
     * schedule another search. The text listener clears it on its next call.
     */
    var dontCallApi = false
    var weight = 0
    var didSelectDropOff: ((dropOff: DropOffPoints) -> Unit) = { _ -> }
    /**
     * The first search waits 1300 ms and every later one waits 500 ms.
     */
    var firstResult = true

    /**
     * Passed as the shipping flag when drop-off details open. Only its default of false is set in
     * this class.
     */
    var toGo = false

    companion object {
        /**
         * Properties are set directly on the new instance. The same Slide object serves as the
         * enter and exit transition from the end edge, so a duration of 300 gives 300 ms both
         * ways.
         */
        fun newInstance(
            carriers: List<CarrierFromApi>?,
            didSelectDropOff: ((dropOff: DropOffPoints) -> Unit),
            duration: Int,
            weight: Int
        ) =
            MultiCarriersFragment().apply {
                this.carriers = carriers
                this.didSelectDropOff = didSelectDropOff
                this.weight = weight
                val transition = Slide(Gravity.END)
                transition.duration = duration.toLong()
                this.enterTransition = transition
                this.exitTransition = transition
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = FragmentMultiCarriersBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views once the view lifecycle ends. The fragment
        // itself may live on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackerManager.trackEvent("see_drop_off_list", null)

        // Restores the place chosen earlier.
        selectedPlace = UserManager.lastSelectedPlace
        // When the profile has a street, its coordinates (0.0 when missing) are posted and the
        // field shows "L, Z C" for location L, zip Z and city C.
        UserManager.user?.let { user ->
            if (!user.location.isNullOrEmpty()) {
                latitude = user.latitude ?: 0.0
                longitude = user.longitude ?: 0.0
                viewModel.coordinates.postValue(MultiCarriersViewModel.Coordinates(latitude, longitude))
                binding?.addressField?.setText(
                    "${user.location ?: ""}, " +
                            "${user.zipCode ?: ""} ${user.city ?: ""}",
                )
            } else {
                // With no street on file, the keyboard opens so the user can type an address.
                openKeyboardDeprecated()
            }
        }
        // setupViews runs after the profile text is set, so a stored lastAddress replaces it.
        // configActions runs last, so neither of these programmatic texts schedules a search.
        setupViews()
        manageEdgeToEdge()
        configActions()
        
        // Initial Data Fetch with User Location
        UserManager.user?.let { user ->
            if (!user.location.isNullOrEmpty()) {
                 // The first request uses only profile data. Country falls back to France/FR and
                 // the coordinates to 1.0 when absent.
                 val addressObj = Address(
                     firstName = "",
                     lastName = "",
                     zipCode = user.zipCode ?: "",
                     city = user.city ?: "",
                     street = "${user.location}",
                     country = user.country ?: "France",
                     countryCode = user.countryCode ?: "FR",
                     latitude = user.latitude ?: 1.0,
                     longitude = user.longitude ?: 1.0
                 )
                 // Carrier ids skip null ids and become an empty list when carriers is null.
                 viewModel.getDropOff(
                     address = addressObj,
                     carrierIds = this.carriers?.mapNotNull { it.id } ?: listOf(),
                     weight = this.weight
                 )
            }
        }
    }

    private fun manageEdgeToEdge() {
        // Insets are applied as padding only on the left and top edges.
        binding?.root?.let {
            it.applyInsetsPadding(
                left = true,
                top = true
            )
        }
    }

    private fun setupViews() {
        setupPager()
        // Binds tabs after setupPager sets the adapter, so the tab titles come from getPageTitle.
        binding?.tabLayout?.setupWithViewPager(binding?.pager)
        setCustomFont()
        UserManager.lastAddress?.let {
            binding?.addressField?.setText(it.street + ", " + it.zipCode + " " + it.city)
        }
        // Suggestions are requested in French, with no restriction on the result type.
        binding?.mapAddressField?.languageCode = "fr"
        binding?.mapAddressField?.resultType = AutocompleteResultType.NO_TYPE
        binding?.addressField?.requestFocus()
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {

        // The adapter is built only while the fragment is attached to an activity.
        activity?.let { act ->
            val layoutManager = LinearLayoutManager(
                act, LinearLayoutManager.VERTICAL,
                false
            )

            adapter = AddressDropOffPointAdapter(act).apply {
                didClick = { dropOffPoint ->
                    if (this@MultiCarriersFragment.activity != null) {
                        this@MultiCarriersFragment.closeKeyboard()
                        NavigationManager.showDropOffDetails(
                            activity = this@MultiCarriersFragment.activity as? GalranexActivity,
                            dropOffPoint = dropOffPoint,
                            shipping = toGo,
                            ownerId = null,
                            didSelectDropOffPoint = didSelectDropOff
                        )
                    }
                }
            }
        }

    }

    private fun setSearchTask(search: String) {
        // The runnable starts a thread that posts straight back to the UI thread. The autocomplete
        // field is then filled, completed, validated and shows its dropdown on the main thread.
        searchTask = Runnable {
            Thread {
                activity?.runOnUiThread {
                    binding?.mapAddressField?.setText(search)
                    binding?.mapAddressField?.performCompletion()
                    binding?.mapAddressField?.performValidation()
                    binding?.mapAddressField?.showDropDown()
                }
            }.start()
        }
    }

    private fun configActions() {

        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        // Text shorter than 4 characters, or text flagged by a selection, cancels the pending
        // search and clears the flag. For example, "abc" cancels and "abcd" schedules a search.
        // Each keystroke within the delay replaces the earlier task.
        binding?.addressField?.afterTextChanged { search ->
            if (search.length < 4 || dontCallApi) {
                searchTask?.let{handler.removeCallbacks(it)}
                dontCallApi = false
                return@afterTextChanged
            }
            searchTask?.let{handler.removeCallbacks(it)}
            setSearchTask(search)
            searchTask?.let{ handler.postDelayed(it, if (firstResult) 1300 else 500) }
            firstResult = false
        }

        // The chosen place is stored, and the flag is set before setTextKeepState fires the text
        // listener, so that listener takes the cancel branch.
        binding?.mapAddressField?.setOnPlaceSelectedListener {
            selectedPlace = it
            dontCallApi = true
            binding?.addressField?.setTextKeepState(it.description)
            binding?.mapAddressField?.getDetailsFor(selectedPlace, object : DetailsCallback {
                override fun onSuccess(details: PlaceDetails) {
                    closeKeyboard()
                    var city = ""
                    var streetNumber = ""
                    var street = ""
                    var zipcode = ""
                    var country = ""
                    var countryCode = ""


                    // Coordinates are posted as soon as the details arrive, before the address
                    // parts are read.
                    latitude = details.geometry.location.lat
                    longitude = details.geometry.location.lng
                    viewModel.coordinates.postValue(
                        MultiCarriersViewModel.Coordinates(
                            latitude,
                            longitude
                        )
                    )
                    // A component can carry several types. ROUTE and STREET_ADDRESS both write
                    // street, so whichever comes later in the list wins.
                    details.address_components?.forEach {
                        for (type in it.types) {
                            when (type) {
                                AddressComponentType.STREET_NUMBER -> streetNumber = it.long_name
                                AddressComponentType.ROUTE -> street = it.long_name
                                AddressComponentType.LOCALITY -> city = it.long_name
                                AddressComponentType.POSTAL_CODE -> zipcode = it.long_name
                                AddressComponentType.STREET_ADDRESS -> street = it.long_name
                                AddressComponentType.COUNTRY -> {
                                    country = it.long_name
                                    countryCode = it.short_name
                                }
                                else -> {}
                            }
                        }
                    }
                    // A missing country component leaves countryCode empty, which then becomes FR.
                    if (countryCode.isEmpty()) {
                        countryCode = "FR"
                    }

                    // Without a postal code, it is looked up from the coordinates
                    if (zipcode.isEmpty()) {
                        // The coordinates are copied into locals so that the coroutine uses the
                        // values of this selection.
                        val lat = latitude
                        val lng = longitude
                        // A GlobalScope launch uses the default dispatcher, so the geocoder and
                        // the request run off the main thread. await only waits for the empty
                        // string that findZip returns.
                        GlobalScope.launch {
                            val async = async {
                                findZip(
                                    city = city,
                                    streetNumber = streetNumber,
                                    street = street,
                                    country = country,
                                    countryCode = countryCode,
                                    latitude = lat,
                                    longitude = lng
                                )
                            }
                            async.await()
                        }
                    } else {
                        // Street number and route are joined with a space, so "10" and "Route"
                        // give "10 Route".
                        val address = Address(
                            firstName = "",
                            lastName = "",
                            zipCode = zipcode,
                            city = city,
                            street = "$streetNumber $street",
                            country = country,
                            countryCode = countryCode,
                            latitude = latitude,
                            longitude = longitude
                        )
                        viewModel.getDropOff(
                            address = address,
                            carrierIds = carriers?.mapNotNull { it.id } ?: listOf(),
                            weight = weight
                        )
                    }

                }

                // On failure no request is made, and the field keeps the description of the chosen
                // place.
                override fun onFailure(throwable: Throwable) {

                }
            })
        }
    }

    /**
     * The geocoder reads the coordinates passed in, taken on the main thread when the place was
     * chosen. The continuation always resumes with an empty string, and the postal code only goes
     * into the request.
     */
    suspend fun findZip(city: String, streetNumber: String, street: String, country: String, countryCode: String, latitude: Double, longitude: Double): String =
        suspendCoroutine { continuation ->
            val geocoder = Geocoder(App.instance.applicationContext)
            // If getFromLocation throws, the request is still sent with an empty zipCode.
            try {
                // Asks for at most one result. A null list, an empty list or a result without a
                // postal code all give "".
                val zipCode = try {
                    geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()?.postalCode ?: ""
                } catch (e: Exception) {
                    Log.e("MultiCarriersFragment", "Reverse geocoding failed", e)
                    ""
                }

                val address = Address(
                    firstName = "",
                    lastName = "",
                    zipCode = zipCode,
                    city = city,
                    street = "$streetNumber $street",
                    country = country,
                    countryCode = countryCode,
                    latitude = latitude,
                    longitude = longitude
                )
                // This runs on the coroutine's background thread, not on the main thread.
                viewModel.getDropOff(
                    address = address,
                    carrierIds = carriers?.mapNotNull { it.id } ?: listOf(),
                    weight = weight
                )
            } catch (e: Exception) {
                Log.d("", "")
            }

            continuation.resume("")
        }


    /**
     * Pages are child fragments, list first and map second, and each receives the same carriers,
     * callback and view model.
     */
    private fun setupPager() {
        activity?.let { act ->
            val adapter = MyViewPageStateAdapter(childFragmentManager)

            adapter.addFragment(
                fragment = MultiCarriersListFragment.newInstance(carriers, didSelectDropOff, viewModel),
                title = getString(R.string.multi_carrier_tab_list)
            )

            adapter.addFragment(
                fragment = MultiCarriersMapFragment.newInstance(carriers, didSelectDropOff, viewModel),
                title = getString(R.string.multi_carrier_tab_map)
            )

            binding?.pager?.adapter = adapter
        }
    }

    /**
     * Walks the tab strip (the first child of the tab layout) and each tab's children. Every
     * TextView gets a typeface loaded from the asset path stored in a string resource.
     */
    private fun setCustomFont() {
        val tabsLayout = binding?.tabLayout?.getChildAt(0) as ViewGroup
        val count = tabsLayout.childCount
        for (i in 0 until count) {
            val tabsChild = tabsLayout.getChildAt(i) as ViewGroup
            val subTabsChildCount = tabsChild.childCount
            for (j in 0 until subTabsChildCount) {
                val tabViewChild = tabsChild.getChildAt(j)
                if (tabViewChild is TextView) {
                    activity?.let { act ->
                        tabViewChild.typeface =
                            Typeface.createFromAsset(
                                act.assets,
                                getString(R.string.really_large_bold)
                            )
                    }
                }
            }
        }
    }

    /**
     * Pages and titles sit in parallel lists, so the page at position n uses the title at position
     * n. With this behavior only the visible page reaches the resumed state.
     */
    class MyViewPageStateAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragmentList = ArrayList<Fragment>()
        private val fragmentTitleList = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return fragmentTitleList[position]
        }

        /**
         * Pages must be added before the adapter is set on the pager, and a page and its title are
         * always added as a pair.
         */
        fun addFragment(fragment: Fragment, title: String) {
            fragmentList.add(fragment)
            fragmentTitleList.add(title)
        }
    }
}
