/*
 * Builds a tabbed screen: a tab row sits above a horizontal pager, page 0 shows the voucher list
 * with a filter button and page 1 shows the redemption history. Clicking a tab stores its index in
 * `tabIndex` and animates the pager to that page. Each composed page writes the pager's current
 * page back into `tabIndex`, so swipes also move the tab highlight. While composed, a back-press
 * callback routes back presses to `navigateUp`, and the history model refreshes whenever page 1
 * becomes current.
 */
package at.upstream.digitalvoucher

import android.annotation.SuppressLint
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch

@SuppressLint("SuspiciousIndentation")
@OptIn(ExperimentalPagerApi::class)
@Composable
fun TopNavigation(
    modifier: Modifier,
    navController: NavController,
    topNavigationStateList: List<VouchersActivity.VouchersTab>,
    initialTabIndex: Int,
    vouchersViewModel: FilterViewModel,
    historyViewModel: RedemptionHistoryViewModel,
    navigateUp: () -> Unit
) {
    // Seeded from `initialTabIndex` only on first composition, because `remember` has no key, so
    // later values of that parameter are ignored. The pager state below is created without this
    // index.
    val tabIndex = remember { mutableIntStateOf(initialTabIndex) }
    val pagerState = rememberPagerState()
    val scope = rememberCoroutineScope()
    val currentPage = pagerState.currentPage
    // Reading currentPage here makes this function recompose whenever the page changes, so the
    // history model is refreshed whenever page 1 becomes the current page.
    LaunchedEffect(currentPage) {
        if (currentPage == 1) {
            historyViewModel.refresh()
        }
    }
    // The callback object is created once, so it reads the newest `navigateUp` through this state
    // holder rather than capturing the lambda from the first composition.
    val currentNavigateUp = rememberUpdatedState(navigateUp)
    // Constructed as enabled, so while registered it takes the back press in place of the
    // dispatcher's default handling.
    val callback: OnBackPressedCallback = remember {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                currentNavigateUp.value()
            }
        }
    }
    // Null when no back-press dispatcher owner is provided, in which case no callback is
    // registered at all.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Keyed on the dispatcher: if it changes, `onDispose` removes the callback before it is added
    // to the new one, and leaving composition removes it too.
    DisposableEffect(dispatcher) {
        dispatcher?.addCallback(callback)
        onDispose { callback.remove() }
    }
    Scaffold(
        modifier = modifier.fillMaxWidth(),
        floatingActionButton = {
            val filterText = stringResource(R.string.i)
            val filterActiveText = stringResource(R.string.j)
            if (pagerState.currentPage == 0) {
                // Shown only while the pager is on page 0. `filterActive` is read on each
                // composition, so the spoken description and the icon switch together between the
                // active and inactive variants.
                FloatingActionButton(
                    modifier = Modifier
                        .testTag("FilterFAB")
                        .clearAndSetSemantics { this.contentDescription = if (vouchersViewModel.filterActive.value) filterActiveText else filterText },
                    onClick = { navController.navigate(VouchersActivity.VouchersScreen.FILTER.toString()) },
                ) {
                    // The description is null because the button's semantics were already cleared
                    // and replaced with the filter text.
                    Icon(
                        painterResource(id = getFilterIconRes(vouchersViewModel.filterActive.value)),
                        contentDescription = null
                    )
                }
            }
        },
        content = { innerPaddings ->
            Column(
                modifier = Modifier
                    .padding(innerPaddings)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // `tabIndex` must stay below the list size, since the indicator indexes
                // `tabPositions` with it. The indicator is a 3 dp bar, inset 64 dp on each side of
                // the selected tab, with only its top corners rounded.
                TabRow(
                    selectedTabIndex = tabIndex.getTabIndex(),
                    indicator = { tabPositions ->
                        Spacer(
                            Modifier
                                .tabIndicatorOffset(tabPositions[tabIndex.getTabIndex()])
                                .padding(horizontal = 64.dp)
                                .height(3.dp)
                                .background(
                                    color = MaterialTheme.colorScheme.primary,
                                    shape = RoundedCornerShape(
                                        topStartPercent = 100,
                                        topEndPercent = 100,
                                        bottomEndPercent = 0,
                                        bottomStartPercent = 0
                                    )
                                )
                        )
                    },
                    tabs = {
                        topNavigationStateList.forEachIndexed { index, item ->
                            Tab(selected = tabIndex.getTabIndex() == index,
                                onClick = {
                                    tabIndex.setTabIndex(index)
                                    scope.launch {
                                        // `animateScrollToPage` suspends, so it runs in the
                                        // composition-bound scope. `tabIndex` is set before the
                                        // launch, so the highlight moves at once while the page
                                        // animates.
                                        pagerState.animateScrollToPage(index)
                                    }
                                },
                                text = {
                                    Text(
                                        stringResource(
                                            when (item) {
                                                // The `when` covers all three tab values, so each
                                                // entry in the list gets a label no matter what
                                                // order the entries come in.
                                                VouchersActivity.VouchersTab.BROWSE -> R.string.W
                                                VouchersActivity.VouchersTab.FAVORITES -> R.string.X
                                                VouchersActivity.VouchersTab.HISTORY -> R.string.Y
                                            }
                                        )
                                    )
                                })
                        }
                    }
                )
                // The page count follows the tab list, but only pages 0 and 1 render content; any
                // further page composes empty.
                HorizontalPager(
                    count = topNavigationStateList.size,
                    state = pagerState,
                ) { page ->
                    when (page) {
                        0 -> {
                            // This writes `pagerState.currentPage`, not `page`, so a page composed
                            // as a neighbour sets the same value. For example, after swiping to
                            // page 1, `tabIndex` becomes 1 and the second tab is highlighted.
                            tabIndex.setTabIndex(pagerState.currentPage)
                            VouchersStartscreenContent(
                                viewModel = vouchersViewModel,
                                navController = navController,
                                modifier = Modifier
                            )
                        }

                        1 -> {
                            tabIndex.setTabIndex(pagerState.currentPage)
                            // The pager state is handed on so the history content can react to
                            // which page is current.
                            History(
                                viewModel = historyViewModel,
                                navController = navController,
                                modifier = Modifier,
                                pagerState = pagerState
                            )
                        }
                    }
                }
            }
        }
    )
}

/**
 * These two extensions only read and write `intValue`, which lets the state holder be used as a
 * tab index.
 */
fun MutableIntState.getTabIndex(): Int = intValue

fun MutableIntState.setTabIndex(value: Int) {
    this.intValue = value
}

/**
 * Returns drawable `n` when the filter is active and `m` otherwise; both the filter button's icon
 * and its state come from `filterActive`.
 */
@DrawableRes
fun getFilterIconRes(isActivated: Boolean) = if (isActivated) {
    R.drawable.n
} else {
    R.drawable.m
}
