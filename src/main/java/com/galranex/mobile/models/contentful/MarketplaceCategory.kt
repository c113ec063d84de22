/*
 * Models a marketplace category read from a Contentful CDAEntry, including its nested subcategory
 * tree, and fills in settings a category leaves blank by asking its parent.
 * marketplaceCategoryFromEntry parses one entry and recurses into subcategories and carriers. The
 * instance methods then read the shared MarketplaceManager.categories and
 * MarketplaceManager.carriers lists and UserManager.galranexUser. A parent is found by searching
 * MarketplaceManager.categories for an entry that lists this id as a direct subcategory, so
 * inherited values depend on that list being loaded first; when no parent is found, each method
 * returns its own value or fallback.
 */
package com.galranex.mobile.models.contentful

import com.galranex.mobile.enums.Gender
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.UserManager
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry

/**
 * Several fields are var (defaultCarrier, icon, nbresults, hide flags, facultativeAttributes,
 * co2Url), so instances can change after parsing; as a data class, equality also compares the
 * whole subcategory tree.
 */
data class MarketplaceCategory(
        val id: String,
        val title: String,
        val subcategories: List<MarketplaceCategory>,
        val topLevel: Boolean,
        val handDeliveryOnly: Boolean,
        val displayHome: Boolean,
        val position: Int,
        var defaultCarrier: Carrier?,
        val start: Int?,
        val end: Int?,
        val onlyNew: Boolean,
        val deactivatePriceReco: Boolean,
        val nameForVigie: String,
        val gender: Gender,
        val vintedId: String,
        val co2: Double,
        val carriers: List<Carrier>,
        val listingPlaceholderDescription: String,
        val minWeight: Int?,
        val maxWeight: Int?,
        val defaultWeight: MarketplaceWeight?,
        val brands: List<String>,
        var icon: CDAAsset?,
        var nbresults: Int? = null,
        var hideInSearch: Boolean = false,
        var hideInListing: Boolean = false,
        var facultativeAttributes: List<String>,
        var co2Url: String,
        val ad: AdIds?,
        val attributeDate: MarketplaceAttributeDate?,
        val kiabiId: String) {


    fun imageUrl(): String {
        return icon?.url()?.let { "https:$it" } ?: ""
    }

    companion object {
        fun marketplaceCategoryFromEntry(entry: CDAEntry): MarketplaceCategory {
            val ads = AdIds.adIdsFromEntry(entry.getField("ad"))
            // Each subcategory entry is parsed with this same function, so the whole tree is built
            // depth-first; a missing field gives an empty list.
            val subcategories = (entry.getField<List<CDAEntry>>("subcategories")
                    ?: emptyList()).map {
                marketplaceCategoryFromEntry(
                        it
                )
            }
            val carriers =
                    (entry.getField<List<CDAEntry>>("carriers") ?: emptyList()).map {
                        Carrier.carrierFromEntry(
                                it
                        )
                    }
            // Numeric fields are read as Double and truncated with toInt, so 2.9 becomes 2. Most
            // missing booleans default to false, but deactivatePriceReco defaults to true.
            // nbresults is set to 0 rather than left at its null default.
            return MarketplaceCategory(
                    entry.id(),
                    entry.getField("title") ?: "",
                    subcategories,
                    entry.getField("topLevel") ?: false,
                    entry.getField("handDeliveryOnly") ?: false,
                    entry.getField("displayHome") ?: false,
                    entry.getField<Double?>("position")?.toInt() ?: 0,
                    entry.getField<CDAEntry?>("defaultCarrier")
                            ?.let { Carrier.carrierFromEntry(it) },
                    entry.getField<Double?>("start")?.toInt(),
                    entry.getField<Double?>("end")?.toInt(),
                    entry.getField("onlyNew") ?: false,
                    entry.getField("deactivatePriceReco") ?: true,
                    entry.getField("nameForVigie") ?: "",
                    Gender.from(entry.getField("gender") ?: ""),
                    entry.getField("vintedId") ?: "",
                    entry.getField("co2") ?: 0.0,
                    carriers,
                    entry.getField("listingPlaceholderDescription") ?: "",
                    entry.getField<Double?>("minWeight")?.toInt(),
                    entry.getField<Double?>("maxWeight")?.toInt(),
                    entry.getField<CDAEntry?>("defaultWeight")
                            ?.let { MarketplaceWeight.weightFromEntry(it) },
                    entry.getField("brands") ?: arrayListOf(),
                    entry.getField("icon"),
                    nbresults = 0,
                    hideInSearch = entry.getField("hideInSearch") ?: false,
                    hideInListing = entry.getField("hideInListing") ?: false,
                    facultativeAttributes = entry.getField("facultativeAttributes") ?: arrayListOf(),
                    co2Url = entry.getField("co2Url") ?: "",
                    ad = ads,
                    attributeDate = MarketplaceAttributeDate.attributeDateFromEntry(
                            entry.getField(
                                    "attributeDate"
                            )
                    ),
                    kiabiId = entry.getField("kiabiId") ?: ""
            )
        }
    }

    /**
     * Collects ids in pre-order: this id first, then each subtree in order. For A with
     * subcategories B (which holds C) and D, the result is [A, B, C, D].
     */
    fun categories(): List<String> {
        val result = arrayListOf(this.id)
        if (subcategories.isEmpty()) {
            return result
        }
        for (sub in subcategories) {
            result.addAll(sub.categories())
        }
        return result
    }

    /**
     * Keeps only categories present in the shared MarketplaceManager list, in that list's order
     * rather than tree order.
     */
    fun marketplaceCategories(): List<MarketplaceCategory> {
        val cats = MarketplaceManager.categories
        val ids = this.categories()
        return cats.filter { ids.contains(it.id) }
    }

    /**
     * A parent is the first shared category whose direct subcategories include this id. If this
     * category has no carriers, the parent's already-filtered result is returned unchanged.
     */
    fun carriers(): List<Carrier> {
        val parent = MarketplaceManager.categories
                .find { it.subcategories.find { sub -> sub.id == this.id } != null }
        if (this.carriers.isEmpty() && parent != null) {
            return parent.carriers()
        }
        if (this.carriers.isEmpty()) {
            // Department is the first two characters of the user's zip code, "75" otherwise
            val zipCodeDepartment = if ((UserManager.galranexUser?.zipCode?.length ?: 0) > 3) {
                UserManager.galranexUser?.zipCode?.substring(0, 2) ?: "75"
            } else {
                "75"
            }
            // With no carriers of its own and no parent, every known carrier is a candidate. A
            // carrier with a non-empty countries list is kept only if that list contains the
            // user's country. departmentsRestriction acts as an exclusion list: a carrier is
            // dropped when it names the user's department.
            return MarketplaceManager.carriers.filter { c ->
                if (c.countries.isNotEmpty() && !c.countries.contains(UserManager.galranexUser?.country)) {
                    false
                } else {
                    c.departmentsRestriction.isEmpty() || !c.departmentsRestriction.contains(zipCodeDepartment)
                }
            }

        } else {
            val res = this.carriers.toMutableList()
            val beeboxCarrierId = "7ikZQ19rGLAK3KSjv3e7qF"
            val nationalCarrierId = "CyMlQLvWk8DIoblYpBW8A"
            // When the carrier with id beeboxCarrierId is configured but nationalCarrierId is not,
            // the national carrier is appended from the global list if it exists there.
            if (this.carriers.find { it.id == beeboxCarrierId } != null) {
                if (this.carriers.filter { it.id == nationalCarrierId }.isEmpty()) {
                    val nationalCarrier =
                            MarketplaceManager.carriers.firstOrNull { it.id == nationalCarrierId }
                    if (nationalCarrier != null) {
                        res.add(nationalCarrier)
                    }
                }
            }

            val zipCodeDepartment = if ((UserManager.galranexUser?.zipCode?.length ?: 0) > 3) {
                UserManager.galranexUser?.zipCode?.substring(0, 2) ?: "75"
            } else {
                "75"
            }
            // Applies the same country and department filter to the category's own carriers,
            // including any appended national carrier.
            return res.filter { c ->
                if (c.countries.isNotEmpty() && !c.countries.contains(UserManager.galranexUser?.country)) {
                    false
                } else {
                    c.departmentsRestriction.isEmpty() || !c.departmentsRestriction.contains(zipCodeDepartment)
                }
            }
        }
    }

    fun minWeight(): Int {
        val parent = MarketplaceManager.categories
                .find { it.subcategories.find { sub -> sub.id == this.id } != null }
        // A null minimum is inherited up the parent chain. Only a category with no parent falls
        // back to 0, so a child with null under a parent with 500 returns 500.
        if (this.minWeight == null && parent != null) {
            return parent.minWeight()
        }
        return this.minWeight ?: 0
    }

    fun maxWeight(): Int {
        val parent = MarketplaceManager.categories
                .find { it.subcategories.find { sub -> sub.id == this.id } != null }
        if (this.maxWeight == null && parent != null) {
            return parent.maxWeight()
        }
        // 20000 is used only when no category in the chain sets a maximum.
        return this.maxWeight ?: 20000
    }

    fun defaultWeight(): MarketplaceWeight? {
        val parent = MarketplaceManager.categories
                .find { it.subcategories.find { sub -> sub.id == this.id } != null }
        // Returns null only when no category in the parent chain has a default weight.
        if (this.defaultWeight == null && parent != null) {
            return parent.defaultWeight()
        }
        return this.defaultWeight
    }

    fun co2Url(): String {
        val parent = MarketplaceManager.categories
                .find { it.subcategories.find { sub -> sub.id == this.id } != null }
        // An empty string counts as unset here, not only null, so a blank co2Url inherits the
        // parent's.
        if (this.co2Url.isEmpty() && parent != null) {
            return parent.co2Url()
        }
        return this.co2Url
    }

    fun adId(): AdIds? {
        // Any user with a non-null subscriptionKind gets no ad ids, checked before the parent
        // lookup; unset ads are otherwise inherited like the other settings.
        if(UserManager.galranexUser?.subscriptionKind != null) {
            return null
        }
        val parent = MarketplaceManager.categories
                .find { it.subcategories.find { sub -> sub.id == this.id } != null }
        if (this.ad == null && parent != null) {
            return parent.adId()
        }
        return this.ad
    }

}
