/*
 * Retrofit endpoints for the signed-in user's own redemptions. Each endpoint is a standalone
 * request, and they return different types: the history page is a suspend call returning
 * HistoryRedemptionResponse, while the pre-check, create and single-lookup calls return RxJava
 * Completable or Single.
 */
package at.upstream.digitalvoucher

import at.upstream.digitalvoucher.request.RedemptionRequest
import at.upstream.digitalvoucher.response.HistoryRedemptionResponse
import at.upstream.digitalvoucher.response.RedemptionResponse
import at.upstream.digitalvoucher.response.RedemptionWithVoucherResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RedemptionApi {

    @GET("/dvp/my/redemptions")
    suspend fun getMyRedemptions(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): HistoryRedemptionResponse

    /**
     * The Completable carries no body, so the caller learns only whether the pre-check for this
     * voucher id succeeded or failed.
     */
    @POST("/dvp/my/vouchers/{id}/tasks/redemption-precheck")
    fun precheckRedemption(
        @Path("id") id: String,
    ): Completable

    @POST("/dvp/my/redemptions")
    fun createRedemption(
        @Body redeemRequest: RedemptionRequest,
    ): Single<RedemptionResponse>

    @GET("/dvp/my/redemptions/{id}")
    fun getRedemption(
        @Path("id") id: String,
    ): Single<RedemptionWithVoucherResponse>
}
