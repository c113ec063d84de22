/*
 * MarketplaceAttribute holds a marketplace attribute read from a Contentful entry and translates
 * between its values and parallel per-value lists. attributeFromEntry builds it from the entry's
 * fields. The lookup methods then pair the entry at index i of values with the entry at index i of
 * mapping, surfaceCorrection, valuesDescription, vintedIds or kiabiIds. All of these methods
 * depend on those lists staying index-aligned.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

/**
 * values, mapping, surfaceCorrection, valuesDescription, vintedIds and kiabiIds are parallel
 * lists. Reordering one without the others breaks every lookup below.
 */
data class MarketplaceAttribute(val id: String,
                                val title: String,
                                var facultative: Boolean,
                                val position: Int,
                                val categories: List<MarketplaceCategory>,
                                val type: MarketplaceType?,
                                var values: List<String>,
                                val mapping: List<String>,
                                val surfaceCorrection: List<String>,
                                val description: String,
                                val valuesDescription: List<String>,
                                var flexAttribute: Boolean,
                                val vintedIds: List<String>,
                                val kiabiIds: List<String>,
                                var groupingKey: String,
                                var subtitle: String,
                                var nbresults: Int = 0,
                                var existingValues: List<String>? = null) {

    companion object {

        fun attributeFromEntry(entry: CDAEntry): MarketplaceAttribute {
            // A missing or non-entry "type" field leaves type null rather than failing.
            val type = (entry.getField("type") as? CDAEntry)?.let {
                MarketplaceType.typeFromEntry(it)
            }

            val categories = (entry.getField("categories") as? List<CDAEntry>?)
                    ?: emptyList()

            // The "values" and "values2" lists are concatenated in that order, so the parallel
            // lists must be indexed against the combined list.
            val values = arrayListOf<String>().also {
                it.addAll(entry.getField("values") as? List<String>? ?: arrayListOf())
                it.addAll(entry.getField("values2") as? List<String>? ?: arrayListOf())
            }
            // Each missing or wrongly typed field falls back to an empty string, an empty list,
            // false or 0.
            return MarketplaceAttribute(id = entry.getField("id") as? String? ?: "",
                    title = entry.getField("title") as? String? ?: "",
                    facultative = entry.getField("facultative") as? Boolean? ?: false,
                    position = (entry.getField("position") as? Double?)?.toInt() ?: 0,
                    categories = categories.map {
                        MarketplaceCategory.marketplaceCategoryFromEntry(it)
                    },
                    type = type,
                    values = values,
                    mapping = entry.getField("mapping") as? List<String>? ?: arrayListOf(),
                    surfaceCorrection = entry.getField("surfaceCorrection") as? List<String>?
                            ?: arrayListOf(),
                    description = entry.getField("description") as? String? ?: "",
                    valuesDescription = entry.getField("valuesDescription") as? List<String>? ?: arrayListOf(),
                    flexAttribute = entry.getField("flexAttribute") as? Boolean? ?: false,
                    vintedIds = entry.getField("vintedIds") as? List<String>? ?: arrayListOf(),
                    kiabiIds = entry.getField("kiabiIds") as? List<String>? ?: arrayListOf(),
                    groupingKey = if ((entry.getField("groupingKey") as? String? ?: "").isEmpty()) {
                        entry.getField("title") as? String? ?: ""
                    } else {
                        entry.getField("groupingKey") as? String? ?: ""
                    },
                    subtitle = entry.getField("subtitle") as? String? ?: ""
            )
        }
    }

    /**
     * Each category's subcategories come first, followed by the top-level categories. Duplicates
     * are kept and no deeper nesting is walked here.
     */
    fun allCategories(): List<MarketplaceCategory> {
        val allCategories = arrayListOf<MarketplaceCategory>()
        this.categories.forEach { allCategories.addAll(it.subcategories) }
        allCategories.addAll(categories)

        return allCategories
    }

    // Each mapping entry is a "min;max" week range for the value at the same index
    fun valuesFromBabyWeek(babyWeek: Int): List<String> {
        val newValues = arrayListOf<String>()
        this.mapping.forEachIndexed { index, s ->
            val limits = s.split(";")
            // A bound that is not a number makes toInt throw. A missing max becomes 0, so a
            // mapping of "5" only matches when babyWeek is between 5 and 0, which never happens.
            val min = limits.firstOrNull()?.toInt() ?: 0
            val max = limits.getOrNull(1)?.toInt() ?: 0

            if (babyWeek in min..max) {
                // A mapping index beyond the end of values adds an empty string.
                newValues.add(this.values.getOrNull(index) ?: "")
            }
        }

        return newValues
    }

    fun weeksFromValues(selectedValues: List<String>): List<Int> {
        val selectedSizes = arrayListOf<String>()
        // These starting values are returned unchanged when no selected value matches.
        var min = 1111110
        var max = -111110

        // This returns the widest span across the selected values. For example, with mapping
        // ["0;4", "5;12"], selecting both values gives [0, 12].
        this.values.forEachIndexed { index, s ->
            if (selectedValues.contains(s)) {
                val limits = this.mapping.getOrNull(index)?.split(";")
                val minIndex = limits?.firstOrNull()?.toInt() ?: 0
                val maxIndex = limits?.getOrNull(1)?.toInt() ?: 0
                if (min > minIndex) min = minIndex
                if (max < maxIndex) max = maxIndex
            }
        }
        return listOf(min, max)
    }

    fun valuesFromWeeks(minWeek: Int, maxWeek: Int): List<String> {
        val newValues = arrayListOf<String>()
        this.mapping.forEachIndexed { index, s ->
            val limits = s.split(";")
            val min = limits.firstOrNull()?.toInt() ?: 0
            val max = limits.getOrNull(1)?.toInt() ?: 0

            // The three clauses accept a range that contains minWeek, one that contains maxWeek,
            // or one that lies wholly inside the query. For example, with mapping ["0;4", "5;12"]
            // and weeks 3..6, both values match.
            if ((min <= minWeek && minWeek <= max)
                    || (min <= maxWeek && maxWeek <= max)
                    || (min >= minWeek && max <= maxWeek && min <= maxWeek && max >= minWeek)
            ) {
                newValues.add(this.values.getOrNull(index) ?: "")
            }
        }

        return newValues
    }

    fun correctionFromSize(size: String): Double {
        this.values.forEachIndexed { index, s ->
            if (s == size) {
                // A comma decimal such as "0,8" is parsed as 0.8. A matched size with no
                // correction gives 0.0, while an unmatched size gives 1.0.
                return this.surfaceCorrection.getOrNull(index)?.replace(",", ".")?.toDouble()
                        ?: 0.0
            }
        }
        return 1.0
    }

    fun descriptionFromValue(attr: String): String? {
        this.values.forEachIndexed { index, s ->
            if (s == attr) {
                // This can still return null when valuesDescription is shorter than values.
                return this.valuesDescription.getOrNull(index)
            }
        }
        return null
    }

    fun valueFromVinedId(vintedId: Int): String {
        this.vintedIds.forEachIndexed { index, s ->
            if (s.split(Regex("\\D+")).contains(vintedId.toString())) {
                return this.values.getOrNull(index) ?: this.values.firstOrNull() ?: ""
            }
        }

        // Without a match, the first value serves as the default, or an empty string if there are
        // no values.
        return this.values.firstOrNull() ?: ""
    }

    fun valueFromKiabiId(kiabiId: String): String {
        // Each entry lists the value's Kiabi ids, separated by commas.
        this.kiabiIds.forEachIndexed { index, s ->
            if (s.split(",").contains(kiabiId)) {
                // Ids are compared as exact strings, so surrounding spaces prevent a match.
                return this.values.getOrNull(index) ?: this.values.firstOrNull() ?: ""
            }
        }

        return this.values.firstOrNull() ?: ""
    }

}
