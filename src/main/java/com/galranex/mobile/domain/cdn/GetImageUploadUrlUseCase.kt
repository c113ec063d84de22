/*
 * Gets a signed upload URL and a CDN-assigned filename for an order image, renames the local file
 * to that filename, and then uploads it through UploadFileUseCase. The upload URL and filename are
 * returned to the caller only after the upload succeeds.
 */
package com.galranex.mobile.domain.cdn

import com.galranex.mobile.data.datasources.cdn.CdnRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import com.galranex.mobile.domain.entities.UploadImageInfo
import java.io.File
import kotlinx.coroutines.Dispatchers

class GetImageUploadUrlUseCase(
    private val cdnRestDataSource: CdnRestDataSource,
    private val uploadFileUseCase: UploadFileUseCase
) :
    ResultUseCase<GetImageUploadUrlUseCase.InputParams, GetImageUploadUrlUseCase.OutputParams>(
        Dispatchers.Default
    ) {

    data class InputParams(val token: String, val orderId: String, val mimeType: String, val file: File)
    data class OutputParams(val imageInfo: UploadImageInfo)

    override suspend fun compute(params: InputParams): OutputParams {
        val uploadImageInfo = cdnRestDataSource.getUploadSignedUrl(
            params.token,
            params.orderId,
            params.mimeType
        )

        // Rename the local file to the name assigned by the CDN before uploading it
        val file = File(params.file.parentFile, uploadImageInfo.filename)
        /**
         * With overwrite set to true, any existing file with the CDN name is replaced. The
         * original is deleted only after the copy succeeds, because copyTo throws first if it
         * fails.
         */
        params.file.copyTo(file, true)
        params.file.delete()

        /**
         * getOrThrow turns a failed upload Result into an exception, so compute fails instead of
         * returning info for an image that never reached the CDN.
         */
        uploadFileUseCase.execute(
            UploadFileUseCase.InputParams(
                uploadUrl = uploadImageInfo.url,
                file = file
            )
        ).getOrThrow()

        return OutputParams(uploadImageInfo)
    }
}
