/*
 * Pages vouchers from VoucherApi for Jetpack Paging, using item offsets rather than page numbers
 * as keys. Each load applies the constructor's filters and sort, runs the request on the IO
 * dispatcher, and writes the backend's total element count into a Compose state that the UI can
 * observe next to the paged list. An explicitly empty category list is reported as a load error
 * without calling the API, and network or HTTP failures become LoadResult.Error.
 */
package at.upstream.digitalvoucher

import androidx.compose.runtime.mutableStateOf
import androidx.paging.PagingSource
import androidx.paging.PagingState
import at.upstream.digitalvoucher.response.Voucher
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class VoucherSource(
    private val dvpApi: VoucherApi,
    private val categoryIds: List<String>? = null,
    private val zipCodes: List<String>? = null,
    private val sort: String = "visibleFrom",
    private val wheelchairAccessible: Boolean? = null
) : PagingSource<Int, Voucher>() {

    private val pageSize = 10

    /**
     * Starts as null and holds the total reported by the most recent successful load, so it
     * updates on every page, not just the first.
     */
    val totalCount = mutableStateOf<Int?>(null)

    /**
     * The anchor position, rounded down to a page boundary, is the item offset, so a refresh
     * starts on a page boundary and prevKey never goes below zero.
     */
    override fun getRefreshKey(state: PagingState<Int, Voucher>): Int?
            = state.anchorPosition?.let { it - it % pageSize }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Voucher> {
        try {
            // A null key means the initial load, which starts at offset 0.
            val page = params.key ?: 0

            // A null list means no category filter, while a non-null empty list means every
            // category was deselected, so loading is refused with EmptyFilterException.
            if (categoryIds != null && categoryIds.isEmpty())
                return LoadResult.Error(EmptyFilterException("No suitable Filter is set"))

            // With pageSize 10, loading at offset 20 gives prevKey 10 and nextKey 30, and an empty
            // response sets nextKey to null, which ends appending.
            return withContext(Dispatchers.IO) {
                dvpApi.getVouchers(
                    limit = pageSize,
                    offset = page,
                    categoryIds = categoryIds?.joinToString(","),
                    zipCodes = zipCodes?.joinToString(","),
                    sort = sort,
                    wheelchairAccessible = wheelchairAccessible
                ).let { response ->
                    totalCount.value = response.pageResult.totalElements
                    // Keys are item offsets, moved by one page size in each direction
                    LoadResult.Page(
                        data = response.vouchers,
                        prevKey = if (page == 0) null else page - pageSize,
                        nextKey = if (response.vouchers.isNotEmpty()) page + pageSize else null
                    )
                }
            }
        } catch (exception: IOException) {
            // Only IOException and HttpException are turned into error results; any other
            // exception propagates out of load.
            return LoadResult.Error(exception)
        } catch (exception: HttpException) {
            return LoadResult.Error(exception)
        }
    }
}
