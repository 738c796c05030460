/*
 * Loads the user's redemption history page by page for Jetpack Paging, using item offsets as keys,
 * and copies the server's total count into Compose state that UI can observe.
 */
package at.upstream.digitalvoucher

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.paging.PagingSource
import androidx.paging.PagingState
import at.upstream.digitalvoucher.response.HistoryRedemptionResponse
import at.upstream.digitalvoucher.response.RedemptionWithVoucherExcerpt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

class RedemptionSource(
    private val dvpUserApi: RedemptionApi,
) : PagingSource<Int, RedemptionWithVoucherExcerpt>() {

    /**
     * Null until the first successful load; each successful page overwrites it with the total from
     * that response.
     */
    val totalCount: MutableState<Int?> = mutableStateOf<Int?>(null)

    /**
     * For example, anchor position 5 gives 5 - 5 % 2 = 4.
     */
    override fun getRefreshKey(state: PagingState<Int, RedemptionWithVoucherExcerpt>): Int? {
        // Keys are item offsets, so the anchor item index, rounded down to a page boundary, serves as the refresh offset.
        return state.anchorPosition?.let { it - it % pageSize }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, RedemptionWithVoucherExcerpt> {
        return try {
            // Page keys are item offsets that advance by pageSize.
            val nextPageNumber = params.key ?: 0

            withContext(Dispatchers.IO) {
                val response: HistoryRedemptionResponse = dvpUserApi.getMyRedemptions(pageSize, offset = nextPageNumber)
                totalCount.value = response.pageResult.totalElements
                // Offset 4 gives prevKey 2 and nextKey 6; offset 0 has no previous page, and an
                // empty result ends appending.
                LoadResult.Page(
                    data = response.redemptions,
                    prevKey = if (nextPageNumber == 0) null else nextPageNumber - pageSize,
                    nextKey = if (response.redemptions.isEmpty()) null else nextPageNumber + pageSize
                )
            }
        } catch (e: IOException) {
            // Network and HTTP failures become an error page; any other exception propagates out
            // of load.
            LoadResult.Error(e)
        } catch (e: HttpException) {
            LoadResult.Error(e)
        }
    }

    private val pageSize = 2
}
