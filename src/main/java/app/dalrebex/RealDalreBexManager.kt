/*
 * Implements DalreBexManager on DalreBexApi by running the suspend calls through
 * BaseManager.safeApiCall and turning each ApiResult into a return value or a thrown exception.
 * Failures with a recognised code become AnnualTicketErrorException; any other failure falls back
 * to toFailure(). The Rx methods pass the Api's Single through unchanged, so no error mapping
 * happens on that path.
 */
package app.dalrebex

import javax.inject.Named
import javax.inject.Inject
import at.upstream.salsa.api.services.base.ApiResult
import at.upstream.salsa.api.services.base.BaseManager
import at.upstream.salsa.api.services.entities.dalrebex.ApiRalvaRaRequest
import at.upstream.salsa.api.services.entities.ticket.ApiTicketPayload
import at.upstream.salsa.api.services.mappers.ticket.ApiTicketPayloadMapper

import app.error.ApiError

import com.squareup.moshi.Moshi

import exception.AnnualTicketErrorException
import exception.ClimateTicketErrorCode
import app.exception.EmptyApiResultException

import io.reactivex.rxjava3.core.Single

import okhttp3.ResponseBody

import org.threeten.bp.LocalDate

import retrofit2.Response

import ticket.TicketPayload

class RealDalreBexManager @Inject constructor(@Named("salsa") moshi: Moshi, private val dalreBexApi: DalreBexApi) :
    BaseManager(moshi),
    DalreBexManager {

    /**
     * Only codes 404, 409 and 429 map to a ClimateTicketErrorCode, keeping the raw code as source
     * and userMessage as message. For example, 409 gives CLIMATE_TICKET_ERROR_ALREADY_LINKED with
     * source 409, while 500 returns null so the caller uses the generic failure.
     */
    fun ApiError.toDalreBexError(): AnnualTicketErrorException? {
        val errorCode = when (this.errorCode) {
            404 -> ClimateTicketErrorCode.CLIMATE_TICKET_ERROR_NOT_FOUND
            409 -> ClimateTicketErrorCode.CLIMATE_TICKET_ERROR_ALREADY_LINKED
            429 -> ClimateTicketErrorCode.CLIMATE_TICKET_ERROR_RATE_LIMIT
            else -> null
        } ?: return null
        return AnnualTicketErrorException(
            errorCode = errorCode,
            message = userMessage,
            source = this.errorCode
        )
    }

    /**
     * Empty throws because there is no payload to map into a TicketPayload.
     */
    override suspend fun getDalreBex(id: String, lastModified: String): TicketPayload =
        when (val result: ApiResult<ApiTicketPayload> = safeApiCall({ dalreBexApi.getDalreBex(id, lastModified) })) {
            is ApiResult.Success -> ApiTicketPayloadMapper.toDomain(result.data)
            is ApiResult.Empty -> throw EmptyApiResultException()
            is ApiResult.Failure -> throw result.error.toDalreBexError() ?: result.error.toFailure()
        }

    /**
     * Empty and Success are both accepted since nothing is read from the reply; a failure always
     * goes through toFailure() without the climate-ticket mapping.
     */
    override suspend fun unlinkDalreBex() {
        when (val result = safeApiCall({ dalreBexApi.unlinkDalreBex() })) {
            is ApiResult.Success -> {}
            is ApiResult.Empty -> {}
            is ApiResult.Failure -> throw result.error.toFailure()
        }
    }

    override fun getDalreBexCall(id: String, lastModified: String?): Single<Response<ApiTicketPayload>> = dalreBexApi.getDalreBexCall(id, lastModified)

    override fun unlinkDalreBexCall(): Single<Response<ResponseBody>> = dalreBexApi.unlinkDalreBexCall()

    override fun downloadInvoicePdf(): Single<Response<ResponseBody>> = dalreBexApi.downloadInvoicePdf()

    override suspend fun ralvaRa(
        ticketNumber: String,
        birthdate: LocalDate,
        zip: String
    ) {
        // birthdate and zip fill the request fields of the same names.
        val request = ApiRalvaRaRequest(
            ticketNumber = ticketNumber,
            birthdate = birthdate,
            zip = zip
        )

        // throw applies to the whole elvis expression: the specific climate-ticket exception is
        // thrown when one exists, otherwise the generic failure. Empty is accepted because the
        // body is never used.
        when (val result = safeApiCall { dalreBexApi.ralvaRa(request) }) {
            is ApiResult.Success -> {}
            is ApiResult.Failure -> throw result.error.toDalreBexError()
                ?: result.error.toFailure()
            is ApiResult.Empty -> {}
        }
    }
}
