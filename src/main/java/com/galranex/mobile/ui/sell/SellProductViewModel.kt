/*
 * Drives a sell-listing form: it holds one draft product, fills it in from user input and text
 * guesses, checks it before sending, and uploads its pictures before creating or updating the
 * listing. Almost every setter reads the current product from the LiveData, changes that same
 * object in place and posts it again so observers refresh. The attribute list shown to the user is
 * rebuilt from the product's category after most changes. Pictures flow as local file paths in
 * dataPaths, are rescaled, rotated and re-encoded, then uploaded; addProduct turns those paths
 * into remote URLs through UserManager.imagesMapping. If addProduct is called while an upload is
 * running, the request is stored and replayed when sendImages finishes.
 */
package com.galranex.mobile.ui.sell

import android.Manifest
import android.content.ContentResolver
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.enums.ProductStatus
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Address
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.contentful.MarketplaceWeight
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.models.marketplace.AttributeDate
import com.galranex.mobile.models.marketplace.CarrierFromApi
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.CreateProductResponse
import com.galranex.mobile.utils.GalranexPathUtils
import com.galranex.mobile.utils.extensions.default
import com.quarelix.utils.extensions.imageWidth
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SellProductViewModel: ViewModel() {

    val resellMinDays = 14
    val resellMinEligibleProducts = 2

    /**
     * Single draft being edited; the setters below mutate this object directly and call postValue
     * only to notify observers, so a read of product.value right after a setter already sees the
     * change even before the post is delivered.
     */
    val product = MutableLiveData<Product?>().default(null)
    /**
     * Rows for the attribute form, one Attribute wrapper per marketplace attribute that applies to
     * the current category; rebuilt by setupAttributes.
     */
    val data = MutableLiveData<List<Any>>().default(mutableListOf())

    /**
     * Starts at 20 and is replaced in setupProduct by the user's maxDiscountAccepted when that is
     * set.
     */
    var maxDisccount = 20

    /**
     * Within this class these bounds are only written into the tracking parameters of a successful
     * new listing.
     */
    var minRange = 0F
    var maxRange = 0F

    /**
     * Local file paths of the pictures in display order; addProduct resolves each one through
     * UserManager.imagesMapping, so order here is the order of the uploaded image list.
     */
    var dataPaths = ArrayList<String>()
    /**
     * Observable copy of the picture paths for the UI; every reassignment of dataPaths below is
     * followed by posting a fresh copy here.
     */
    var paths = MutableLiveData<MutableList<String>>().default(ArrayList())
    /**
     * Sent with the failure tracking event when every upload retry is used up, then cleared.
     */
    var sourcePaths = HashMap<String, String>()

    /**
     * Counts retries of sendImages; it also sets the delay before the next retry (4000 ms times
     * this value).
     */
    var retry = 0

    /**
     * True when an existing listing is opened for change; it selects the update call in addProduct
     * and turns off the text-based attribute guessing.
     */
    var editProduct: Boolean = false
    var createFromOrders: Boolean = false
    var sending: Boolean = false
    /**
     * Set when addProduct is requested during an upload; sendImages checks it at the end and
     * replays addProduct with showBoost and tempCallback.
     */
    var waitImages: Boolean = false
    /**
     * Present only when the product's category defines a date attribute; its value is checked by
     * isAvailableToSell.
     */
    var dateAttribute: AttributeDate? = null

    /**
     * Category title at the time an existing listing was opened, compared after an update to
     * report a category change.
     */
    var initalCategory: String? = null

    /**
     * Last failure found by isAvailableToSell; setupAttributes uses it to flag the missing
     * attribute row.
     */
    var sellErrorType: SellErrorType? = null

    /**
     * True from the start of sendImages until its uploads are awaited; while true, addProduct
     * defers instead of sending.
     */
    var imageUploading : Boolean = false

    var showBoost: Boolean = false
    /**
     * Callback stored with showBoost for the deferred addProduct call.
     */
    var tempCallback: ((Any?, Boolean) -> Unit)? = null

    /**
     * Absolute path of the most recent file made by createImageFile.
     */
    var mCurrentPhotoPath: String = ""

    /**
     * Last weight passed to setupWeight.
     */
    var selectedWeight: MarketplaceWeight? = null

    /**
     * Prepares the draft either from an existing product (edit, or resell when resell is true) or
     * as a fresh product prefilled from the user's address. Product and category state are set on
     * the main looper through Handler posts, since LiveData.value may only be assigned there.
     * Existing pictures are fetched and listed only when storage permission is held or the API
     * level is at least 33.
     */
    fun setupProduct(product: Product?, contentResolver: ContentResolver, resell: Boolean = false) {
        if (product != null) {
            val categoryJava = MarketplaceManager.categories.firstOrNull { it.id == product.categoryId }
            val defaultCarrier = categoryJava?.defaultCarrier
            // For categories whose default carrier has this fixed id, the stored weight is
            // translated: the local weight whose shop2shopWeightId equals the product's current
            // value gives the new id, and with no such weight the id is cleared, so the form will
            // ask for a weight again.
            if (defaultCarrier?.id == "7ikZQ19rGLAK3KSjv3e7qF") {
                val weight = MarketplaceManager.weights.firstOrNull { it.shop2shopWeightId == product.shippingWeightId }
                if (weight != null) {
                    product.shippingWeightId = weight.id
                } else {
                    product.shippingWeightId = null
                }
            }

            if (resell) {
                // A resold item starts with no carriers so that setupCategory, run inside the
                // post, picks carriers again from the category and preferences.
                product.carriers = null
                Handler(App.getInstance().applicationContext.mainLooper).post {
                    this.product.value = product
                    product.category()?.let {
                        setupCategory(it)
                    }

                    if (dateAttribute != null) {
                        // The attribute holds epoch seconds as text; a missing value gives "0",
                        // which becomes the epoch start. Example: "1700000000" becomes
                        // 1700000000000 ms. A value that is not a number makes toLong throw.
                        val ts = product.attributes[dateAttribute?.marketplaceAttribute?.id ?: ""] ?: "0"
                        setupDate(Date(ts.toLong() * 1000))
                    }
                }
            } else {
                // In edit mode the date attribute is derived right away from the product's
                // category, before the Handler post sets the product value.
                dateAttribute = product.category()?.attributeDate?.let {
                    AttributeDate(null, it, false)
                }

                if (dateAttribute != null) {
                    val ts = product.attributes[dateAttribute?.marketplaceAttribute?.id ?: ""] ?: "0"
                    setupDate(Date(ts.toLong() * 1000))
                }

                Handler(App.getInstance().applicationContext.mainLooper).post {
                    this.product.value = product
                    product.category()?.let {
                        setupCategory(it)
                    }
                    setupAttributes()
                }
            }


            // A resold product is treated as a new listing (editProduct false) and
            // createFromOrders is set; the pending resell product in NavigationManager is cleared
            // so it is not offered again.
            editProduct = !resell
            if (resell) {
                createFromOrders = true
                NavigationManager.setResellProduct(null)
            } else {
                initalCategory = product.category()?.title
            }

            // Both storage permissions must be granted; from API 33 onward the check is skipped
            // and the block always runs.
            if ((ContextCompat.checkSelfPermission(App.getInstance().applicationContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(App.getInstance().applicationContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) || Build.VERSION.SDK_INT >= 33)
            {
                // Each remote picture is downloaded at width 1000, saved to MediaStore, and its
                // file path is appended to the current paths list when Glide delivers it; this
                // append changes the list without posting a new value.
                for (image in product.images()) {
                    Glide.with(App.getInstance().applicationContext)
                        .asBitmap()
                        .load(image.imageWidth(1000))
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                getUriFromBitmap(resource, contentResolver)?.let {
                                    paths.value?.add(GalranexPathUtils.getPath(App.getInstance().applicationContext, it) ?: "")
                                }

                            }
                        })

                }

                // Until the downloads arrive, the remote URLs themselves serve as the path list.
                dataPaths = ArrayList(product.images)
                paths.postValue(ArrayList(product.images))

                // Mapping each URL to itself makes sendImages skip these entries and lets
                // addProduct turn them back into the same URLs.
                for (image in product.images) {
                    UserManager.imagesMapping[image] = image
                }
                setupAttributes()
            }


        } else {
            // New draft starting with a fixed value for the "shipping" attribute.
            val p = Product()
            p.attributes["shipping"] = "mondial"

            // The address is copied only when the user has a non-empty location; missing
            // coordinates fall back to 0.0.
            if (UserManager.user?.location?.isNotEmpty() == true) {
                p.city = UserManager.user?.address()?.city
                p.country = UserManager.user?.address()?.country
                p.location = UserManager.user?.address()?.street
                p.zipCode = UserManager.user?.address()?.zipCode
                p.latitude = UserManager.user?.address()?.latitude ?: 0.0
                p.longitude = UserManager.user?.address()?.longitude ?: 0.0
            }

            this.product.postValue(p)
            setupAttributes()
        }
        setupAttributes()
        // Runs for both new and existing products, after the branch above.
        maxDisccount = UserManager.user?.maxDiscountAccepted ?: 20

    }

    /**
     * All simple setters follow the same pattern: change the shared product in place, then post it
     * so observers redraw.
     */
    fun setupTitle(title: String) {
        val p = product.value
        p?.title = title
        product.postValue(p)
    }

    /**
     * Stores the chosen carriers by id only. When exactly one carrier is chosen and it does not
     * deliver, the shipping weight is forced to a fixed id so the weight check passes without user
     * input.
     */
    fun setupCarriers(carriers: List<Carrier>) {
        val p = product.value
        p?.carriers = carriers.map { CarrierFromApi(it.id) }
        if (carriers.count() == 1) {
            val carrier = carriers.firstOrNull()
            if (carrier != null && !carrier.delivery) {
                if (p != null) {
                    p.shippingWeightId = "3yKTvfHdFZrmnGLYPzT7BH"
                }
            }
        }
        product.postValue(p)
    }

    /**
     * Guesses the brand from free text by case-insensitive substring search; it does nothing in
     * edit mode.
     */
    fun setupBrandFromText(text: String) {
        if (editProduct) return

        val p = product.value
        val attribute = MarketplaceManager.attribues.filter { it.id == "brand" }.firstOrNull()
        // Values in this fixed list are never matched from text.
        attribute?.values?.filter { !listOf("Bibi", "Cam", "Casio", "Deva", "Egg", "Eveil", "gb", "Gro", "Lu", "Ludi", "Mam", "NY", "Pop", "TY", "UGG").contains(it) }
           ?.forEach {
                // Besides the plain value, a match is also tried with ï replaced by i, with ö
                // replaced by o, and for one specific value with two shorter alias words.
                if (text.toLowerCase(Locale.ROOT).contains(it.toLowerCase(Locale.ROOT)) || text.toLowerCase(Locale.ROOT).contains(it.replace("ï","i").toLowerCase(Locale.ROOT))
                    || text.toLowerCase(Locale.ROOT).contains(it.replace("ö", "o").toLowerCase(Locale.ROOT))
                    || text.toLowerCase(Locale.ROOT).contains(it.replace("Babyzen (Yoyo)", "yoyo").toLowerCase(Locale.ROOT))
                    || text.toLowerCase(Locale.ROOT).contains(it.replace("Babyzen (Yoyo)", "babyzen").toLowerCase(Locale.ROOT)))
                {
                    // Each match overwrites the previous one, so when several brands appear the
                    // last matching value in the attribute's list wins.
                    p?.attributes?.put(attribute.id, it)
                }
            }

        product.postValue(p)
        setupAttributes()
    }

    /**
     * Guesses the condition from text, but not in edit mode.
     */
    fun setupConditionFromText(text: String) {
        if (editProduct) return

        val p = product.value
        val attribute = MarketplaceManager.attribues.filter { it.id == "condition" }.firstOrNull()
        // Values are walked in reverse and each match overwrites the last, so the earliest
        // matching value in the original list is kept. Example: values [A, B], text matching both:
        // B is written first, then A, giving A.
        attribute?.values?.reversed()
            ?.forEach {
                if (text.toLowerCase(Locale.ROOT).contains(it.toLowerCase(Locale.ROOT))) {
                    p?.attributes?.put(attribute.id, it)
                }
            }

        product.postValue(p)
        setupAttributes()
    }

    /**
     * Guesses the colour from text, but not in edit mode; the last matching value in the list
     * wins.
     */
    fun setupColorFromText(text: String) {
        if (editProduct) return

        val p = product.value
        val attribute = MarketplaceManager.attribues.filter { it.id == "color" }.firstOrNull()
        attribute?.values?.forEach {
            if (text.toLowerCase(Locale.ROOT).contains(it.toLowerCase(Locale.ROOT))) {
                p?.attributes?.put(attribute.id, it)
            }
        }

        product.postValue(p)
        setupAttributes()
    }

    fun setupDescription(description: String) {
        val p = product.value
        p?.description = description
        product.postValue(p)
    }

    /**
     * Applies a category: it resets the date attribute, sets the category id and whether shipping
     * is offered, chooses carriers and sets a default weight. setupCarriers and setupWeight post
     * the same product object, so the final postValue here only notifies again.
     */
    fun setupCategory(category: MarketplaceCategory) {
        dateAttribute = category.attributeDate?.let {
            AttributeDate(null, it, false)
        }
        val p = product.value
        p?.categoryId = category.id
        // Shipping is offered unless the category is hand-delivery only and has no default
        // carrier.
        p?.shippingAvailable = !category.handDeliveryOnly || category.defaultCarrier != null

        // Carrier preference order: the user's server-side preferred carriers if any, else the
        // locally saved "carriers" list, else every carrier that is not a pickup carrier.
        var preferredCarriers: List<String> = SharedPrefsManager.getStringArrayList(App.getInstance().applicationContext, "carriers")
        if (preferredCarriers.isEmpty()) {
            preferredCarriers = MarketplaceManager.carriers.filter { !it.pickup }.map { it.id }.toMutableList()
        }
        if (UserManager.galranexUser?.preferences?.preferredCarriers?.isNotEmpty() == true) {
            preferredCarriers = UserManager.galranexUser?.preferences?.preferredCarriers?.map {
                it.carrierId
            } ?: arrayListOf()
        }

        // Keeps the category's carriers that are also preferred; if none overlap, all category
        // carriers are used. Example: category [A, B, C], preferred [B, X] gives [B]; preferred
        // [X] gives [A, B, C].
        if (preferredCarriers.isNotEmpty()) {
            val categoryPreferredCarriers = category.carriers().filter {
                preferredCarriers.contains(it.id)
            }

            setupCarriers(if (categoryPreferredCarriers.isEmpty()) category.carriers() else categoryPreferredCarriers)
        } else {
            setupCarriers(category.carriers())
        }
        // Only categories that define a default weight change the weight here; otherwise the
        // earlier value, possibly set by setupCarriers, stays.
        category.defaultWeight()?.let {
            setupWeight(it)
        }
        product.postValue(p)
        setupAttributes()
    }

    /**
     * Stores the date both on the date attribute and in attributesFlex as epoch seconds.
     */
    fun setupDate(date: Date) {
        dateAttribute?.value = date
        val p = product.value
        // Example: a Date of 1700000000123 ms is stored as "1700000000". With no date attribute
        // the key is an empty string.
        p?.attributesFlex?.set(dateAttribute?.marketplaceAttribute?.id ?: "", (date.time / 1000).toString())
        product.postValue(p)
    }

    fun setupPrice(price: Float) {
        val p = product.value
        p?.price = price
        product.postValue(p)
    }

    fun setupAddress(address: Address) {
        val p = product.value
        p?.city = address.city
        p?.country = address.country
        p?.location = address.street
        p?.zipCode = address.zipCode
        p?.latitude = address.latitude
        p?.longitude = address.longitude
        product.postValue(p)
    }

    fun setupWeight(weight: MarketplaceWeight) {
        selectedWeight = weight
        val p = product.value
        p?.shippingWeightId = weight.id
        product.postValue(p)
    }

    /**
     * Runs from the sendImages coroutine, so the product value is assigned through a main-looper
     * post rather than postValue; the images are set on the object at once.
     */
    fun setupImages(images: List<String>) {
        val p = product.value
        p?.images = images
        Handler(App.getInstance().mainLooper).post {
            product.value = p
        }
    }

    /**
     * Only the first selected value is kept (an empty string when none is selected); flex
     * attributes are also mirrored into attributesFlex.
     */
    fun setupAttribute(attribute: Attribute, selectedValue: ArrayList<String>) {
        val p = product.value
        p?.attributes?.set(attribute.marketplaceAttribute.id, selectedValue.firstOrNull() ?: "")
        if (attribute.marketplaceAttribute.flexAttribute) {
            p?.attributesFlex?.set(attribute.marketplaceAttribute.id, selectedValue.firstOrNull() ?: "")
        }

        product.postValue(p)
        setupAttributes()
    }

    /**
     * Lists the keys of every failing rule without showing messages or tracking; "referral" can
     * appear twice (title and description), only the first missing required attribute is listed,
     * and an empty list is returned when there is no product.
     */
    fun missingFields(): List<String> {
        val fields = arrayListOf<String>()
        val product = this.product.value

        if (product != null) {
            // Without a user referral code, this fixed word stands in for the code in the search.
            val refCode = UserManager.galranexUser?.referralCode?.lowercase() ?: "wazaaaaa"
            if (product.title.lowercase().contains(refCode)) {
                fields.add("referral")
            }

            if (product.description.lowercase().contains(refCode)) {
                fields.add("referral")
            }

            if (paths.value?.isEmpty() == true && product.images().isEmpty()) {
                fields.add("images")
            }

            if (product.title.isEmpty()) {
                fields.add("title")
            }

            if (product.description.isEmpty()) {
                fields.add("description")
            }

            if (product.categoryId.isEmpty() || product.categoryId == "-") {
                fields.add("category")
            }

            // Required attributes are those not marked facultative that either list no categories
            // or list the product's category; a required attribute counts as missing when its
            // value is absent or empty.
            MarketplaceManager.attribues
                .filter { !it.facultative && if (it.categories.isNotEmpty()) it.categories.any { it.id == product.categoryId } else true }
                .filter {
                    val value = product.attributes[it.id]
                    return@filter (value == null || value.isEmpty())
                }
                .firstOrNull()?.let {
                    fields.add(it.id)
                }

            // A weight is needed only when shipping is offered.
            if (product.shippingAvailable && product.shippingWeightId == null) {
                fields.add("shippingWeight")
            }

            // A null location does not count as missing; only an empty one does.
            if (product.location?.isEmpty() == true) {
                fields.add("address")
            }

            if (product.description.lowercase().contains("vinted") || product.title.lowercase().contains("vinted")) {
                fields.add("vinted")
            }

            // Example: price 0 gives "price", 0.5 gives "price<1", 1 passes.
            if (product.price <= 0) {
                fields.add("price")
            } else if (product.price < 1) {
                fields.add("price<1")
            }
        }

        return fields
    }

    /**
     * Runs the listing rules in a fixed order and returns false at the first failure, so only one
     * error is shown and stored in sellErrorType. With showMessage false most checks stay silent,
     * yet some still send the tracking event and the referral checks are skipped. With no product
     * it returns true.
     */
    fun isAvailableToSell(showMessage: Boolean): Boolean {
        this.product.value?.let { product ->

            if (product.title.length < 5) {
                if (showMessage) {
                    MessageManager.displayLongMessage(App.getInstance().applicationContext.getString(
                        R.string.sell_title_missing), false, App.getInstance().applicationContext)

                    val params = product.trackingParameters()
                    params["message"] = App.getInstance().applicationContext.getString(
                        R.string.sell_title_missing)
                    TrackerManager.trackEvent("listing_not_available", params)

                    sellErrorType = SellErrorType.title
                }
                return false
            }

            val refCode = UserManager.galranexUser?.referralCode?.lowercase() ?: "wazaaaaa"

            // Referral-code checks run only when showMessage is true.
            if (showMessage && product.title.lowercase().contains(refCode)) {
                MessageManager.displayLongMessage("Vos annonces ne peuvent pas contenir un code d'invitation. N'hésitez pas à le partager tout autour de vous !", false, App.getInstance().applicationContext)

                val params = product.trackingParameters()
                params["message"] = "Vos annonces ne peuvent pas contenir un code d'invitation. N'hésitez pas à le partager tout autour de vous !"
                TrackerManager.trackEvent("listing_not_available", params)

                sellErrorType = SellErrorType.titleReferral
                return false
            }

            // The blocked-word check on the title sends its tracking event even when showMessage
            // is false.
            if (product.title.lowercase().contains("vinted")) {
                if (showMessage) {
                    sellErrorType = SellErrorType.titleVinted
                    MessageManager.displayLongMessage(
                        App.getInstance().applicationContext.getString(R.string.vinted_forbidden), false, App.getInstance().applicationContext)
                }

                val params = product.trackingParameters()
                params["message"] = App.getInstance().applicationContext.getString(R.string.vinted_forbidden)
                TrackerManager.trackEvent("listing_not_available", params)
                return false
            }

            if (paths.value?.isEmpty() == true && product.images().isEmpty()) {
                if (showMessage) {
                    MessageManager.displayLongMessage(
                        App.getInstance().applicationContext.getString(R.string.sell_image_missing), false, App.getInstance().applicationContext)
                    val params = product.trackingParameters()

                    params["message"] = App.getInstance().applicationContext.getString(
                        R.string.sell_image_missing)
                    TrackerManager.trackEvent("listing_not_available", params)
                    sellErrorType = SellErrorType.photo
                }
                return false
            }

            if (product.description.length < 5) {
                if (showMessage) {
                    MessageManager.displayLongMessage(App.getInstance().applicationContext.getString(
                        R.string.sell_description_missing), false, App.getInstance().applicationContext)

                    val params = product.trackingParameters()
                    params["message"] = App.getInstance().applicationContext.getString(
                        R.string.sell_description_missing)

                    TrackerManager.trackEvent("listing_not_available", params)
                    sellErrorType = SellErrorType.description
                }
                return false
            }

            if (showMessage && product.description.lowercase().contains(refCode)) {
                MessageManager.displayLongMessage("Vos annonces ne peuvent pas contenir un code d'invitation. N'hésitez pas à le partager tout autour de vous !", false, App.getInstance().applicationContext)
                sellErrorType = SellErrorType.descriptionReferral

                val params = product.trackingParameters()
                params["message"] = "Vos annonces ne peuvent pas contenir un code d'invitation. N'hésitez pas à le partager tout autour de vous !"
                TrackerManager.trackEvent("listing_not_available", params)
                return false
            }

            if (product.description.lowercase().contains("vinted")) {
                if (showMessage) {
                    MessageManager.displayLongMessage(
                        App.getInstance().applicationContext.getString(R.string.vinted_forbidden), false, App.getInstance().applicationContext)
                    sellErrorType = SellErrorType.descriptionVinted
                }

                val params = product.trackingParameters()
                params["message"] = App.getInstance().applicationContext.getString(R.string.vinted_forbidden)
                TrackerManager.trackEvent("listing_not_available", params)
                return false
            }

            if (product.categoryId.isEmpty() || product.categoryId == "-") {
                if (showMessage) {
                    MessageManager.displayLongMessage(
                        App.getInstance().applicationContext.getString(R.string.sell_category_missing), false, App.getInstance().applicationContext)

                    val params = product.trackingParameters()
                    params["message"] = App.getInstance().applicationContext.getString(
                        R.string.sell_category_missing)

                    TrackerManager.trackEvent("listing_not_available", params)
                    sellErrorType = SellErrorType.category
                }
                return false
            }

            // Same required-attribute rule as missingFields, plus the category's own facultative
            // list. If the category id is not found, the comparison is null == false, which is
            // false, so no attribute is reported missing.
            val attribute = MarketplaceManager.attribues
                .filter { !it.facultative && if (it.categories.isNotEmpty()) it.categories.any { it.id == product.categoryId } else true }
                .filter {
                    val value = product.attributes[it.id]
                    return@filter ((value == null || value.isEmpty()))
                }
                .filter { att ->
                    val category = MarketplaceManager.categories.firstOrNull { it.id == product.categoryId }
                    category?.facultativeAttributes?.contains(att.id) == false
                }.firstOrNull()

            // Rebuilding the attribute rows lets the row for the missing attribute show its error
            // flag.
            if (attribute != null) {
                if (showMessage) {
                    MessageManager.displayLongMessage(String.format(App.getInstance().applicationContext.getString(R.string.sell_attribute_missing), attribute.title), false, App.getInstance().applicationContext)

                    val params = product.trackingParameters()
                    params["message"] = String.format(App.getInstance().applicationContext.getString(
                        R.string.sell_attribute_missing), attribute.title)

                    TrackerManager.trackEvent("listing_not_available", params)
                    sellErrorType = SellErrorType.missingAttributesNonFacultative(attribute)

                    setupAttributes()
                }
                return false
            }

            // Fails when the category has a date attribute that has not been set; sellErrorType is
            // set here whatever showMessage is.
            if (dateAttribute?.value == null && dateAttribute != null) {
                sellErrorType = SellErrorType.date

                if (showMessage) {
                    MessageManager.displayLongMessage(App.getInstance().applicationContext.getString(
                        R.string.sell_date_missing), false, App.getInstance().applicationContext)
                }

                val params = product.trackingParameters()
                params["message"] = "Date manquante"

                TrackerManager.trackEvent("listing_not_available", params)
                return false
            }

            if (product.shippingAvailable && product.shippingWeightId == null) {
                if (showMessage) {
                    MessageManager.displayLongMessage(App.getInstance().applicationContext.getString(
                        R.string.sell_weight_missing), false, App.getInstance().applicationContext)
                    sellErrorType = SellErrorType.weight
                }

                val params = product.trackingParameters()
                params["message"] = "Format colis manquant"

                TrackerManager.trackEvent("listing_not_available", params)

                return false
            }

            if (product.description.lowercase().contains("vinted") || product.title.lowercase().contains("vinted")) {
                MessageManager.displayLongMessage(App.getInstance().applicationContext.getString(R.string.vinted_forbidden), false, App.getInstance().applicationContext)

                val params = product.trackingParameters()
                params["message"] = App.getInstance().applicationContext.getString(R.string.vinted_forbidden)

                TrackerManager.trackEvent("listing_not_available", params)
                return false
            }

            if (product.price <= 0) {
                if (showMessage) {
                    MessageManager.displayLongMessage(App.getInstance().applicationContext.getString(
                        R.string.sell_price_missing), false, App.getInstance().applicationContext)

                    val params = product.trackingParameters()
                    params["message"] = App.getInstance().applicationContext.getString(
                        R.string.sell_price_missing)

                    TrackerManager.trackEvent("listing_not_available", params)
                    sellErrorType = SellErrorType.price
                }

                return false
            } else if (product.price < 1) {
                if (showMessage) {
                    MessageManager.displayLongMessage("Le prix doit être supérieur ou égal à 1€", false, App.getInstance().applicationContext)

                    val params = product.trackingParameters()
                    params["message"] = "Le prix doit être supérieur ou égal à 1€"
                    TrackerManager.trackEvent("listing_not_available", params)
                    sellErrorType = SellErrorType.price
                }
                return false
            }

            if (product.shippingAvailable && product.shippingWeightId == null) {
                if (showMessage) {
                    MessageManager.displayLongMessage(App.getInstance().applicationContext.getString(
                        R.string.sell_weight_missing), false, App.getInstance().applicationContext)
                }

                if (showMessage) {
                    sellErrorType = SellErrorType.weight
                }

                val params = product.trackingParameters()
                params["message"] = App.getInstance().applicationContext.getString(
                    R.string.sell_weight_missing)

                TrackerManager.trackEvent("listing_not_available", params)
                return false
            }

            if (product.location?.isEmpty() == true) {
                if (showMessage) {
                    MessageManager.displayLongMessage(App.getInstance().applicationContext.getString(
                        R.string.sell_address_missing), false, App.getInstance().applicationContext)

                    val params = product.trackingParameters()
                    params["message"] = App.getInstance().applicationContext.getString(
                        R.string.sell_address_missing)

                    TrackerManager.trackEvent("listing_not_available", params)
                    sellErrorType = SellErrorType.address
                }

                return false
            }

            // The last rule: at least one carrier must be set; a null carrier list fails too.
            if (product.carriers?.isEmpty() == true || product.carriers == null) {
                if (showMessage) {
                    MessageManager.displayLongMessage(App.getInstance().applicationContext.getString(
                        R.string.sell_carrier_missing), false, App.getInstance().applicationContext)

                    val params = product.trackingParameters()
                    params["message"] = App.getInstance().applicationContext.getString(
                        R.string.sell_carrier_missing)

                    TrackerManager.trackEvent("listing_not_available", params)
                }
                return false
            }
        }
        return true
    }

    /**
     * Rebuilds the form rows for the current category; it does nothing until the product exists
     * and has a category id. Attributes that list no categories apply to every category.
     */
    private fun setupAttributes() {

        this.product.value?.let {
                product ->
            if (product.categoryId.isNotEmpty()) {
                val attributes = MarketplaceManager.attribues.filter { if (it.categories.isNotEmpty()) it.categories.any { it.id == product.categoryId } else true }

                val innerData = data
                innerData.postValue(attributes.map {
                    // Each row works on a copy so the changes below do not alter the shared
                    // attribute list in MarketplaceManager.
                    val newAttribute = it.copy()

                    val value = product.attributes[it.id]
                    // For categories marked onlyNew, condition choices are cut to the first two
                    // values, or to none when there is only one. Example: [A, B, C, D] gives [A,
                    // B]; [A] gives [].
                    if (MarketplaceManager.categories.firstOrNull { it.id == product.categoryId }?.onlyNew == true && newAttribute.id == "condition") {
                        newAttribute.values = newAttribute.values.subList(0, if (newAttribute.values.size > 1) 2 else 0)
                    }

                    if (MarketplaceManager.categories.firstOrNull { it.id == product.categoryId }?.facultativeAttributes?.contains(newAttribute.id) == true) {
                        newAttribute.facultative = true
                    }

                    // The row is flagged when it equals the attribute stored by the last
                    // missing-attribute failure.
                    val showError = if (sellErrorType is SellErrorType.missingAttributesNonFacultative) newAttribute == (sellErrorType as SellErrorType.missingAttributesNonFacultative).attr else false
                    Attribute(arrayListOf(value ?: ""), newAttribute, showError)
                })
            }
        }
    }

    /**
     * Sends the draft: it updates an existing listing in edit mode, otherwise it creates one. The
     * sending flag drops repeated calls until the server callback clears it.
     */
    fun addProduct(boostSelected: Boolean, callback: ((Any?, Boolean) -> Unit)?) {
        if (sending) return
        // During an upload the request is stored and replayed by sendImages when it finishes.
        if (imageUploading) {
            waitImages = true
            showBoost = boostSelected
            tempCallback = callback
            return
        }
        if (this.product.value == null) return
        sending = true

        this.product.value?.let { product ->
            val images = ArrayList<String>()
            // Paths without a mapping to a URL are dropped, so the product carries only uploaded
            // pictures, in path order.
            for (path in dataPaths) {
                val url = UserManager.imagesMapping.getOrDefault(path, "")
                if (url.isNotEmpty()) {
                    images.add(url)
                }
            }

            product.images = images

            // After an update, a category change is reported only when a starting category was
            // recorded and the id now differs from it.
            if (editProduct) {
                MarketplaceManager.updateProductMarketplace(product) { response: Any?, success: Boolean ->
                    callback?.invoke(response, success)
                    sending = false
                    initalCategory?.let {
                        if (it != product.categoryId) {
                            val params = product.trackingParameters()
                            params["inital_category"] = initalCategory ?: ""
                            params["new_category"] = product.category()?.title ?: ""
                            TrackerManager.trackEvent("listing_category_updated", params)
                        }
                    }
                    TrackerManager.trackEvent("listing_updated", product.trackingParameters())
                    NavigationManager.setEditedProduct(product)
                    NavigationManager.productsUpdated.postValue(true)
                }
            } else {
                // A new listing is sent only with at least one non-empty image URL; otherwise the
                // callback gets null and false right away.
                if (product.images?.any { it.isNotEmpty() } == true) {
                    MarketplaceManager.addProductToMarketplace(product) { response: Any?, success: Boolean ->
                        if (success) {
                            (response as? CreateProductResponse)?.let { res ->
                                val p = this.product.value
                                // The server id is written into the live product, with -1 when the
                                // response carries none.
                                p?.id = res.data?.id ?: -1
                                p?.status = ProductStatus.AVAILABLE.value
                                val params = p?.trackingParameters() ?: HashMap()

                                params["minRange"] = minRange
                                params["maxRange"] = maxRange
                                params["boost_selected"] = boostSelected

                                // The first-listing event fires once: only when the user has no
                                // products yet and the persistent flag has not been set to "done".
                                if (MarketplaceManager.myProducts.value.isNullOrEmpty()
                                    && SharedPrefsManager.getStringPersistent(
                                        "first_listing"
                                    ) != "done"
                                ) {
                                    TrackerManager.trackEvent("listing_done_first", params)
                                    SharedPrefsManager.setStringPersistent("first_listing", "done")
                                }

                                // Reports every carrier id of the listing's category, not just the
                                // chosen ones.
                                params["carriers_all"] =
                                    MarketplaceManager.categories.firstOrNull { it.id == p?.categoryId }?.carriers?.map { it.id } ?: arrayListOf<String>()
                                dateAttribute?.let {
                                    params["date_limit"] = it.value ?: Date()
                                }
                                TrackerManager.trackEvent("listing_done", params)

                                NavigationManager.productsAdded.postValue(true)

                                GlobalScope.launch {
                                }

                                // The product is reassigned on the main looper so observers see
                                // the new id and status.
                                Handler(App.getInstance().mainLooper).post {
                                    this.product.value = p
                                }
                            }
                        }
                        callback?.invoke(response, success)
                        sending = false
                    }
                } else {
                    callback?.invoke(null, false)
                    sending = false
                }
            }
        }
    }

    /**
     * Uploads every picture path not yet mapped to a URL, in parallel, in GlobalScope. When all
     * uploads are awaited, it stores the results on the product and calls the callback, then
     * retries with a growing delay if no path is mapped, and finally replays a deferred
     * addProduct.
     */
    fun sendImages(callback: (List<String>) -> Unit) {
        imageUploading = true
        GlobalScope.launch {
            val images = ArrayList<Deferred<String>>()
            if (dataPaths.isNotEmpty()) {
                // Paths already in imagesMapping, including remote URLs mapped to themselves, are
                // skipped.
                for(path in dataPaths.filter { !UserManager.imagesMapping.containsKey(it) }) {
                    try {
                        var bitmap = BitmapFactory.decodeFile(path)
                        val exif = ExifInterface(path)
                        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)

                        // Downscale large pictures before upload
                        if (bitmap.byteCount > 104996948) {
                            // Example: a 4000 x 3000 bitmap at 4 bytes per pixel takes 48,000,000
                            // bytes, which is above the second threshold, so it is scaled by 0.4
                            // to 1600 x 1200.
                            bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.2).toInt(), (bitmap.height * 0.2).toInt(), true)
                        } else if (bitmap.byteCount > 24996948) {
                            bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.4).toInt(), (bitmap.height * 0.4).toInt(), true)
                        } else if (bitmap.byteCount > 8996948) {
                            bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.55).toInt(), (bitmap.height * 0.55).toInt(), true)
                        } else if (bitmap.byteCount > 3296948) {
                            bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.7).toInt(), (bitmap.height * 0.7).toInt(), true)
                        }

                        // Only pure 90, 180 and 270 degree EXIF rotations are applied; other
                        // orientation values leave the bitmap as decoded. Scaling runs first, so
                        // the rotation works on the smaller bitmap.
                        when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_180 -> bitmap = TransformationUtils.rotateImage(bitmap, 180)
                            ExifInterface.ORIENTATION_ROTATE_90 -> bitmap = TransformationUtils.rotateImage(bitmap, 90)
                            ExifInterface.ORIENTATION_ROTATE_270 -> bitmap = TransformationUtils.rotateImage(bitmap, 270)
                        }

                        // The processed picture is saved as full-quality JPEG in a new temporary
                        // file, and that file is what gets uploaded.
                        val file: File? = createImageFile()
                        if (file != null) {
                            FileOutputStream(file).use { out ->
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                out.flush()
                            }

                            images.add(async {
                                uploadFile(file, path)
                            })
                        }
                    } catch (e: Exception) {
                        // A decode, EXIF or file error for one path yields an empty result for
                        // that path instead of stopping the loop.
                        images.add(async { uploadFailed(path) })
                    }
                }
            } else {
                // With nothing to process, the uploading flag is cleared at once.
                imageUploading = false
            }

            // Empty strings from failed uploads are dropped.
            val files = images.map { it.await() }.filter { it.isNotEmpty() }

            setupImages(files)

            callback.invoke(files)
            imageUploading = false

            val checkImages = dataPaths.map { UserManager.imagesMapping.getOrDefault(it, "") }.filter { it.isNotEmpty() }

            // Retries run while no path has a URL mapping, up to six times; the delays are 0, 4,
            // 8, 12, 16 and 20 seconds for retry values 0 to 5. Returning here means a deferred
            // addProduct waits for the retry.
            if (checkImages.isEmpty() && retry < 6) {
                Handler(App.getInstance().applicationContext.mainLooper).postDelayed({
                    sendImages(callback)
                }, 4000 * retry.toLong())
                retry++
                return@launch
            }

            // When every retry is used up, the picture list is cleared so the form shows no
            // pictures.
            if (checkImages.isEmpty()) {
                TrackerManager.trackEvent("fail_upload_images", hashMapOf<String, Any>("source_paths" to sourcePaths))

                dataPaths = ArrayList()
                sourcePaths = HashMap()

                paths.postValue(ArrayList(dataPaths))
            }

            // A deferred addProduct runs once, with the stored boost choice and callback.
            if (waitImages) {
                waitImages = false
                addProduct(showBoost, tempCallback)
            }
        }
    }

    /**
     * Delegates to sendImageWithPath with both the processed file and its source path.
     */
    private suspend fun uploadFile(file: File, path: String): String = sendImageWithPath(file, path)

    private fun uploadFailed(path: String): String {
        return ""
    }

    /**
     * Both path removal and replacement assign new lists and post a copy, so observers never hold
     * the list being changed.
     */
    fun removeImage(path: String) {
        dataPaths = ArrayList(dataPaths.filter { it != path })
        paths.postValue(ArrayList(dataPaths))
    }

    /**
     * Every entry equal to path is replaced, so duplicates are all changed.
     */
    fun replacePath(path: String, newPath: String) {
        dataPaths = ArrayList<String>(dataPaths.map { if (it == path) newPath else it })
        paths.postValue(ArrayList<String>(dataPaths))
    }

    /**
     * Runs the same scale, rotate and JPEG-save steps as sendImages, synchronously, for one path;
     * any failure returns null.
     */
    fun fileFromPath(path: String): File? {
        try {
            var bitmap = BitmapFactory.decodeFile(path)
            val exif = ExifInterface(path)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)

            // Downscale large pictures
            if (bitmap.byteCount > 104996948) {
                bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.2).toInt(), (bitmap.height * 0.2).toInt(), true)
            } else if (bitmap.byteCount > 24996948) {
                bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.4).toInt(), (bitmap.height * 0.4).toInt(), true)
            } else if (bitmap.byteCount > 8996948) {
                bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.55).toInt(), (bitmap.height * 0.55).toInt(), true)
            } else if (bitmap.byteCount > 3296948) {
                bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.7).toInt(), (bitmap.height * 0.7).toInt(), true)
            }

            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_180 -> bitmap = TransformationUtils.rotateImage(bitmap, 180)
                ExifInterface.ORIENTATION_ROTATE_90 -> bitmap = TransformationUtils.rotateImage(bitmap, 90)
                ExifInterface.ORIENTATION_ROTATE_270 -> bitmap = TransformationUtils.rotateImage(bitmap, 270)
            }

            val file: File? = createImageFile()
            if (file != null) {
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out.flush()
                }
                return file
            }
        } catch (e: Exception) {}
        return null
    }


    /**
     * Creates a uniquely named temporary JPEG and records its path in mCurrentPhotoPath; it
     * returns null on any error.
     */
    fun createImageFile(): File? {
        try {
            // The time stamp uses the default locale; createTempFile adds a random part, so two
            // calls in the same second still give different files.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "JPEG_" + timeStamp + "_"
            // The app-specific Pictures folder of the current activity is used; with no current
            // activity this is null, and createTempFile then uses the system temp directory.
            val storageDir = App.getInstance().currentActivity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
            )

            mCurrentPhotoPath = image.absolutePath
            return image
        } catch (e: java.lang.Exception) {}
        return null
    }

    /**
     * Saves the bitmap into MediaStore under a random UUID title and returns the content URI, or
     * null when the insert returns no path.
     */
    fun getUriFromBitmap(image: Bitmap, contentResolver: ContentResolver): Uri? {
        val bytes = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path =
            android.provider.MediaStore.Images.Media.insertImage(contentResolver, image,
                UUID.randomUUID().toString() + ".jpg", "drawing")

        path?.let {
            return Uri.parse(path.toString())
        }

        return null
    }
}
