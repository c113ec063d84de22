// Stand-in for the synthetic view accessors of Kotlin Android Extensions (removed from Kotlin):
// the views of layout fragment_create_share_post, each found by its id in the view.
package kotlinx.android.synthetic.main.fragment_create_share_post.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R

val View.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
