// Stand-in for the synthetic view accessors of Kotlin Android Extensions (removed from Kotlin):
// the views of layout fragment_create_search_post, each found by its id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_create_search_post

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galranex.mobile.R
import com.galranex.mobile.utils.widgets.GalranexButton

/**
 * requireView throws when the fragment has no view, and each access searches again, while the
 * synthetic accessors cached views and gave null there.
 */
val Fragment.size_button: TextView get() = requireView().findViewById(R.id.size_button)
val Fragment.category_button: TextView get() = requireView().findViewById(R.id.category_button)
val Fragment.size_container: View get() = requireView().findViewById(R.id.size_container)
val Fragment.done_button: GalranexButton get() = requireView().findViewById(R.id.done_button)
val Fragment.post_field: EditText get() = requireView().findViewById(R.id.post_field)
val Fragment.og_image: ImageView get() = requireView().findViewById(R.id.og_image)
val Fragment.images_layout: ViewGroup get() = requireView().findViewById(R.id.images_layout)
val Fragment.profile_image: ImageView get() = requireView().findViewById(R.id.profile_image)
val Fragment.name: TextView get() = requireView().findViewById(R.id.name)
val Fragment.og_title: TextView get() = requireView().findViewById(R.id.og_title)
val Fragment.og_site: TextView get() = requireView().findViewById(R.id.og_site)
val Fragment.og_description: TextView get() = requireView().findViewById(R.id.og_description)
val Fragment.og_layout: View get() = requireView().findViewById(R.id.og_layout)
val Fragment.size_layout: View get() = requireView().findViewById(R.id.size_layout)
val Fragment.category_layout: View get() = requireView().findViewById(R.id.category_layout)
