package app.zensavik

import javax.inject.Named
import javax.inject.Inject
import app.exception.EvnoBexErrorCode
import app.exception.EvnoBexErrorException
import app.exception.EmptyApiResultException
import app.error.ApiError
import app.error.ServerError
import app.error.codes.ApiServerErrorCode
import user.LinkedCompany

import at.upstream.salsa.api.services.base.ApiResult
import at.upstream.salsa.api.services.base.BaseManager
import at.upstream.salsa.api.services.entities.user.ApiCompanyLinkRequest
import at.upstream.salsa.api.services.mappers.user.ApiLinkedCompanyMapper

import com.squareup.moshi.Moshi

import org.threeten.bp.LocalDate

/**
 * Turns each ZensaVikApi result into a return value or a thrown exception. Empty, failure
 * and success are each handled explicitly.
 */
class RealCompanyLinkManager @Inject constructor(
    @Named("salsa") moshi: Moshi,
    private val zensaVikApi: ZensaVikApi,
) : BaseManager(moshi), ZensaVikService {

    override suspend fun linkCompany(
        groupCompanyId: String,
        employeeNumber: String,
        birthdate: LocalDate
    ) {
        when (val apiResult = safeApiCall {
            val data = ApiCompanyLinkRequest(groupCompanyId, employeeNumber, birthdate)
            zensaVikApi.linkCompany(data)
        }) {
            is ApiResult.Empty -> throw EmptyApiResultException()
            is ApiResult.Failure -> {
                // Known server codes become an EvnoBexErrorException. Any other failure falls
                // back to the generic exception from toFailure.
                throw mapLinkError(apiResult.error) ?: apiResult.error.toFailure()
            }
            is ApiResult.Success -> {}
        }
    }

    /**
     * Maps known server errors of a link request to a typed exception, or null if not known.
     */
    fun mapLinkError(error: ApiError): EvnoBexErrorException? {
        // Only ServerError carries a server code. Other error kinds return null, so the caller
        // uses toFailure.
        val code = when (error) {
            is ServerError -> error.serverError
            else -> null
        } ?: return null
        // Codes other than these four return null rather than a typed exception.
        val errorCode = when (code) {
            ApiServerErrorCode.EMPLOYEE_ALREADY_ASSIGNED -> EvnoBexErrorCode.EMPLOYEE_ALREADY_ASSIGNED
            ApiServerErrorCode.EMPLOYEE_VERIFICATION_FAILED -> EvnoBexErrorCode.EMPLOYEE_VERIFICATION_FAILED
            ApiServerErrorCode.TOO_MANY_REQUESTS -> EvnoBexErrorCode.TOO_MANY_REQUESTS
            ApiServerErrorCode.VALIDATION_ERROR -> EvnoBexErrorCode.VALIDATION_ERROR
            else -> return null
        }
        // Keeps the server's user message and raw error code next to the mapped code.
        return EvnoBexErrorException(
            errorCode = errorCode,
            userMessage = error.userMessage,
            originalErrorCode = error.errorCode
        )
    }

    override suspend fun unlinkCompany(id: String) {
        // Unlike linking and listing, an empty result counts as success here.
        when (val apiResult = safeApiCall { zensaVikApi.unlinkCompany(id) }) {
            is ApiResult.Empty -> {}
            is ApiResult.Failure -> {
                throw mapUnlinkError(apiResult.error) ?: apiResult.error.toFailure()
            }
            is ApiResult.Success -> {}
        }
    }

    /**
     * Maps known server errors of an unlink request to a typed exception, or null if not known.
     */
    fun mapUnlinkError(error: ApiError): EvnoBexErrorException? {
        val code = when (error) {
            is ServerError -> error.serverError
            else -> null
        } ?: return null
        val errorCode = when (code) {
            // Only a missing link is mapped. Every other unlink error falls through to toFailure.
            ApiServerErrorCode.GROUP_COMPANY_LINK_NOT_FOUND -> EvnoBexErrorCode.GROUP_COMPANY_LINK_NOT_FOUND
            else -> return null
        }
        return EvnoBexErrorException(
            errorCode = errorCode,
            userMessage = error.userMessage,
            originalErrorCode = error.errorCode
        )
    }

    override suspend fun getLinkedCompanies(): List<LinkedCompany> {
        // Each returned company maps to one LinkedCompany, keeping the server's order.
        return when (val apiResult = safeApiCall { zensaVikApi.getLinkedCompanies() }) {
            is ApiResult.Empty -> throw EmptyApiResultException()
            is ApiResult.Failure -> throw apiResult.error.toFailure()
            is ApiResult.Success -> apiResult.data.myGroupCompanyLinks.map {
                ApiLinkedCompanyMapper.toDomain(it)
            }
        }
    }
}
