/*
 * Renders a detail item's blocks as one lazy column and picks a composable for each block type.
 * Text blocks that have an href become clickable rows. Clicking one turns the link into a map POI
 * through toHrefPoi and hands it to triggerPOISelected. The caller owns scrollState, so the scroll
 * position is kept only as long as the same state object is passed in again. Action, redirect and
 * any unmatched block types draw nothing, but they still get the trailing spacer.
 */
package app.monitor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import at.upstream.citymobil.feature.sellatro.resolveAssetFromPlace
import at.upstream.route.api.model.DetailBlock
import app.poi.MapPoi
import app.poi.RouteItem
import app.poi.toHrefPoi

@Composable
fun DetailBlockMonitorItemComposable(
    contentSheetDetail: RouteItem.DetailBlockListMonitorItem,
    scrollState: LazyListState,
    triggerPOISelected: (MapPoi) -> Unit
) {
    LazyColumn(state = scrollState) {
        // Each item is keyed by its position in the list, so if the blocks are reordered, item
        // state follows the index and not the block.
        contentSheetDetail.blocks.forEachIndexed { index, block ->
            item(key = index) {
                when (block) {
                    is DetailBlock.TextBlock -> {
                        // Only text blocks with a link are clickable and get a divider
                        val modifier = block.href?.run {
                            // Inside run, this is the href string, so substringAfterLast("/")
                            // takes its last segment: "stops/abc/42" gives "42", and an href
                            // without a slash is used whole. If the block has no title, the click
                            // does nothing.
                            Modifier
                                .fillMaxWidth()
                                .clickable(
                                    onClick = {
                                        block.title?.also { title ->
                                            triggerPOISelected(
                                                contentSheetDetail.toHrefPoi(
                                                    hrefId = substringAfterLast("/"),
                                                    textBlockTitle = title,
                                                    textBlockIconName = block.icon.toString()
                                                )
                                            )
                                        }
                                    }
                                )
                                .padding(vertical = 8.dp)
                        } ?: Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp)

                        TextBlockComposable(
                            textBlock = block,
                            null,
                            modifier = modifier
                        )

                        // The divider appears only under linked rows, which matches the clickable
                        // modifier chosen above.
                        if (block.href != null) {
                            Divider(
                                modifier = Modifier.padding(horizontal = 16.dp)
                            )
                        }
                    }

                    is DetailBlock.TitleBlock -> {
                        // The background colour comes from the asset resolved from the whole
                        // detail item, not from the block itself, so every title block in one list
                        // shares the same colour.
                        TitleBlockComposable(
                            titleBlock = block,
                            titleBlockBackgroundColor = contentSheetDetail.resolveAssetFromPlace().assetColor.primary
                        )
                    }

                    is DetailBlock.PartnerBlock -> DetailBlockComposable(detailBlock = block)

                    is DetailBlock.LinkBlock -> DetailBlockComposable(detailBlock = block)

                    is DetailBlock.ActionBlock -> {}

                    is DetailBlock.RedirectBlock -> {}

                    else -> {}
                }
                // This spacer is added after every item, including the types that render nothing,
                // so each of those still takes up 8dp of empty space.
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}
