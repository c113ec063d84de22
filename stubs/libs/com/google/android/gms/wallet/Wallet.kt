// Stand-in for Google Pay's requests, results and helpers (com.google.android.gms:play-services-wallet,
// not served here). See PaymentsClient: nothing is ever paid.
package com.google.android.gms.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task

class IsReadyToPayRequest private constructor(private val json: String) {
    fun toJson() = json

    companion object {
        @JvmStatic
        fun fromJson(json: String) = IsReadyToPayRequest(json)
    }
}

class PaymentDataRequest private constructor(private val json: String) {
    fun toJson() = json

    companion object {
        @JvmStatic
        fun fromJson(json: String) = PaymentDataRequest(json)
    }
}

class PaymentData private constructor(private val json: String) {
    fun toJson() = json

    companion object {
        private const val EXTRA = "com.google.android.gms.wallet.PaymentData"

        @JvmStatic
        fun getFromIntent(intent: Intent): PaymentData? = intent.getStringExtra(EXTRA)?.let { PaymentData(it) }
    }
}

object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
    const val ENVIRONMENT_TEST = 3
}

object Wallet {
    class WalletOptions private constructor() {
        class Builder {
            /**
             * The environment argument is ignored in this stub, whereas Google Pay's options keep
             * it to choose between the test and production environments.
             */
            fun setEnvironment(environment: Int) = this
            fun build() = WalletOptions()
        }
    }

    @JvmStatic
    fun getPaymentsClient(context: Context, options: WalletOptions) = PaymentsClient()
}

object AutoResolveHelper {
    const val RESULT_ERROR = 1
    private const val EXTRA = "com.google.android.gms.common.api.AutoResolveHelper.status"

    /** Hands a failed task's status back to the activity's onActivityResult as RESULT_ERROR. */
    @JvmStatic
    fun <T> resolveTask(task: Task<T>, activity: Activity, requestCode: Int) {
        task.addOnCompleteListener { t ->
            val status = (t.exception as? ApiException)?.status ?: return@addOnCompleteListener
            activity.createPendingResult(requestCode, Intent(), 0).send(activity, RESULT_ERROR, Intent().putExtra(EXTRA, status))
        }
    }

    @JvmStatic
    fun getStatusFromIntent(data: Intent?): Status? = data?.getParcelableExtra(EXTRA)
}
