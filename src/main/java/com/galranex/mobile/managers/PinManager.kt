/*
 * Forwards each PIN operation to a single PinService instance, always from inside the callback of
 * UserManager.tokenValid, so no service call starts before that check has called back. The
 * caller's callback may be null and is handed to PinService unchanged, so response types,
 * threading and failure handling are all decided there. PINs and challenges arrive here already
 * encrypted or signed, and none of these methods transforms them.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.services.PinService

object PinManager {

    private val pinService = PinService()

    fun getPublicCertificate(callback: ((response: Any?, success: Boolean) -> Unit)?) {
        UserManager.tokenValid {
            pinService.getPublicKey(callback)
        }
    }

    fun setupPin(encryptedPin:String, callback: ((response: Any?, success: Boolean) -> Unit)?) {
        UserManager.tokenValid {
            pinService.setupPin(encryptedPin, callback)
        }
    }

    fun updatePin(encryptedPin:String, signedChallenge:String, callback: ((response: Any?, success: Boolean) -> Unit)?) {
        UserManager.tokenValid {
            pinService.updatePin(encryptedPin, signedChallenge, callback)
        }
    }

    fun getVerifyPinChallenge(callback: ((response: Any?, success: Boolean) -> Unit)?) {
        UserManager.tokenValid {
            pinService.getVerifyPinChallenge(callback)
        }
    }

    fun sendEncryptedChallenge(encryptedChallenge: String, callback: ((response: Any?, success: Boolean) -> Unit)?) {
        UserManager.tokenValid {
            pinService.sendVerifyPinChallenge(encryptedChallenge, callback)
        }
    }

    /**
     * Takes no callback, so the outcome of this request cannot be observed through this method.
     */
    fun requestResetCode() {
        UserManager.tokenValid {
            pinService.requestResetCode()
        }
    }

    fun verifyResetCode(resetCode: String, callback: ((response: Any?, success: Boolean) -> Unit)?) {
        UserManager.tokenValid {
            pinService.verifyResetCode(resetCode, callback)
        }
    }

    fun resetPin(encryptedPin: String, validationCode: String, callback: ((response: Any?, success: Boolean) -> Unit)?) {
        UserManager.tokenValid {
            pinService.resetPin(encryptedPin, validationCode, callback)
        }
    }


}
