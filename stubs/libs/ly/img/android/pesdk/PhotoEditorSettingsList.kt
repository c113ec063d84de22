// Stand-in for img.ly's PhotoEditor SDK (ly.img.android.pesdk, not served here): the settings list
// keeps one settings object per class, made on first use and changed by configure.
package ly.img.android.pesdk

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface

class PhotoEditorSettingsList(val withUiDefaults: Boolean) : SettingsHolderInterface {
    private val settings = HashMap<Class<*>, Any>()

    inline fun <reified T : Any> configure(block: (T) -> Unit): PhotoEditorSettingsList {
        block(get(T::class.java))
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(type: Class<T>): T = settings.getOrPut(type) { type.getDeclaredConstructor().newInstance() } as T
}
