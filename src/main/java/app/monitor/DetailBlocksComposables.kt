/*
 * Renders the typed detail blocks of a monitor or partner detail screen as Compose UI.
 * DetailBlockComposable is the entry point: it picks a renderer by block subtype and forwards only
 * the parameters each renderer uses. PartnerBlockComposable nests TextBlockComposable for its
 * child blocks. Both can show a Distance figure and AdditionalInformationComposable. Redirect
 * blocks become floating action buttons. When there is more than one, RedirectBlockListComposable
 * only calls openFlyoutMenu, and the caller must then show FabFlyoutMenu with the same list. The
 * scheme helpers getUriIconRes and getAccessibilityLabelRes pick the icon and spoken label for a
 * URI.
 */
package app.monitor

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.poi.MapPoi
import app.poi.RouteItem
import app.poi.toTitledPoi
import app.ui.components.HtmlText
import at.upstream.citymobil.api.model.getContentDescription
import at.upstream.citymobil.api.model.getDrawableResId
import at.upstream.citymobil.model.ui.DistanceResult
import at.upstream.route.api.model.AdditionalInformation
import at.upstream.route.api.model.DetailBlock
import at.wienerlinien.wienmobillab.R

@Composable
fun ActionBlockComposable(
    actionBlock: DetailBlock.ActionBlock
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
    }
}


