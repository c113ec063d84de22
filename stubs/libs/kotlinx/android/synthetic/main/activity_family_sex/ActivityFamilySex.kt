// Stand-in for the synthetic view accessors of Kotlin Android Extensions (removed from Kotlin):
// the views of layout activity_family_sex, each found by its id in the activity.
package kotlinx.android.synthetic.main.activity_family_sex

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galranex.mobile.R

val Activity.not_yet: View get() = findViewById(R.id.not_yet)
val Activity.next_button: View get() = findViewById(R.id.next_button)
val Activity.unkown: View get() = findViewById(R.id.unkown)
val Activity.girl: View get() = findViewById(R.id.girl)
val Activity.boy: View get() = findViewById(R.id.boy)
val Activity.skip_button: View get() = findViewById(R.id.skip_button)
val Activity.back: View get() = findViewById(R.id.back)
val Activity.unknown_check: ImageView get() = findViewById(R.id.unknown_check)
val Activity.girl_check: ImageView get() = findViewById(R.id.girl_check)
val Activity.boy_check: ImageView get() = findViewById(R.id.boy_check)
val Activity.not_yet_check: ImageView get() = findViewById(R.id.not_yet_check)
val Activity.sexe_title: TextView get() = findViewById(R.id.sexe_title)
val Activity.step: View get() = findViewById(R.id.step)
