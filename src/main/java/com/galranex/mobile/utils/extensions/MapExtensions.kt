/*
 * Converts any object into a type T by writing it to JSON with Gson and parsing that JSON back as
 * T.
 */
package com.galranex.mobile.utils.extensions

import com.google.gson.GsonBuilder

/** Any Object into anothers **/
inline fun <reified T> Any.mapTo(): T {
    val gson = GsonBuilder().create()
    return gson.fromJson(gson.toJson(this), T::class.java)
}
