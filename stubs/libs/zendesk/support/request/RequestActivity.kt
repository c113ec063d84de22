// Stand-in for Zendesk's request (ticket) screen (com.zendesk:support, not served here). There is no
// Zendesk service here: show() opens nothing.
package zendesk.support.request

import android.content.Context
import zendesk.configurations.Configuration
import zendesk.support.CustomField

object RequestActivity {
    class Builder internal constructor() : Configuration {
        var customFields: List<CustomField> = emptyList()
            private set

        fun withCustomFields(fields: List<CustomField>) = apply { customFields = fields }
        fun config(): Configuration = this
        fun show(context: Context, vararg configurations: Configuration) {}
    }

    @JvmStatic
    fun builder() = Builder()
}
