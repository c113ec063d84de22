package com.galranex.mobile.ui.checkout

import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.UserManager

/**
 * Puts the stored "couponUsed" string under "user_id" only when couponForbidden is exactly false.
 * A missing user, or a null or true flag, gives the user id instead, or "" when that id is null.
 */
class UserIdParams: HashMap<String, Any>() {
    init {
        put(
            "user_id",
            if (UserManager.user?.couponForbidden == false) SharedPrefsManager.getStringPersistent(
                "couponUsed"
            ) else UserManager.user?.id ?: ""
        )
    }
}
