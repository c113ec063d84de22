package com.galranex.mobile.presentation.photoselection

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.FileProvider
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File

/**
 * Sheet offering to take a photo or to pick one from the gallery; the photo's uri goes to
 * onPhotoSelected and the sheet closes. A photo taken is saved in the cache directory and shared through the app's file provider
 * (a file:// uri has no type the app can read). The callback defaults to doing nothing, so the system can rebuild the sheet
 * (phone turned, process restored); its activity then sets the callback again.
 */
class PhotoPickerBottomSheet(var onPhotoSelected: (Uri) -> Unit = {}) : BottomSheetDialogFragment() {

    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let {
            val file = File(requireContext().cacheDir, "photo_${System.currentTimeMillis()}.jpg")
            file.outputStream().use { out -> it.compress(Bitmap.CompressFormat.JPEG, 90, out) }
            selected(FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", file))
        }
    }

    private val pickPhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { selected(it) }
    }

    private fun selected(uri: Uri) {
        onPhotoSelected(uri)
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                GalranexTheme {
                    PhotoPickerTemplate(
                        onTakePhotoClick = { takePhoto.launch(null) },
                        onChooseFromGalleryClick = { pickPhoto.launch("image/*") },
                    )
                }
            }
        }
}
