// Stand-in for img.ly's module initialisers (ly.img.android.pesdk, not served here) that the app's
// generated SDK_INIT calls. The stand-in editor has no assets or tools to register.
package ly.img.internal.sdk_init

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface

object InitAssetsFontBasic { @JvmStatic fun init(holder: SettingsHolderInterface) {} }
object InitAssetsFontShared { @JvmStatic fun init(holder: SettingsHolderInterface) {} }
object InitUiSpriteDuration { @JvmStatic fun init(holder: SettingsHolderInterface) {} }
object InitUiText { @JvmStatic fun init(holder: SettingsHolderInterface) {} }
object InitUiTransform { @JvmStatic fun init(holder: SettingsHolderInterface) {} }
object InitUiAll { @JvmStatic fun init(holder: SettingsHolderInterface) {} }
object InitUiCore { @JvmStatic fun init(holder: SettingsHolderInterface) {} }
