// Stand-in for the synthetic view accessors of Kotlin Android Extensions (removed from Kotlin):
// the views of layout activity_create_challenge_post, each found by its id in the activity.
package kotlinx.android.synthetic.main.activity_create_challenge_post

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.galranex.mobile.R

/**
 * Each access runs findViewById again, unlike the synthetic accessors, which cached the views they
 * found per activity.
 */
val Activity.send_button: TextView get() = findViewById(R.id.send_button)
val Activity.post_field: EditText get() = findViewById(R.id.post_field)
val Activity.og_loader: ProgressBar get() = findViewById(R.id.og_loader)
val Activity.og_layout: View get() = findViewById(R.id.og_layout)
val Activity.og_image: ImageView get() = findViewById(R.id.og_image)
val Activity.images_layout: ViewGroup get() = findViewById(R.id.images_layout)
val Activity.loader: View get() = findViewById(R.id.loader)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.profile_image: ImageView get() = findViewById(R.id.profile_image)
val Activity.name: TextView get() = findViewById(R.id.name)
val Activity.og_title: TextView get() = findViewById(R.id.og_title)
val Activity.og_site: TextView get() = findViewById(R.id.og_site)
val Activity.og_description: TextView get() = findViewById(R.id.og_description)
val Activity.back: View get() = findViewById(R.id.back)
val Activity.add_photo: View get() = findViewById(R.id.add_photo)
