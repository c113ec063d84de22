/*
 * Preview content that renders PhotoPickerTemplate with two no-op lambdas.
 */
package com.galranex.mobile.presentation.photoselection

import androidx.compose.runtime.Composable

internal val photoPickerTemplatePreviewContent: @Composable () -> Unit = {
    PhotoPickerTemplate({}, {})
}
