/*
 * Wraps the backend's user, social, kids, bundle, wallet, payout, KYC, card, vacation and sign-in
 * endpoints as callback-style methods over the Retrofit interface CustomerClient nested at the
 * end. Each method builds a full URL from a base string resource plus a path, or uses a fixed
 * external URL. It then creates a client through Service.createClient and hands the resulting Call
 * to Service.enqueue together with the caller's (Any?, Boolean) callback. The class holds no
 * fields, so calls share nothing except UserManager.firebaseToken, which is read at call time and
 * sent as the Authorization header by most requests. Image upload is the one chained flow:
 * getImageUrl first, then a PUT of the file to the URL it returns.
 */
package com.galranex.mobile.services

import android.util.Base64
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.BundleDiscount
import com.galranex.mobile.models.marketplace.Kid
import com.galranex.mobile.models.payment.Payout
import com.galranex.mobile.services.responses.galranex.APIResponse
import com.galranex.mobile.services.responses.galranex.AccountStatus
import com.galranex.mobile.services.responses.galranex.BundleResponse
import com.galranex.mobile.services.responses.galranex.CardRegistrationResponse
import com.galranex.mobile.services.responses.galranex.CardsResponse
import com.galranex.mobile.services.responses.galranex.CarriersRequest
import com.galranex.mobile.services.responses.galranex.IDTokenResponse
import com.galranex.mobile.services.responses.galranex.ImageUrlResponse
import com.galranex.mobile.services.responses.galranex.KidsRequest
import com.galranex.mobile.services.responses.galranex.KycDocumentResponse
import com.galranex.mobile.services.responses.galranex.OrderObject
import com.galranex.mobile.services.responses.galranex.PayoutResponse
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.services.responses.galranex.SignInResponse
import com.galranex.mobile.services.responses.galranex.UserRequest
import com.galranex.mobile.services.responses.galranex.UserResponse
import com.galranex.mobile.services.responses.galranex.UsersResponse
import com.galranex.mobile.services.responses.galranex.WalletResponse
import com.galranex.mobile.utils.BitmapUtils
import com.quarelix.utils.extensions.copyInputStreamToFile
import com.galranex.mobile.utils.extensions.formatTo
import com.google.gson.GsonBuilder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URLEncoder
import java.util.Date

/**
 * Every public method is fire-and-forget: it returns nothing, and results arrive only through the
 * callback that Service.enqueue invokes.
 */
class CustomerService {
    /**
     * Reports the public image address through the callback. The first argument is null when the
     * path is empty or no upload URL could be fetched, and an empty string when the upload itself
     * fails.
     */
    fun sendImage(path: String?, callback: ((String?, Boolean) -> Unit)?) {
        try {
            // Guards before any file or network work, so an empty path never reaches File or the
            // compressor.
            if (path == null || path.isEmpty()) {
                callback?.invoke(null, false)
                return
            }

            val name = File(path)
            // If compressedImageFile returns a stream, it is copied into the File at the same
            // path, so the later upload reads that file rather than the untouched original.
            val pm = BitmapUtils.compressedImageFile(path)
            pm?.let { name.copyInputStreamToFile(pm) }

            // Upload is a two-step chain: the nested callback runs only after getImageUrl's
            // request completes, and the upload starts from inside it.
            this.getImageUrl { succeed, completed ->
                if (succeed is ImageUrlResponse) {
                    // create RequestBody instance from file
                    val requestFile =
                        name.asRequestBody(
                            "image".toMediaTypeOrNull()
                        )
                    // A separate client is created for the upload because this code runs later,
                    // inside the asynchronous callback.
                    val client = Service.createClient(
                        CustomerClient::class.java
                    )

                    // The PUT goes straight to the URL returned by getImageUrl with no
                    // Authorization header, and a null url falls back to an empty string.
                    val call = client.sendImage(succeed.url ?: "", requestFile)
                    Service.enqueue(call) { _, uploaded ->
                        if (uploaded) {
                            // The query part is stripped before the URL is returned, so a url of
                            // "a/b.jpg?sig=1" is reported as "a/b.jpg".
                            callback?.invoke(succeed.url?.split("?")?.firstOrNull(), true)
                        } else {
                            callback?.invoke("", false)
                        }
                    }
                } else {
                    callback?.invoke(null, false)
                }
            }
        } catch (e: Exception) {
            // Catches synchronous failures only, such as file or compression errors raised before
            // the request is enqueued; errors inside the async callbacks are not routed here.
            callback?.invoke(null, false)
        }
    }

