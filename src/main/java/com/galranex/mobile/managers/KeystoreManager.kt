/*
 * Keeps a PIN encrypted under an AES key in the Android Keystore that can only be used after
 * biometric authentication. saveSecret creates the key, starts an encrypting cipher and shows a
 * BiometricPrompt; on success the ciphertext and IV are Base64-encoded and stored as "enc:iv"
 * under sharedPrefKey. getSecret must come after a successful save with the same keyName and
 * sharedPrefKey. It splits that string, starts a decrypting cipher with the saved IV and decrypts
 * once the prompt succeeds. getDeviceBiometricType tells callers which kind of biometric the
 * device offers.
 */
package com.galranex.mobile.managers

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.galranex.mobile.R
import com.galranex.mobile.ui.GalranexActivity
import java.security.KeyStore
import java.util.concurrent.Executor
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

object KeystoreManager {

    private const val ANDROID_KEYSTORE = "AndroidKeyStore"
    private const val ENCRYPTION_BLOCK_MODE = KeyProperties.BLOCK_MODE_CBC
    private const val ENCRYPTION_PADDING = KeyProperties.ENCRYPTION_PADDING_PKCS7
    private const val ENCRYPTION_ALGORITHM = KeyProperties.KEY_ALGORITHM_AES

    /**
     * Kinds of biometric reported by getDeviceBiometricType; NONE means strong biometrics cannot
     * be used right now.
     */
    enum class BiometricType {
        FINGERPRINT,
        FACE_RECOGNITION,
        NONE
    }

    private fun deviceHasBiometricAvailable(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        // True only when class-strong biometrics are present, enrolled and usable, the same class
        // the prompt needs for a CryptoObject.
        return biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
    }

