// Stand-in for img.ly's editor widgets (ly.img.android.pesdk, not served here) that the app's
// generated event accessors call. The stand-in editor shows none of them, so they do nothing.
package ly.img.android.pesdk.ui.widgets

import ly.img.android.pesdk.backend.model.state.ProgressState

open class TrimSlider {
    fun onUpdateCurrentTime() {}
    fun updateVideoList() {}
}

open class ImgLyTitleBar {
    fun onMenuStateEnter() {}
    fun onMenuStateLeave() {}
}

open class EditorRootView {
    fun onExportStateChanged(state: ProgressState?) {}
    fun onLoadingDataStateChanged(state: ProgressState?) {}
}
