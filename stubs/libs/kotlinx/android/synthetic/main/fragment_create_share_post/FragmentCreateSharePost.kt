// Stand-in for the synthetic view accessors of Kotlin Android Extensions (removed from Kotlin):
// the views of layout fragment_create_share_post, each found by its id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_create_share_post

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galranex.mobile.R
import com.galranex.mobile.utils.widgets.GalranexButton

val Fragment.done_button: GalranexButton get() = requireView().findViewById(R.id.done_button)
val Fragment.title_home_channel: TextView get() = requireView().findViewById(R.id.title_home_channel)
val Fragment.placeholder_post: View get() = requireView().findViewById(R.id.placeholder_post)
val Fragment.profile_image: ImageView get() = requireView().findViewById(R.id.profile_image)
val Fragment.post_field: EditText get() = requireView().findViewById(R.id.post_field)
val Fragment.name: TextView get() = requireView().findViewById(R.id.name)
