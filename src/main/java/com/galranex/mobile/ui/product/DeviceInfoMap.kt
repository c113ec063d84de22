/*
 * Builds a string-keyed map of device facts when constructed. The "memory" entry divides available
 * by total megabytes as a float, so a zero total yields Infinity or NaN.
 */
package com.galranex.mobile.ui.product

import android.app.ActivityManager

import java.util.HashMap

class DeviceInfoMap(activityManager: ActivityManager, percentAvail: Double, availableMegs: Long, totalMegs: Long): HashMap<String, Any>() {
    init {
        put("isLowRamDevice", activityManager.isLowRamDevice)
        put("availableProcessors", Runtime.getRuntime().availableProcessors())
        put("memoryClass", activityManager.memoryClass)
        put("precentlong", percentAvail)
        put("memory", availableMegs.toFloat() / totalMegs)
    }
}