    /**
     * Fingerprint is checked first, so a device with both fingerprint and face reports
     * FINGERPRINT. Face and iris are only checked on API 29 and up, and iris counts as
     * FACE_RECOGNITION. A device with strong biometrics but none of these features falls back to
     * FINGERPRINT.
     */
    fun getDeviceBiometricType(context: Context): BiometricType {
        if (!deviceHasBiometricAvailable(context)) {
            return BiometricType.NONE
        }
        val packageManager: PackageManager? = context.packageManager
        return if (packageManager != null && packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            BiometricType.FINGERPRINT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (
                    (packageManager != null && packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)) ||
                    (packageManager != null && packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS)))
        ) {
            BiometricType.FACE_RECOGNITION
        } else {
            BiometricType.FINGERPRINT
        }
    }

    private fun generateSecretKey(keyGenParameterSpec: KeyGenParameterSpec) {
        // The key is created inside the Android Keystore under the spec's alias and never leaves
        // it; saveSecret calls this on every save, so the key under keyName is regenerated each
        // time.
        KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE).apply {
            init(keyGenParameterSpec)
            generateKey()
        }
    }

    private fun getSecretKey(keyName: String): SecretKey? {
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)

        // Before the keystore can be accessed, it must be loaded
        keyStore.load(null)
        // Gives null when no entry exists under keyName.
        return keyStore.getKey(keyName, null) as SecretKey?
    }

    private fun getCipher(): Cipher {

        // Builds "AES/CBC/PKCS7Padding", which must match the block mode and padding allowed on
        // the key in saveSecret or cipher init fails.
        val transformation = "${ENCRYPTION_ALGORITHM}/${ENCRYPTION_BLOCK_MODE}/${ENCRYPTION_PADDING}"
        return Cipher.getInstance(transformation)
    }

    /**
     * Same lookup as getSecretKey, with an explicit null check before the cast.
     */
    private fun getSecret(key: String): SecretKey?{

        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
        keyStore.load(null)
        val localKey = keyStore.getKey(key,null)
        return if(localKey != null) {
            localKey as SecretKey
        } else {
            null
        }
    }

    fun saveSecret(
        fragment: Fragment,
        title: String,
        subtitle: String,
        keyName: String,
        sharedPrefKey: String,
        pin: String,
        callback: ((Boolean) -> Unit)
    ) {
        val builder = KeyGenParameterSpec.Builder(
            keyName,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).setBlockModes(ENCRYPTION_BLOCK_MODE)
            .setEncryptionPaddings(ENCRYPTION_PADDING)
            .setUserAuthenticationRequired(true)
            .setInvalidatedByBiometricEnrollment(true)

        val keyGenParams = builder.build()
        generateSecretKey(keyGenParams)
        val cipher = getCipher()
        val secretKey = getSecretKey(keyName)
        if (secretKey != null) {
            // Encrypt init without an IV lets the cipher choose a random one; it is read next
            // because decryption needs that exact IV.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val iv = cipher.iv
            saveUsingBiometricBottomSheet(fragment, cipher, title, subtitle, pin, sharedPrefKey, iv, callback)
        } else {
            callback(false)
        }
    }

    private fun saveUsingBiometricBottomSheet(
        fragment: Fragment,
        cipher: Cipher,
        title: String,
        subtitle: String,
        pinToSave: String,
        sharedPrefKey: String,
        iv: ByteArray,
        callback: (Boolean) -> Unit
    ) {
        // The main executor makes every prompt callback run on the main thread.
        val executor: Executor = ContextCompat.getMainExecutor(fragment.requireContext())
        val biometricPrompt = BiometricPrompt(fragment, executor, object:
            BiometricPrompt.AuthenticationCallback(){

            // Also reached when the user taps the cancel button or dismisses the prompt.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                callback(false)
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // Uses the cipher returned in the result, which authentication has just unlocked
                // for this operation.
                val cipherResult = result.cryptoObject?.cipher?.doFinal(pinToSave.toByteArray(Charsets.UTF_8))
                val iv = Base64.encodeToString(iv, Base64.DEFAULT)
                val enc = Base64.encodeToString(cipherResult!!, Base64.DEFAULT)
                // Base64 output never contains ':', so getSecret can split the stored value on it
                // into exactly the ciphertext and the IV.
                SharedPrefsManager.setString(sharedPrefKey, "${enc}:${iv}")
                callback(true)
            }

            // One unrecognized attempt leaves the prompt open for a retry, so the callback is not
            // called here.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
            }
        })

        val biometricPromptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setNegativeButtonText(fragment.getString(R.string.cancel))
            .build()
        biometricPrompt.authenticate(biometricPromptInfo, BiometricPrompt.CryptoObject(cipher))
    }

    /**
     * Reads "enc:iv" from SharedPrefsManager, decodes both parts and starts a decrypting cipher
     * with the saved IV; with no key under keyName the callback gets null and no prompt is shown.
     */
    fun getSecret(activity: GalranexActivity, title: String, subtitle: String, keyName: String, sharedPrefKey: String, callback: (String?) -> Unit) {
        val cipher = getCipher()
        val secretKey = getSecretKey(keyName)
        if (secretKey != null) {
            val encryptedPinWithIv = SharedPrefsManager.getString(sharedPrefKey).split(":")
            val encryptedPin = Base64.decode(encryptedPinWithIv[0], Base64.DEFAULT)
            val iv = Base64.decode(encryptedPinWithIv[1], Base64.DEFAULT)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
            retrievePinUsingBiometricBottomSheet(encryptedPin, activity, cipher, title, subtitle, callback)
        } else {
            callback(null)
        }
    }

    private fun retrievePinUsingBiometricBottomSheet(encryptedPin: ByteArray, activity: GalranexActivity, cipher: Cipher, title: String, subtitle: String, callback: (String?) -> Unit) {
        val executor: Executor = ContextCompat.getMainExecutor(activity)
        val biometricPrompt = BiometricPrompt(activity, executor, object:
            BiometricPrompt.AuthenticationCallback(){

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                callback(null)
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // Decrypting the stored bytes gives back the PIN's UTF-8 bytes, which are turned
                // back into the original string.
                val cipherResult = result.cryptoObject?.cipher?.doFinal(encryptedPin)
                if (cipherResult != null) {
                    callback(cipherResult.toString(charset = Charsets.UTF_8))
                } else {
                    callback(null)
                }
            }

            // As in saving, a failed attempt keeps the prompt open and does not call the callback.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
            }
        })

        val biometricPromptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setNegativeButtonText(activity.getString(R.string.cancel))
            .build()
        biometricPrompt.authenticate(biometricPromptInfo, BiometricPrompt.CryptoObject(cipher))
    }

}
