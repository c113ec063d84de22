// Stand-in for Zendesk's ticket custom field (com.zendesk:support, not served here).
package zendesk.support

class CustomField(val id: Long, val value: String?)
