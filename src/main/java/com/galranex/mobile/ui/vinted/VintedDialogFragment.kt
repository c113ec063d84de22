/*
 * Walks a user through linking a Vinted profile, then imports that profile's listings as
 * marketplace products one at a time. donePressed checks both consent boxes and the share link,
 * then pulls out a member id. It snapshots the user's products into allProducts, allSyncIds and
 * allTitles, fetches the profile's listings, counts the eligible ones, deletes stale synced
 * products and starts sendNextProduct(0). sendNextProduct walks vintedProducts by index: it skips
 * listings that already exist or have no matching category, builds and posts the others, and on
 * the last index stores the sync date and URL, shows the result popup and dismisses. The counters
 * and lists are shared across this callback chain, and every dismiss is guarded by isAdded and
 * saveInstance.
 */
package com.galranex.mobile.ui.vinted

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.doOnLayout
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.DialogVintedProfilBinding
import com.galranex.mobile.enums.ProductStatus
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.MarketplaceAttribute
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.CarrierFromApi
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.CreateProductResponse
import com.galranex.mobile.services.responses.galranex.VintedProduct
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.formatTo
import com.quarelix.utils.extensions.afterTextChanged
import com.galranex.mobile.utils.extensions.setBold
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

class VintedDialogFragment : DialogFragment() {

    /**
     * Number of fetched listings whose catalog_id appears in some category's comma-separated
     * vintedId. Zero ends sendNextProduct at once, and it is the denominator of the progress
     * gauge.
     */
    var nbVintedProductsEligible = 0
    /**
     * Incremented only when the server confirms a created product.
     */
    var nbVintedAdded = 0
    /**
     * Listings skipped because their sync id or normalized title already exists among the user's
     * products.
     */
    var nbVintedExist = 0
    /**
     * Number of deletion requests issued by deleteOldProducts, not confirmed deletions.
     */
    var nbVintedDeleted = 0
    /**
     * Counts listings that matched an existing product plus every creation attempt, successful or
     * not; listings without a category are not counted. The popups get size minus this as the
     * not-synced count.
     */
    var totalSync = 0
    /**
     * Both consent flags must be true before donePressed does anything beyond showing a message.
     */
    var meChecked = false
    var apifyChecked = false
    /**
     * Blocks a second fetch chain while one is running; it is set back to false on the UI thread
     * once a fetch returns listings.
     */
    var loading = false
    /**
     * Prefilled by newInstance, replaced by the field's text in donePressed, and saved as
     * "sync_url" when the sync ends.
     */
    var url = ""
    /**
     * Snapshot of the user's marketplace products, taken by donePressed before the fetch and used
     * by deleteOldProducts.
     */
    var allProducts: ArrayList<Product> = ArrayList()
    var allSyncIds: ArrayList<String> = ArrayList()
    /**
     * Titles lowercased with spaces removed, so "Blue Jacket" is stored as "bluejacket" and
     * compared the same way in sendNextProduct.
     */
    var allTitles: ArrayList<String> = ArrayList()
    var saveInstance = false

