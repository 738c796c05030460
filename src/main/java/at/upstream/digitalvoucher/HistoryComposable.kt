/*
 * Renders a redemption history screen for a Compose pager. `History` first checks the view model's
 * `loggedIn` flow. When it is false, the screen shows a prompt whose button launches the intent
 * built by `viewModel.authentication`. Once logged in, `History` shows a paged list with an
 * optional count header, one card per loaded redemption, and `EmptyState` when the refresh load
 * failed or finished with no items. `pagerState` is passed down from `History` to `EmptyState`, so
 * that screen's button can move the shared pager back to page 0.
 */
package at.upstream.digitalvoucher

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import at.upstream.digitalvoucher.response.RedemptionWithVoucherExcerpt
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.launch
import theme.appTypography

/**
 * Draws two texts and a centred button. `scrollToPage` is a suspend call, so the click launches it
 * in a scope from `rememberCoroutineScope`, which is tied to this composable's place in the
 * composition.
 */
@Composable
fun EmptyState(pagerState: PagerState) {
    val coroutineScope = rememberCoroutineScope()
    Column(
        Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(R.string.L),
            style = appTypography.headlineLarge,
        )
        Text(
            stringResource(R.string.K),
            Modifier
                .padding(top = 16.dp),
            style = appTypography.bodySmall
        )

        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            Button(
                onClick = {
                    coroutineScope.launch {
                        // Jumps straight to the first page without animation.
                        pagerState.scrollToPage(0)
                    }
                },
                content = HistorySingletons.historyHeaderLambda
            )
        }
    }
}

/**
 * The caller's modifier is applied first, and the box then fills all available space on a white
 * background. `pagerState` is only forwarded to `EmptyState`.
 */
@Composable
@Suppress("LongMethod")
fun History(
    viewModel: RedemptionHistoryViewModel,
    navController: NavController,
    modifier: Modifier,
    pagerState: PagerState,
) {
    // The context is read during composition because the click lambda below is not composable and
    // cannot read `LocalContext` itself.
    val context = LocalContext.current
    Box(
        modifier = modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // The initial value is false, so the logged-out layout shows until the flow emits true.
        val loggedIn by viewModel.loggedIn.collectAsState(false)
        if (!loggedIn) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Marking this text as a heading lets accessibility services jump to it.
                Text(
                    stringResource(R.string.O),
                    Modifier
                        .semantics { heading() },
                    style = appTypography.headlineLarge
                )
                Text(
                    stringResource(R.string.N),
                    Modifier
                        .padding(top = 16.dp),
                    style = appTypography.bodySmall)
                Row(Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top) {
                    // This only starts the authentication activity. The screen switches to the
                    // list when `loggedIn` emits true, not from any result of this call.
                    Button(
                        onClick = {
                            context.startActivity(viewModel.authentication.createAuthIntent(context))
                        },
                        content = HistorySingletons.historyButtonLambda
                    )
                }
            }
        } else {
            // Collection is set up only in the logged-in branch, so paging data is not collected
            // while logged out.
            val lazyPagingItems = viewModel.pagingData.collectAsLazyPagingItems()
            LazyColumn(Modifier.testTag("redemptionCardLazyColumn").padding(horizontal = 16.dp)) {
                item {
                    // Both null and zero leave this header item empty. For example, a count of 3
                    // selects the plural form for 3 and inserts 3 into the text.
                    val count = viewModel.pageIndex.value
                    if (count != null) {
                        if (count != 0) {
                            Text(
                                pluralStringResource(
                                    R.plurals.a,
                                    count,
                                    count
                                ),
                                Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 16.dp),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }

                }
                // Keying by `id` keeps each card's identity stable as pages load and the list
                // shifts.
                items(
                    count = lazyPagingItems.itemCount,
                    key = lazyPagingItems.itemKey(
                        { it.id }),
                    contentType = lazyPagingItems.itemContentType { "card" }) { index: Int ->
                    val item: RedemptionWithVoucherExcerpt? = lazyPagingItems[index]
                    // Reading `lazyPagingItems[index]` also signals the pager that this position
                    // was accessed, which can trigger loading further pages. A null result is a
                    // slot that is not loaded yet and draws nothing.
                    if (item != null) {
                        VoucherOrRedemptionCard(
                            Modifier,
                            navController,
                            item.voucher,
                            item,
                            true
                        )
                        // The spacer follows every card, including the last one.
                        Spacer(modifier = Modifier.height(32.dp))
                    }
                }
                // This is re-evaluated as the refresh state changes. On an error, the empty state
                // is appended after any cards that are already shown. While loading, nothing is
                // added.
                when (lazyPagingItems.loadState.refresh) {
                    is LoadState.Error -> {
                        item {
                            EmptyState(pagerState)
                        }
                    }

                    is LoadState.Loading -> {
                    }

                    is LoadState.NotLoading -> {
                        // The refresh finished but returned zero items, for example when there are
                        // no redemptions, so the empty state is shown instead of an empty list.
                        if (lazyPagingItems.itemSnapshotList.isEmpty()) {
                            item {
                                EmptyState(pagerState)
                            }
                        }
                    }
                }
            }
        }
    }
}
