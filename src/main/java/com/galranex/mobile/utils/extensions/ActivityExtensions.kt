/*
 * Extension helpers for an AppCompatActivity that show and hide the soft keyboard, set the status
 * bar color, switch which of two manifest components is enabled, launch an image picker and route
 * back presses to a lambda. The image flow starts at launchImagePicker. It either calls
 * requestImagePickerPermissions and stops, or opens a picker. The caller then receives results in
 * its permission and activity-result callbacks, under the request codes it passed in.
 */
package com.galranex.mobile.utils.extensions

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.galranex.mobile.R
import com.galranex.mobile.utils.Glide4Engine
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Toggles the keyboard, so it hides it if it is already shown. Nothing happens when no view has
 * focus.
 */
fun AppCompatActivity.openKeyboardDeprecated() {
    val inputManager: InputMethodManager? =
        applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    currentFocus?.let {
        inputManager?.toggleSoftInputFromWindow(
            it.windowToken,
            InputMethodManager.SHOW_FORCED, 0
        )
    }
}

fun AppCompatActivity.closeKeyboard() {
    val inputManager: InputMethodManager? =
        applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    currentFocus?.let { inputManager?.hideSoftInputFromWindow(it.windowToken, 0) }
}

/**
 * Focus is requested first so the keyboard attaches to focusedView. SHOW_IMPLICIT lets the system
 * decline to show it.
 */
fun AppCompatActivity.openKeyboard(focusedView: View) {
    focusedView.requestFocus()
    val inputMethodManager = getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Posted through the view, so it runs on the UI thread after 300 ms. Unlike the Fragment version,
 * it does not check whether the screen is still attached.
 */
fun AppCompatActivity.openKeyboardDelayed(focusedView: View) {
    focusedView.postDelayed({
        openKeyboard(focusedView)
    }, 300L)
}

fun AppCompatActivity.changeStatusBarColor(color: Int) {
    // color is a color resource id resolved by ContextCompat, not an ARGB value.
    window?.statusBarColor = ContextCompat.getColor(this, color)
}

/**
 * Both names are class names resolved against this package. The enable call comes first, so the
 * two components are never both disabled between the calls. DONT_KILL_APP keeps the process
 * running after the change.
 */
fun AppCompatActivity.changeEnabledComponent(enabled: String, disabled: String) {
    packageManager.setComponentEnabledSetting(
        ComponentName(
            this,
            enabled
        ),
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
        PackageManager.DONT_KILL_APP
    )
    packageManager.setComponentEnabledSetting(
        ComponentName(
            this,
            disabled
        ),
        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        PackageManager.DONT_KILL_APP
    )
}

/**
 * Grant results come back to the activity's permission callback under permissionRequestCode.
 */
fun AppCompatActivity.requestImagePickerPermissions(permissionRequestCode: Int) {
    val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
    )

    ActivityCompat.requestPermissions(this, permissions, permissionRequestCode)
}

@SuppressLint("IntentReset")
fun AppCompatActivity.launchImagePicker(permissionRequestCode: Int, android13RequestCode: Int, pickerRequestCode: Int, maxPhoto: Int, filePathCallback: (path: String) -> Unit) {
    val permissionCheckStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
    val permissionCheckWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    val permissionCheckCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)

    // Permissions are only requested below Android 13
    if ((permissionCheckStorage != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
        ||  (permissionCheckWriteStorage != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
        || (permissionCheckCamera != PackageManager.PERMISSION_GRANTED
                && (permissionCheckStorage != PackageManager.PERMISSION_GRANTED || permissionCheckWriteStorage != PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)) {
        requestImagePickerPermissions(permissionRequestCode)
    } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val pickVisualMediaRequestMulti = Intent(MediaStore.ACTION_PICK_IMAGES)
            pickVisualMediaRequestMulti.type = "image/*"
            // With maxPhoto of 1 or less, no limit is passed and the picker keeps its default
            // single selection.
            if (maxPhoto > 1) {
                pickVisualMediaRequestMulti.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxPhoto);
            }

            if (permissionCheckCamera == PackageManager.PERMISSION_GRANTED) {
                val capturePhoto = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The temp file is created before the chooser opens, and its path goes to
                // filePathCallback right away. The file therefore exists even if the user picks
                // from the gallery or cancels. Its name is JPEG_<yyyyMMdd_HHmmss>_ plus a random
                // suffix.
                val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                val file = File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)

                val path = file.absolutePath
                filePathCallback(path)

                // The camera app writes through this content URI, which the FileProvider authority
                // from resources exposes.
                val uri = FileProvider.getUriForFile(
                    this,
                    getString(R.string.imageProviderAuthority),
                    file
                )

                capturePhoto.putExtra(MediaStore.EXTRA_OUTPUT, uri)

                // The chooser offers the camera capture alongside the photo picker. Either result
                // arrives under android13RequestCode.
                val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                    .putExtra(Intent.EXTRA_INTENT, pickVisualMediaRequestMulti)
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(capturePhoto, pickVisualMediaRequestMulti))

                startActivityForResult(chooserIntent, android13RequestCode)
            } else {
                val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                    .putExtra(Intent.EXTRA_INTENT, pickVisualMediaRequestMulti)
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(pickVisualMediaRequestMulti))

                startActivityForResult(chooserIntent, android13RequestCode)
            }
        } else {
            // Below API 33, the Matisse picker is used instead, and its result arrives under
            // pickerRequestCode.
            if (permissionCheckCamera != PackageManager.PERMISSION_GRANTED) {
                Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(maxPhoto)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .showPreview(false)
                    .imageEngine(Glide4Engine())
                    .forResult(pickerRequestCode)
            } else {
                // With camera permission, Matisse also offers in-app capture through the same
                // FileProvider authority.
                Matisse.from(this).choose(MimeType.ofImage()).capture(true)
                    .captureStrategy(
                        CaptureStrategy(true, getString(R.string.imageProviderAuthority), "galranex")
                    )
                    .countable(true)
                    .maxSelectable(maxPhoto)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .showPreview(false)
                    .imageEngine(Glide4Engine())
                    .forResult(pickerRequestCode)
            }
        }
    }
}

/**
 * The activity is the lifecycle owner, so the callback is removed when the activity is destroyed.
 * Because it is created enabled, every back press runs action in place of the default handling.
 */
fun AppCompatActivity.onHandleBackPressed(action: () -> Unit) {
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            action()
        }
    })
}
