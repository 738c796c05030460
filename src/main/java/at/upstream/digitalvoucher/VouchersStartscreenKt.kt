/*
 * Renders the voucher start screen as one scrolling list with up to four sections: an optional FAQ
 * banner built from the view model's faqConfig, a count heading from voucherCount, one card per
 * paged voucher, and a trailing item chosen by the paging refresh state. Paged data flows from
 * viewModel.vouchers through collectAsLazyPagingItems into a LazyColumn whose rows are keyed by
 * voucher id. A banner tap opens faqUrl through openUrl. Traversal groups and semantics modifiers
 * control how accessibility services and test tools see the screen.
 */
package at.upstream.digitalvoucher

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import at.upstream.digitalvoucher.response.Voucher
import gradient.GradientColors
import image.GradientImage
import timber.log.Timber

@Composable
fun VouchersStartscreenContent(
    viewModel: FilterViewModel,
    navController: NavController,
    modifier: Modifier = Modifier
) {
    // Captured here because the clickable lambda runs outside composition, where LocalContext
    // cannot be read.
    val context = LocalContext.current
    // isTraversalGroup makes screen readers finish this subtree before moving on to any sibling
    // content.
    Box(
        modifier.fillMaxHeight().fillMaxWidth().semantics { isTraversalGroup = true }
    ) {
        // testTagsAsResourceId exposes the testTag values below, such as voucherCardLazyColumn and
        // FAQBanner, as resource ids to UI Automator-style tools.
        Column(
            modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .semantics { testTagsAsResourceId = true }
        ) {
            // Collect the items from the ViewModel
            val vouchers: LazyPagingItems<Voucher> =
                viewModel.vouchers.collectAsLazyPagingItems()

            // Display the list using LazyColumn
            LazyColumn(
                modifier = Modifier.testTag("voucherCardLazyColumn")
                    .padding(horizontal = 16.dp)
                    .semantics { isTraversalGroup = true }
            ) {
                // The banner appears only when faqConfig holds a value; otherwise this item emits
                // nothing and takes no space.
                item {
                    val invoice = viewModel.faqConfig.value
                    invoice?.let {
                        // The 168dp height includes 16dp top and 24dp bottom padding, which leaves
                        // 168 - 40 = 128dp for the image. clearAndSetSemantics discards the
                        // children's semantics, so the whole banner is announced as one element
                        // with imageContentDescription.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(168.dp)
                                .padding(
                                    top = 16.dp,
                                    bottom = 24.dp,
                                )
                                .clickable {
                                    openUrl(context, invoice.faqUrl)
                                }
                                .clearAndSetSemantics {
                                    contentDescription = invoice.imageContentDescription
                                }
                        ) {
                            // Its own description is null because the parent's
                            // clearAndSetSemantics already describes the banner.
                            GradientImage(
                                model = invoice.imageUrl,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .testTag("FAQBanner")
                                    .clip(RoundedCornerShape(4.dp)),
                                contentDescription = null,
                                gradientColors = GradientColors(
                                    baseColor = MaterialTheme.colorScheme.surface,
                                    highlightColor = MaterialTheme.colorScheme.primaryContainer,
                                    brushEndOffset = 0.65f,
                                    rotationDegree = -30f,
                                    durationMillis = 350
                                )
                            )
                            // This label is pinned to the image's bottom-end corner. Its height is
                            // capped at 128dp, the same as the image area. RoundedCornerShape
                            // takes topStart, topEnd, bottomEnd and bottomStart in that order, so
                            // only the bottom-end corner gets the 4dp rounding that matches the
                            // image clip.
                            Box(
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .heightIn(
                                        min = 36.dp,
                                        max = 128.dp,
                                    )
                                    .widthIn(
                                        min = 125.dp,
                                        max = 328.dp,
                                    )
                                    .clip(RoundedCornerShape(0.dp, 0.dp, 4.dp, 0.dp))
                                    .background(MaterialTheme.colorScheme.primary),
                                contentAlignment = Alignment.Center
                            ) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = stringResource(R.string.Q),
                                        color = Color.White,
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                    Spacer(Modifier.width(8.dp))
                                    // The icon is decorative; the banner's cleared semantics hide
                                    // it from accessibility services in any case.
                                    Image(
                                        painter = painterResource(R.drawable.a),
                                        contentDescription = null
                                    )
                                }

                            }
                        }
                    }
                }
                item {
                    // A null or zero count shows no heading at all.
                    viewModel.voucherCount.value?.let { numberOfVouchers ->
                        if (numberOfVouchers != 0) {
                            // The count is passed twice: first to pick the plural form, then as
                            // the format argument. For example, 3 selects the "other" form in
                            // English and fills its placeholder with 3.
                            val text = pluralStringResource(
                                R.plurals.a,
                                numberOfVouchers,
                                numberOfVouchers
                            )
                            Text(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 16.dp)
                                    .semantics {
                                        // Marking the text as a heading lets screen-reader users
                                        // jump straight to it.
                                        this.heading()
                                        contentDescription = text
                                    },
                                text = text,
                                style = MaterialTheme.typography.headlineLarge,
                            )
                        }
                    }
                }
                // Reading vouchers[index] is what triggers paging to load more pages. Keys come
                // from voucher ids, so duplicate ids would break LazyColumn's unique-key
                // requirement. Every row shares the "card" content type, so compositions can be
                // reused between rows.
                items(
                    count = vouchers.itemCount,
                    key = vouchers.itemKey { it.id },
                    contentType = vouchers.itemContentType { "card" }
                ) { index ->
                    vouchers[index]?.let { voucher ->
                        VoucherOrRedemptionCard(navController = navController, voucher = voucher)
                        // The spacer sits inside let, so null placeholders add no gap.
                        Spacer(Modifier.height(32.dp))
                    }
                }
                // The refresh state picks what follows the cards. On Error, the intro item is
                // appended even if cards are present. On NotLoading, the intro copy is shown only
                // when the list is empty. A Loading state only logs.
                when (val refresh = vouchers.loadState.refresh) {
                    is LoadState.Error -> {
                        item(content = VouchersStartScreenLambdas.introLambda)
                    }

                    is LoadState.NotLoading -> {
                        // An empty snapshot after a finished load means the source returned no
                        // vouchers.
                        if (vouchers.itemSnapshotList.isEmpty()) {
                            item(content = VouchersStartScreenLambdas.introCopyLambda)
                        }
                    }

                    else -> Timber.d(refresh.toString())
                }
            }
        }
    }
}
