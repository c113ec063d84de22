// Stand-in for reCAPTCHA Enterprise (com.google.android.recaptcha:recaptcha, not served here): the
// client answers each action with a token "recaptcha.<action>.<random>" and checks nothing.
package com.google.android.recaptcha

import android.app.Application
import java.util.UUID

class RecaptchaException(message: String) : Exception(message)

class RecaptchaAction private constructor(val action: String) {
    companion object {
        @JvmStatic
        fun custom(customAction: String) = RecaptchaAction(customAction)
    }
}

interface RecaptchaClient {
    suspend fun execute(recaptchaAction: RecaptchaAction, timeout: Long = 10000L): Result<String>
}

object Recaptcha {
    suspend fun getClient(application: Application, siteKey: String, timeout: Long = 10000L): Result<RecaptchaClient> =
        Result.success(object : RecaptchaClient {
            override suspend fun execute(recaptchaAction: RecaptchaAction, timeout: Long) =
                Result.success("recaptcha.${recaptchaAction.action}.${UUID.randomUUID()}")
        })
}
