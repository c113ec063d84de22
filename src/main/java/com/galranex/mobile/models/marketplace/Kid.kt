/*
 * Holds a child profile read by Gson, where the name comes from either first_name or firstName and
 * each new Kid gets a random UUID by default. The birth date stays a string and is parsed only
 * when needed to count weeks of life.
 */
package com.galranex.mobile.models.marketplace

import com.galranex.mobile.enums.SexeType
import com.galranex.mobile.utils.extensions.toDate
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date
import java.util.TimeZone
import java.util.UUID

data class Kid(
    var id: String = UUID.randomUUID().toString(),
    @SerializedName(
        value = "first_name",
        alternate = ["firstName"]) var name: String = "",
    var gender: String = "",
    @SerializedName("birthdate") var birthDate: String = "",
    var products: ArrayList<Product>? = null,
    var toCreate: Boolean = false
) : Serializable {

    val sexeCodeType : SexeType get() = SexeType.from(gender)

    /**
     * Tries three patterns in order, all in the device time zone. An empty birthDate gives the
     * current time, and a failure on the third pattern propagates.
     */
    fun kidDate(): Date? {
        if (birthDate.isEmpty()) return Date()
        try {
            return birthDate?.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getDefault())
        } catch (e: Exception) {
            return try {
                val date = birthDate?.toDate("yyyy-MM-dd", TimeZone.getDefault())
                date
            } catch (e: Exception) {
                birthDate?.toDate("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault())
            }
        }
        return null
    }

    fun babyWeek() : Int {
        // A null date gives 0.
        val birthDate: Date = kidDate() ?: return 0
        val startTime = birthDate.time
        val nowTime = Date().time
        val diffTime = nowTime - startTime
        // 6.048E8 ms = one week
        val diffWeek = (diffTime.toDouble() / 6.048E8).toInt()
        // The +1 makes the first seven days week 1, so an empty birthDate returns 1.
        return diffWeek + 1
    }
}
