/*
 * Stateless Compose form for describing an issue in more detail: a heading and hint, a description
 * field, a photo section, two single-choice groups and a pair of action buttons. All displayed
 * values come in as parameters, and every user action goes out as a UiEvent through the single
 * onEvent callback. The caller must feed updated values back in for edits and selections to
 * appear. The primary button's look is derived from isLoading and isEnabled.
 */
package com.galranex.mobile.presentation.litigation.moredetails

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.components.RadioButtonGroup
import com.galranex.mobile.presentation.compose.components.button.ActionButtons
import com.galranex.mobile.presentation.compose.components.button.ButtonState
import com.galranex.mobile.presentation.compose.components.litigation.PhotoUploadSection
import com.galranex.mobile.presentation.compose.components.textfield.GalranexTextField
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.presentation.litigation.moredetails.models.UiEvent

/**
 * selectedDelivery and selectedBox default to null and are passed unchanged to their
 * RadioButtonGroup as the selected value, so a caller that never sets them shows the groups with
 * that null selection.
 */
@Composable
fun MoreDetailsScreenTemplate(
    problemDescription: String,
    deliveryOptions: List<String>,
    boxOptions: List<String>,
    photos: List<String>,
    isLoading: Boolean,
    isEnabled: Boolean,
    modifier: Modifier = Modifier,
    selectedDelivery: String? = null,
    selectedBox: String? = null,
    onEvent: (UiEvent) -> Unit
) {
    Column(
        modifier = modifier
    ) {
        Text(
            text = stringResource(R.string.litigation_more_details_describe_issue_title),
            modifier = Modifier.padding(bottom = GalranexTheme.dimensions.smallMargin),
            fontWeight = FontWeight.Bold,
            style = GalranexTheme.typography.h2

        )
        Text(
            text = stringResource(R.string.litigation_more_details_describe_issue_description),
            modifier = Modifier.padding(bottom = GalranexTheme.dimensions.bigMargin),
            color = GalranexTheme.colors.textSecondary,
            style = GalranexTheme.typography.p2,
        )
        // The field is given problemDescription as its value, and each change emits
        // OnProblemDescriptionChanged with the new text, so typing shows up only once the caller
        // passes the updated string back.
        GalranexTextField(
            description = problemDescription,
            placeholder = stringResource(R.string.litigation_more_details_describe_issue_placeholder),
            onDescriptionChange = { onEvent(UiEvent.OnProblemDescriptionChanged(it)) },
            modifier = Modifier.padding(bottom = GalranexTheme.dimensions.bigMargin),
        )
        // Adding emits OnPhotoAdd with no payload; clicking emits OnPhotoClick carrying whatever
        // value PhotoUploadSection hands to the lambda.
        PhotoUploadSection(
            photos = photos,
            onPhotoAdd = { onEvent(UiEvent.OnPhotoAdd) },
            onPhotoClick = { onEvent(UiEvent.OnPhotoClick(it)) },
            modifier = Modifier.padding(bottom = GalranexTheme.dimensions.bigMargin),
        )

        RadioButtonGroup(
            title = stringResource(R.string.litigation_more_details_describe_issue_origin_title),
            options = deliveryOptions,
            selected = selectedDelivery,
            onOptionSelected = { onEvent(UiEvent.OnDeliveryIssueSelected(it)) },
            modifier = Modifier.padding(bottom = GalranexTheme.dimensions.bigMargin),
        )
        // This group emits OnPackagingIssueSelected rather than OnDeliveryIssueSelected, so the
        // caller can tell the two choices apart even when both option lists contain the same text.
        RadioButtonGroup(
            title = stringResource(R.string.litigation_more_details_describe_issue_box_title),
            options = boxOptions,
            selected = selectedBox,
            onOptionSelected = { onEvent(UiEvent.OnPackagingIssueSelected(it)) },
            modifier = Modifier.padding(bottom = GalranexTheme.dimensions.bigMargin),
            subtitle = stringResource(R.string.litigation_more_details_describe_issue_box_subtitle),
        )
        ActionButtons(
            primaryText = stringResource(R.string.litigation_more_details_primary_button_text),
            secondaryText = stringResource(R.string.litigation_more_details_secondary_button_text),
            onPrimaryClicked = {
                if (isLoading.not()) {
                    onEvent(UiEvent.OnSendToSeller)
                }
            },
            onSecondaryClicked = { onEvent(UiEvent.OnCancel) },
            primaryState = when {
                // Loading is checked before enabled: isLoading true and isEnabled true gives
                // ShowCircularIndicator, while isLoading false and isEnabled false gives Disabled.
                isLoading -> ButtonState.ShowCircularIndicator
                isEnabled -> ButtonState.Enabled
                else -> ButtonState.Disabled
            },
        )
    }
}

@Composable
private fun LitigationScreenTemplatePreview() {
    GalranexTheme {
    }
}