@Composable
fun AdditionalInformationComposable(
    additionalInformation: AdditionalInformation
) {
    // clearAndSetSemantics drops the child Image and Text semantics and exposes the row as one
    // node with the block's contentDescription. A null description becomes an empty string rather
    // than leaving the children readable.
    Row(
        modifier = Modifier.clearAndSetSemantics {
            contentDescription = additionalInformation.contentDescription ?: ""
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        additionalInformation.icon?.let {
            Image(
                painter = painterResource(it.getDrawableResId()),
                contentDescription = null,
                modifier = Modifier.size(12.dp)
            )
        }

        // The 2dp gap is always added, even when there is no icon, so content without an icon
        // starts 2dp in.
        Spacer(modifier = Modifier.width(2.dp))

        additionalInformation.content?.let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/**
 * Dispatches on the block subtype. distance reaches only partner and text blocks, and
 * titleBlockModifier is passed to TextBlockComposable, not to TitleBlockComposable. The three POI
 * and route callbacks matter only for a partner block's child rows.
 */
@Composable
fun DetailBlockComposable(
    detailBlock: DetailBlock,
    distance: Int? = null,
    titleBlockModifier: Modifier = Modifier,
    titleBlockBackgroundColor: Int = R.color.colorPrimary,
    onPartnerBlockClicked: () -> Unit = {},
    onPoiSelected: ((MapPoi) -> Unit)? = null,
    locationItem: RouteItem.LocationItem? = null,
    onRouteItemClicked: ((RouteItem) -> Unit)? = null
) {
    // Subtypes not listed here, such as any subtype added later, fall into the empty else branch
    // and render nothing.
    when (detailBlock) {
        is DetailBlock.ActionBlock -> {
            ActionBlockComposable(detailBlock)
        }
        is DetailBlock.LinkBlock -> {
            LinkBlockComposable(detailBlock)
        }
        is DetailBlock.PartnerBlock -> {
            PartnerBlockComposable(
                detailBlock,
                distance,
                onPartnerBlockClicked,
                onPoiSelected,
                locationItem,
                onRouteItemClicked
            )
        }
        is DetailBlock.TextBlock -> {
            TextBlockComposable(detailBlock, distance, titleBlockModifier)
        }
        is DetailBlock.RedirectBlock -> {
            RedirectBlockComposable(detailBlock)
        }
        is DetailBlock.TitleBlock -> {
            TitleBlockComposable(detailBlock, titleBlockBackgroundColor)
        }
        else -> {
        }
    }
}

@DrawableRes
fun getUriIconRes(uri: String): Int {
    // Matching is on the text before the first colon and is case-sensitive. "tel:123" gives the
    // phone icon, while "TEL:123" or a string with no colon, where substringBefore returns the
    // whole string, falls back to the link icon.
    return when (uri.substringBefore(":")) {
        "tel" -> R.drawable.ic_phone
        "mailto" -> R.drawable.ic_mail
        else -> R.drawable.ic_link
    }
}

/**
 * Uses the same scheme split and fallback as getUriIconRes, so a URI's icon and its spoken label
 * always describe the same scheme.
 */
fun getAccessibilityLabelRes(uri: String): Int {
    return when (uri.substringBefore(":")) {
        "tel" -> R.string.accessibility_label_phone
        "mailto" -> R.string.accessibility_label_mail
        else -> R.string.accessibility_label_deep_link
    }
}

/**
 * Builds DistanceResult from the integer distance and shows its formatted number and unit as two
 * texts. The whole row carries a single accessibility label.
 */
@Composable
private fun Distance(
    distance: Int,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val distanceResult = DistanceResult(distance.toDouble())
    // Only the first locale of the configuration is checked. For any language other than German
    // the decimal comma is swapped for a dot, so "1,5" becomes "1.5", while German keeps "1,5".
    val locale = context.resources.configuration.locales[0]
    if (locale.language != "de") {
        distanceResult.formattedValue = distanceResult.formattedValue.replace(',', '.')
    }
    // clearAndSetSemantics makes screen readers announce formatAccessibilityLabel instead of the
    // separate number and unit texts.
    Row(
        modifier = modifier.clearAndSetSemantics {
            contentDescription = distanceResult.formatAccessibilityLabel(context)
        },
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = distanceResult.formattedValue,
            style = MaterialTheme.typography.headlineMedium
        )
        Text(
            text = stringResource(id = distanceResult.unitResId),
            style = MaterialTheme.typography.bodySmall
        )
    }
}

@Composable
fun LinkBlockComposable(
    linkBlock: DetailBlock.LinkBlock
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The 8dp spacer sits inside the let, so the text starts flush at the padding when there
        // is no icon.
        linkBlock.icon?.let {
            Image(
                painter = painterResource(it.getDrawableResId()),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        val uriHandler = LocalUriHandler.current
        // Only the text is clickable, not the icon. The label falls back to the raw URL when it is
        // null, and the click opens linkBlock.url through the platform URI handler either way.
        Text(
            text = linkBlock.label ?: linkBlock.url,
            modifier = Modifier.clickable {
                uriHandler.openUri(linkBlock.url)
            },
            color = MaterialTheme.colorScheme.primary
        )
    }
}

/**
 * Two layouts are chosen by whether title is null. With a title the row is a fixed 60dp high and
 * centred, with a 36dp icon, a one-line title and 12dp partner icons. Without one it shows a
 * fallback string with unlimited lines, a 24dp icon and 36dp partner icons, aligned to the top.
 */
@Composable
fun PartnerBlockComposable(
    partnerBlock: DetailBlock.PartnerBlock,
    distance: Int?,
    onPartnerBlockClicked: () -> Unit,
    onPoiSelected: ((MapPoi) -> Unit)? = null,
    locationItem: RouteItem.LocationItem? = null,
    onRouteItemClicked: ((RouteItem) -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onPartnerBlockClicked() }
            .then(
                if (partnerBlock.title != null) {
                    Modifier
                        .height(60.dp)
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                } else {
                    Modifier.padding(horizontal = 16.dp)
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = if (partnerBlock.title != null) Alignment.CenterVertically else Alignment.Top
    ) {
        partnerBlock.icon?.let { icon ->
            Image(
                painter = painterResource(icon.getDrawableResId()),
                contentDescription = icon.getContentDescription()?.let { stringResource(id = it) },
                modifier = Modifier.size(
                    if (partnerBlock.title != null) 36.dp else 24.dp
                )
            )
        }
        // weight(1F) lets this column take the remaining width, which keeps the trailing distance
        // pinned to the end of the row.
        Column(
            modifier = Modifier
                .padding(start = 16.dp)
                .weight(1F)
        ) {
            Text(
                text = partnerBlock.title
                    ?: stringResource(R.string.monitor_additional_location_groups_info),
                style = MaterialTheme.typography.bodyMedium,
                maxLines = if (partnerBlock.title != null) 1 else Int.MAX_VALUE
            )
            Spacer(modifier = Modifier.height(5.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                partnerBlock.partners.forEach { icon ->
                    Image(
                        painter = painterResource(icon.getDrawableResId()),
                        contentDescription = icon.getContentDescription()?.let {
                            stringResource(id = it)
                        },
                        modifier = Modifier
                            .size(
                            if (partnerBlock.title != null) 12.dp else 36.dp
                            )
                            .padding(end = 4.dp)
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        // The distance is shown only when the caller passed one.
        distance?.let { Distance(it) }
    }
    // Every child block is drawn below the row with a divider. Each child receives the same
    // distance as the parent, which TextBlockComposable shows only for children that have a title.
    partnerBlock.childBlocks.forEach {
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        TextBlockComposable(
            it, distance, Modifier
                .fillMaxWidth()
                .clickable {
                    // A click does something only when the child has an href and all three of
                    // onPoiSelected, locationItem and onRouteItemClicked are supplied. Otherwise
                    // the row still ripples but has no effect.
                    it.href?.let { title ->
                        if (onPoiSelected != null && locationItem != null && onRouteItemClicked != null) {
                            // The POI is built only if the child also has a title. It passes the
                            // href's last path segment, so "a/b/c" gives "c", together with the
                            // child title and the icon's toString(). onRouteItemClicked still runs
                            // when the child title is null.
                            it.title?.let { subtitle ->
                                onPoiSelected(
                                    locationItem.toTitledPoi(
                                        title.substringAfterLast("/"),
                                        subtitle,
                                        it.icon.toString()
                                    )
                                )
                            }
                            onRouteItemClicked(locationItem)
                        }
                    }
                }
                .padding(vertical = 12.dp)
        )
    }
}

@Composable
fun RedirectBlockComposable(
    redirectBlock: DetailBlock.RedirectBlock
) {
    // The URI is opened through the composition's URI handler.
    val uriHandler = LocalUriHandler.current
    val onClick: () -> Unit = {
        uriHandler.openUri(redirectBlock.uri)
    }
    FloatingActionButton(onClick = onClick) {
        Icon(
            painter = painterResource(getUriIconRes(redirectBlock.uri)),
            contentDescription = stringResource(getAccessibilityLabelRes(redirectBlock.uri))
        )
    }
}

@Composable
fun RedirectBlockListComposable(
    redirectBlockList: List<DetailBlock.RedirectBlock>,
    openFlyoutMenu: () -> Unit
) {
    // Exactly one block gets a button that opens its URI directly. Any other count, including an
    // empty list, shows a generic link button that only calls openFlyoutMenu, so the caller must
    // then show FabFlyoutMenu itself.
    if (redirectBlockList.size == 1) {
        redirectBlockList.single().let { redirectBlock ->
            val uriHandler = LocalUriHandler.current
            val onClick: () -> Unit = {
                uriHandler.openUri(redirectBlock.uri)
            }
            FloatingActionButton(
                onClick = onClick,
                modifier = Modifier.padding(end = 16.dp, bottom = 16.dp)
            ) {
                Icon(
                    painter = painterResource(getUriIconRes(redirectBlock.uri)),
                    contentDescription = stringResource(getAccessibilityLabelRes(redirectBlock.uri))
                )
            }
        }
    } else {
        FloatingActionButton(
            onClick = openFlyoutMenu,
            modifier = Modifier.padding(end = 16.dp, bottom = 16.dp),
            content = {
                Icon(
                    painter = painterResource(R.drawable.ic_link),
                    contentDescription = null
                )
            }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FabFlyoutMenu(
    redirectBlockList: List<DetailBlock.RedirectBlock>,
    onDismissRequest: () -> Unit
) {
    // The handler is read once here, outside the sheet content, and captured by every row's click
    // lambda.
    val uriHandler = LocalUriHandler.current

    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = Modifier.wrapContentSize()
    ) {
        Column(
            modifier = Modifier.padding(bottom = 16.dp)
        ) {
            redirectBlockList.forEach { redirectBlock ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 48.dp)
                        .clickable {
                            uriHandler.openUri(redirectBlock.uri)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The block's own icon wins. Only when it is null does the icon fall back to
                    // the one derived from the URI scheme. The spoken label always comes from the
                    // scheme.
                    Image(
                        painter = redirectBlock.icon?.let {
                            painterResource(it.getDrawableResId())
                        } ?: painterResource(getUriIconRes(redirectBlock.uri)),
                        contentDescription = getAccessibilityLabelRes(redirectBlock.uri).let {
                            stringResource(id = it)
                        },
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                    // Shows the URI without its scheme, so "tel:123" reads "123". A URI with no
                    // colon is shown whole, because substringAfter returns the full string when
                    // the delimiter is missing.
                    Text(redirectBlock.uri.substringAfter(":"))
                }
            }
        }
    }
}

/**
 * Two layouts are chosen by title. With a title there is a one-line title and content, plus a
 * trailing column with distance and additional information. Without one there is full content,
 * HTML or plain, with the additional information below it and no distance at all.
 */
@Composable
fun TextBlockComposable(
    textBlock: DetailBlock.TextBlock,
    distance: Int?,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = if (textBlock.title != null) Alignment.CenterVertically else Alignment.Top
    ) {
        textBlock.icon?.let { icon ->
            Image(
                painter = painterResource(icon.getDrawableResId()),
                contentDescription = null,
                modifier = Modifier.size(if (textBlock.title == null) 24.dp else 36.dp)
            )
        }

        Column(
            modifier = Modifier
                .padding(start = 16.dp)
                .weight(1f)
        ) {
            when {
                textBlock.title != null -> {
                    // The let rebinds the title to a local value so the Text receives a non-null
                    // String inside this branch.
                    textBlock.title?.let { subtitle ->
                        Text(
                            text = subtitle,
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 1
                        )

                        Spacer(modifier = Modifier.height(6.dp))

                        // In the titled layout the content is limited to one ellipsised line, so
                        // long content is cut off rather than wrapping.
                        textBlock.content?.let {
                            Text(
                                text = it,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelSmall,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }

                else -> {
                    textBlock.content?.let {
                        // Only the two HTML MIME types go through HtmlText. A null or any other
                        // type is drawn as plain text, so markup in it would show literally.
                        when (textBlock.contentMimeType) {
                            DetailBlock.ContentMimeType.Html,
                            DetailBlock.ContentMimeType.TextHtml -> {
                                HtmlText(
                                    htmlFormattedText = it,
                                    modifier = Modifier,
                                )
                            }
                            else -> {
                                Text(
                                    text = it,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                            }
                        }
                    }

                    textBlock.additionalInformation?.let {
                        Spacer(modifier = Modifier.height(6.dp))
                        AdditionalInformationComposable(additionalInformation = it)
                    }
                }
            }
        }

        // additionalInformation is drawn either here or in the untitled branch above, never in
        // both places. Distance appears only in this titled case.
        if (textBlock.title != null) {
            Spacer(modifier = Modifier.width(8.dp))
            Column {
                distance?.let { Distance(it) }

                textBlock.additionalInformation?.let {
                    Spacer(modifier = Modifier.height(6.dp))
                    AdditionalInformationComposable(additionalInformation = it)
                }
            }
        }
    }
}

/**
 * titleBlockBackgroundColor is a color resource id, not a color value, and it is resolved with
 * colorResource for the 4dp divider under the title.
 */
@Composable
fun TitleBlockComposable(
    titleBlock: DetailBlock.TitleBlock,
    titleBlockBackgroundColor: Int = R.color.colorPrimary
) {
    // fillMaxSize makes the column take all the space its parent allows. The divider stays
    // directly under the row because the arrangement is Top.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            titleBlock.icon?.let { icon ->
                Image(
                    painter = painterResource(icon.getDrawableResId()),
                    contentDescription = null,
                    modifier = Modifier.size(60.dp)
                )
            }

            Column(
                modifier = Modifier.weight(1f)
            ) {
                // The title and the optional content are each cut to a single ellipsised line. The
                // weight(1f) column gives way so the 60dp icon and the trailing additional
                // information keep their size.
                Text(
                    text = titleBlock.title,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                titleBlock.content?.let {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = it,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            titleBlock.additionalInformation?.let {
                Spacer(modifier = Modifier.width(8.dp))
                AdditionalInformationComposable(additionalInformation = it)
            }
        }
        Divider(
            thickness = 4.dp,
            color = colorResource(titleBlockBackgroundColor)
        )
    }
}
