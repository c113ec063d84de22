// Stand-in for img.ly's editor launcher (ly.img.android.pesdk, not served here). The editor is the
// system's image editor: ACTION_EDIT on the LoadSettings source; EditorSDKResult reads its answer.
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Intent
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.LoadSettings

class PhotoEditorBuilder(private val activity: Activity) {
    private var settingsList: PhotoEditorSettingsList? = null

    fun setSettingsList(settingsList: PhotoEditorSettingsList) = apply { this.settingsList = settingsList }

    fun startActivityForResult(activity: Activity, requestCode: Int) {
        val source = settingsList?.get(LoadSettings::class.java)?.sourceUri
        EditorSDKResult.lastSource = source
        val intent = Intent(Intent.ACTION_EDIT).setDataAndType(source, "image/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            .putExtra(EditorSDKResult.SOURCE_URI, source)
        activity.startActivityForResult(intent, requestCode)
    }
}
