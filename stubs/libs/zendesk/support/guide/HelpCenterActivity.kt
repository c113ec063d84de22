// Stand-in for Zendesk's help centre screen (com.zendesk:support, not served here). There is no
// Zendesk service here: show() opens nothing.
package zendesk.support.guide

import android.content.Context
import zendesk.configurations.Configuration

object HelpCenterActivity {
    class Builder internal constructor() {
        fun show(context: Context, vararg configurations: Configuration) {}
    }

    @JvmStatic
    fun builder() = Builder()
}
