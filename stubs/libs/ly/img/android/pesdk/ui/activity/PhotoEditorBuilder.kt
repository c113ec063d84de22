// Stand-in for img.ly's editor launcher (ly.img.android.pesdk, not served here). The editor is the
// system's image editor: ACTION_EDIT on a copy of the LoadSettings source, first saved in the gallery
// folder PhotoEditorSaveSettings names (the editor's output there); EditorSDKResult reads its answer.
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings

class PhotoEditorBuilder(private val activity: Activity) {
    private var settingsList: PhotoEditorSettingsList? = null

    fun setSettingsList(settingsList: PhotoEditorSettingsList) = apply { this.settingsList = settingsList }

    fun startActivityForResult(activity: Activity, requestCode: Int) {
        val source = settingsList?.get(LoadSettings::class.java)?.sourceUri
        val folder = settingsList?.get(PhotoEditorSaveSettings::class.java)?.galleryFolder
        EditorSDKResult.lastSource = source
        EditorSDKResult.lastOutput = if (source != null && folder != null) saveToGallery(activity.contentResolver, source, folder) else source
        val intent = Intent(Intent.ACTION_EDIT).setDataAndType(EditorSDKResult.lastOutput, "image/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            .putExtra(EditorSDKResult.SOURCE_URI, source)
        activity.startActivityForResult(intent, requestCode)
    }

    /** The gallery entry, under folder, holding a copy of source; null when the gallery takes none. */
    private fun saveToGallery(resolver: ContentResolver, source: Uri, folder: String): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, source.lastPathSegment)
            put(MediaStore.Images.Media.RELATIVE_PATH, folder)
        }
        val entry = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        resolver.openOutputStream(entry)?.use { output -> resolver.openInputStream(source)?.use { it.copyTo(output) } }
        return entry
    }
}
