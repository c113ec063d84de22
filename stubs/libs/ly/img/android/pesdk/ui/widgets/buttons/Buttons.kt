// Stand-in for img.ly's editor buttons (ly.img.android.pesdk, not served here) that the app's
// generated event accessors call. The stand-in editor shows none of them, so they do nothing.
package ly.img.android.pesdk.ui.widgets.buttons

import ly.img.android.pesdk.backend.model.state.LoadState

open class CancelButton {
    fun onToolChanged() {}
}

open class CancelTextButton {
    fun onToolChanged() {}
}

open class AcceptButton {
    fun onToolChanged() {}
    fun onImageBroken(state: LoadState?) {}
}

open class AcceptTextButton {
    fun onToolChanged() {}
    fun onImageBroken(state: LoadState?) {}
}
