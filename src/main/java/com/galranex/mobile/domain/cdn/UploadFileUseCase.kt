/*
 * Sends a local file to an upload URL that has already been obtained, by delegating to
 * CdnRestDataSource.
 */
package com.galranex.mobile.domain.cdn

import com.galranex.mobile.data.datasources.cdn.CdnRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import java.io.File
import kotlinx.coroutines.Dispatchers

class UploadFileUseCase(
    private val cdnRestDataSource: CdnRestDataSource
) :
    ResultUseCase<UploadFileUseCase.InputParams, Unit>(
        Dispatchers.Default
    ) {

    data class InputParams(val uploadUrl: String, val file: File)

    /**
     * No value is returned, so callers learn of success or failure only through the Result that
     * execute yields.
     */
    override suspend fun compute(params: InputParams) {
        cdnRestDataSource.uploadFile(params.uploadUrl, params.file)
    }
}
