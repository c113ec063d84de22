/*
 * Renders a list of selectable articles, each as a tappable row with an optional image, a title
 * and a radio button. ArticleSelectionList turns each ArticleSelectionData into an
 * ArticleSelectionItem. It decides each row's selected state from the caller's id set and passes
 * the article id back on tap. Neither composable keeps selection state, so the caller must update
 * selectedArticleIds for a tap to show.
 */
package com.galranex.mobile.presentation.compose.components.litigation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

/**
 * Stateless row: tapping the row or its radio button calls the same onSelectionChanged, and the
 * shown state only changes when the caller passes a new isSelected.
 */
@Composable
fun ArticleSelectionItem(
    title: String,
    imageUrl: String?,
    isSelected: Boolean,
    onSelectionChanged: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = GalranexTheme.colors
    val dimensions = GalranexTheme.dimensions
    // Padding comes after clickable, so the tap area covers the whole rounded background, padding
    // included.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                colors.black5,
                shape = RoundedCornerShape(dimensions.smallMargin)
            )
            .clickable { onSelectionChanged() }
            .padding(dimensions.normalMargin),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(dimensions.normalMargin)
    ) {
        // With a null imageUrl no image slot is laid out, and the title starts at the row's inner
        // padding. While the image loads, the placeholder drawable is shown.
        imageUrl?.let {
            AsyncImage(
                model = imageUrl,
                contentDescription = title,
                contentScale = ContentScale.Crop,
                placeholder = painterResource(R.drawable.placeholder),
                modifier = Modifier
                    .size(dimensions.sizeImageNormal)
                    .clip(RoundedCornerShape(dimensions.radiusNormal)),
            )
        }

        // Weight 1f gives the title all width left over after the image and radio button, which
        // keeps the radio button at the end of the row.
        Text(
            text = title,
            style = GalranexTheme.typography.p2,
            color = colors.textPrimary,
            modifier = Modifier.weight(1f),
            fontWeight = FontWeight.Medium
        )

        RadioButton(
            selected = isSelected,
            onClick = onSelectionChanged,
            colors = RadioButtonDefaults.colors(
                selectedColor = colors.green,
                unselectedColor = colors.textSecondary
            )
        )
    }
}

@Composable
fun ArticleSelectionList(
    articles: List<ArticleSelectionData>,
    selectedArticleIds: Set<String>,
    onArticleSelectionChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimensions = GalranexTheme.dimensions
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(dimensions.smallMargin)
    ) {
        // Selection is checked by id membership. For example, with ids {"a"} and articles a and b,
        // only a shows as selected. Articles sharing an id share their selected state, and an
        // empty list gives an empty column.
        articles.forEach { article ->
            ArticleSelectionItem(
                title = article.title,
                imageUrl = article.imageUrl,
                isSelected = selectedArticleIds.contains(article.id),
                onSelectionChanged = { onArticleSelectionChanged(article.id) }
            )
        }
    }
}

/**
 * Previews the selected state without an image.
 */
@Preview(showBackground = true, widthDp = 350)
@Composable
private fun ArticleSelectionItemPreview() {
    GalranexTheme {
        ArticleSelectionItem(
            title = "Sample article",
            imageUrl = null,
            isSelected = true,
            onSelectionChanged = {}
        )
    }
}

/**
 * With an empty article list this preview draws only the empty column.
 */
@Preview(showBackground = true, widthDp = 350, heightDp = 400)
@Composable
private fun ArticleSelectionListPreview() {
    GalranexTheme {
        ArticleSelectionList(
            articles = emptyList(),
            selectedArticleIds = emptySet(),
            onArticleSelectionChanged = {}
        )
    }
}
