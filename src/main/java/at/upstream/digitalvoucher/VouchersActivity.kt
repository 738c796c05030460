/*
 * Hosts the voucher screens in one Compose navigation graph: the start screen with its tabs, the
 * filter, and the detail and redemption screens reached by an id in the route. Both view models
 * are scoped to the activity and created lazily on first access, so every destination here gets
 * the same instances while the activity lives. FilterScreen and TopNavigation share that one
 * FilterViewModel, which is how a filter chosen on FILTER reaches the start screen. Routes are the
 * enum constants' names, so the start destination, the registered routes and the strings navigated
 * to must all be built the same way.
 */
package at.upstream.digitalvoucher

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import at.upstream.core.common.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import theme.AppTheme

/**
 * The digital vouchers (the side menu's voucher entry): tabs of the vouchers and the user's
 * redemptions, the list's filter, a voucher's details with its redemption, and a redemption.
 */
@AndroidEntryPoint(BaseActivity::class)
class VouchersActivity : Hilt_VouchersActivity() {

    enum class VouchersTab { BROWSE, FAVORITES, HISTORY }

    /** The screens' routes; details and redemptions take their id as the next path segment. */
    enum class VouchersScreen { START, FILTER, DETAIL, REDEMPTION }

    private val vouchersViewModel: FilterViewModel by viewModels()
    private val historyViewModel: RedemptionHistoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                val navController = rememberNavController()
                NavHost(navController = navController, startDestination = VouchersScreen.START.toString()) {
                    composable(VouchersScreen.START.toString()) {
                        // The start screen shows BROWSE and HISTORY in that order, so
                        // initialTabIndex 0 opens BROWSE; going up from it calls finish and closes
                        // the activity.
                        TopNavigation(
                            modifier = Modifier,
                            navController = navController,
                            topNavigationStateList = listOf(VouchersTab.BROWSE, VouchersTab.HISTORY),
                            initialTabIndex = 0,
                            vouchersViewModel = vouchersViewModel,
                            historyViewModel = historyViewModel,
                            navigateUp = ::finish,
                        )
                    }
                    // The collapsed flags live only while this entry is on the back stack; after
                    // navigateUp pops it, reopening the filter starts again with sort and
                    // accessibility collapsed and category and district expanded.
                    composable(VouchersScreen.FILTER.toString()) {
                        FilterScreen(
                            modifier = Modifier,
                            emitShowFilterSnackbar = vouchersViewModel::applyFilter,
                            collapsedStateSort = remember { mutableStateOf(true) },
                            collapsedStateCategory = remember { mutableStateOf(false) },
                            collapsedStateAccessibility = remember { mutableStateOf(true) },
                            collapsedStateDistrict = remember { mutableStateOf(false) },
                            viewModel = vouchersViewModel,
                            navigateUp = { navController.navigateUp() },
                        )
                    }
                    // A route pattern with a path argument reads "DETAIL/{voucherId}", so
                    // navigating to "DETAIL/42" matches it and puts "42" under VOUCHER_ID in the
                    // entry's arguments.
                    composable("${VouchersScreen.DETAIL}/{$VOUCHER_ID}") {
                        voucherDetails(navigateUp = { navController.navigateUp() })
                    }
                    composable("${VouchersScreen.REDEMPTION}/{$REDEMPTION_ID}") {
                        voucherDetails(navigateUp = { navController.navigateUp() })
                    }
                }
            }
        }
    }

    companion object {
        const val VOUCHER_ID = "voucherId"
        const val REDEMPTION_ID = "redemptionId"
    }
}
