/*
 * Renders the body of a litigation detail view from an ordered list of content items, with one
 * composable drawn per item kind. LitigationDetailContent walks the list once. It draws reviews,
 * price breakdowns and dividers directly, and wraps article lists, reason lists, text and photos
 * in LitigationSection, which puts a bold title above the body. A price breakdown dispatches a
 * second time over PriceItems to draw summary rows, description rows with an optional tag,
 * uppercase section labels and solid or dashed dividers. All colours, type styles, shapes and
 * margins are read from GalranexTheme.
 */
package com.galranex.mobile.presentation.compose.components.litigation

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

@Composable
fun LitigationDetailContent(items: List<DetailContentItems>, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        // The index is used only to decide whether a spacer follows the item, so items are drawn
        // in list order with no reordering or filtering.
        items.forEachIndexed { index, item ->

            when (item) {
                is DetailContentItems.Review -> {
                    LitigationReview(
                        item.item, item.review
                    )
                }

                is DetailContentItems.PriceExplanation -> {
                    LitigationPriceExplanation(item.items)
                }

                is DetailContentItems.ArticlesList -> {
                    // The title and a lambda holding the body are handed to LitigationSection,
                    // which composes the lambda beneath the title. The other titled kinds below
                    // follow the same pattern.
                    LitigationSection(item.title, {
                        LitigationItemsList(item.items)
                    })
                }

                is DetailContentItems.ReasonsList -> {
                    LitigationSection(item.title, {
                        LitigationReasonsList(item.reasons)
                    })
                }

                is DetailContentItems.TextContent -> {
                    LitigationSection(item.title, {
                        LitigationTextContent(item.text)
                    })
                }

                is DetailContentItems.PhotosGrid -> {
                    LitigationSection(item.title, {
                        PhotosGrid(item.photos)
                    })
                }

                is DetailContentItems.Divider -> {
                    // Dividers are inset horizontally only; their vertical separation comes from
                    // the spacer added after the item before them.
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = GalranexTheme.dimensions.smallMargin),
                        thickness = 1.dp,
                        color = GalranexTheme.colors.black20
                    )
                }
            }

            // Add spacing between items except after dividers
            if (index < items.size - 1 && item !is DetailContentItems.Divider) {
                // Example for [TextContent, Divider, Review]: index 0 is not last and not a
                // divider, so a spacer follows it; index 1 is a divider, so none follows; index 2
                // is last, so none follows. A divider therefore has space above it but sits
                // directly against the next item.
                Spacer(Modifier.height(GalranexTheme.dimensions.normalMargin))
            }
        }
    }
}

/**
 * Reusable section wrapper with title
 */
@Composable
fun LitigationSection(title: String, content: @Composable () -> Unit, modifier: Modifier = Modifier) {
    // The top padding separates consecutive sections on top of the spacer the parent list adds
    // between items.
    Column(
        modifier = modifier
            .wrapContentSize()
            .padding(top = GalranexTheme.dimensions.smallMargin),
    ) {
        Text(
            text = title,
            color = GalranexTheme.colors.textPrimary,
            fontWeight = FontWeight.Bold,
            style = GalranexTheme.typography.h5
        )

        // The spacer's top padding is what gives it height, producing a tinyMargin gap between the
        // title and the body.
        Spacer(Modifier.padding(top = GalranexTheme.dimensions.tinyMargin))

        content()
    }
}

/**
 * Price explanation list
 */
@Composable
fun LitigationPriceExplanation(prices: List<PriceItems>, modifier: Modifier = Modifier) {
    // spacedBy inserts smallMargin between every entry, dividers included, so a divider also gets
    // its own tinyMargin of vertical padding on each side.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.smallMargin),
        horizontalAlignment = Alignment.Start
    ) {
        prices.forEach { price ->
            when (price) {
                is PriceItems.Summary -> PriceItemSummary(price.title, price.price)
                is PriceItems.Divider -> PriceItemDivider(price.isDotted)
                is PriceItems.Description -> PriceItemDescription(
                    title = price.title,
                    price = price.price,
                    offerTag = price.offerTag
                )
                is PriceItems.Section -> {
                    // Section labels are uppercased with Kotlin's locale-independent uppercase()
                    // and drawn in the tertiary colour, so they read as headings rather than as
                    // priced rows.
                    Text(
                        text = price.title.uppercase(),
                        color = GalranexTheme.colors.textTertiary,
                        style = GalranexTheme.typography.p4
                    )
                }
            }
        }
    }
}

/**
 * Price summary item
 */
@Composable
private fun PriceItemSummary(
    title: String,
    price: String,
    modifier: Modifier = Modifier
) {
    // SpaceBetween pins the title to the start edge and the price to the end edge of the
    // full-width row.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = GalranexTheme.colors.textPrimary,
            fontWeight = FontWeight.Bold,
            style = GalranexTheme.typography.p2
        )
        Text(
            text = price,
            color = GalranexTheme.colors.textPrimary,
            fontWeight = FontWeight.Bold,
            style = GalranexTheme.typography.p2
        )
    }
}

/**
 * Price description item
 */
