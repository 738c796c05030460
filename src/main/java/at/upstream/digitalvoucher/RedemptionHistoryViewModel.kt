/*
 * Exposes a paged flow of the user's redemptions plus a login-state flow. A RedemptionSource is
 * built up front so pageIndex can read its totalCount, and the Pager factory reuses that instance
 * for its first load. refresh() rebuilds the source, the flag and the Pager together, so
 * collectors must read pagingData again afterwards.
 */
package at.upstream.digitalvoucher

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import auth.AuthIntentFactory
import auth.AuthManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.rx3.asFlow
import app.viewmodel.DisposableViewModel

@HiltViewModel
class RedemptionHistoryViewModel @Inject constructor(
    private val dvpUserApi: RedemptionApi,
    private val authManager: AuthManager,
    val authentication: AuthIntentFactory,
) : DisposableViewModel() {

    private var source = RedemptionSource(dvpUserApi)
    private var sourceUsed = false
    /**
     * Set from source.totalCount only here and in refresh; nothing else in this class updates it.
     */
    var pageIndex = source.totalCount
        private set

    // The factory hands out the current source once and a new source on every later call
    var pagingData = Pager(
        PagingConfig(pageSize = 2),
    ) { nextSource() }
        .flow
        .cachedIn(viewModelScope)
        private set

    val loggedIn = authManager
        .observeLoggedIn()
        .asFlow()

    fun refresh() {
        source = RedemptionSource(dvpUserApi)
        // Cleared so the new Pager's first load gets the new source, the one whose totalCount
        // pageIndex reads.
        sourceUsed = false
        pagingData = Pager(
            PagingConfig(pageSize = 2),
        ) { nextSource() }
            .flow
            .cachedIn(viewModelScope)
        pageIndex = source.totalCount
    }

    /**
     * Paging calls this factory again on each invalidation, and a PagingSource cannot be reused
     * once invalidated, so later calls must build a fresh one.
     */
    private fun nextSource(): RedemptionSource =
        if (sourceUsed) RedemptionSource(dvpUserApi) else source.also { sourceUsed = true }
}
