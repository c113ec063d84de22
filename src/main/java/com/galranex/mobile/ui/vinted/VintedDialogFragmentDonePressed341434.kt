package com.galranex.mobile.ui.vinted

/**
 * Map holding a single "url" entry with the given URL.
 */
class VintedDialogFragmentDonePressed341434(url: String) : HashMap<String, Any>() {
    init {
        put("url", url)
    }
}
