// Stand-in for se.simbio's Encryption (se.simbio.encryption:library, not served here): AES/CBC with
// PKCS5 padding under a key derived from key and salt with PBKDF2 (HMAC-SHA1), Base64 text out.
// Its cipher text is its own; it does not read what the library wrote.
package se.simbio.encryption

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class Encryption private constructor(private val key: String, private val salt: String, private val initVector: ByteArray) {
    private fun cipher(mode: Int): Cipher {
        val spec = PBEKeySpec(key.toCharArray(), salt.toByteArray(), 1000, 256)
        val secret = SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded, "AES")
        return Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(mode, secret, IvParameterSpec(initVector)) }
    }

    fun encryptOrNull(data: String?): String? = try {
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data!!.toByteArray()), Base64.NO_WRAP)
    } catch (e: Exception) {
        null
    }

    fun decryptOrNull(data: String?): String? = try {
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data!!, Base64.NO_WRAP)))
    } catch (e: Exception) {
        null
    }

    companion object {
        @JvmStatic
        fun getDefault(key: String, salt: String, iv: ByteArray) = Encryption(key, salt, iv)
    }
}
