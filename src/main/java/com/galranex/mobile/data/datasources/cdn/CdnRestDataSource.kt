/*
 * Wraps the two CDN calls behind image upload: one fetches a signed URL and filename for an order
 * and MIME type, and the other PUTs a file to a URL the caller passes in. Any failure from either
 * call is rethrown as the exception that the mapper returns.
 */
package com.galranex.mobile.data.datasources.cdn

import com.galranex.mobile.data.core.exceptions.mappers.ApiExceptionMapper
import com.galranex.mobile.domain.entities.UploadImageInfo
import com.galranex.mobile.utils.extensions.suspendRunCatching
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class CdnRestDataSource(
    private val cdnService: CdnService,
    private val apiExceptionMapper: ApiExceptionMapper
) {

    suspend fun getUploadSignedUrl(token: String, orderId: String, mimeType: String): UploadImageInfo {
        return suspendRunCatching {
            // The relative path resolves against the Retrofit instance's base URL.
            cdnService.getUploadUrl(token, "cdn/v1/upload-signed-url", orderId, mimeType).run {
                UploadImageInfo(data.url, data.filename)
            }
        }.getOrElse {
            throw apiExceptionMapper.map(it)
        }
    }

    suspend fun uploadFile(uploadUrl: String, file: File) {
        val fileBody: RequestBody = file.asRequestBody("image/*".toMediaType())
        return suspendRunCatching {
            cdnService.uploadFile(uploadUrl, fileBody)
        }.getOrElse {
            throw apiExceptionMapper.map(it)
        }
    }
}
