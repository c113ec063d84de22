// Stand-in for the customer.io tracking SDK (io.customer.android:tracking, not served here): nothing is
// sent; the identified profile is kept in memory.
package io.customer.sdk

class CustomerIO private constructor() {
    var identifier: String? = null
        private set

    fun identify(identifier: String, attributes: Map<String, Any?>) {
        this.identifier = identifier
    }

    fun track(name: String, attributes: Map<String, Any?>) {}

    fun screen(name: String) {}

    fun setProfileAttributes(attributes: Map<String, Any?>) {}

    companion object {
        private val instance = CustomerIO()

        @JvmStatic
        fun instance() = instance
    }
}
