/*
 * Decides whether a litigation form is complete enough to submit, returning the answer as a single
 * flag.
 */
package com.galranex.mobile.domain.litigation

import com.galranex.mobile.domain.core.ResultUseCase

class ValidateLitigationFormUseCase : ResultUseCase<ValidateLitigationFormUseCase.InputParams, ValidateLitigationFormUseCase.OutputParams>() {

    data class InputParams(
        val problemDescription: String,
        val deliveryIssue: String?,
        val packagingIssue: String?,
        val photos: List<String>
    )

    data class OutputParams(val isValid: Boolean)

    override suspend fun compute(params: InputParams): OutputParams {
        /**
         * All four checks must pass. The description must be non-blank, both issue fields must be
         * non-null and non-blank, and at least one photo is needed. For example, a packagingIssue
         * of "  " yields false.
         */
        val isValid = params.problemDescription.isNotBlank()
                && !params.deliveryIssue.isNullOrBlank()
                && !params.packagingIssue.isNullOrBlank()
                && params.photos.isNotEmpty()
        return OutputParams(isValid)
    }
}
