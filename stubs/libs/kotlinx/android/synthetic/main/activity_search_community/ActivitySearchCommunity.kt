// Stand-in for the synthetic view accessors of Kotlin Android Extensions (removed from Kotlin):
// the views of layout activity_search_community, each found by its id in the activity.
package kotlinx.android.synthetic.main.activity_search_community

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R

val Activity.search: EditText get() = findViewById(R.id.search)
val Activity.content_recyclerView: RecyclerView get() = findViewById(R.id.content_recyclerView)
val Activity.clean: View get() = findViewById(R.id.clean)
val Activity.no_result: View get() = findViewById(R.id.no_result)
val Activity.loader: View get() = findViewById(R.id.loader)
val Activity.back: View get() = findViewById(R.id.back)
