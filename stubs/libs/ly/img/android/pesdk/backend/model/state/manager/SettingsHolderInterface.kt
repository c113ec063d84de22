// Stand-in for img.ly's settings holder type (ly.img.android.pesdk, not served here).
package ly.img.android.pesdk.backend.model.state.manager

interface SettingsHolderInterface
