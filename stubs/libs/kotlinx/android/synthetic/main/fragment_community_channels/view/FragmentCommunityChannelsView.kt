// Stand-in for the synthetic view accessors of Kotlin Android Extensions (removed from Kotlin):
// the views of layout fragment_community_channels, each found by its id in the view.
package kotlinx.android.synthetic.main.fragment_community_channels.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galranex.mobile.R

val View.activities_recyclerView: RecyclerView get() = findViewById(R.id.activities_recyclerView)
val View.pullrefresh: SwipeRefreshLayout get() = findViewById(R.id.pullrefresh)
val View.loader: View get() = findViewById(R.id.loader)
