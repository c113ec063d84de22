/*
 * Renders a photo section with a bold title and a secondary subtitle above a wrapping row of 100
 * dp square tiles. The caller owns the photo list and both callbacks, and the section keeps no
 * state of its own. A newly added photo therefore appears only when the caller passes a new list
 * and the section recomposes. The add tile always comes first, followed by one Coil-loaded,
 * cropped tile per URI in list order.
 */
package com.galranex.mobile.presentation.compose.components.litigation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

/**
 * Each string in photos is handed to Coil as its model and also passed back unchanged to
 * onPhotoClick. Duplicate entries get separate tiles that report the same string.
 */
@Composable
fun PhotoUploadSection(
    photos: List<String>,
    onPhotoAdd: () -> Unit,
    onPhotoClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.litigation_more_details_photos_title),
            style = GalranexTheme.typography.h3,
            modifier = Modifier.padding(bottom = GalranexTheme.dimensions.smallMargin),
            fontWeight = FontWeight.Bold,
        )
        Text(
            text = stringResource(R.string.litigation_more_details_photos_subtitle),
            color = GalranexTheme.colors.textSecondary,
            style = GalranexTheme.typography.p1,
            modifier = Modifier.padding(bottom = GalranexTheme.dimensions.bigMargin),
        )
        // Tiles wrap onto new lines when the width runs out, with the smallMargin gap applied both
        // between tiles and between rows.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.smallMargin),
            verticalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.smallMargin),
        ) {
            // Emitted before the photos, so it stays first in the flow and is the only tile when
            // the list is empty.
            AddPhotoButton(
                onClick = onPhotoAdd,
            )
            // There is no key, so tiles are matched by position when the list changes. Each lambda
            // captures its own photoUri, so a tap reports the tapped tile's string.
            photos.forEach { photoUri ->
                PhotoItem(photoUri, onClick = { onPhotoClick(photoUri) })
            }
        }
    }
}

@Composable
private fun PhotoItem(
    photoUri: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clipping comes before background and clickable, so the fill and the ripple follow the
    // theme's medium shape. The border uses its own fixed 8 dp rounded shape instead.
    Box(
        modifier = modifier
            .size(100.dp)
            .clip(GalranexTheme.shapes.medium)
            .background(GalranexTheme.colors.backgroundBlack5)
            .border(1.dp, GalranexTheme.colors.stroke, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        // The camera placeholder shows while the image loads. A null contentDescription leaves the
        // image unlabelled for accessibility. Crop scales the image to cover the 100 dp square and
        // trims the overflow.
        AsyncImage(
            model = photoUri,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            placeholder = painterResource(R.drawable.ic_photo_camera_placeholder),
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
private fun AddPhotoButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The padding comes after clickable, so the whole 100 dp square stays tappable while only the
    // content is inset.
    Column(
        modifier = modifier
            .size(100.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.Transparent)
            .border(1.dp, GalranexTheme.colors.stroke, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(GalranexTheme.dimensions.smallMargin),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon, the 4 dp spacer and the label are stacked and centered as a group by the
        // column's Center arrangement.
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "Add photo",
            modifier = Modifier.size(24.dp),
            tint = GalranexTheme.colors.textSecondary,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.litigation_more_details_photos_add_more),
            style = GalranexTheme.typography.p4,
            color = GalranexTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
        )
    }
}

// Preview
@Preview
@Composable
private fun PhotoUploadSectionPreview() = GalranexTheme {
    // The two sample URIs give three tiles: the add tile, then one per URI.
    PhotoUploadSection(
        photos = listOf(
            "https://example.com/photo1.jpg",
            "https://example.com/photo2.jpg",
        ),
        onPhotoAdd = {},
        onPhotoClick = {},
        modifier = Modifier.padding(16.dp),
    )
}

@Preview
@Composable
private fun PhotoUploadSectionEmptyPreview() = GalranexTheme {
    // The empty list shows only the add tile, after the title and subtitle.
    PhotoUploadSection(
        photos = emptyList(),
        onPhotoAdd = {},
        onPhotoClick = {},
        modifier = Modifier.padding(16.dp),
    )
}
