/*
 * Holds a mutable carrier list; each instance gets its own fresh empty list by default.
 */
package com.galranex.mobile.services.responses.galranex

import java.util.ArrayList

data class CarriersRequest(
    val carriers: ArrayList<GalranexCarrier> = arrayListOf()
)
