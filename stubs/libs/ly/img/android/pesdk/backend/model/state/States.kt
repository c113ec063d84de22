// Stand-in for img.ly's settings and state models (ly.img.android.pesdk, not served here): the
// settings the app configures, kept as given; the states the generated event accessors name.
package ly.img.android.pesdk.backend.model.state

import android.net.Uri

class LoadSettings {
    var sourceUri: Uri? = null
        private set

    fun setSource(source: Uri) {
        sourceUri = source
    }
}

class PhotoEditorSaveSettings {
    var galleryFolder: String? = null
        private set

    fun setOutputToGallery(folder: String) {
        galleryFolder = folder
    }
}

class LoadState

class HistoryState

class ProgressState
