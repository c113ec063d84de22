// Stand-in for Matisse's selection filter (com.zhihu.android:matisse, not served here): a picked item
// with a cause is left out of Matisse.obtainResult.
package com.zhihu.matisse.filter

import android.content.Context
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

abstract class Filter {
    protected abstract fun constraintTypes(): Set<MimeType>
    abstract fun filter(context: Context, item: Item): IncapableCause?
}
