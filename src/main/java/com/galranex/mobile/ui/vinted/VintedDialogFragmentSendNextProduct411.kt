package com.galranex.mobile.ui.vinted

class VintedDialogFragmentSendNextProduct411(alreadySync: Boolean, fragment: VintedDialogFragment) : HashMap<String, Any>() {
    init {
        put("already_sync", alreadySync)
        put("nb_products", fragment.totalSync)
        // A null vintedProducts list is reported as 0, so the key is always present.
        put("nb_vinted_products", fragment.vintedProducts?.size ?: 0)
        put("nb_vinted_added", fragment.nbVintedAdded)
        put("nb_vinted_deleted", fragment.nbVintedDeleted)
        put("nb_vinted_exist", fragment.nbVintedExist)
    }
}
