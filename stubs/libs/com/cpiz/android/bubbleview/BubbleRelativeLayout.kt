// Stand-in for cpiz's BubbleRelativeLayout (com.cpiz.library:bubbleview, not served here): a plain
// RelativeLayout, without the bubble-shaped background.
package com.cpiz.android.bubbleview

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class BubbleRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs)
