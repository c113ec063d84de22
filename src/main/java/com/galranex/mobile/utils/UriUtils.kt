package com.galranex.mobile.utils

import android.content.Context
import android.net.Uri
import java.io.File

object UriUtils {
    /**
     * Copies what uri points at into the cache directory under fileName; null when it can't be read.
     */
    fun createFileFromUri(context: Context, uri: Uri, fileName: String): File? = try {
        val file = File(context.cacheDir, File(fileName).name)
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
            file
        }
    } catch (e: Exception) {
        null
    }
}
