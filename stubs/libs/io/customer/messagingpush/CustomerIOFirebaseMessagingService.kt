// Stand-in for customer.io's push module (io.customer.android:messaging-push-fcm, not served here):
// the device token is kept in memory and sent nowhere.
package io.customer.messagingpush

import android.content.Context

class CustomerIOFirebaseMessagingService {
    companion object {
        var deviceToken: String? = null
            private set

        @JvmStatic
        fun onNewToken(context: Context, token: String) {
            deviceToken = token
        }
    }
}
