// Stand-in for Fotoapparat's preview view (io.fotoapparat:fotoapparat, not served here): a plain frame.
package io.fotoapparat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CameraView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
