// Stand-in for Firebase Auth's credentials and providers (com.google.firebase:firebase-auth, not served here).
package com.google.firebase.auth

import android.net.Uri
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseException
import org.json.JSONObject
import java.io.IOException
import java.net.URL

open class AuthCredential internal constructor(val provider: String, key: String, internal val secret: String? = null) {
    internal val account = "$provider:$key"
    internal var email: String? = null
    internal var name: String? = null
    internal var photoUrl: Uri? = null
    internal var phoneNumber: String? = null
}

object EmailAuthProvider {
    @JvmStatic
    fun getCredential(email: String, password: String) =
        AuthCredential("password", email.lowercase(), password).apply { this.email = email }
}

object GoogleAuthProvider {
    /** The Google ID token is a JWT: its sub, email, name and picture claims describe the account. */
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential {
        val c = FirebaseAuth.claims(idToken ?: "")
        return AuthCredential("google.com", c?.optString("sub", null) ?: idToken ?: accessToken ?: "").apply {
            email = c?.optString("email", null)
            name = c?.optString("name", null)
            photoUrl = c?.optString("picture", null)?.let { Uri.parse(it) }
        }
    }
}

object FacebookAuthProvider {
    /** As Firebase does, asks the Graph API (at the Facebook SDK's domain) whose token it is: /me gives the account, e-mail and name. */
    @JvmStatic
    fun getCredential(accessToken: String): AuthCredential {
        val me = try {
            JSONObject(URL("https://graph.${FacebookSdk.getFacebookDomain()}/me?fields=id,name,email&access_token=${Uri.encode(accessToken)}").readText())
        } catch (e: IOException) {
            null
        }
        return AuthCredential("facebook.com", me?.optString("id", null) ?: accessToken).apply {
            email = me?.optString("email", null)
            name = me?.optString("name", null)
        }
    }
}

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthUserCollisionException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
