/*
 * Builds the boosting configuration from a Contentful entry, converting each linked bundle entry
 * through BoostBundle. Missing flags default to true, and missing numbers default to 0.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class Boost(
        val activated: Boolean,
        val numberOfTopBoostedItems: Int,
        val boostedStartPosition: Int,
        val boostedFrequency: Int,
        val boostedFollowSize: Int,
        val activateMutiRequest: Boolean,
        val bundles: List<BoostBundle>
        ){

    companion object {
        fun boostFromEntry(entry: CDAEntry): Boost {
            // A missing bundles field becomes an empty list, so the configuration always has a
            // non-null bundle list.
            val bundles = (entry.getField("bundles") as List<CDAEntry>? ?: listOf()).map { BoostBundle.bundleFromEntry(it)}
            // Contentful returns numeric fields as Double, so each one is truncated by toInt; for
            // example, 3.0 becomes 3 and 2.9 becomes 2.
            return Boost(
                    entry.getField("activated") as Boolean? ?: true,
                    (entry.getField("numberOfTopBoostedItems") as Double?)?.toInt()?:0,
                    (entry.getField("boostedStartPosition")as Double?)?.toInt()?:0,
                    (entry.getField("boostedFrequency") as Double?)?.toInt()?:0,
                    (entry.getField("boostedFollowSize")as Double?)?.toInt()?:0,
                    entry.getField("activateMutiRequest") as Boolean? ?: true,
                    bundles
            )
        }
    }
}
