/*
 * Turns EvnoBexApi calls into domain results or exceptions. Each method wraps its Retrofit call in
 * the inherited safeApiCall, then switches over the three ApiResult cases. Success bodies go
 * through mappers for the details and registration calls, while exchange and merge discard the
 * body. Failures are rethrown through toFailure, and registration first tries toErrorResult for
 * annual-ticket codes.
 */
package app.evnobex

import javax.inject.Named
import javax.inject.Inject
import at.upstream.salsa.api.services.base.ApiResult
import at.upstream.salsa.api.services.base.BaseManager
import at.upstream.salsa.api.services.entities.subscription.ApiGetTicketExchangeRequirementsRequest
import at.upstream.salsa.api.services.entities.subscription.ApiMergeProfilesRequest
import at.upstream.salsa.api.services.entities.subscription.ApiRegisterWithEvnoBexRequest
import at.upstream.salsa.api.services.entities.ticket.ApiTicketExchangeRequest
import at.upstream.salsa.api.services.mappers.subscription.ApiRegisterWithEvnoBexResponseMapper
import at.upstream.salsa.api.services.mappers.ticket.ApiEvnoBexDetailsMapper

import app.error.ApiError
import app.exception.EvnoBexErrorCode
import app.exception.EvnoBexErrorException
import app.exception.EmptyApiResultException
import registration.AnnualTicketRegistration
import evnobex.EvnoBexDetails

import com.squareup.moshi.Moshi

import org.threeten.bp.LocalDate

/**
 * The named Moshi instance is only passed on to BaseManager, and this class keeps just the API.
 */
class RealEvnoBexManager @Inject constructor(
        @Named("salsa") moshi: Moshi,
        private val evnoBexApi: EvnoBexApi,
) : BaseManager(moshi), EvnoBexManager
{

    // Returns null for any code it does not recognise, such as 500, so the caller falls back to
    // the generic failure.
    private fun toErrorResult(error: ApiError): EvnoBexErrorException?
    {
        val code = when (error.errorCode)
        {
            // 404 and 409 are both reported as not found, and originalErrorCode below still
            // records which one arrived.
            404, 409 -> EvnoBexErrorCode.ANNUAL_TICKET_NOT_FOUND
            410 -> EvnoBexErrorCode.ANNUAL_TICKET_ALREADY_LINKED
            else -> null
        }
        if (code == null) return null

        return EvnoBexErrorException(
                errorCode = code,
                userMessage = error.userMessage,
                originalErrorCode = error.errorCode
        )
    }

    // Unlike exchange and merge, an Empty result throws EmptyApiResultException, so this method
    // never returns null.
    override suspend fun getEvnoBexDetails(ticketId: String?): EvnoBexDetails
    {
        return when (val result = safeApiCall { evnoBexApi.getEvnoBexDetails(ticketId) })
        {
            is ApiResult.Success -> ApiEvnoBexDetailsMapper.toDomain(result.data)
            is ApiResult.Failure -> throw result.error.toFailure()
            is ApiResult.Empty -> throw EmptyApiResultException()
        }
    }

    override suspend fun createCalriNixRequest(
            ticketId: String?,
            iban: String?,
    )
    {
        // The !! throws on a null ticketId while the request is built, before safeApiCall is
        // entered; iban may stay null.
        val request = ApiTicketExchangeRequest(
                ticketId = ticketId!!,
                process = ApiGetTicketExchangeRequirementsRequest.ExchangeProcess.SENIOR_ANNUAL_TICKET,
                iban = iban,
        )

        // Empty counts as success here, as it does for merging.
        when (val result = safeApiCall { evnoBexApi.createTicketExchange(request) })
        {
            is ApiResult.Success -> Unit
            is ApiResult.Failure -> throw result.error.toFailure()
            is ApiResult.Empty -> Unit
        }
    }

    override suspend fun mergeProfiles(
            sourceBusinessPartner: String?,
            targetBusinessPartner: String?,
    )
    {
        // Here the request is built inside the safeApiCall block, unlike in createCalriNixRequest,
        // and both partner ids pass through even when null.
        when (val result = safeApiCall {
            val request = ApiMergeProfilesRequest(
                    sourceBusinessPartner = sourceBusinessPartner,
                    targetBusinessPartner = targetBusinessPartner
            )
            evnoBexApi.mergeProfiles(request)
        })
        {
            is ApiResult.Success -> Unit
            is ApiResult.Failure -> throw result.error.toFailure()
            is ApiResult.Empty -> Unit
        }
    }

    // A Failure whose code toErrorResult maps becomes an EvnoBexErrorException. For 410, the
    // caller sees ANNUAL_TICKET_ALREADY_LINKED with the server's userMessage.
    override suspend fun registerWithEvnoBex(
            birthDate: LocalDate?,
            evnoBexNumber: String?,
            subsequentMerge: Boolean?,
    ): AnnualTicketRegistration
    {
        // Only registration maps 404, 409 and 410 to EvnoBexErrorException. Other methods
        // throw the generic toFailure error for those codes.
        return when (val result = safeApiCall {
            val request = ApiRegisterWithEvnoBexRequest(
                    birthdate = birthDate,
                    evnoBexNumber = evnoBexNumber,
                    subsequentMerge = subsequentMerge
            )
            evnoBexApi.registerWithEvnoBex(request)
        })
        {
            is ApiResult.Success -> ApiRegisterWithEvnoBexResponseMapper.toDomain(result.data)
            is ApiResult.Failure -> throw toErrorResult(result.error) ?: result.error.toFailure()
            is ApiResult.Empty -> throw EmptyApiResultException()
        }
    }
}
