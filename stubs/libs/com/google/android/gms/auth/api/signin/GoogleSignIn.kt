// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth: GoogleSignIn, its options, client
// and account; no Google service here). The sign-in intent goes to the device's account picker, whose answer
// names the chosen account ("authAccount", "givenName", "familyName"); the account's ID token is an unsigned
// JWT of its claims (sub, email, name), the form the Firebase Auth stand-in reads.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.util.UUID

/** The account always comes with its e-mail, ID token and server code: the app asks for all of them. */
class GoogleSignInOptions private constructor() {
    class Builder(from: GoogleSignInOptions) {
        fun requestId() = this
        fun requestEmail() = this
        fun requestIdToken(serverClientId: String) = this
        fun requestServerAuthCode(serverClientId: String) = this
        fun build() = GoogleSignInOptions()
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}

class GoogleSignInClient internal constructor() {
    val signInIntent: Intent
        get() = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
}

class GoogleSignInAccount internal constructor(
    val email: String?, val givenName: String?, val familyName: String?, val photoUrl: Uri?, val idToken: String?, val serverAuthCode: String?,
)

object GoogleSignIn {
    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient()

    /** The account the picker answered with; a picker closed without one gives the cancelled status. */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val email = data?.getStringExtra("authAccount") ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.CANCELED)))
        val given = data.getStringExtra("givenName")
        val family = data.getStringExtra("familyName")
        val claims = JSONObject().put("sub", "g" + UUID.nameUUIDFromBytes(email.lowercase().toByteArray()).toString().replace("-", ""))
            .put("email", email).put("name", listOfNotNull(given, family).joinToString(" ")).put("given_name", given).put("family_name", family)
        val b64 = { s: String -> Base64.encodeToString(s.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) }
        val token = b64("{\"alg\":\"none\"}") + "." + b64(claims.toString()) + "."
        return Tasks.forResult(GoogleSignInAccount(email, given, family, null, token, UUID.randomUUID().toString()))
    }
}
