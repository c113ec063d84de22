/*
 * A full-screen form where the user picks an address, either from a place autocomplete dropdown
 * driven by the typed text or by filling in street, zip, city and country by hand. Typing
 * schedules a delayed search on a Handler. Picking a suggestion stores it in selectedPlace. The
 * done button then fetches that place's details, fills a missing postal code by reverse geocoding,
 * and builds an Address. Without a usable place, the manual fields are validated and used instead.
 * Both paths end in updateAddressAndFinish, which stores the address in UserManager, may save it
 * to the user, then invokes onResult and goes back; if the fragment is destroyed first, onResult
 * receives null.
 */
package com.galranex.mobile.ui.sell.address

import android.content.Context
import android.location.Geocoder
import android.os.Bundle
import android.os.Handler
import android.telephony.TelephonyManager
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import java.io.IOException
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentAddAddressBinding
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Address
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

class AddAddressFragment : Fragment() {

    /**
     * Set only through newInstance. It is cleared after delivering an address, so the later
     * onDestroy call does not also deliver null.
     */
    private var onResult: ((Address?) -> Unit)? = null
    /**
     * Holds the currently scheduled search so that a newer keystroke can remove it from the
     * handler before posting a replacement.
     */
    private var searchTask: Runnable? = null
    /**
     * The no-argument Handler binds to the Looper of the thread that creates it. Here that is the
     * first access, from the text listener on the main thread.
     */
    private val handler: Handler by lazy { Handler() }

    var binding: FragmentAddAddressBinding? = null
    var selectedPlace: Place? = null
    /**
     * True until the first search is scheduled. The first search waits 1800 ms and later ones wait
     * 1100 ms.
     */
    var firstResult = true
    /**
     * Stays false until the spinner's first onItemSelected call, which the listener treats as the
     * initial selection and ignores.
     */
    var start = false
    /**
     * Set when a place is picked, so the text change caused by writing its description into
     * addressField starts no search.
     */
    var dontCallApi = false
    /**
     * When true, updateAddressAndFinish also copies a changed address into the current user and
     * saves it.
     */
    var saveNewAddressInDb = false
    /**
     * When false, setupViews hides the message view.
     */
    var showMessage = true

