/*
 * Draws one litigation entry as a row and a list of entries as a column, using Jetpack Compose and
 * GalranexTheme tokens. LitigationItem lays out an optional round image, a title with an optional
 * subtitle, and an optional trailing text. LitigationItemsList turns each LitigationItemData into
 * one LitigationItem, in list order.
 */
package com.galranex.mobile.presentation.compose.components.litigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

/**
 * The caller's modifier is not applied to the Row, which builds its own full-width Modifier. It is
 * chained onto both the image and the trailing text instead.
 */
@Composable
fun LitigationItem(
    title: String,
    imageUrl: String?,
    endTitle: String?,
    modifier: Modifier = Modifier,
    subtitle: String? = null
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = GalranexTheme.dimensions.smallMargin),
        horizontalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.normalMargin),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null imageUrl removes the image entirely rather than showing the placeholder, so the
        // row starts at the title column.
        if (imageUrl != null) {
            // Coil loads the URL asynchronously and shows the placeholder drawable until it
            // arrives. Crop fills the 40 dp circle and cuts off any overflow.
            AsyncImage(
                model = imageUrl,
                contentDescription = title,
                modifier = modifier.size(size = 40.dp).clip(CircleShape),
                placeholder = painterResource(R.drawable.placeholder),
                contentScale = ContentScale.Crop
            )
        }

        // weight(1f) gives this column the width left over after the image and trailing text are
        // measured. A long title therefore wraps here instead of pushing endTitle out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.tinyMargin),
            horizontalAlignment = Alignment.Start
        ) {
            // Titles longer than two lines end in an ellipsis, while the subtitle below has no
            // line limit.
            Text(
                text = title,
                color = GalranexTheme.colors.textPrimary,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = GalranexTheme.typography.p2
            )

            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = GalranexTheme.colors.textSecondary,
                    style = GalranexTheme.typography.p3
                )
            }
        }

        if (endTitle != null) {
            Text(
                text = endTitle,
                modifier = modifier,
                color = GalranexTheme.colors.textPrimary,
                fontWeight = FontWeight.Medium,
                style = GalranexTheme.typography.p2
            )
        }
    }
}

@Composable
fun LitigationItemsList(items: List<LitigationItemData>, modifier: Modifier = Modifier) {
    // Only this outer Column receives the modifier, and each row keeps its default.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.tinyMargin),
        horizontalAlignment = Alignment.Start
    ) {
        // All items are composed at once, without keys. An empty list yields an empty Column.
        items.forEach { data ->
            LitigationItem(
                title = data.title,
                imageUrl = data.imageUrl,
                endTitle = data.endTitle,
                subtitle = data.subtitle
            )
        }
    }
}

@Preview
@Composable
private fun LitigationItemPreview() {
    GalranexTheme {
        // With a null imageUrl and no subtitle, this shows only the title and the trailing text.
        LitigationItem("Name", null, "4/5")
    }
}

@Preview
@Composable
private fun LitigationItemsListPreview() {
    GalranexTheme {
        LitigationItemsList(
            items = listOf(
                LitigationItemData(
                    title = "The Product Name is the best item",
                    imageUrl = null,
                    endTitle = "4.4/5"
                ),
                LitigationItemData(
                    title = "John Doe is a very good doctor",
                    imageUrl = null,
                    endTitle = "4.8/5"
                )
            )
        )
    }
}

@Preview
@Composable
private fun LitigationItemProductTypePreview() {
    GalranexTheme {
        LitigationItem(
            "The Product Name is the best item",
            null,
            "4.4/5",
            subtitle = "Received 2,345 Galranex"
        )
    }
}

@Preview
@Composable
private fun LitigationItemReviewTypePreview() {
    GalranexTheme {
        LitigationItem("John Doe is a very good doctor", null, "4.4/5", subtitle = "Dr")
    }
}
