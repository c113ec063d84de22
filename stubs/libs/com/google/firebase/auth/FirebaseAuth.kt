// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here): accounts and the
// signed-in user live in memory. An ID token is an unsigned JWT whose payload carries uid and email.
package com.google.firebase.auth

import android.net.Uri
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import org.json.JSONObject
import java.util.UUID

val Firebase.auth: FirebaseAuth get() = FirebaseAuth.getInstance()

class FirebaseAuth private constructor() {
    var currentUser: FirebaseUser? = null
        private set
    // "provider:key" of each linked credential -> its user
    private val accounts = HashMap<String, FirebaseUser>()
    private val users = HashMap<String, FirebaseUser>()

    private fun user(uid: String) = users.getOrPut(uid) { FirebaseUser(uid) }

    private fun signedIn(u: FirebaseUser): Task<AuthResult> {
        currentUser = u
        return Tasks.forResult(AuthResult(u))
    }

    // Each call makes a new user here, even when an anonymous user is already signed in, whereas
    // Firebase returns the anonymous user who is already signed in.
    fun signInAnonymously() = signedIn(user(UUID.randomUUID().toString().replace("-", "")))

    /** The custom token is a JWT with a "uid" claim, or else the uid itself. */
    fun signInWithCustomToken(token: String) = signedIn(user(claims(token)?.optString("uid", null) ?: token))

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val u = accounts[credential.account]
        if (u != null) {
            if (credential.secret != null && u.secrets[credential.account] != credential.secret)
                return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid."))
            return signedIn(u)
        }
        if (credential.secret != null)
            return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_USER_NOT_FOUND", "There is no user for this identifier."))
        val n = user(UUID.randomUUID().toString().replace("-", ""))
        return link(n, credential).onSuccessTask { signedIn(n) }
    }

    internal fun link(u: FirebaseUser, c: AuthCredential): Task<AuthResult> {
        if (c is PhoneAuthCredential) {
            val sent = PhoneAuthProvider.sentCodes[c.verificationId]
            if (sent == null || sent.second != c.smsCode)
                return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE", "The SMS verification code is invalid."))
            c.phoneNumber = sent.first
        }
        val other = accounts[c.account]
        if (other != null && other !== u)
            return Tasks.forException(FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE", "This credential is already associated with a different user account."))
        accounts[c.account] = u
        c.secret?.let { u.secrets[c.account] = it }
        // Linking a second credential of the same provider replaces the earlier entry here,
        // whereas Firebase fails when that provider is already linked to the user.
        u.providerData.removeAll { it.providerId == c.provider }
        u.providerData.add(UserInfo(c.provider, c.email, c.name, c.photoUrl, c.phoneNumber))
        c.email?.let { u.email = it }
        c.name?.let { u.displayName = u.displayName ?: it }
        c.phoneNumber?.let { u.phoneNumber = it }
        return Tasks.forResult(AuthResult(u))
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance

        internal fun claims(jwt: String): JSONObject? = try {
            JSONObject(String(Base64.decode(jwt.split(".")[1], Base64.URL_SAFE)))
        } catch (e: Exception) {
            null
        }
    }
}

class FirebaseUser internal constructor(val uid: String) {
    var email: String? = null
        internal set
    var displayName: String? = null
        internal set
    var phoneNumber: String? = null
        internal set
    val providerData = ArrayList<UserInfo>()
    internal val secrets = HashMap<String, String>()
    val isAnonymous get() = providerData.isEmpty()

    fun linkWithCredential(credential: AuthCredential) = FirebaseAuth.getInstance().link(this, credential)

    /**
     * The forceRefresh argument is ignored: each call builds a new token, whereas Firebase returns
     * its cached token until it nears expiry, unless a refresh is forced.
     */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        val payload = JSONObject().put("uid", uid).put("email", email ?: "").put("iat", System.currentTimeMillis() / 1000)
        val b64 = { s: String -> Base64.encodeToString(s.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) }
        return Tasks.forResult(GetTokenResult(b64("{\"alg\":\"none\"}") + "." + b64(payload.toString()) + "."))
    }
}

class UserInfo internal constructor(val providerId: String, val email: String?, val displayName: String?, val photoUrl: Uri?, val phoneNumber: String?)

class AuthResult internal constructor(val user: FirebaseUser?)

class GetTokenResult internal constructor(val token: String?)
