/*
 * Groups shared-preferences key strings with one duration constant of 300000 milliseconds.
 */
package com.galranex.mobile.domain.common

object Constants {

    const val SHARED_PREFS_EMAIL_KEY = "emailKey"

    const val SHARED_PREFS_PASSWORD_KEY = "passwordKey"

    const val SHARED_PREF_DELETE_TMP_PRODUCT = "DeleteTemporaryProduct"

    const val DELETE_TMP_PRODUCT_TIME = 5 * 60000 // 5 minutes in milliseconds

}
