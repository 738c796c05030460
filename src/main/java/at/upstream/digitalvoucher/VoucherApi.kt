/*
 * Retrofit endpoints for the voucher catalogue. They cover single voucher details, zip-code filter
 * options, categories and app config, all returned as Single. The voucher list is a suspend call
 * paged by limit and offset, with optional category, zip-code and accessibility filters plus a
 * sort key.
 */
package at.upstream.digitalvoucher

import at.upstream.digitalvoucher.response.CategoryResponse
import at.upstream.digitalvoucher.response.DVPConfigResponse
import at.upstream.digitalvoucher.response.VoucherDetailsResponse
import at.upstream.digitalvoucher.response.VouchersResponse
import at.upstream.digitalvoucher.response.ZipCodeResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface VoucherApi {
    @GET("/dvp/vouchers/{id}")
    fun getVoucherDetails(
        @Path("id") id: String,
    ): Single<VoucherDetailsResponse>

    @GET("/dvp/filter-options/zip-codes")
    fun getZipCodes(): Single<ZipCodeResponse>

    @GET("/dvp/vouchers")
    suspend fun getVouchers(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("categoryIds") categoryIds: String?,
        @Query("zipCodes") zipCodes: String?,
        @Query("sort") sort: String,
        @Query("wheelchairAccessible") wheelchairAccessible: Boolean?,
    ): VouchersResponse

    @GET("/dvp/categories")
    fun getCategories(): Single<CategoryResponse>

    @GET("/dvp/static-resources/app-config")
    fun getAppConfig(): Single<DVPConfigResponse>
}
