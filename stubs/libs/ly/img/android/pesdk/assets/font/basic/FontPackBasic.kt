// Stand-in for img.ly's basic font pack (ly.img.android.pesdk, not served here): the stand-in editor
// has no text tool, so the pack holds no fonts.
package ly.img.android.pesdk.assets.font.basic

object FontPackBasic {
    @JvmStatic
    fun getFontPack(): List<Any> = emptyList()
}
