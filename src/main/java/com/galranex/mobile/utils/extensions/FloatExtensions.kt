package com.galranex.mobile.utils.extensions

import java.text.NumberFormat

/**
 * Format the float as a currency price, dropping zero decimals.
 * */
fun Float.formatToPrice(): String =
    NumberFormat.getCurrencyInstance().format(this).replace(".00", "", false)
        .replace(",00", "", false)
