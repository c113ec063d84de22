/*
 * Starts one concurrent product request for each kid of the current user and resumes cont once
 * every task has returned. For each kid a Filter gets the attribute values that match the kid's
 * baby week. When deactivateAlgolia is true, only size_baby_clothes is used; otherwise every
 * non-flex attribute is used. The filter also gets leaf categories that match the kid's sex.
 * loadKidsProductsRequest then sends each filter, and KidProductsCallback writes the results onto
 * that kid.
 */
package com.galranex.mobile.managers

import android.annotation.SuppressLint
import com.galranex.mobile.enums.Gender
import com.galranex.mobile.enums.SexeType
import com.galranex.mobile.models.marketplace.Filter
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

@SuppressLint("CheckResult")
internal suspend fun loadKidsProductsBlock(scope: CoroutineScope, cont: Continuation<String>) {

    var downloadTasks = ArrayList<Deferred<Unit>>()

    // With no user, or with no kids, no task is started and cont is resumed at once.
    UserManager.galranexUser?.kids?.forEach { kid ->

        val filter = Filter()

        if (UserManager.config?.deactivateAlgolia == true) {
            // An attribute is added only when it has values and some match the kid's baby week;
            // its id string keys the filter entry.
            MarketplaceManager.attribues.filter { attr -> attr.id == "size_baby_clothes" }.forEach { attr ->
                if (attr.values.isNotEmpty() && attr.valuesFromBabyWeek(kid.babyWeek()).isNotEmpty())
                    filter.attributes[attr.id.toString()] = ArrayList(attr.valuesFromBabyWeek(kid.babyWeek()))
            }
        } else {
            MarketplaceManager.attribues.filter { attr -> !attr.flexAttribute }.forEach { attr ->
                if (attr.values.isNotEmpty() && attr.valuesFromBabyWeek(kid.babyWeek()).isNotEmpty())
                    filter.attributes[attr.id.toString()] = ArrayList(attr.valuesFromBabyWeek(kid.babyWeek()))
            }
        }

        // BOY keeps MALE and ALL categories and GIRL keeps FEMALE and ALL, each without
        // subcategories; any other sex leaves categories unset.
        if (kid.sexeCodeType == SexeType.BOY) {
            filter.categories = ArrayList(MarketplaceManager.categories.filter { category -> (category.gender == Gender.MALE || category.gender == Gender.ALL) && category.subcategories.isEmpty() })
        } else if (kid.sexeCodeType == SexeType.GIRL) {
            filter.categories = ArrayList(MarketplaceManager.categories.filter { category -> (category.gender == Gender.FEMALE || category.gender == Gender.ALL) && category.subcategories.isEmpty() })
        }

        val task = scope.async {
            loadKidsProductsRequest(filter, kid)
        }

        downloadTasks.add(task)
    }

    // Each await returns once loadKidsProductsRequest returns; whether KidProductsCallback has run
    // by then depends on getProductsFromAlgolia.
    for (task in downloadTasks) {
        task.await()

    }

    cont.resume("")

}
