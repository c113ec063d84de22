/*
 * Holds an order's total_amount, which is nullable.
 */
package com.galranex.mobile.models.marketplace

import com.google.gson.annotations.SerializedName

class OrderObj(
    @SerializedName("total_amount") val totalAmount: Float?
)
