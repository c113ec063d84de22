// Stand-in for Fotoapparat's photo results (io.fotoapparat:fotoapparat, not served here): saveToFile
// writes a JPEG at once; toBitmap delivers the picture on the main thread.
package io.fotoapparat.result

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import java.io.File

class BitmapPhoto(val bitmap: Bitmap, val rotationDegrees: Int)

class PendingResult<T> internal constructor(private val value: T?) {
    fun whenAvailable(callback: (T?) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(value) }
    }
}

class PhotoResult internal constructor(private val bitmap: Bitmap) {
    fun saveToFile(file: File): PendingResult<Unit> {
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return PendingResult(Unit)
    }

    fun toBitmap() = PendingResult(BitmapPhoto(bitmap, 0))
}