    companion object {
        const val FRAGMENT_TAG = "AddAddressFragment"
        fun newInstance(
            showMessage: Boolean,
            saveNewAddressInDb: Boolean,
            onResult: ((Address?) -> Unit)?,
            duration: Int
        ): AddAddressFragment {
            // Options are plain properties set here. The same Slide from the end edge, with
            // duration in milliseconds, serves as both the enter and exit transition.
            val fragment = AddAddressFragment()
            fragment.showMessage = showMessage
            fragment.saveNewAddressInDb = saveNewAddressInDb
            fragment.onResult = onResult
            val side = Slide(Gravity.END)
            side.duration = duration.toLong()
            fragment.enterTransition = side
            fragment.exitTransition = side
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAddAddressBinding.inflate(inflater, container, false)
        // binding was assigned on the line above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the place picked on an earlier visit, so that Done can reuse it without a new
        // pick.
        selectedPlace = UserManager.lastSelectedPlace
        setupViews()
        manageEdgeToEdge()
        configActions()
    }

    override fun onDestroy() {
        // Reports null when no address was delivered. After a delivery onResult is already null,
        // so nothing is called.
        onResult?.invoke(null)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding, so callbacks that outlive the view reach null views and do nothing.
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.apply {
            root.applyInsetsPadding(top = true, bottom = true)
        }
    }

    private fun setupViews() {
        // Prefills the field as "street, zip city", e.g. "10 Main St, 12345 Town". This text
        // change also runs through the afterTextChanged listener once it is attached.
        UserManager.lastAddress?.let { lastAddress ->
            binding?.addressField?.setText("${lastAddress.street}, ${lastAddress.zipCode} ${lastAddress.city}")
        }
        // The autocomplete field asks for address results, in French, with no history.
        binding?.mapAddressField?.setLanguageCode("fr")
        binding?.mapAddressField?.setResultType(AutocompleteResultType.ADDRESS)
        binding?.mapAddressField?.setHistoryManager(null)
        binding?.addressField?.requestFocus()
        openKeyboardDeprecated()
        if (!showMessage) {
            binding?.message?.visibility = View.GONE
        }
        setupCountrySpinner()
    }

    private fun setupCountrySpinner() {
        UserManager.config?.let { conf ->
            val countriesAdapter: ArrayAdapter<String> = ArrayAdapter<String>(
                App.instance.applicationContext, R.layout.spinner_item, conf.countries.map { it.title }
            )
            countriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            binding?.locationSpinner?.adapter = countriesAdapter
        }
        // The cast fails if the fragment has no activity, because getSystemService is then never
        // called.
        val telephonyManager = activity?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Both this code and the config short codes are lowercased before comparison, so "FR"
        // matches "fr".
        val userCountryCode = telephonyManager.networkCountryIso
        binding?.countryField?.isFocusable = false
        binding?.countryField?.isClickable = true
        binding?.countryField?.setText(
            UserManager.config?.countries?.firstOrNull { it.shortCode.lowercase() == userCountryCode.lowercase() }?.title ?: "France"
        )
        UserManager.config?.countries?.let { countries ->
            countries.firstOrNull { it.shortCode.lowercase() == userCountryCode.lowercase() }?.let {
                // The spinner position mirrors the config list order, because the adapter was
                // built from conf.countries.
                binding?.locationSpinner?.setSelection(countries.indexOf(it))
            }
        }
    }

    private fun setSearchTask(search: String) {
        // Only builds the runnable; posting happens in the text listener. The thread it starts
        // immediately hands its work back to the UI thread, so the field is only touched on the
        // main thread.
        searchTask = Runnable {
            val thread: Thread = object : Thread() {
                override fun run() {
                    activity?.runOnUiThread {
                        binding?.mapAddressField?.setText(search)
                        binding?.mapAddressField?.performCompletion()
                        binding?.mapAddressField?.performValidation()
                        // Feeds the typed text into the autocomplete field and opens its
                        // suggestion list.
                        binding?.mapAddressField?.showDropDown()
                    }
                }
            }
            thread.start()
        }
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        binding?.countryField?.setSafeOnClickListener {
            // The country field is not focusable and acts as a button that opens the spinner.
            binding?.locationSpinner?.performClick()
        }

        binding?.locationSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The first call comes from the initial selection, not from the user
                if (!start) {
                    start = true
                } else {
                    // getOrNull ignores positions outside the config list, and nothing changes if
                    // there is no config.
                    UserManager.config?.countries?.getOrNull(position)?.let {
                        binding?.countryField?.setText(it.title)
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        // Searches only from four characters on. For example, typing "rue d" and then "rue de"
        // within 1100 ms cancels the first search, so only "rue de" runs.
        binding?.addressField?.afterTextChanged { search: String ->
            if (search.length >= 4 && !dontCallApi) {
                searchTask?.let { handler.removeCallbacks(it) }
                setSearchTask(search)
                handler.postDelayed(
                    searchTask!!,
                    (if (firstResult) 1800 else 1100).toLong()
                )
                firstResult = false
            } else {
                // This consumes the one text change caused by setTextKeepState after a place is
                // picked, then re-enables searching. A pending search is dropped.
                searchTask?.let { handler.removeCallbacks(it) }
                dontCallApi = false
            }
        }

        binding?.mapAddressField?.setOnPlaceSelectedListener { place: Place ->
            selectedPlace = place
            // Makes the next text change, caused by the line below, skip searching.
            dontCallApi = true
            binding?.addressField?.setTextKeepState(place.description)
        }

        binding?.doneButton?.setSafeOnClickListener {
            closeKeyboard()
            // With no selected place, or only the one restored from an earlier visit while a street
            // is typed now, the address is built from the manual street, zip and city fields
            // instead.
            selectedPlace?.takeIf { it !== UserManager.lastSelectedPlace || binding?.streetField?.text.isNullOrBlank() }?.let { place ->
                binding?.doneButton?.startLoading()
                // These locals are filled by the details callback and later the geocoding thread,
                // then read on the UI thread to build the Address.
                var number = ""
                var street = ""
                var zipCode = ""
                var city = ""
                var country = ""
                var countryCode = ""
                var coordinateLat = 0.0
                var coordinateLng = 0.0
                // The lookup is asynchronous, and either callback below ends it.
                binding?.mapAddressField?.getDetailsFor(place, object : DetailsCallback {
                    override fun onSuccess(details: PlaceDetails) {
                        coordinateLat = details.geometry.location.lat
                        coordinateLng = details.geometry.location.lng
                        details.address_components?.forEach {
                            // Each type of a component is checked. ROUTE and STREET_ADDRESS both
                            // write street, so whichever comes later in the list wins.
                            it.types.forEach { type ->
                                when (type) {
                                    AddressComponentType.STREET_NUMBER -> number = it.long_name
                                    AddressComponentType.STREET_ADDRESS -> street = it.long_name
                                    AddressComponentType.POSTAL_CODE -> zipCode = it.long_name
                                    AddressComponentType.COUNTRY -> {
                                        country = it.long_name
                                        countryCode = it.short_name
                                    }
                                    AddressComponentType.LOCALITY -> city = it.long_name
                                    AddressComponentType.ROUTE -> street = it.long_name
                                }
                            }
                        }
                        if (countryCode.isEmpty()) {
                            // Used when the details contain no COUNTRY component.
                            countryCode = "FR"
                        }
                        // If the details give no postal code, reverse-geocode the coordinates off the
                        // main thread. If that finds nothing or fails, zipCode stays empty.
                        Thread {
                            // Runs on the new thread. At most one result is requested and only its
                            // postal code is used.
                            if (zipCode.isEmpty()) {
                                try {
                                    val geoCoder = Geocoder(App.instance.applicationContext)
                                    geoCoder.getFromLocation(coordinateLat, coordinateLng, 1)?.let { addresses ->
                                        addresses.firstOrNull()?.postalCode?.let { zipCode = it }
                                    }
                                } catch (e: IOException) {
                                }
                            }
                            // If the fragment has lost its activity, nothing is delivered.
                            activity?.runOnUiThread {
                                // Remembers this place so the next visit can reuse it. The street
                                // joins number and route with a space, e.g. "12" and "Rue X" give
                                // "12 Rue X"; with no number it starts with a space.
                                UserManager.lastSelectedPlace = selectedPlace
                                updateAddressAndFinish(
                                    Address(
                                        firstName = "",
                                        lastName = "",
                                        zipCode = zipCode,
                                        city = city,
                                        street = "$number $street",
                                        country = country,
                                        countryCode = countryCode,
                                        latitude = coordinateLat,
                                        longitude = coordinateLng
                                    )
                                )
                            }
                        }.start()
                    }

                    override fun onFailure(throwable: Throwable) {
                        // selectedPlace is kept, so pressing Done again retries the lookup.
                        binding?.doneButton?.removeLoading()
                        MessageManager.displayLongMessage(
                            "Impossible de récupérer les détails de cette adresse",
                            false,
                            App.instance.applicationContext
                        )
                    }
                })
            } ?: run {
                // This is the manual path. Each failed check shows a message and leaves the form
                // open.
                val street = binding?.streetField?.text.toString()
                if (street.trim().isEmpty()) {
                    binding?.doneButton?.removeLoading()
                    MessageManager.displayLongMessage(
                        "Vous devez renseigner la rue de votre adresse",
                        false,
                        App.instance.applicationContext
                    )
                    return@setSafeOnClickListener
                }
                val zipCode = binding?.zipcodeField?.text.toString()
                val country = binding?.countryField?.text.toString()
                // The zip code is checked against the country text shown in countryField, not the
                // spinner.
                if (!isValid(zipCode, country)) {
                    binding?.doneButton?.removeLoading()
                    MessageManager.displayLongMessage(
                        "Le code postal de votre adresse est invalide",
                        false,
                        App.instance.applicationContext
                    )
                    return@setSafeOnClickListener
                }
                val city = binding?.cityField?.text.toString()
                if (city.trim().isEmpty()) {
                    binding?.doneButton?.removeLoading()
                    MessageManager.displayLongMessage(
                        "Vous devez renseigner la ville de votre adresse",
                        false,
                        App.instance.applicationContext
                    )
                    return@setSafeOnClickListener
                }
                // Proceeds only while the fragment is attached.
                if (isAdded) {
                    activity?.runOnUiThread {
                        // Rereads the fields on the UI thread before building the address.
                        val zipCode: String = binding?.zipcodeField?.text.toString()
                        val city: String = binding?.cityField?.text.toString()
                        val street: String = binding?.streetField?.text.toString()
                        // Maps the shown country title back to its config short code, falling back
                        // to "FR". A manual address carries no coordinates, so both are 0.0.
                        val countryCode = UserManager.config?.countries?.firstOrNull { it.title == country }?.shortCode ?: "FR"
                        // The earlier place no longer stands for the last address, which is this one.
                        UserManager.lastSelectedPlace = null
                        updateAddressAndFinish(
                            Address(
                                firstName = "",
                                lastName = "",
                                zipCode = zipCode,
                                city = city,
                                street = street,
                                country = country,
                                countryCode = countryCode,
                                latitude = 0.0,
                                longitude = 0.0
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Always records the address as the last one. When saving is on, it writes to the user only if
     * country, city, street or zip code differ.
     */
    fun updateAddressAndFinish(newAddress: Address) {
        UserManager.lastAddress = newAddress
        if (saveNewAddressInDb) {
            // countryCode and the coordinates are not compared, but they are copied with the rest.
            UserManager.user?.let { user ->
                if (user.country != newAddress.country ||
                    user.city != newAddress.city ||
                    user.location != newAddress.street ||
                    user.zipCode != newAddress.zipCode
                ) {
                    user.apply {
                        country = newAddress.country
                        city = newAddress.city
                        location = newAddress.street
                        zipCode = newAddress.zipCode
                        countryCode = newAddress.countryCode
                        latitude = newAddress.latitude
                        longitude = newAddress.longitude
                    }
                    // The update callback is empty. Finishing waits only for updateGalranexUser's
                    // callback.
                    FirestoreManager.updateUser(user) { }
                    UserManager.updateGalranexUser {
                        onResult?.invoke(newAddress)
                        onResult = null
                        activity?.onBackPressed()
                    }
                    // The return stops the delivery below from running a second time.
                    return
                }
            }
        }
        // Reached when saving is off, when there is no user, or when nothing changed.
        onResult?.invoke(newAddress)
        onResult = null
        activity?.onBackPressed()
    }

    /**
     * A blank zip code is always invalid. For France it must be 5 digits, e.g. "75001" passes and
     * "7500" fails. For Belgique it must be 4 digits, e.g. "1000" passes. Any other country
     * accepts any non-blank text.
     */
    private fun isValid(zipCode: String, country: String): Boolean {
        return if (zipCode.isBlank()) {
            false
        } else if (country == "France" || country == "Belgique") {
            if (!Regex("^[0-9]*$").matches(zipCode)) false
            else if (country == "France" && zipCode.length != 5) false
            else country != "Belgique" || zipCode.length == 4
        }
        else true
    }
}
