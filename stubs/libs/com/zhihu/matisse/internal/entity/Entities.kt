// Stand-in for Matisse's entities (com.zhihu.android:matisse, not served here).
package com.zhihu.matisse.internal.entity

import android.net.Uri

class CaptureStrategy @JvmOverloads constructor(val isPublic: Boolean, val authority: String, val directory: String? = null)

class Item(val contentUri: Uri, val size: Long)

class IncapableCause(val message: String)
