// Stand-in for img.ly's sprite duration panel (ly.img.android.pesdk, not served here) that the app's
// generated event accessor calls. The stand-in editor has no such tool, so it does nothing.
package ly.img.android.pesdk_mobile_ui_sprite_duration.panels

import ly.img.android.pesdk.backend.model.state.HistoryState

open class SpriteDurationToolPanel {
    fun onSettingsChangedEvents() {}
    fun onPlayStateChanged() {}
    fun onMenuChanged(state: HistoryState?) {}
}