@Composable
private fun PriceItemDescription(
    title: String,
    price: String,
    modifier: Modifier = Modifier,
    offerTag: Boolean = false
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this inner row all the width the price text leaves over, so the price
        // is measured first and stays fully visible at the end.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.smallMargin),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With fill = false, the title takes only the width it needs up to the available
            // share. This keeps the tag right next to short titles, while long titles wrap instead
            // of pushing the tag out.
            Text(
                text = title,
                modifier = Modifier.weight(1f, fill = false),
                color = GalranexTheme.colors.textPrimary,
                style = GalranexTheme.typography.p3
            )

            if (offerTag) {
                // The tag text is fixed. Background is applied before padding, so the tinted
                // rounded shape includes the tinyMargin around the text.
                Text(
                    text = "Offert",
                    modifier = Modifier
                        .background(
                            GalranexTheme.colors.aqua20,
                            GalranexTheme.shapes.small
                        )
                        .padding(GalranexTheme.dimensions.tinyMargin),
                    color = GalranexTheme.colors.aqua,
                    style = GalranexTheme.typography.p3Semibold
                )
            }
        }

        Text(
            text = price,
            color = GalranexTheme.colors.textPrimary,
            style = GalranexTheme.typography.p3
        )
    }
}

/**
 * Price divider
 */
@Composable
private fun PriceItemDivider(isDotted: Boolean, modifier: Modifier = Modifier) {
    val color = GalranexTheme.colors.black20

    // Both branches use the same colour and vertical padding, so switching between dashed and
    // solid changes only the stroke.
    if (isDotted) {
        DottedDivider(
            color = color,
            modifier = modifier.padding(vertical = GalranexTheme.dimensions.tinyMargin)
        )
    } else {
        HorizontalDivider(
            modifier = modifier.padding(vertical = GalranexTheme.dimensions.tinyMargin),
            thickness = GalranexTheme.dimensions.dividerThickness,
            color = color
        )
    }
}

/**
 * Dotted line divider
 */
@Composable
private fun DottedDivider(color: Color, modifier: Modifier = Modifier) {
    // The intervals are in pixels: 10 drawn, then 10 skipped, starting at phase 0. The dash length
    // therefore shrinks visually on denser screens.
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)

    // The canvas has no content of its own, so its height comes from the caller's padding. The
    // line is drawn along the top edge of the drawing area at y = 0.
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // The 2-pixel stroke spans the whole measured width, from x = 0 to size.width.
        drawLine(
            color = color,
            start = androidx.compose.ui.geometry.Offset(0f, 0f),
            end = androidx.compose.ui.geometry.Offset(size.width, 0f),
            strokeWidth = 2f,
            pathEffect = pathEffect
        )
    }
}

/**
 * Photos grid
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PhotosGrid(photos: List<String>, modifier: Modifier = Modifier) {
    // At most six photos share a row, and a row breaks sooner when the width cannot hold another
    // 100dp tile plus a smallMargin gap. For example, 320dp of width holds three tiles (3×100 +
    // 2×gap) if smallMargin is at most 10dp.
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.smallMargin),
        verticalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.smallMargin),
        maxItemsInEachRow = 6,
    ) {
        // Each string is handed to Coil as the image model. The same placeholder drawable is shown
        // while loading and when loading fails, and the image is cropped to fill a 100dp square
        // with rounded corners.
        photos.forEach { imagePath ->
            AsyncImage(
                model = imagePath,
                contentDescription = null,
                modifier = Modifier
                    .size(100.dp)
                    .clip(RoundedCornerShape(GalranexTheme.dimensions.smallMargin)),
                placeholder = painterResource(R.drawable.placeholder),
                error = painterResource(R.drawable.placeholder),
                contentScale = ContentScale.Crop
            )
        }
    }
}

/**
 * Bullet list of reasons
 */
@Composable
fun LitigationReasonsList(reasons: List<String>, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.tinyMargin),
        horizontalAlignment = Alignment.Start
    ) {
        // Each reason becomes its own Text with a bullet and two spaces prefixed, with tinyMargin
        // between consecutive reasons.
        reasons.forEach { reason ->
            Text(
                text = "•  $reason",
                color = GalranexTheme.colors.textPrimary,
                style = GalranexTheme.typography.p3
            )
        }
    }
}

/**
 * Text content
 */
@Composable
fun LitigationTextContent(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = GalranexTheme.colors.textPrimary,
        style = GalranexTheme.typography.p3
    )
}

/**
 * Review item
 */
@Composable
fun LitigationReview(
    item: LitigationItemData,
    review: String,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {

        // The four fields of LitigationItemData are passed through unchanged to LitigationItem,
        // which draws the item header above the review.
        LitigationItem(
            title = item.title,
            imageUrl = item.imageUrl,
            endTitle = item.endTitle,
            subtitle = item.subtitle,
        )

        // The review text sits below the header after a tinyMargin gap, in the secondary colour
        // and semibold style, so it reads apart from the header.
        Text(
            text = review,
            modifier = Modifier.padding(top = GalranexTheme.dimensions.tinyMargin),
            color = GalranexTheme.colors.textSecondary,
            style = GalranexTheme.typography.p3Semibold
        )
    }
}

@Composable
@PreviewLightDark
private fun LitigationDetailContentPreview() {
    GalranexTheme {
    }
}
