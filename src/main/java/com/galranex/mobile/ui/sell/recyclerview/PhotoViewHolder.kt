/*
 * Shows one sell photo from a remote URL or a local file path, and passes taps on the photo and on
 * its close button, with that path, to the owner's callbacks. Glide loads paths containing
 * "https". Other paths are decoded here, shrunk by size band, rotated by their EXIF orientation
 * and set directly. Any exception while loading shows the placeholder. The click listeners are
 * bound after the try block, so they are attached whether loading succeeds or fails.
 */
package com.galranex.mobile.ui.sell.recyclerview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemSellPhotoBinding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.request.RequestOptions
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter

class PhotoViewHolder(val view: ItemSellPhotoBinding) : DragDropSwipeAdapter.ViewHolder(view.root) {

    var didClickPhoto: (path: String) -> Unit = {}
    var didClickRemovePhoto: (path: String) -> Unit = {}

    fun config(context: Context?, path: String) {

        try {

            if (path.contains("https")) {

                // With a null context no request is started, and the view is left as it was.
                context?.let { context ->

                    val options = RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()

                    Glide.with(context).load(path).apply(options).into(view.photo)
                }
            } else {

                // Cancels any Glide request still tied to this reused view, so a late remote load
                // cannot overwrite the local bitmap.
                Glide.with(view.photo).clear(view.photo)

                // decodeFile returns null for an unreadable file; the byteCount access then throws
                // and the placeholder is shown below.
                var bitmap = BitmapFactory.decodeFile(path)
                val ei = ExifInterface(path)
                val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

                // Downscale large local images before display
                if (bitmap.byteCount > 14996948) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.3 ).toInt(), (bitmap.height * 0.3).toInt(), true)
                }
                else if (bitmap.byteCount > 5996948) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.5 ).toInt(), (bitmap.height * 0.5).toInt(), true)
                }
                else if (bitmap.byteCount > 1996948) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.7 ).toInt(), (bitmap.height * 0.7).toInt(), true)
                }

                // Rotation runs after scaling, so it works on the smaller bitmap. Flip and
                // transpose orientations are left unrotated.
                bitmap = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> TransformationUtils.rotateImage(bitmap, 90)
                    ExifInterface.ORIENTATION_ROTATE_180 -> TransformationUtils.rotateImage(bitmap, 180)
                    ExifInterface.ORIENTATION_ROTATE_270 -> TransformationUtils.rotateImage(bitmap, 270)
                    else -> bitmap
                }

                view.photo.setImageBitmap(bitmap)
            }
        } catch (e: Exception) {
            view.photo.setImageResource(R.drawable.placeholder)
        }

        view.close.setSafeOnClickListener { didClickRemovePhoto(path) }
        view.root.setSafeOnClickListener { didClickPhoto(path) }
    }
}
