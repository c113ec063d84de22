// Stand-in for the synthetic view accessors of Kotlin Android Extensions (removed from Kotlin):
// the views of layout fragment_my_notifications, each found by its id in the view.
package kotlinx.android.synthetic.main.fragment_my_notifications.view

import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.sothree.slidinguppanel.SlidingUpPanelLayout

val View.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val View.slidingUpPanelLayout: SlidingUpPanelLayout get() = findViewById(R.id.slidingUpPanelLayout)
val View.placeholder: View get() = findViewById(R.id.placeholder)
val View.container: CardView get() = findViewById(R.id.container)
val View.back: View get() = findViewById(R.id.back)
