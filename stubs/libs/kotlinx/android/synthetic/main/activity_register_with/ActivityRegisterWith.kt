// Stand-in for the synthetic view accessors of Kotlin Android Extensions (removed from Kotlin):
// the views of layout activity_register_with, each found by its id in the activity.
package kotlinx.android.synthetic.main.activity_register_with

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.facebook.login.widget.LoginButton
import com.galranex.mobile.R
import com.galranex.mobile.utils.widgets.GalranexButton

val Activity.google_button: GalranexButton get() = findViewById(R.id.google_button)
val Activity.facebook_button: GalranexButton get() = findViewById(R.id.facebook_button)
val Activity.email_button: GalranexButton get() = findViewById(R.id.email_button)
val Activity.login_button: LoginButton get() = findViewById(R.id.login_button)
val Activity.close: View get() = findViewById(R.id.close)
val Activity.back: View get() = findViewById(R.id.back)
val Activity.subtitle: TextView get() = findViewById(R.id.subtitle)
val Activity.privacy: TextView get() = findViewById(R.id.privacy)
val Activity.cgu: TextView get() = findViewById(R.id.cgu)
