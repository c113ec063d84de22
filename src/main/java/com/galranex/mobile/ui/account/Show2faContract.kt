/*
 * Wraps the two-factor screen as an activity-result contract. createIntent passes the auth type,
 * the email and the optional password to TwoFactorAuthActivity, and parseResult turns its reply
 * into OutputParams.
 */
package com.galranex.mobile.ui.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.galranex.mobile.domain.entities.AuthType
import com.galranex.mobile.ui.auth.TwoFactorAuthActivity

class Show2faContract : ActivityResultContract<Show2faContract.InputParams, Show2faContract.OutputParams?>() {

    data class InputParams(
        val authType: AuthType,
        val email: String,
        val password: String?,
    )

    data class OutputParams(
        val email: String,
        val password: String?,
    )

    override fun createIntent(context: Context, input: InputParams): Intent =
        TwoFactorAuthActivity.newInstance(context, input.authType, input.email, input.password)

    /**
     * Null unless the result is RESULT_OK with an intent that carries the "ExtraEmail" extra. A
     * missing password extra still gives OutputParams, with a null password.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): OutputParams? =
        if (resultCode == Activity.RESULT_OK && intent != null) {
            val email = intent.getStringExtra("ExtraEmail")
            val password = intent.getStringExtra("ExtraPassword")
            if (email != null) {
                OutputParams(email, password)
            } else {
                null
            }
        } else {
            null
        }
}