    /**
     * Set to null in onDestroyView. Every access goes through ?., so callbacks that arrive after
     * the view is gone change nothing.
     */
    private var binding: DialogVintedProfilBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogVintedProfilBinding.inflate(inflater, container, false)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // The dialog can only be closed through the back view or the sync ending, never by a
        // system back press or an outside tap.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Cleared here, in onStart and in onCreateDialog, so a dialog that is shown again can
        // dismiss itself.
        saveInstance = false
        return binding?.root
    }

    /**
     * Set after the state is saved, until the dialog starts again, so later callbacks skip
     * dismiss(). Dismissing then would commit a fragment transaction after onSaveInstanceState,
     * which throws IllegalStateException.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstance = true
    }

    override fun onStart() {
        super.onStart()
        saveInstance = false
    }

    /**
     * Builds the default dialog and makes it non-cancelable as well, because onCreateView's
     * dialog?. calls do nothing when the dialog is not there yet.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        saveInstance = false
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    var order: Order? = null
    /**
     * The fetched listings with duplicate vinted_id removed. sendNextProduct reads them by index,
     * and deleteOldProducts uses their ids.
     */
    private var vintedProducts: List<VintedProduct>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // configActions runs before the field is filled below, so the afterTextChanged listener is
        // already in place and refreshes the done button state.
        setupViews()
        configActions()

        // Holds the screen on while the view is attached, so a long import is not cut off by the
        // screen sleeping.
        view.keepScreenOn = true

        // A previously synced profile restarts the sync right away
        if (SharedPrefsManager.getString("sync_url").isNotEmpty()) {
            // Both consents are forced on because donePressed returns with a message unless both
            // are set.
            meChecked = true
            apifyChecked = true
            binding?.vintedUrlEdittext?.setText(SharedPrefsManager.getString("sync_url"))
            donePressed()
        } else if (url.isNotEmpty()) {
            binding?.vintedUrlEdittext?.setText(url)
        }
        TrackerManager.trackEvent("vintedsync_see", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Redraws the checkbox images from meChecked and apifyChecked and refreshes the done button.
     * Each toggle calls it after flipping its flag.
     */
    private fun setupViews() {
        binding?.meTv?.setBold(requireContext(), R.string.vinted_checkbox_me, R.string.vinted_checkbox_me_bold)
        binding?.apifyTv?.setBold(requireContext(), R.string.vinted_checkbox_apify, R.string.vinted_checkbox_apify_bold)
        binding?.checkboxMe?.setImageResource(if (meChecked) R.drawable.onboarding_checkbox_checked else R.drawable.onboarding_checkbox_uncheck)
        binding?.checkboxApify?.setImageResource(if (apifyChecked) R.drawable.onboarding_checkbox_checked else R.drawable.onboarding_checkbox_uncheck)

        manageDoneButton()
    }

    private fun manageDoneButton() {
        // The button is enabled only when both boxes are ticked and the link field is not empty.
        if (meChecked && apifyChecked && binding?.vintedUrlEdittext?.text.toString().isNotEmpty()) binding?.doneButton?.enable()
        else binding?.doneButton?.disable()
    }

    private fun configActions() {
        binding?.back?.let {
            it.setSafeOnClickListener {
                // Closing is allowed only while the fragment is attached and its state is not
                // saved; otherwise dismiss would throw.
                if (isAdded && !saveInstance) {
                    closeKeyboard()
                    dismiss()
                }
            }
        }

        binding?.checkApify?.let {
            it.setSafeOnClickListener {
                apifyChecked = !apifyChecked
                setupViews()
            }
        }

        binding?.checkMe?.let {
            it.setSafeOnClickListener {
                meChecked = !meChecked
                setupViews()
            }
        }

        binding?.vintedUrlEdittext?.let {
            it.afterTextChanged {
                manageDoneButton()
            }
        }

        binding?.doneButton?.let {
            it.setSafeOnClickListener {
                donePressed()
            }
        }
    }

    /**
     * Swaps the link form for the progress gauge and counter. It runs when the first non-empty
     * fetch result arrives.
     */
    fun startSync() {
        binding?.errorTv?.visibility = View.GONE
        binding?.urlContainer?.visibility = View.GONE
        binding?.back?.visibility = View.GONE
        binding?.doneButton?.visibility = View.GONE
        binding?.jaugeContainer?.visibility = View.VISIBLE
        binding?.stateTv?.visibility = View.VISIBLE
    }

    /**
     * Checks the input, then runs the asynchronous chain: product snapshot, up to three listing
     * fetches, address check, deletions and the first import step. Any validation failure returns
     * before loading is set.
     */
    fun donePressed() {
        if (meChecked && apifyChecked) {
            if (binding?.vintedUrlEdittext?.text.toString().isEmpty()) {
                MessageManager.displayLongMessage(
                    "Vous devez ajouter votre lien de partage",
                    false,
                    App.instance.applicationContext
                )
                return
            }
            url = binding?.vintedUrlEdittext?.text.toString()
            // Member id is the part after "member/" and before the first "-"
            val memberId = (url.split("member/").getOrNull(1) ?: "").split("-").firstOrNull() ?: ""
            // For "member/12345-shop", splitting on "member/" leaves "12345-shop", and the first
            // part before "-" is "12345". A link without "member/" gives an empty id and shows the
            // error instead.
            if (memberId.isEmpty()) {
                binding?.errorTv?.visibility = View.VISIBLE
                // A link containing "items" gets its own message, separate from any other link
                // without a member id.
                binding?.errorTv?.text =
                    if (url.contains("items")) getString(R.string.vinted_popup_error_member)
                    else getString(R.string.vinted_popup_error)
                TrackerManager.trackEvent("vintedsync_failed_url", hashMapOf(Pair("url", url)))
                return
            }
            // A second press while loading is ignored, so only one fetch chain runs at a time.
            if (!loading) {
                loading = true
                closeKeyboard()
                // UI changes are posted to the main thread and skipped when the fragment is
                // detached or its state is saved.
                activity?.runOnUiThread {
                    if (isAdded && !saveInstance) {
                        binding?.back?.visibility = View.GONE
                        binding?.errorTv?.visibility = View.GONE
                        binding?.checkMe?.visibility = View.GONE
                        binding?.checkApify?.visibility = View.GONE
                        binding?.poweredApify?.visibility = View.GONE
                        binding?.title?.text = getString(R.string.vinted_popup_title_pending)
                        binding?.subtitle?.text = getString(R.string.vinted_popup_subtitle_pending)
                        binding?.doneButton?.startLoading()
                        TrackerManager.trackEvent("vintedsync_start", hashMapOf(Pair("url", url)))
                    }
                }
                // The snapshot must be complete before listings are fetched, because duplicate
                // detection and deletions both read it.
                MarketplaceManager.getAllProducts { products ->
                    allProducts = products
                    allSyncIds = ArrayList(products.filter { it.syncId.isNotEmpty() }.map { it.syncId })
                    // Normalized the same way as listing titles in sendNextProduct, so matching
                    // ignores case and spaces.
                    allTitles = ArrayList(allProducts.map { it.title.lowercase(Locale.ROOT).replace(" ", "") })

                    activity?.runOnUiThread {
                        // If the fragment was detached while products loaded, the fetch is never
                        // started.
                        if (!isAdded) return@runOnUiThread
                        // The Vinted fetch is tried up to three times before giving up
                        MarketplaceManager.getVintedProducts(memberId) { data, succeed ->
                            if (data is List<*> && data.isNotEmpty()) {
                                if (isAdded) {
                                    activity?.runOnUiThread {
                                        startSync()
                                        binding?.doneButton?.removeLoading()
                                        loading = false
                                    }
                                }
                                // The cast assumes the list elements are VintedProduct.
                                vintedProducts = if (data is List<*>) data as List<VintedProduct> else null
                                // Duplicate vinted_id entries are removed.
                                vintedProducts = vintedProducts?.distinctBy { it.vinted_id }

                                // A null or empty location, or a null country, city or zip code,
                                // stops the import before anything is deleted or created and opens
                                // the mandatory-address flow.
                                if (UserManager.galranexUser?.location == null) {
                                    finishImportationWithMandatoryAddress()
                                    return@getVintedProducts
                                }
                                if (UserManager.galranexUser?.location?.length == 0) {
                                    finishImportationWithMandatoryAddress()
                                    return@getVintedProducts
                                }

                                if (UserManager.galranexUser?.country == null) {
                                    finishImportationWithMandatoryAddress()
                                    return@getVintedProducts
                                }

                                if (UserManager.galranexUser?.city == null) {
                                    finishImportationWithMandatoryAddress()
                                    return@getVintedProducts
                                }

                                if (UserManager.galranexUser?.zipCode == null) {
                                    finishImportationWithMandatoryAddress()
                                    return@getVintedProducts
                                }

                                // For example, a category whose vintedId is "12,34" makes every
                                // listing with catalog_id 34 eligible. Listings matching no
                                // category are not counted.
                                nbVintedProductsEligible = vintedProducts?.filter { product ->
                                    MarketplaceManager.getCategories().any { category ->
                                        category.vintedId.split(",")
                                            .contains(product.catalog_id.toString())
                                    }
                                }?.size ?: 0

                                // Deletion requests go out before any import, and their results
                                // are not awaited.
                                deleteOldProducts()
                                sendNextProduct(0)
                            } else {
                                // The second and third attempts do not check the address before
                                // importing.
                                MarketplaceManager.getVintedProducts(memberId) { data, succeed ->
                                    if (data is List<*> && data.isNotEmpty()) {
                                        if (isAdded) {
                                            activity?.runOnUiThread {
                                                startSync()
                                                binding?.doneButton?.removeLoading()
                                                loading = false
                                            }
                                        }
                                        // The same dedup, eligibility count and start as in the
                                        // first attempt, run on the second fetch's data.
                                        vintedProducts =
                                            if (data is List<*>) data as List<VintedProduct> else null
                                        vintedProducts = vintedProducts?.distinctBy { it.vinted_id }
                                        nbVintedProductsEligible = vintedProducts?.filter { product ->
                                            MarketplaceManager.getCategories().any { category ->
                                                category.vintedId.split(",")
                                                    .contains(product.catalog_id.toString())
                                            }
                                        }?.size ?: 0

                                        deleteOldProducts()
                                        sendNextProduct(0)
                                    } else {
                                        // Third and last attempt. If it also returns nothing
                                        // usable, the dialog closes and the failure popup is
                                        // shown.
                                        MarketplaceManager.getVintedProducts(memberId) { data, succeed ->
                                            if (data is List<*> && data.isNotEmpty()) {
                                                if (isAdded) {
                                                    activity?.runOnUiThread {
                                                        startSync()
                                                        binding?.doneButton?.removeLoading()
                                                        loading = false
                                                    }
                                                }
                                                vintedProducts =
                                                    if (data is List<*>) data as List<VintedProduct> else null
                                                vintedProducts = vintedProducts?.distinctBy { it.vinted_id }
                                                nbVintedProductsEligible = vintedProducts?.filter { product ->
                                                    MarketplaceManager.getCategories().any { category ->
                                                        category.vintedId.split(",")
                                                            .contains(product.catalog_id.toString())
                                                    }
                                                }?.size ?: 0

                                                deleteOldProducts()
                                                sendNextProduct(0)
                                            } else {
                                                // The failure event and popup still run when the
                                                // dismiss is skipped because the fragment is
                                                // detached or its state is saved.
                                                if (isAdded && !saveInstance) {
                                                    activity?.runOnUiThread {
                                                        closeKeyboard()
                                                        dismiss()
                                                    }
                                                }
                                                TrackerManager.trackEvent(
                                                    "vintedsync_failed_to_fetch",
                                                    hashMapOf(Pair("url", url))
                                                )
                                                NavigationManager.showVintedFailedPopup(activity as? GalranexActivity)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // The message is shown when either consent box is not ticked.
            MessageManager.displayLongMessage(
                "Les deux cases à cocher sont obligatoires",
                false,
                App.instance.applicationContext
            )
        }
    }

    /**
     * Issues a deletion for each snapshot product that has a sync id matching no fetched
     * vinted_id, and records how many were requested.
     */
    fun deleteOldProducts() {
        // Synced products that are no longer on the Vinted profile
        val toDelete: List<Product> = allProducts.filter { product: Product ->
            product.syncId.isNotEmpty() && vintedProducts?.map { it.vinted_id.toString() }
                ?.contains(product.syncId) == false
        }
        // The count is taken before the requests complete, and failures are not subtracted.
        nbVintedDeleted = toDelete.size
        toDelete.forEach { product ->
            MarketplaceManager.deleteProductFromMarketplaceNoRefresh(product) { _, _ -> }
        }
    }

    /**
     * Handles the listing at index step and then moves to step + 1. Existing and category-less
     * listings advance at once; created ones advance 350 ms after the server answers. The last
     * index, or an index past the end, ends the sync and reports the counters.
     */
    fun sendNextProduct(step: Int) {
        // With no eligible listing nothing is imported. The dialog closes, the result popup shows,
        // and the sync date and URL are still saved.
        if (nbVintedProductsEligible == 0) {
            closeKeyboard()
            if (isAdded && !saveInstance) {
                activity?.runOnUiThread {
                    this.dismiss()
                    NavigationManager.showVintedSuccessPopup(
                        totalSync,
                        (vintedProducts?.size ?: 0) - totalSync,
                        nbVintedAdded,
                        nbVintedDeleted,
                        nbVintedExist,
                        activity as? GalranexActivity,
                    )
                }
            }
            SharedPrefsManager.setLong("vinted_sync_date", Calendar.getInstance().timeInMillis)
            SharedPrefsManager.setString("sync_url", url)
            TrackerManager.trackEvent("vintedsync_done", hashMapOf(
                Pair("nb_products", totalSync),
                Pair("nb_vinted_products", vintedProducts?.size ?: 0),
                Pair("nb_vinted_added", nbVintedAdded),
                Pair("nb_vinted_deleted", nbVintedDeleted),
                Pair("nb_vinted_exist", nbVintedExist),
            ), true)
            return
        }

        activity?.runOnUiThread {
            // The label is capped at the eligible count because totalSync also counts existing
            // listings that may not be eligible. For example, 7 processed with 5 eligible shows
            // "5/5".
            binding?.stateTv?.text = "${minOf(totalSync, nbVintedProductsEligible)}/$nbVintedProductsEligible"
            // The width is applied once the container has been measured. With a 300 px container
            // and 2 of 5 done, the bar becomes 300 * 0.4 = 120 px.
            binding?.jaugeContainer?.doOnLayout {
                val parentWidth: Int = it.measuredWidth
                binding?.jauge?.layoutParams?.width =
                    (parentWidth * (minOf(totalSync, nbVintedProductsEligible).toDouble() / nbVintedProductsEligible)).toInt()
                binding?.jauge?.requestLayout()
            }
        }

        // An index past the end, or a null list, falls through to the run block that ends the
        // sync.
        vintedProducts?.getOrNull(step)?.let {
            // Example: a listing titled "Blue Jacket" matches an existing product titled "blue
            // jacket", because both become "bluejacket".
            if (allSyncIds.contains(it.vinted_id.toString())
                || allTitles.contains(
                    it.title?.lowercase(Locale.ROOT)?.replace(" ", "") ?: ""
                )
            ) {
                nbVintedExist++
                totalSync++
                if ((vintedProducts?.size ?: 0) > step + 1) {
                    sendNextProduct(step + 1)
                } else {
                    // Read before "vinted_sync" is written, so is_first reflects only earlier
                    // runs.
                    val beenBefore = SharedPrefsManager.getString("vinted_sync") == "ok"
                    if (totalSync > 0) {
                        SharedPrefsManager.setString("vinted_sync", "ok")
                        UserManager.userDataUpdated.postValue(true)
                    }
                    // Back navigation, which setForbideBack controls, is allowed again at every
                    // end of the sync.
                    NavigationManager.setForbideBack(false)
                    if (isAdded && !saveInstance) {
                        activity?.runOnUiThread {
                            closeKeyboard()
                            this.dismiss()
                            NavigationManager.showVintedSuccessPopup(
                                totalSync,
                                (vintedProducts?.size ?: 0) - totalSync,
                                nbVintedAdded,
                                nbVintedDeleted,
                                nbVintedExist,
                                activity as? GalranexActivity,
                            )
                            SharedPrefsManager.setLong(
                                "vinted_sync_date",
                                Calendar.getInstance().timeInMillis
                            )
                            SharedPrefsManager.setString("sync_url", url)
                            UserManager.alreadySync = true
                            UserManager.userDataUpdated.postValue(true)
                            TrackerManager.trackEvent(
                                "vintedsync_done",
                                hashMapOf(
                                    Pair("is_first", !beenBefore),
                                    Pair("nb_products", totalSync),
                                    Pair("nb_vinted_products", vintedProducts?.size ?: 0),
                                    Pair("nb_vinted_added", nbVintedAdded),
                                    Pair("nb_vinted_deleted", nbVintedDeleted),
                                    Pair("nb_vinted_exist", nbVintedExist),
                                    Pair("nb_eligible", nbVintedProductsEligible),
                                ), true
                            )
                        }
                    }
                }
                return
            }
            // The first category whose comma-separated vintedId list contains catalog_id is used.
            // Without one, the listing is skipped by the code after this chain.
            MarketplaceManager.getCategories()
                .firstOrNull { category -> category.vintedId.split(",").contains(it.catalog_id.toString()) }
                ?.let { category ->
                    val categoryKey = category.id
                    // innerDatas holds the product's regular attributes; flexDatas holds
                    // attributes flagged flexAttribute plus the sync id.
                    val innerDatas = HashMap<String, String>()
                    val flexDatas = HashMap<String, String>()

                    // Categories that carry a console attribute
                    if (categoryKey == "1twNKGPPxUSCEw6rDPXk32" || categoryKey == "2axyqVPvdjFctGT0KxI9Kq" || categoryKey == "28rLvVa3eQSYGmk9oozK5v") {

                        // Picks the first value of the "console" attribute that appears, ignoring
                        // case, as a substring of the listing's title or description. Values are
                        // tried in the attribute's order, and the key is absent when none matches.
                        fun consoleAttribute() {
                            MarketplaceManager.getAttribues()
                                .firstOrNull { item: MarketplaceAttribute -> item.id == "console" }
                                ?.let { attribute: MarketplaceAttribute ->
                                    attribute.values.firstOrNull() { value ->
                                        (it.title?.lowercase(Locale.ROOT)
                                            ?.contains(value.lowercase(Locale.ROOT)) == true)
                                                || it.description?.lowercase(Locale.ROOT)
                                            ?.contains(value.lowercase(Locale.ROOT)) == true
                                    }?.let { value ->
                                        innerDatas.put("console", value)
                                    }
                                }
                        }

                        consoleAttribute()

                    }

                    if (!it.brand.isNullOrEmpty()) innerDatas.put(
                        "brand",
                        it.brand
                    )
                    if (!it.color.isNullOrEmpty()) innerDatas.put(
                        "color",
                        it.color
                    )
                    // status_id 1, 2, 3 and 6 map to fixed condition labels; any other id, or
                    // null, gets "État moyen".
                    innerDatas["condition"] =
                        if (it.status_id?.toInt() == 1) "Neuf, sans étiquette"
                        else if (it.status_id?.toInt() == 2) "Très bon état"
                        else if (it.status_id?.toInt() == 3) "Bon état"
                        else if (it.status_id?.toInt() == 6) "Neuf, avec étiquette"
                        else "État moyen"
                    // Attributes are matched by exact id: a size_id of 23 does not match an entry
                    // "1234". The first matching attribute is used.
                    MarketplaceManager.getAttribues()
                        .firstOrNull { item: MarketplaceAttribute ->
                            item.vintedIds.any { vintedId ->
                                vintedId.split(Regex("\\D+")).contains(
                                    it.size_id.toString()
                                )
                            }
                        }?.let { attribute: MarketplaceAttribute ->
                            if (attribute.categories.isNotEmpty()) {

                                if (attribute.categories.any { it.id == categoryKey }) innerDatas[attribute.id] =
                                    attribute.valueFromVinedId(it.size_id?.toInt() ?: 0)
                                else {
                                    innerDatas["age"] =
                                        MarketplaceManager.getAttribues()
                                            .firstOrNull { item: MarketplaceAttribute ->
                                                item.id == "age"
                                            }?.valuesFromBabyWeek(
                                                attribute.weeksFromValues(
                                                    listOf(
                                                        attribute.valueFromVinedId(
                                                            it.size_id?.toInt() ?: 0
                                                        )
                                                    )
                                                ).firstOrNull() ?: 0
                                            )?.firstOrNull() ?: ""
                                }
                            } else innerDatas[attribute.id] =
                                attribute.valueFromVinedId(it.size_id?.toInt() ?: 0)
                        }

                    // Material is looked up the same way as size, and the attribute's
                    // flexAttribute flag decides which map gets the value.
                    MarketplaceManager.getAttribues()
                        .firstOrNull { item: MarketplaceAttribute ->
                            item.vintedIds.any { vintedId ->
                                vintedId.split(Regex("\\D+")).contains(
                                    it.material_id.toString()
                                )
                            }
                        }?.let { attribute: MarketplaceAttribute ->
                            if (attribute.flexAttribute) {
                                flexDatas[attribute.id] =
                                    attribute.valueFromVinedId(it.material_id?.toInt() ?: 0)
                            } else innerDatas[attribute.id] =
                                attribute.valueFromVinedId(it.material_id?.toInt() ?: 0)
                        }

                    // The other_id lookup follows the same rule as the material lookup.
                    MarketplaceManager.getAttribues()
                        .firstOrNull { item: MarketplaceAttribute ->
                            item.vintedIds.any { vintedId ->
                                vintedId.split(Regex("\\D+")).contains(
                                    it.other_id.toString()
                                )
                            }
                        }?.let { attribute: MarketplaceAttribute ->
                            if (attribute.flexAttribute) flexDatas[attribute.id] =
                                attribute.valueFromVinedId(it.other_id?.toInt() ?: 0)
                            else innerDatas[attribute.id] =
                                attribute.valueFromVinedId(it.other_id?.toInt() ?: 0)
                        }

                    // Stored so that later syncs find this product through allSyncIds and
                    // deleteOldProducts can match it to its listing.
                    flexDatas["sync_id"] = it.vinted_id.toString()

                    // Any null address field stops the import at this listing. Products already
                    // created in this run stay, and the mandatory-address flow opens.
                    if (UserManager.galranexUser?.location == null
                        || UserManager.galranexUser?.city == null
                        || UserManager.galranexUser?.zipCode == null
                        || UserManager.galranexUser?.country == null
                    ) {
                        finishImportationWithMandatoryAddress()
                        return@sendNextProduct
                    }
                    // The id is -1 until the server returns the real one in the create response.
                    val product = Product(
                        -1,
                        categoryKey,
                        it.title ?: "",
                        it.description ?: "",
                        it.price?.toFloat() ?: 0f,
                        UserManager.galranexUser!!.location,
                        UserManager.galranexUser!!.city,
                        UserManager.galranexUser!!.zipCode,
                        UserManager.galranexUser!!.country,
                        innerDatas,
                        flexDatas,
                        it.photos ?: mutableListOf(),
                        null,
                        true,
                        null,
                        0f,
                        GalranexUser(),
                        Date().formatTo(),
                        0.0,
                        0.0,
                        0,
                        0,
                        "",
                    )

                    // Carrier ids come from the stored "carriers" list, else from every non-pickup
                    // carrier. A non-empty preferredCarriers list replaces either source.
                    var carrierIds: List<String> =
                        SharedPrefsManager.getStringArrayList(App.instance.applicationContext, "carriers")
                    if (carrierIds.isEmpty()) carrierIds =
                        MarketplaceManager.getCarriers().filter { !it.pickup }
                            .map { it.id }.toMutableList()
                    if (UserManager.galranexUser?.preferences != null
                        && UserManager.galranexUser?.preferences?.preferredCarriers?.isNotEmpty() == true
                    )
                        carrierIds = UserManager.galranexUser?.preferences?.preferredCarriers?.map {
                            it.carrierId
                        } ?: mutableListOf()
                    // The category's carriers found in carrierIds are attached, or all of them
                    // when none is.
                    if (carrierIds.isNotEmpty()) {
                        val carriers = (if (category.carriers.isNullOrEmpty()) category.carriers()
                        else category.carriers).let { all -> all.filter { carrierIds.contains(it.id) }.ifEmpty { all } }
                        product.carriers = carriers?.map { CarrierFromApi(it.id) }
                        // When exactly one carrier is left and its delivery flag is false, a fixed
                        // shipping weight id is set; a null flag counts as delivery.
                        if (carriers?.size == 1) {
                            if (!(carriers.firstOrNull()?.delivery ?: true))
                                product.shippingWeightId = "3yKTvfHdFZrmnGLYPzT7BH"
                        }
                    } else {
                        // This branch is reached only when carrierIds is empty, and it attaches
                        // all of the category's carriers.
                        val carriers = category.carriers()
                        product.carriers = carriers?.map { CarrierFromApi(it.id) }
                        if (carriers?.size == 1) {
                            if (!(carriers.firstOrNull()?.delivery ?: true))
                                product.shippingWeightId = "3yKTvfHdFZrmnGLYPzT7BH"
                        }
                    }
                    // A category default weight overrides whichever weight id was set above.
                    category.defaultWeight()?.let { product.shippingWeightId = it.id }
                    // Only an empty id is replaced with the fallback; a null weight id stays null.
                    if (product.shippingWeightId?.isEmpty() == true) product.shippingWeightId = "22uj2sOp9T5jlFqgfAZkw4"

                    // Success sets the id and status and sends tracking events. On failure the
                    // listing is still counted in totalSync, and the walk goes on.
                    MarketplaceManager.addProductToMarketplaceWithoutRefresh(product) { data, success ->
                        if (success && data is CreateProductResponse) {
                            product.id = data.data?.id ?: -1
                            product.status = ProductStatus.AVAILABLE.value

                            val datas = product.trackingParameters() ?: hashMapOf()
                            datas["from_v"] = true
                            // A listing counts as the user's first only when they have no products
                            // loaded and the persistent "first_listing" flag is not yet set, which
                            // the code then sets.
                            val alreadyPosted = (MarketplaceManager.myProducts.value?.isNotEmpty() ?: false)
                                    || SharedPrefsManager.getStringPersistent("first_listing") == "done"
                            if (!alreadyPosted) {
                                TrackerManager.trackEvent(
                                    "listing_done_first",
                                    datas
                                )
                                SharedPrefsManager.setStringPersistent(
                                    "first_listing",
                                    "done"
                                )
                            }

                            nbVintedAdded++

                            TrackerManager.trackEvent("listing_done", datas)
                        }

                        // Incremented whether or not creation succeeded, so the popup's not-synced
                        // figure counts only listings without a category.
                        totalSync++
                        if ((vintedProducts?.size ?: 0) > step + 1) {
                            // The next step is posted 350 ms later through a Handler on the
                            // current thread's looper, not called directly.
                            Handler().postDelayed({
                                sendNextProduct(step + 1)
                            }, 350)
                        } else {
                            val beenBefore = SharedPrefsManager.getString("vinted_sync") == "ok"
                            if (totalSync > 0) {
                                SharedPrefsManager.setString("vinted_sync", "ok")
                                UserManager.userDataUpdated.postValue(true)
                            }
                            NavigationManager.setForbideBack(false)
                            // Guarded so dismiss is not called on a detached fragment or after the
                            // state is saved. When the guard fails, the sync date, URL and done
                            // event inside it are not recorded.
                            if (isAdded && !saveInstance) {
                                activity?.runOnUiThread {
                                    closeKeyboard()
                                    this.dismiss()
                                    NavigationManager.showVintedSuccessPopup(
                                        totalSync,
                                        (vintedProducts?.size ?: 0) - totalSync,
                                        nbVintedAdded,
                                        nbVintedDeleted,
                                        nbVintedExist,
                                        activity as? GalranexActivity,
                                    )
                                    SharedPrefsManager.setLong(
                                        "vinted_sync_date",
                                        Calendar.getInstance().timeInMillis
                                    )
                                    SharedPrefsManager.setString("sync_url", url)
                                    UserManager.alreadySync = true
                                    UserManager.userDataUpdated.postValue(true)
                                    TrackerManager.trackEvent(
                                        "vintedsync_done",
                                        hashMapOf(
                                            Pair("is_first", !beenBefore),
                                            Pair("nb_products", totalSync),
                                            Pair("nb_vinted_products", vintedProducts?.size ?: 0),
                                            Pair("nb_vinted_added", nbVintedAdded),
                                            Pair("nb_vinted_deleted", nbVintedDeleted),
                                            Pair("nb_vinted_exist", nbVintedExist),
                                            Pair("nb_eligible", nbVintedProductsEligible),
                                        ), true
                                    )
                                }
                            }
                        }
                    }
                    return@sendNextProduct
                }

            // No matching category: skip this product
            if ((vintedProducts?.size ?: 0) > step + 1) {
                // Category-less listings are not counted in totalSync or nbVintedExist.
                sendNextProduct(step + 1)
            } else {
                val beenBefore = SharedPrefsManager.getString("vinted_sync") == "ok"
                if (totalSync > 0) {
                    SharedPrefsManager.setString("vinted_sync", "ok")
                    UserManager.userDataUpdated.postValue(true)
                }
                // Unlike the other end paths, this one runs the dismiss directly instead of
                // posting it to the UI thread.
                if (isAdded && !saveInstance) {
                    NavigationManager.setForbideBack(false)
                    closeKeyboard()
                    this.dismiss()
                    NavigationManager.showVintedSuccessPopup(
                        totalSync,
                        (vintedProducts?.size ?: 0) - totalSync,
                        nbVintedAdded,
                        nbVintedDeleted,
                        nbVintedExist,
                        activity as? GalranexActivity,
                    )
                }
                // Saved even when the dismiss is skipped, so the next dialog opening restarts the
                // sync from this URL.
                SharedPrefsManager.setLong("vinted_sync_date", Calendar.getInstance().timeInMillis)
                SharedPrefsManager.setString("sync_url", url)
                UserManager.alreadySync = true
                UserManager.userDataUpdated.postValue(true)
                TrackerManager.trackEvent(
                    "vintedsync_done",
                    hashMapOf(
                        Pair("is_first", !beenBefore),
                        Pair("nb_products", totalSync),
                        Pair("nb_vinted_products", vintedProducts?.size ?: 0),
                        Pair("nb_vinted_added", nbVintedAdded),
                        Pair("nb_vinted_deleted", nbVintedDeleted),
                        Pair("nb_vinted_exist", nbVintedExist),
                        Pair("nb_eligible", nbVintedProductsEligible),
                    ), true
                )
            }
            return
        } ?: run {
            NavigationManager.setForbideBack(false)
            val beenBefore = SharedPrefsManager.getString("vinted_sync") == "ok"
            if (totalSync > 0) {
                SharedPrefsManager.setString("vinted_sync", "ok")
                UserManager.userDataUpdated.postValue(true)
            }
            if (isAdded && !saveInstance) {
                closeKeyboard()
                this.dismiss()
                NavigationManager.showVintedSuccessPopup(
                    totalSync,
                    (vintedProducts?.size ?: 0) - totalSync,
                    nbVintedAdded,
                    nbVintedDeleted,
                    nbVintedExist,
                    activity as? GalranexActivity,
                )
            }
            SharedPrefsManager.setLong("vinted_sync_date", Calendar.getInstance().timeInMillis)
            SharedPrefsManager.setString("sync_url", url)
            UserManager.alreadySync = true
            UserManager.userDataUpdated.postValue(true)
            TrackerManager.trackEvent(
                "vintedsync_done",
                hashMapOf(
                    Pair("is_first", !beenBefore),
                    Pair("nb_products", totalSync),
                    Pair("nb_vinted_products", vintedProducts?.size ?: 0),
                    Pair("nb_vinted_added", nbVintedAdded),
                    Pair("nb_vinted_deleted", nbVintedDeleted),
                    Pair("nb_vinted_exist", nbVintedExist),
                    Pair("nb_eligible", nbVintedProductsEligible),
                ), true
            )
        }
    }

    /**
     * Hands the user to the mandatory info dialog with the current URL and closes this one. When
     * the user validates it, a new sync dialog opens, prefilled from the first returned info if a
     * URL was set.
     */
    private fun finishImportationWithMandatoryAddress() {
        if (isAdded && !saveInstance) {
            // The info dialog is posted to the UI thread, while the dismiss below runs right away,
            // so this fragment may be gone before the info dialog shows.
            activity?.runOnUiThread {
                val activity: GalranexActivity? = activity as? GalranexActivity
                NavigationManager.showMandatoryInfoDialog(
                    activity,
                    listOf(url)
                ) { validated, infos ->
                    if (validated) {
                        NavigationManager.showVinted(
                            activity,
                            if (url.isNotEmpty()) infos?.get(0) as String else null
                        )
                    }
                }
            }
        }
        // Back navigation is allowed again only when this dialog can actually be dismissed.
        if (isAdded && !saveInstance) {
            NavigationManager.setForbideBack(false)
            this@VintedDialogFragment.dismiss()
        }
    }

    companion object {
        const val FRAGMENT_TAG = "VintedDialogFragment"
        /**
         * Creates the dialog with an optional prefilled link, where null becomes an empty string.
         * One slide-in-from-the-end transition of the given length, in milliseconds, serves both
         * entering and leaving.
         */
        fun newInstance(prefillUrl: String?, duration:Int): VintedDialogFragment {
            val args = VintedDialogFragment()
            args.url = prefillUrl ?: ""
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            args.enterTransition = slide
            args.exitTransition = slide
            return args
        }
    }
}
