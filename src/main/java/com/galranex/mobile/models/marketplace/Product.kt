/*
 * Models a marketplace listing that Gson fills from JSON, and derives shipping, category, image,
 * date, tracking and CO2 values from it. Most derived values look up reference lists held in
 * MarketplaceManager (carriers, categories, weights and attributes) by id, so they depend on those
 * lists being loaded first. With empty lists, lookups give null, 0 or false. The shipping helpers
 * all read shippingPriceByCarriers and sort each listed carrier by the delivery flag of the
 * matching manager carrier.
 */
package com.galranex.mobile.models.marketplace

import com.galranex.mobile.enums.ProductStatus
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.contentful.MarketplaceWeight
import com.galranex.mobile.utils.extensions.formatTo
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.toDate
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date
import java.util.TimeZone

data class Product(

    var id: Int?,
    @SerializedName("category_id")
    var categoryId: String,
    var title: String,
    var description: String,
    var price: Float,
    @SerializedName("location")
    var location: String?,
    @SerializedName("city")
    var city: String?,
    @SerializedName("zip_code")
    var zipCode: String?,
    @SerializedName("country")
    var country: String?,
    var attributes: HashMap<String, String>,
    @SerializedName("attributes_flex")
    var attributesFlex: HashMap<String, String>,
    var images: List<String>,

    @SerializedName("shipping_weight_id", alternate = ["weight_id"])
    @set:JvmName("assignShippingWeightId") var shippingWeightId: String?,
    @SerializedName("shipping_available")
    var shippingAvailable: Boolean = false,
    @SerializedName("shipping_price")
    var shippingPrice: Float?,
    var feesPrice: Float = 0f,
    var user: GalranexUser?,
    @SerializedName("createdAt")
    var created: String,
    var latitude: Double,
    var longitude: Double,
    @SerializedName("view_counter")
    var nbViews: Int,
    @SerializedName("favorite_counter")
    var nbFavorites: Int,
    @SerializedName("last_favorite_added_at")
    var lastFavoriteAdded: String?,
    var hitPosition: Int = -1,

    var userId: String = "",
    var subscriptionKind: String? = null,

    var distance: Double = 0.0,

    var carriers: List<CarrierFromApi>? = null,
    @SerializedName("shippingPriceByCarriers", alternate = ["shipping_prices_by_carriers"])
    var shippingPriceByCarriers: List<CarrierFromApi>? = null,

    @SerializedName("status")
    var status: String = "AVAILABLE",

    @SerializedName("paid_boosts")
    @set:JvmName("assignPaidBoosts") var paidBoosts: List<GalranexPaidBoost>? = null,
    @SerializedName("current_user_wishlists")
    var currentUserWishlists: List<String>? = null,

    var paidBoost: Boolean = false,
    var boostFiltered: Boolean = false,

    var position: String = "left",

    var createdDate: Date? = null,

    var syncId: String = "",
    var kiabiSyncId: String = "",
    var isPendingDeletion: Boolean = false,

    var origin: String = "mobile_android",
) : Serializable {

    // Recomputed from the raw status string on every access.
    val productStatus get() = ProductStatus.from(status)

    // No-argument constructor for a blank listing: id is -1, categoryId is "-", created is the
    // current time formatted by formatTo(), and shippingAvailable is true, unlike the primary
    // default of false.
    constructor() : this(
        id = -1,
        categoryId = "-",
        title = "",
        description = "",
        price = 0f,
        location = "",
        city = "",
        zipCode = "",
        country = "",
        attributes = HashMap(),
        attributesFlex = HashMap(),
        images = mutableListOf(),
        shippingWeightId = null,
        shippingAvailable = true,
        shippingPrice = null,
        feesPrice = 0f,
        user = GalranexUser(),
        created = Date().formatTo(),
        latitude = 0.0,
        longitude = 0.0,
        nbViews = 0,
        nbFavorites = 0,
        lastFavoriteAdded = "",
    )

    // Returns the cheapest price among listed carriers that the manager marks as delivering. For
    // example, A(delivery, 4.5) and B(no delivery, 0.0) give 4.5 because B is filtered out. It
    // returns 0f when the list is null, empty or has no delivering match.
    fun shippingPrice(): Float {
        shippingPriceByCarriers?.let {
            val smallestShippingCarrier = it
                .filter { carrier ->
                    MarketplaceManager.carriers.any { marketplaceCarrier ->
                        marketplaceCarrier.id == carrier.id && marketplaceCarrier.delivery
                    }
                }
                .minByOrNull { shippingCarrier -> shippingCarrier.shippingPrice }

            smallestShippingCarrier?.let {
                return it.shippingPrice.toFloat()
            }
        }

        return 0f
    }

    // Calls shippingPrice() twice. Because String.format has no Locale argument, it uses the
    // default locale, so 4.5 may show as "4,50" or "4.50".
    fun shippingPriceToDisplay(): String {
        if (shippingPrice() == 0f) {
            return "Livraison offerte"
        } else {
            return String.format("Livraison à partir de %.2f €", shippingPrice())
        }
    }

    // True as soon as any listed carrier id matches a manager carrier without delivery. Ids
    // unknown to the manager are ignored.
    val isHandDelivery: Boolean get() {
        for (carrier in MarketplaceManager.carriers) {
            shippingPriceByCarriers?.let {
                if (carrier.id in it.map { c -> c.id } && !carrier.delivery) {
                    return true
                }
            }
        }
        return false
    }

    // Renames the Java getter to dropoffDelivery(), because the default name isDropoffDelivery()
    // would clash with the function below.
    @get:JvmName("dropoffDelivery")
    val isDropoffDelivery: Boolean get() = isDropoffDelivery()

    // Mirror of isHandDelivery for delivering carriers, so a listing can be both hand and dropoff
    // delivery at once.
    fun isDropoffDelivery(): Boolean {
        for (carrier in MarketplaceManager.carriers) {
            shippingPriceByCarriers?.let {
                if (carrier.id in it.map { c -> c.id } && carrier.delivery) {
                    return true
                }
            }
        }
        return false
    }

    // Skips empty URLs before applying a width. The variants below differ only in the requested
    // width.
    fun images(): List<String> {
        return images.filter { it.isNotEmpty() }.map { it.imageWidth(550) }
    }

    fun smallImages(): List<String> {
        return images.filter { it.isNotEmpty() }.map { it.imageWidth(270) }
    }

    fun verySmallImages(): List<String> {
        return images.filter { it.isNotEmpty() }.map { it.imageWidth(200) }
    }

    // Returns the id of the first top-level category whose categories() contains this categoryId,
    // or null if there is none.
    fun parentCategoryId(): String? {
        MarketplaceManager.categories.filter { it.topLevel }.forEach { category ->
            if (category.categories().contains(this.categoryId)) {
                return category.id
            }
        }
        return null
    }

    // Tries the UTC millisecond pattern first and falls back to toDate()'s default parsing. A
    // successful result is cached in createdDate, which is a constructor property and so takes
    // part in equals. If the result is still null, a fresh Date() is returned on each call and is
    // not cached.
    fun created(): Date {
        if (createdDate == null) {
            createdDate = try {
                created.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC"))
            } catch (e: Exception) {
                this.created.toDate()
            }
        }
        return createdDate ?: Date()
    }

    fun category(): MarketplaceCategory? = MarketplaceManager.categories.firstOrNull { it.id == categoryId }

    // Returns null for a missing or empty string, and otherwise parses it the same way as
    // created().
    fun lastFavoriteAdded(): Date? {
        if (this.lastFavoriteAdded.isNullOrEmpty()) {
            return null
        }

        return try {
            this.lastFavoriteAdded?.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC"))
        } catch (e: Exception) {
            this.lastFavoriteAdded?.toDate()
        }
    }

    // Uses the stored shippingPrice field, not the carrier-based shippingPrice(). For example,
    // price 10, fees 1.5 and a null shippingPrice give 11.5.
    fun totalPrice(): Float {
        return price + feesPrice + (shippingPrice ?: 0f)
    }

    fun trackingParameters(): HashMap<String, Any?> {
        val category = MarketplaceManager.categories.firstOrNull { it.id == categoryId }

        var brotherCategoryName = ""
        var topLevelCategoryId = ""

        // Same top-level search as parentCategoryId(). It also captures that category's title, and
        // both values stay empty when nothing matches.
        MarketplaceManager.categories
            .filter { it.topLevel }
            .firstOrNull { c -> c.categories().contains(categoryId) }
            ?.let { c ->
                brotherCategoryName = c.title
                topLevelCategoryId = c.id
            }


        return hashMapOf<String, Any?>().apply {
            put("id", id ?: "")
            put("product_id", id ?: "")
            put("category_id", categoryId)
            put("category_name", category?.title ?: "")
            put("parent_category_name", brotherCategoryName)
            put("parent_category_id", topLevelCategoryId)
            put("seller_id", user?.userId ?: "")
            put("title", title)
            put("description", description)
            put("price", price)
            put("fees_price", feesPrice)
            // Divides by 1.20, so fees of 1.20 give 1.0. The result is a Double, while fees_price
            // stays a Float.
            put("fees_price_without_tva", feesPrice / 1.20)
            put("shipping_price", shippingPrice ?: 0f)
            put("location", location ?: "")
            put("city", city ?: "")
            put("zip_code", zipCode ?: "")
            put("country", country ?: "")
            put("shipping_available", shippingAvailable)
            // Taken from the signed-in user in UserManager, not from the seller.
            put("accepting_products_price_reduction", UserManager.user?.acceptingProductsPriceReduction ?: false)
            put("boosted", paidBoost)
            put("carriers", carriers?.map { carrier -> carrier.id } ?: arrayListOf<String>())

            // The "attr_" prefix keeps attribute keys apart from the fixed keys above.
            attributes.forEach {
                put("attr_${it.key}", it.value)
            }

            latitude.also { put("latitude", it) }
            longitude.also { put("longitude", it) }


            // -1 is the default, so these search-hit keys are added only once hitPosition has been
            // set.
            if (hitPosition != -1) {
                put("objectID", "${id ?: 0}")
                put("position", hitPosition)
                put("index", "prod_MARKETPLACE_mobile")
                put("queryID", MarketplaceManager.queryId)
            }
        }
    }

    // Multiplies a size coefficient by the category's co2 value. The coefficient stays 1.0 when no
    // size_baby_clothes attribute definition exists, and the result is 0.0 when the category is
    // unknown.
    fun co2CostNew(): Double {
        val sizeAttribute = MarketplaceManager.attribues.firstOrNull { it.id == "size_baby_clothes" }

        var sizeCoef = 1.0

        sizeAttribute?.let { nonNullSizeAttribute ->
            sizeCoef = nonNullSizeAttribute.correctionFromSize(attributes.getOrDefault("size_baby_clothes", ""))
        }

        val category = MarketplaceManager.categories.firstOrNull { it.id == categoryId }

        return sizeCoef * (category?.co2 ?: 0.0)
    }

    fun co2CostGalranex(): Double {
        // For example, distance 10000 gives 10 × 0.001116 + 0.3 = 0.31116.
        return ((((distance / 1000) * 0.001116) + 0.3))
    }

    // Maps listed carrier ids to manager Carrier objects and drops ids the manager lacks. It
    // returns null only when carriers is null.
    fun carriers(): List<Carrier>? = carriers?.mapNotNull { carrier ->
        MarketplaceManager.carriers.firstOrNull { c -> c.id == carrier.id }
    }

    fun setShippingWeightId(value: String?) { shippingWeightId = value }
    fun setPaidBoosts(value: List<GalranexPaidBoost>?) { paidBoosts = value }

    // Returns null when shippingWeightId is null or matches no loaded weight.
    fun weight(): MarketplaceWeight? = MarketplaceManager.weights.firstOrNull { it.id == shippingWeightId }

}
