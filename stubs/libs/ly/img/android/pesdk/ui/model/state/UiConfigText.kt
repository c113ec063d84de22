// Stand-in for img.ly's text tool configuration (ly.img.android.pesdk, not served here).
package ly.img.android.pesdk.ui.model.state

class UiConfigText {
    var fonts: List<Any> = emptyList()
        private set

    fun setFontList(fontList: List<Any>) {
        fonts = fontList
    }
}