    /**
     * The updateMango flag is passed into UserRequest alongside the user object and does not
     * change the URL or the HTTP method.
     */
    fun updateMe(galranexUser: GalranexUser, updateMango: Boolean, callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexURL) + "users/me"
        val call = Service.createClient(
            CustomerClient::class.java,
        ).updateMe(UserManager.firebaseToken, request, UserRequest(galranexUser, updateMango))
        Service.enqueue(call, callback)
    }

    /**
     * Reads the current user's profile from the same "users/me" path that updateMe and deleteMe
     * use, each with a different HTTP verb.
     */
    fun getMe(callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexURL) + "users/me"
        val call = Service.createClient(
            CustomerClient::class.java
        ).getMe(UserManager.firebaseToken, request)
        Service.enqueue(call, callback)
    }

    /**
     * Uses the newer base URL, unlike getMe, and follow and unfollow share one path, told apart
     * only by POST versus DELETE.
     */
    fun followUser(userId: String, callback: (Any?, Boolean) -> Unit) {
        // userId is concatenated into the path as is, without URL encoding.
        val request =
            App.instance.applicationContext.getString(R.string.galranexNewURL) + "users/v1/users/" + userId + "/follow"
        val call = Service.createClient(
            CustomerClient::class.java
        ).follow(
            UserManager.firebaseToken, request
        )
        Service.enqueue(call, callback)
    }

    fun unfollowUser(userId: String, callback: (Any?, Boolean) -> Unit) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexNewURL) + "users/v1/users/" + userId + "/follow"
        val call = Service.createClient(
            CustomerClient::class.java
        ).unfollow(
            UserManager.firebaseToken, request
        )
        Service.enqueue(call, callback)
    }

    /**
     * The interface declares Call<Unit> for this PUT, so a success carries no parsed body.
     */
    fun updateCarriers(
        carriersRequest: CarriersRequest,
        callback: ((Any?, Boolean) -> Unit)?,
    ) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexURL) + "users/me/preferences/carriers"
        val call = Service.createClient(
            CustomerClient::class.java,
        ).updateCarriers(
            UserManager.firebaseToken,
            request,
            carriersRequest
        )
        Service.enqueue(call, callback)
    }

    /**
     * Removes the current user's account with a DELETE on the "users/me" path.
     */
    fun deleteMe(callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexURL) + "users/me"
        val call = Service.createClient(
            CustomerClient::class.java
        ).deleteMe(UserManager.firebaseToken, request)
        Service.enqueue(call, callback)
    }

    // Kids
    fun postKids(kids: List<Kid>, callback: ((Any?, Boolean) -> Unit)?) {
        // All kids go in one POST wrapped in KidsRequest, and the response is typed as a full
        // UserResponse rather than a per-kid result.
        val request =
            App.instance.applicationContext.getString(R.string.galranexURL) + "users/children"
        val call = Service.createClient(
            CustomerClient::class.java
        ).postKids(UserManager.firebaseToken, request, KidsRequest(kids))
        Service.enqueue(call, callback)
    }

    fun updateKid(kid: Kid, callback: ((Any?, Boolean) -> Unit)?) {
        // The kid's id forms the last path segment, so updateKid and deleteKid need a kid whose id
        // is already set by the server.
        val request =
            App.instance.applicationContext.getString(R.string.galranexURL) + "users/children/" + kid.id
        val call = Service.createClient(
            CustomerClient::class.java
        ).updateKid(
            UserManager.firebaseToken,
            request,
            kid
        )
        Service.enqueue(call, callback)
    }

    fun deleteKid(kid: Kid, callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexURL) + "users/children/" + kid.id
        val call = Service.createClient(
            CustomerClient::class.java
        ).deleteKid(UserManager.firebaseToken, request)
        Service.enqueue(call, callback)
    }

    // Bundles
    fun postBundleDiscount(bundle: BundleDiscount, callback: ((Any?, Boolean) -> Unit)?) {
        // Creating a bundle posts to the collection path, while update and delete append bundle.id
        // to target one entry.
        val request =
            App.instance.applicationContext.getString(R.string.galranexURL) + "users/bundleDiscounts"
        val call = Service.createClient(
            CustomerClient::class.java
        ).postBundleDiscount(
            UserManager.firebaseToken, request, bundle
        )
        Service.enqueue(call, callback)
    }

    fun updateBundleDiscount(bundle: BundleDiscount, callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexURL) + "users/bundleDiscounts/" + bundle.id
        val call = Service.createClient(
            CustomerClient::class.java
        ).updateBundleDiscount(
            UserManager.firebaseToken, request, bundle
        )
        Service.enqueue(call, callback)
    }

    fun deleteBundleDiscount(
        bundle: BundleDiscount,
        callback: ((Any?, Boolean) -> Unit)?,
    ) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexURL) + "users/bundleDiscounts/" + bundle.id
        val call = Service.createClient(
            CustomerClient::class.java
        ).deleteBundleDiscount(
            UserManager.firebaseToken,
            request
        )
        Service.enqueue(call, callback)
    }

    /**
     * forceRefresh defaults to false, in which case the plain wallets URL is used.
     */
    fun userWallet(forceRefresh: Boolean = false, callback: ((Any?, Boolean) -> Unit)?) {
        var request =
            App.instance.applicationContext.getString(R.string.galranexURL) + "users/wallets"
        if (forceRefresh) {
            // The query is appended with "?" because the base wallet URL has no other parameters.
            request += "?forceRefresh=true"
        }
        val call = Service.createClient(
            CustomerClient::class.java
        ).userWallet(UserManager.firebaseToken, request)
        Service.enqueue(call, callback)
    }

    fun accountStatus(callback: ((Any?, Boolean) -> Unit)?) {
        // Uses a "v6" path segment under the main base URL, while kycDocument posts to the same
        // resource without it.
        val request =
            App.instance.applicationContext.getString(R.string.galranexURL) + "v6/users/kyc/document"
        val call = Service.createClient(
            CustomerClient::class.java
        ).accountStatus(UserManager.firebaseToken, request)
        Service.enqueue(call, callback)
    }

    /**
     * Because instant has a default but comes before pinChallenge and callback, callers that skip
     * it must name the later arguments.
     */
    fun payout(amount: Double, instant: Boolean = false, pinChallenge: String, callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexNewURL) + "users/v3/payout"
        val params = HashMap<String, Any>()
        // amount is sent as a JSON number under "amount", and instant under "instant_payout".
        params["amount"] = amount
        params["instant_payout"] = instant
        val call = Service.createClient(
            CustomerClient::class.java
        ).payout(UserManager.firebaseToken, pinChallenge, request, params)
        Service.enqueue(call, callback)
    }

    /**
     * Returns the payout history, which the interface types as a bare List<Payout> rather than a
     * wrapper response.
     */
    fun payouts(callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexNewURL) + "users/v1/users/me/payout"
        val call = Service.createClient(
            CustomerClient::class.java
        ).payouts(UserManager.firebaseToken, request)
        Service.enqueue(call, callback)
    }

    /**
     * Posts a body holding only the document type, and the KycDocumentResponse that comes back is
     * delivered through the callback.
     */
    fun kycDocument(type: String, callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexURL) + "users/kyc/document"
        val params = HashMap<String, Any>()
        params["type"] = type
        val call = Service.createClient(
            CustomerClient::class.java
        ).kycDocument(UserManager.firebaseToken, request, params)
        Service.enqueue(call, callback)
    }

    /**
     * Uploads one page as a Base64 text body by PUT to kycUploadUrl, with no Authorization header.
     */
    fun kycPage(documentId: String, kycUploadUrl: String, path: String, callback: ((Any?, Boolean) -> Unit)?) {
        val client = Service.createClient(CustomerClient::class.java)
        // fileToBase64 returns null on any read or compression error, which sends the flow to the
        // else branch and reports (null, false).
        val file = fileToBase64(path)
        if (file != null) {
            // The media type is "text/plain" because the body is the Base64 string itself, not the
            // raw image bytes.
            val body = file.toRequestBody("text/plain".toMediaTypeOrNull())
            if (body != null) {
                val call = client.kycPage(kycUploadUrl, body)
                Service.enqueue(call, callback)
            }
        } else {
            callback?.invoke(null, false)
        }
    }

    /**
     * Returns the file's content as Base64 with no line breaks, or null if anything in the try
     * block throws.
     */
    fun fileToBase64(path: String): String? {
        var swiftFile: String? = null
        var inputStream: FileInputStream? = null
        try {
            val name = File(path)
            // This repeats the compression step from sendImage, so the file at path is replaced by
            // the compressed data before it is read.
            val pm = BitmapUtils.compressedImageFile(path)
            pm?.let { name.copyInputStreamToFile(pm) }
            inputStream = FileInputStream(name)
            // readBytes loads the whole file into memory before encoding, so the string costs
            // about four thirds of the file size on top of the bytes.
            swiftFile = Base64.encodeToString(inputStream.readBytes(), Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The stream is closed in finally so it is released even when encoding throws, and a
            // failure on close is only logged.
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Stays null unless encoding finished, which is how callers tell failure apart.
        return swiftFile
    }

    /**
     * documentId becomes a path segment before "/submit", and the POST carries no body.
     */
    fun submitKYC(documentId: String, callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexURL) + "users/kyc/document/" + documentId + "/submit"

        val call = Service.createClient(
            CustomerClient::class.java
        ).submitKYC(UserManager.firebaseToken, request)
        Service.enqueue(call, callback)
    }

    /**
     * addIban and updateIban build the same URL and body and differ only in POST versus PUT.
     */
    fun addIban(iban: String, pinChallenge: String, callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexNewURL) + "users/v3/bank-account"
        val params = HashMap<String, Any>()
        params["iban"] = iban
        val call = Service.createClient(
            CustomerClient::class.java
        ).addIban(UserManager.firebaseToken, pinChallenge, request, params)
        Service.enqueue(call, callback)
    }

    fun updateIban(iban: String, pinChallenge: String, callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexNewURL) + "users/v3/bank-account"
        val params = HashMap<String, Any>()
        params["iban"] = iban
        val call = Service.createClient(
            CustomerClient::class.java
        ).updateIban(UserManager.firebaseToken, pinChallenge, request, params)
        Service.enqueue(call, callback)
    }

    /**
     * Sends an already-tokenized card under "card_token", so no raw card data passes through here.
     */
    fun submitCard(cardToken: String, callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexURL) + "users/card"
        val params = HashMap<String, Any>()
        params["card_token"] = cardToken
        val call = Service.createClient(
            CustomerClient::class.java
        ).addCardToConnect(UserManager.firebaseToken, request, params)
        Service.enqueue(call, callback)
    }

    /**
     * Sends email and password in the body to the URL built from the smbkURL resource, along with
     * the current Authorization header.
     */
    fun getIdTokens(
        email: String,
        password: String,
        callback: ((Any?, Boolean) -> Unit)?,
    ) {
        val params = HashMap<String, Any>()
        params["email"] = email
        params["password"] = password

        val request =
            App.instance.applicationContext.getString(R.string.smbkURL) + "signin"
        val call = Service.createClient(
            CustomerClient::class.java
        ).getIDTokenS(UserManager.firebaseToken, request, params)
        Service.enqueue(call, callback)
    }

    /**
     * Reports a push as opened to an external tracking endpoint with no Authorization header.
     */
    fun trackPush(pushId: String, deviceId: String, callback: ((Any?, Boolean) -> Unit)?) {
        val params = HashMap<String, Any>()
        params["delivery_id"] = pushId
        params["device_id"] = deviceId
        params["event"] = "opened"
        // Converts milliseconds to whole seconds by integer division, so 12345 ms becomes 12.
        params["timestamp"] = Date().time / 1000

        val request =
            "https://track.customer.io/push/events"
        val call = Service.createClient(
            CustomerClient::class.java
        ).trackPush(request, params)
        Service.enqueue(call, callback)
    }

    /**
     * Builds a paged user-list query with a JSON sort order and an optional JSON filter, both
     * URL-encoded into the query string.
     */
    fun getUsers(
        search: SearchRequest?,
        limit: Int = 40,
        offset: Int = 0,
        isFeaturedSeller: Boolean = false,
        products: SearchRequest? = null,
        ignoreCache: Boolean = false,
        callback: ((Any?, Boolean) -> Unit)?,
    ) {
        val client = Service.createClient(CustomerClient::class.java)
        // gson is never null here, so the let block always runs and request is assigned on every
        // path before use.
        val gson = GsonBuilder().create()
        try {
            var request: String
            gson?.let {
                // Featured sellers are sorted by updatedAt descending and all other lists by
                // createdAt descending, for example order=[{"updatedAt","DESC"}] before encoding.
                if (isFeaturedSeller) {
                    // URLEncoder encodes the JSON so brackets, quotes and commas survive as one
                    // query value.
                    val orderFilter = URLEncoder.encode(
                        it.toJson(
                            listOf(
                                OrderObject(
                                    "updatedAt",
                                    "DESC"
                                )
                            )
                        ), "utf-8"
                    )
                    // In the featured branch the products filter is ignored entirely, and only
                    // search or no filter is possible.
                    if (search != null) {
                        val searchEncoder = URLEncoder.encode(it.toJson(search.search),
                            "utf-8"
                        )
                        request = App.instance.applicationContext.getString(R.string.galranexURL) +
                                "users?order=$orderFilter&search=$searchEncoder&limit=$limit&offset=$offset"
                    } else {
                        request = App.instance.applicationContext.getString(R.string.galranexURL) +
                                "users?order=$orderFilter&limit=$limit&offset=$offset"
                    }
                } else {
                    val orderFilter = URLEncoder.encode(
                        it.toJson(
                            listOf(
                                OrderObject(
                                    "createdAt",
                                    "DESC"
                                )
                            )
                        ), "utf-8"
                    )
                    // A non-null search takes precedence over products, so when both are given
                    // only search is sent.
                    if (search != null) {
                        val searchEncoder = URLEncoder.encode(it.toJson(search.search),
                            "utf-8"
                        )
                        request = App.instance.applicationContext.getString(R.string.galranexURL) +
                                "users?order=$orderFilter&search=$searchEncoder&limit=$limit&offset=$offset"
                    } else if (products != null) {
                        // The products filter goes under a "products" key instead of "search".
                        val searchEncoder = URLEncoder.encode(it.toJson(products.search),
                            "utf-8"
                        )
                        request = App.instance.applicationContext.getString(R.string.galranexURL) +
                                "users?order=$orderFilter&products=$searchEncoder&limit=$limit&offset=$offset"
                    }
                    else {
                        request = App.instance.applicationContext.getString(R.string.galranexURL) +
                                "users?order=$orderFilter&limit=$limit&offset=$offset"
                    }
                }
                if (ignoreCache) {
                    // Appending the current time in milliseconds gives each request a different
                    // URL, for example "&ignoreCache=12345", so cached responses cannot be reused.
                    request += "&ignoreCache=${Date().time}"
                }
                val call = client.getUsers(
                    UserManager.firebaseToken,
                    request
                )
                Service.enqueue(call, callback)
            }
        } catch (e: Exception) {
            // Reached if JSON serialization or encoding throws while building the URL, and reports
            // failure without sending any request.
            callback?.invoke(null, false)
        }
    }

    /**
     * The page is chosen only by offset, and the page size is whatever the server applies.
     */
    fun getFollowers(userId: String, offset: Int, callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexNewURL) +
                    "users/v1/users/$userId/followers?offset=$offset"
        val call = Service.createClient(
            CustomerClient::class.java
        ).getFollowers(UserManager.firebaseToken, request)
        Service.enqueue(call, callback)
    }

    /**
     * Mirrors getFollowers with the followees path, so both share the UsersResponse type.
     */
    fun getFollowees(userId: String, offset: Int, callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexNewURL) +
                    "users/v1/users/$userId/followees?offset=$offset"
        val call = Service.createClient(
            CustomerClient::class.java
        ).getFollowees(UserManager.firebaseToken, request)
        Service.enqueue(call, callback)
    }

    /**
     * Fetches the upload URL used by sendImage from the CDN base URL resource.
     */
    fun getImageUrl(callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexCDNURL) + "upload/signedUrl"
        val call = Service.createClient(
            CustomerClient::class.java,
        ).getImageUrl(UserManager.firebaseToken, request)
        Service.enqueue(call, callback)
    }

    /**
     * endDate is optional, and when it is null the body carries only "start_date".
     */
    fun putVacation(startDate: Date, endDate: Date?, callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexURL) + "users/vacation"
        val params = HashMap<String, Any>()
        // Dates are formatted with the "yyyy-MM-dd" pattern, so a date becomes a string such as
        // "2000-01-31" rather than a timestamp.
        params["start_date"] = startDate.formatTo("yyyy-MM-dd")
        if (endDate != null) {
            params["end_date"] = endDate.formatTo("yyyy-MM-dd")
        }
        val call = Service.createClient(
            CustomerClient::class.java
        ).putVacation(UserManager.firebaseToken, params, request)
        Service.enqueue(call, callback)
    }

    fun deleteVacation(callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexURL) + "users/vacation"
        val call = Service.createClient(
            CustomerClient::class.java
        ).deleteVacation(UserManager.firebaseToken, request)
        Service.enqueue(call, callback)
    }

    /**
     * Lists the saved cards of the current user.
     */
    fun getCards(callback: ((Any?, Boolean) -> Unit)?) {
        val client = Service.createClient(CustomerClient::class.java)

        val request = App.instance.applicationContext.getString(R.string.galranexURL) + "users/cards"
        val call = client.getCards(UserManager.firebaseToken, request)
        Service.enqueue(call, callback)
    }

    /**
     * The default card_type is sent whenever the caller passes no type.
     */
    fun getCardRegistration(type: String = "CB_VISA_MASTERCARD", callback: ((Any?, Boolean) -> Unit)?) {
        val client = Service.createClient(CustomerClient::class.java)
        val params = HashMap<String, Any>()
        params["card_type"] = type

        val request = App.instance.applicationContext.getString(R.string.galranexURL) + "users/cards/registration"
        val call = client.getCardRegistration(UserManager.firebaseToken, request, params)
        Service.enqueue(call, callback)
    }

    /**
     * linkId is inserted into a fixed external click-tracking URL, and the current Authorization
     * header is sent with it.
     */
    fun linkClicked(linkId: String, callback: ((Any?, Boolean) -> Unit)?) {
        val client = Service.createClient(CustomerClient::class.java)

        val request = "https://e.customeriomail.com/click/$linkId"
        val call = client.linkClicked(UserManager.firebaseToken, request)
        Service.enqueue(call, callback)
    }

    /**
     * The code goes in the body under "referrer_referral_code" to a "v6" path under the main base
     * URL.
     */
    fun addReferrer(referralCode: String, callback: ((Any?, Boolean) -> Unit)?) {
        val request = App.instance.applicationContext.getString(R.string.galranexURL) + "v6/users/me/addReferrer"
        val params = HashMap<String, Any>()
        params["referrer_referral_code"] = referralCode
        val call = Service.createClient(
            CustomerClient::class.java
        ).addReferrer(UserManager.firebaseToken, request, params)
        Service.enqueue(call, callback)
    }

    /**
     * Signs in with email and password without an Authorization header, relying on the reCAPTCHA
     * token and the "android" origin header instead.
     */
    fun signIn(email: String, password: String, recaptchaToken:String, callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexNewURL) + "users/auth/v1/login/signin"
        val params = HashMap<String, Any>()
        params["email"] = email
        params["password"] = password

        // This fixed value fills the "x-recaptcha-from" header, here and in resetPassword.
        val from = "android"
        val call =
            Service.createClient(CustomerClient::class.java).signIn(recaptchaToken, from, request, params)
        Service.enqueue(call, callback)
    }

    /**
     * Uses the same reCAPTCHA header pair as signIn, with only the email in the body.
     */
    fun resetPassword(email: String, recaptchaToken:String, callback: ((Any?, Boolean) -> Unit)?) {
        val request =
            App.instance.applicationContext.getString(R.string.galranexNewURL) + "users/auth/v1/email/reset-password"
        val params = HashMap<String, Any>()
        params["email"] = email

        val from = "android"
        val call =
            Service.createClient(CustomerClient::class.java).resetPassword(recaptchaToken, from, request, params)
        Service.enqueue(call, callback)
    }

    interface CustomerClient {
        // User
        @POST
        fun getIDTokenS(
            @Header("Authorization") jwt: String,
            @Url url: String,
            @Body params: HashMap<String, Any>?,
        ): Call<IDTokenResponse>

        /**
         * Auth-free calls carry the reCAPTCHA token and origin as headers instead of a bearer
         * token.
         */
        @POST
        fun signIn(
            @Header("x-recaptcha-token") captchaToken: String,
            @Header("x-recaptcha-from") from: String,
            @Url url: String,
            @Body params: HashMap<String, Any>?,
        ): Call<SignInResponse>

        @POST
        fun resetPassword(
            @Header("x-recaptcha-token") captchaToken: String,
            @Header("x-recaptcha-from") from: String,
            @Url url: String,
            @Body params: HashMap<String, Any>?,
        ): Call<APIResponse>

        @GET
        fun getMe(
            @Header("Authorization") jwt: String,
            @Url url: String,
        ): Call<UserResponse>

        @PUT
        fun updateMe(
            @Header("Authorization") jwt: String,
            @Url url: String,
            @Body newUser: UserRequest,
        ): Call<UserResponse>

        @POST
        fun follow(
            @Header("Authorization") jwt: String,
            @Url url: String,
        ): Call<APIResponse>

        @DELETE
        fun unfollow(
            @Header("Authorization") jwt: String,
            @Url url: String,
        ): Call<APIResponse>

        @PUT
        fun updateCarriers(
            @Header("Authorization") jwt: String,
            @Url url: String,
            @Body newCarriers: CarriersRequest,
        ): Call<Unit>

        @DELETE
        fun deleteMe(
            @Header("Authorization") jwt: String,
            @Url url: String,
        ): Call<APIResponse>

        @GET
        fun getUsers(
            @Header("Authorization") jwt: String,
            @Url url: String,
        ): Call<UsersResponse>

        @GET
        fun getImageUrl(
            @Header("Authorization") jwt: String,
            @Url url: String,
        ): Call<ImageUrlResponse>

        /**
         * The body is sent exactly as built in sendImage, and Call<Any> leaves the response body
         * untyped.
         */
        @PUT
        fun sendImage(
            @Url url: String,
            @Body file: RequestBody,
        ): Call<Any>

        @GET
        fun getFollowers(
            @Header("Authorization") jwt: String,
            @Url url: String,
        ): Call<UsersResponse>

        @GET
        fun getFollowees(
            @Header("Authorization") jwt: String,
            @Url url: String,
        ): Call<UsersResponse>

        @GET
        fun getCards(
            @Header("Authorization") jwt: String,
            @Url url: String,
        ): Call<CardsResponse>

        @POST
        fun getCardRegistration(
            @Header("Authorization") jwt: String,
            @Url url: String,
            @Body params: HashMap<String, Any>?,
        ): Call<CardRegistrationResponse>

        @POST
        fun linkClicked(
            @Header("Authorization") jwt: String,
            @Url url: String,
        ): Call<Any>

        @POST
        fun addReferrer(
            @Header("Authorization") jwt: String,
            @Url url: String,
            @Body params: HashMap<String, Any>?,
        ): Call<APIResponse>

        @POST
        fun postKids(
            @Header("Authorization") jwt: String,
            @Url url: String,
            @Body kids: KidsRequest,
        ): Call<UserResponse>

        @PUT
        fun updateKid(
            @Header("Authorization") jwt: String,
            @Url url: String,
            @Body kid: Kid,
        ): Call<APIResponse>

        @DELETE
        fun deleteKid(
            @Header("Authorization") jwt: String,
            @Url url: String,
        ): Call<APIResponse>

        @POST
        fun postBundleDiscount(
            @Header("Authorization") jwt: String,
            @Url url: String,
            @Body bundle: BundleDiscount,
        ): Call<BundleResponse>

        @PUT
        fun updateBundleDiscount(
            @Header("Authorization") jwt: String,
            @Url url: String,
            @Body bundle: BundleDiscount,
        ): Call<APIResponse>

        @DELETE
        fun deleteBundleDiscount(
            @Header("Authorization") jwt: String,
            @Url url: String,
        ): Call<APIResponse>

        @GET
        fun userWallet(
            @Header("Authorization") jwt: String,
            @Url url: String,
        ): Call<WalletResponse>

        @GET
        fun accountStatus(
            @Header("Authorization") jwt: String,
            @Url url: String,
        ): Call<AccountStatus>

        /**
         * The pin challenge goes in its own header, beside the bearer token.
         */
        @POST
        fun payout(
            @Header("Authorization") jwt: String,
            @Header("challenge") pinChallenge: String,
            @Url url: String,
            @Body params: HashMap<String, Any>?,
        ): Call<PayoutResponse>

        @GET
        fun payouts(
            @Header("Authorization") jwt: String,
            @Url url: String,
        ): Call<List<Payout>>

        @POST
        fun kycDocument(
            @Header("Authorization") jwt: String,
            @Url url: String,
            @Body params: HashMap<String, Any>?,
        ): Call<KycDocumentResponse>

        /**
         * Call<Void> declares that no response body is parsed, so success depends only on the
         * status.
         */
        @PUT
        fun kycPage(
            @Url url: String,
            @Body body: RequestBody?,
        ): Call<Void>

        @POST
        fun submitKYC(
            @Header("Authorization") jwt: String,
            @Url url: String,
        ): Call<APIResponse>

        @POST
        fun addIban(
            @Header("Authorization") jwt: String,
            @Header("challenge") pinChallenge: String,
            @Url url: String,
            @Body params: HashMap<String, Any>?,
        ): Call<APIResponse>

        @PUT
        fun updateIban(
            @Header("Authorization") jwt: String,
            @Header("challenge") pinChallenge: String,
            @Url url: String,
            @Body params: HashMap<String, Any>?,
        ): Call<APIResponse>

        @POST
        fun addCardToConnect(
            @Header("Authorization") jwt: String,
            @Url url: String,
            @Body params: HashMap<String, Any>?,
        ): Call<APIResponse>

        // CustomerIO
        @POST
        fun trackPush(
            @Url url: String,
            @Body params: HashMap<String, Any>?,
        ): Call<Any>

        @PUT
        fun putVacation(
            @Header("Authorization") jwt: String,
            @Body params: HashMap<String, Any>,
            @Url url: String,
        ): Call<Any>

        /**
         * Ends the vacation period by deleting the same "users/vacation" resource that putVacation
         * writes.
         */
        @DELETE
        fun deleteVacation(
            @Header("Authorization") jwt: String,
            @Url url: String,
        ): Call<Any>
    }
}
