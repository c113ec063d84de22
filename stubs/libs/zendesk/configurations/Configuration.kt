// Stand-in for Zendesk's screen configuration type (com.zendesk:support, not served here).
package zendesk.configurations

interface Configuration
