// Stand-in for Matisse (com.zhihu.android:matisse, not served here): the picker is the system's
// ACTION_GET_CONTENT; the result's Uris pass the caller's filters and its maximum count.
package com.zhihu.matisse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.fragment.app.Fragment
import com.zhihu.matisse.engine.ImageEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.utils.PathUtils
import java.util.EnumSet

enum class MimeType(val mime: String) {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/x-ms-bmp"), WEBP("image/webp");

    companion object {
        @JvmStatic
        fun ofImage(): Set<MimeType> = EnumSet.of(JPEG, PNG, GIF, BMP, WEBP)
    }
}

class Matisse private constructor(private val activity: Activity?, private val fragment: Fragment?) {
    fun choose(mimeTypes: Set<MimeType>) = SelectionCreator(this, mimeTypes)

    internal fun start(intent: Intent, requestCode: Int) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode)
        else activity!!.startActivityForResult(intent, requestCode)
    }

    internal val context: Context get() = (activity ?: fragment!!.requireContext()).applicationContext

    companion object {
        // The choice of the last picker opened, read back by obtainResult.
        internal var spec: SelectionCreator? = null

        @JvmStatic
        fun from(activity: Activity) = Matisse(activity, null)

        @JvmStatic
        fun from(fragment: Fragment) = Matisse(null, fragment)

        @JvmStatic
        fun obtainResult(data: Intent?): MutableList<Uri> {
            val clip = data?.clipData
            val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data?.data)
            val s = spec ?: return uris.toMutableList()
            val context = s.matisse.context
            // Picks beyond maxSelectable are dropped here, while Matisse itself stops the user
            // from selecting past that count.
            return uris.filter { uri ->
                val size = context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
                    ?.use { if (it.moveToFirst()) it.getLong(0) else 0L } ?: 0L
                // A filter's cause silently drops the item here, while Matisse checks filters
                // during selection and shows the cause.
                s.filters.none { it.filter(context, Item(uri, size)) != null }
            }.take(s.maxSelectable).toMutableList()
        }

        @JvmStatic
        fun obtainPathResult(data: Intent?): MutableList<String> {
            val context = spec?.matisse?.context
            return obtainResult(data).mapNotNull { if (context == null) it.path else PathUtils.getPath(context, it) }.toMutableList()
        }
    }
}

class SelectionCreator internal constructor(internal val matisse: Matisse, private val mimeTypes: Set<MimeType>) {
    internal var maxSelectable = 1
    internal val filters = ArrayList<Filter>()

    /**
     * These setters only return the creator here, while in Matisse they set picker options such as
     * capture and thumbnail loading.
     */
    fun countable(countable: Boolean) = this
    fun capture(enable: Boolean) = this
    fun captureStrategy(captureStrategy: CaptureStrategy) = this
    fun maxSelectable(maxSelectable: Int) = apply { this.maxSelectable = maxSelectable }
    fun restrictOrientation(orientation: Int) = this
    fun thumbnailScale(scale: Float) = this
    fun showPreview(showPreview: Boolean) = this
    fun imageEngine(imageEngine: ImageEngine) = this
    fun addFilter(filter: Filter) = apply { filters.add(filter) }

    fun forResult(requestCode: Int) {
        Matisse.spec = this
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
            .setType(mimeTypes.singleOrNull()?.mime ?: "image/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.map { it.mime }.toTypedArray())
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
        matisse.start(intent, requestCode)
    }
}
