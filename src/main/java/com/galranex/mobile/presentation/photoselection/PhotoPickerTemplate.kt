/*
 * Draws a full-width panel with only its top corners rounded, holding a title and two tappable
 * rows, one for taking a photo with the camera and one for picking from the gallery. It keeps no
 * state: each row only forwards its tap to the matching callback, so the caller decides what
 * happens next. Colors, sizes and text styles all come from GalranexTheme, so it must be composed
 * inside that theme.
 */
package com.galranex.mobile.presentation.photoselection

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

@Composable
fun PhotoPickerTemplate(
    onTakePhotoClick: () -> Unit,
    onChooseFromGalleryClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The clip comes before the background in the chain, so the theme background is painted only
    // inside the rounded shape; with the order reversed, the background would fill square corners.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topEnd = 16.dp,
                    topStart = 16.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                )
            )
            .background(color = GalranexTheme.colors.background)
    ) {
        Column(modifier = Modifier.padding(GalranexTheme.dimensions.normalMargin)) {
            // This spacer has no width and draws nothing, so it only adds 4dp of empty height.
            // Together with the next spacer, the title starts 4dp plus normalMargin below the
            // column's own padding.
            Spacer(
                Modifier
                    .height(4.dp)
                    .align(alignment = Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.normalMargin))

            // Title
            Text(
                text = stringResource(R.string.picker_photo_title),
                style = GalranexTheme.typography.h3,
                modifier = Modifier.padding(bottom = GalranexTheme.dimensions.normalMargin)
            )

            // Take photo
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onTakePhotoClick() }
                    .padding(vertical = GalranexTheme.dimensions.smallMargin),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The enclosing Row applies clickable before padding, so its tap area includes the
                // vertical smallMargin padding. The icon's contentDescription is null, which
                // leaves the text beside it as the only label that accessibility services read.
                Icon(
                    modifier = Modifier.size(24.dp),
                    contentDescription = null,
                    painter = painterResource(R.drawable.ic_photo_camera),
                    tint = GalranexTheme.colors.black70
                )
                Text(
                    text = stringResource(R.string.picker_photo_camera),
                    style = GalranexTheme.typography.p1,
                    modifier = Modifier.padding(start = GalranexTheme.dimensions.normalMargin)
                )
            }

            // Choose photo in Gallery
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onChooseFromGalleryClick() }
                    .padding(vertical = GalranexTheme.dimensions.normalMargin),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // In this row the icon is sized by the bigMargin dimension and the text is
                // indented by smallMargin, while the row itself uses normalMargin vertical
                // padding.
                Icon(
                    modifier = Modifier.size(GalranexTheme.dimensions.bigMargin),
                    contentDescription = null,
                    painter = painterResource(R.drawable.ic_photo_gallery),
                    tint = GalranexTheme.colors.black70
                )
                Text(
                    text = stringResource(R.string.picker_photo_gallery),
                    style = GalranexTheme.typography.p1,
                    modifier = Modifier.padding(start = GalranexTheme.dimensions.smallMargin)
                )
            }

            // This adds to the column's normalMargin padding, so the gap below the last row is
            // smallMargin plus normalMargin.
            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.smallMargin))
        }
    }
}

@Preview
@Composable
private fun PhotoPickerTemplatePreview() {
    // The composable reads GalranexTheme colors, dimensions and typography, so the preview must run
    // inside GalranexTheme.
    GalranexTheme {
        // The empty lambdas keep both rows tappable in the preview without doing anything.
        PhotoPickerTemplate(
            onTakePhotoClick = {},
            onChooseFromGalleryClick = {}
        )
    }
}
