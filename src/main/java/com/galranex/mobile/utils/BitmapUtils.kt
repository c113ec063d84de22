/*
 * Re-encodes images as JPEG with their EXIF rotation applied to the pixels, in two ways.
 * compressedImageFile decodes a file path and lowers quality step by step until the output fits in
 * one mebibyte, returning the bytes as an in-memory stream. compressImageBasedOnSize reads a
 * content Uri and picks a single quality from the source's byte count. It takes the rotated bitmap
 * from handleExifRotation, writes it to a file, then has copyExifData carry selected tags over
 * with orientation reset. Exceptions are caught and turned into null or false.
 */
package com.galranex.mobile.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream

object BitmapUtils {
    /**
     * Sizes are in bytes on a 1024 base: ONE_MO is 1048576 and FIFTEEN_MO is 15728640.
     */
    const val ONE_KO: Int = 1024
    const val ONE_MO: Int = ONE_KO * ONE_KO * 1
    const val FIVE_MO: Int = ONE_KO * ONE_KO * 5
    const val TEN_MO: Int = ONE_KO * ONE_KO * 10
    const val FIFTEEN_MO: Int = ONE_KO * ONE_KO * 15

    fun compressedImageFile(filePath: String): InputStream? {
        if (filePath.isNotEmpty()) {
            // Starts above any real size. The do-while runs at least once anyway, and afterwards
            // this holds the byte count of the last pass.
            var maxSize = Int.MAX_VALUE
            var quality = 100
            var pictureInputStream: InputStream? = null

            val baos = ByteArrayOutputStream()
            try {
                val image = BitmapFactory.decodeFile(filePath) ?: return null
                // Each pass re-reads the EXIF orientation and rotates the original decoded bitmap
                // afresh, so rotations never stack across passes.
                do {
                    image?.let {
                        val ei = ExifInterface(filePath)
                        val orientation =
                            ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                        val rotatedBitmap = when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> TransformationUtils.rotateImage(it, 90)
                            ExifInterface.ORIENTATION_ROTATE_180 -> TransformationUtils.rotateImage(it, 180)
                            ExifInterface.ORIENTATION_ROTATE_270 -> TransformationUtils.rotateImage(it, 270)
                            else -> it
                        }

                        // Cleared so that size() measures only this pass's output.
                        baos.reset()
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                        maxSize = baos.size()
                        // Quality goes 100, 95, 90 and so on. If even quality 0 stays over 1 MiB,
                        // the next pass asks for -5, which Bitmap.compress rejects with an
                        // exception that the catch turns into null.
                        quality -= 5
                    }
                } while (maxSize > ONE_MO)
                // The stream wraps a copy of the bytes, so closing the buffer afterwards leaves it
                // usable.
                pictureInputStream = ByteArrayInputStream(baos.toByteArray())
                baos.close()

                return pictureInputStream
            } catch (e: Exception) {
            }
        }
        // Reached for an empty path or after any exception. A file that cannot be decoded returns
        // null earlier.
        return null
    }

    fun compressImageBasedOnSize(context: Context, uri: Uri, outputFile: File): Boolean {
        return try {
            // The size is counted by reading a first stream that use closes, so a second
            // stream is opened for decoding.
            val originalSize = context.contentResolver.openInputStream(uri)?.use {
                val buffer = ByteArray(8192)
                var total = 0
                var read = it.read(buffer)
                while (read >= 0) {
                    total += read
                    read = it.read(buffer)
                }
                total
            } ?: 0

            val inputStream =
                context.contentResolver.openInputStream(uri)
            val bitmap = inputStream?.use {
                android.graphics.BitmapFactory.decodeStream(it)
            }

            if (bitmap != null) {
                val correctedBitmap = handleExifRotation(context, uri, bitmap)
                // Larger sources get lower quality. A 6 MiB source (6291456 bytes) is at least
                // FIVE_MO but under TEN_MO, so 70 is used; anything under 1 MiB uses 95.
                val quality = when {
                    originalSize >= FIFTEEN_MO -> 40
                    originalSize >= TEN_MO -> 55
                    originalSize >= FIVE_MO -> 70
                    originalSize >= ONE_MO -> 85
                    else -> 95
                }

                // use closes the file stream before copyExifData reopens the file, so the EXIF
                // rewrite sees the complete JPEG.
                val success = java.io.FileOutputStream(outputFile).use { outputStream ->
                    correctedBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, quality, outputStream)
                }

                // Orientation is reset to normal because the pixels are already rotated; keeping
                // the source tag would make viewers turn the image a second time. A failure here
                // does not change the returned result.
                try {
                    copyExifData(context, uri, outputFile, true)
                } catch (e: Exception) {
                    // Do nothing
                }

                // handleExifRotation returns the input object itself when no rotation applies.
                // Only a distinct rotated copy is recycled here, and the decoded original is
                // recycled just after.
                if (correctedBitmap != bitmap) {
                    correctedBitmap.recycle()
                }
                bitmap.recycle()

                success
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Opens its own stream on the Uri, since the caller's decoding stream is already closed.
     * Returns the input bitmap unchanged when the stream cannot be opened, the tag is absent or
     * reading fails.
     */
    private fun handleExifRotation(context: Context, uri: Uri, bitmap: android.graphics.Bitmap): android.graphics.Bitmap {
        return try {
            val inputStream =
                context.contentResolver.openInputStream(uri)
            inputStream?.use {
                val ei = ExifInterface(it)
                val orientation = ei.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
                )

                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> com.bumptech.glide.load.resource.bitmap.TransformationUtils.rotateImage(bitmap, 90)
                    ExifInterface.ORIENTATION_ROTATE_180 -> com.bumptech.glide.load.resource.bitmap.TransformationUtils.rotateImage(bitmap, 180)
                    ExifInterface.ORIENTATION_ROTATE_270 -> com.bumptech.glide.load.resource.bitmap.TransformationUtils.rotateImage(bitmap, 270)
                    else -> bitmap
                }
            } ?: bitmap
        } catch (e: Exception) {
            bitmap
        }
    }

    /**
     * Copies only those of the twelve listed tags that the source actually has onto the already
     * written output file, then saveAttributes rewrites that file. A missing source stream does
     * nothing, and any exception is swallowed.
     */
    private fun copyExifData(context: Context, sourceUri: Uri, outputFile: File, resetOrientation: Boolean = false) {
        try {
            val inputStream =
                context.contentResolver.openInputStream(sourceUri)
            inputStream?.use { input ->
                val sourceExif = ExifInterface(input)
                val destExif = ExifInterface(outputFile.absolutePath)

                val exifAttributes = arrayOf(
                    ExifInterface.TAG_DATETIME,
                    ExifInterface.TAG_DATETIME_DIGITIZED,
                    ExifInterface.TAG_DATETIME_ORIGINAL,
                    ExifInterface.TAG_GPS_LATITUDE,
                    ExifInterface.TAG_GPS_LONGITUDE,
                    ExifInterface.TAG_GPS_LATITUDE_REF,
                    ExifInterface.TAG_GPS_LONGITUDE_REF,
                    ExifInterface.TAG_MAKE,
                    ExifInterface.TAG_MODEL,
                    ExifInterface.TAG_SOFTWARE,
                    ExifInterface.TAG_ARTIST,
                    ExifInterface.TAG_COPYRIGHT
                )

                for (attribute in exifAttributes) {
                    val value = sourceExif.getAttribute(attribute)
                    if (value != null) {
                        destExif.setAttribute(attribute, value)
                    }
                }

                // Written as the string form of ORIENTATION_NORMAL, which is 1, because
                // setAttribute takes text.
                if (resetOrientation) {
                    destExif.setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL.toString())
                }

                destExif.saveAttributes()
            }
        } catch (e: Exception) {
            //Do nothing
        }
    }
}
