package at.upstream.salsa.api.services.mappers.error

import errors.AnnualTicketErrorCode

internal object ApiServerErrorCodeMapper {
    /**
     * Maps each server error code to the annual-ticket code of the same name, one to one. No two
     * server codes share a target, so callers can still tell every server code apart.
     */
    fun apierrors.ApiServerErrorCode.toErrorCode(): AnnualTicketErrorCode {
        // The when has no else branch, so adding a constant to ApiServerErrorCode stops
        // compilation here until it is mapped; no code falls through silently.
        return when (this) {
            // UNKNOWN is an ordinary entry here, not a fallback for unmapped codes. Unmapped codes
            // cannot exist while this when stays exhaustive.
            apierrors.ApiServerErrorCode.UNKNOWN -> AnnualTicketErrorCode.UNKNOWN
            apierrors.ApiServerErrorCode.UNEXPECTED_ERROR -> AnnualTicketErrorCode.UNEXPECTED_ERROR
            apierrors.ApiServerErrorCode.VALIDATION_ERROR -> AnnualTicketErrorCode.VALIDATION_ERROR
            apierrors.ApiServerErrorCode.UNAUTHORIZED -> AnnualTicketErrorCode.UNAUTHORIZED
            apierrors.ApiServerErrorCode.PRICE_MISMATCH -> AnnualTicketErrorCode.PRICE_MISMATCH
            apierrors.ApiServerErrorCode.COMMUNICATION_ERROR -> AnnualTicketErrorCode.COMMUNICATION_ERROR
            apierrors.ApiServerErrorCode.ORDER_INITIALIZATION_ERROR -> AnnualTicketErrorCode.ORDER_INITIALIZATION_ERROR
            apierrors.ApiServerErrorCode.PENDING_TRANSMISSIONS -> AnnualTicketErrorCode.PENDING_TRANSMISSIONS
            apierrors.ApiServerErrorCode.EXISTING_SUBSCRIPTION -> AnnualTicketErrorCode.EXISTING_SUBSCRIPTION
            apierrors.ApiServerErrorCode.OVERLAPPING_ANNUAL_TICKET -> AnnualTicketErrorCode.OVERLAPPING_ANNUAL_TICKET
            apierrors.ApiServerErrorCode.MISSING_PORTRAIT -> AnnualTicketErrorCode.MISSING_PORTRAIT
            apierrors.ApiServerErrorCode.INVOICE_SAME_DAY_CANCELLATION -> AnnualTicketErrorCode.INVOICE_SAME_DAY_CANCELLATION
            apierrors.ApiServerErrorCode.INVOICE_ADDRESS_REQUIRED -> AnnualTicketErrorCode.INVOICE_ADDRESS_REQUIRED
            apierrors.ApiServerErrorCode.INVOICE_EOS_ORDER -> AnnualTicketErrorCode.INVOICE_EOS_ORDER
            apierrors.ApiServerErrorCode.INVOICE_JOB_TICKET -> AnnualTicketErrorCode.INVOICE_JOB_TICKET
            apierrors.ApiServerErrorCode.TICKET_CANCELLED -> AnnualTicketErrorCode.TICKET_CANCELLED
            apierrors.ApiServerErrorCode.INVALID_IBAN -> AnnualTicketErrorCode.INVALID_IBAN
            apierrors.ApiServerErrorCode.UPDATE_IBAN_FAILED -> AnnualTicketErrorCode.UPDATE_IBAN_FAILED
            apierrors.ApiServerErrorCode.EXCHANGE_TICKET_FAILED -> AnnualTicketErrorCode.EXCHANGE_TICKET_FAILED
            apierrors.ApiServerErrorCode.EXCHANGE_PRODUCT_PROCESS_EXISTING -> AnnualTicketErrorCode.EXCHANGE_PRODUCT_PROCESS_EXISTING
            apierrors.ApiServerErrorCode.PROOF_OF_AGE_REQUIRED -> AnnualTicketErrorCode.PROOF_OF_AGE_REQUIRED
            apierrors.ApiServerErrorCode.PROOF_OF_AGE_UNSUPPORTED_CONTENT_TYPE -> AnnualTicketErrorCode.PROOF_OF_AGE_UNSUPPORTED_CONTENT_TYPE
            apierrors.ApiServerErrorCode.ANNUAL_TICKET_PREPAYMENT_CHARGE_NOT_ALLOWED -> AnnualTicketErrorCode.ANNUAL_TICKET_PREPAYMENT_CHARGE_NOT_ALLOWED
            apierrors.ApiServerErrorCode.ANNUAL_TICKET_PREPAYMENT_LAST_MONTH_OF_VALIDITY -> AnnualTicketErrorCode.ANNUAL_TICKET_PREPAYMENT_LAST_MONTH_OF_VALIDITY
            apierrors.ApiServerErrorCode.ANNUAL_TICKET_SUBSCRIPTION_VALID_TO_WITHIN_72_HOURS -> AnnualTicketErrorCode.ANNUAL_TICKET_SUBSCRIPTION_VALID_TO_WITHIN_72_HOURS
            apierrors.ApiServerErrorCode.CANCEL_ANNUAL_TICKET_FAILED -> AnnualTicketErrorCode.CANCEL_ANNUAL_TICKET_FAILED
            apierrors.ApiServerErrorCode.EMPLOYEE_VERIFICATION_FAILED -> AnnualTicketErrorCode.EMPLOYEE_VERIFICATION_FAILED
            apierrors.ApiServerErrorCode.EMPLOYEE_ALREADY_ASSIGNED -> AnnualTicketErrorCode.EMPLOYEE_ALREADY_ASSIGNED
            apierrors.ApiServerErrorCode.GROUP_COMPANY_LINK_NOT_FOUND -> AnnualTicketErrorCode.GROUP_COMPANY_LINK_NOT_FOUND
            apierrors.ApiServerErrorCode.TOO_MANY_REQUESTS -> AnnualTicketErrorCode.TOO_MANY_REQUESTS
        }
    }
}
