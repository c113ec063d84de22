// Stand-in for Fotoapparat (io.fotoapparat:fotoapparat, not served here). There is no camera here:
// a picture taken is the camera view's own current image (blank while nothing is drawn in it).
package io.fotoapparat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.view.CameraView

class Fotoapparat(context: Context, private val view: CameraView, scaleType: ScaleType = ScaleType.CenterCrop) {
    var isStarted = false
        private set

    fun start() {
        isStarted = true
    }

    fun stop() {
        isStarted = false
    }

    fun takePicture(): PhotoResult {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return PhotoResult(bitmap)
    }
}
