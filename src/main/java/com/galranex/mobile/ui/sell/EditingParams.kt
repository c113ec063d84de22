/*
 * A map preset with "is_editing", true when NavigationManager currently holds an edited product.
 */
package com.galranex.mobile.ui.sell

import com.galranex.mobile.managers.NavigationManager

class EditingParams internal constructor() : HashMap<String, Any>() {

    init {
        this["is_editing"] = NavigationManager.editedProduct != null
    }
}
