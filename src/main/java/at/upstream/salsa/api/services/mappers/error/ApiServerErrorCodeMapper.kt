/*
 * Translates ApiServerErrorCode values into AnnualTicketErrorCode values, mapping each constant to
 * the constant of the same name. The single extension is a stateless lookup, so call order does
 * not matter, and each input yields exactly one output. The when has no else branch, so every
 * ApiServerErrorCode constant must appear here. Adding a constant to that enum breaks the build
 * until a branch is added, and removing a target constant from AnnualTicketErrorCode breaks it
 * too.
 */
package at.upstream.salsa.api.services.mappers.error

import app.error.codes.ApiServerErrorCode
import errors.AnnualTicketErrorCode

internal object ApiServerErrorCodeMapper {
    /**
     * The result is UNKNOWN only when the input was UNKNOWN; no fallback branch here maps other
     * codes to it.
     */
    fun ApiServerErrorCode.toErrorCode(): AnnualTicketErrorCode {
        // Each branch pairs identical names, so renaming a constant in either enum means changing
        // the matching side here as well.
        return when (this) {
            ApiServerErrorCode.UNKNOWN -> AnnualTicketErrorCode.UNKNOWN
            ApiServerErrorCode.UNEXPECTED_ERROR -> AnnualTicketErrorCode.UNEXPECTED_ERROR
            ApiServerErrorCode.VALIDATION_ERROR -> AnnualTicketErrorCode.VALIDATION_ERROR
            ApiServerErrorCode.UNAUTHORIZED -> AnnualTicketErrorCode.UNAUTHORIZED
            ApiServerErrorCode.PRICE_MISMATCH -> AnnualTicketErrorCode.PRICE_MISMATCH
            ApiServerErrorCode.COMMUNICATION_ERROR -> AnnualTicketErrorCode.COMMUNICATION_ERROR
            ApiServerErrorCode.ORDER_INITIALIZATION_ERROR -> AnnualTicketErrorCode.ORDER_INITIALIZATION_ERROR
            ApiServerErrorCode.PENDING_TRANSMISSIONS -> AnnualTicketErrorCode.PENDING_TRANSMISSIONS
            ApiServerErrorCode.EXISTING_SUBSCRIPTION -> AnnualTicketErrorCode.EXISTING_SUBSCRIPTION
            ApiServerErrorCode.OVERLAPPING_ANNUAL_TICKET -> AnnualTicketErrorCode.OVERLAPPING_ANNUAL_TICKET
            ApiServerErrorCode.MISSING_PORTRAIT -> AnnualTicketErrorCode.MISSING_PORTRAIT
            ApiServerErrorCode.INVOICE_SAME_DAY_CANCELLATION -> AnnualTicketErrorCode.INVOICE_SAME_DAY_CANCELLATION
            ApiServerErrorCode.INVOICE_ADDRESS_REQUIRED -> AnnualTicketErrorCode.INVOICE_ADDRESS_REQUIRED
            ApiServerErrorCode.INVOICE_EOS_ORDER -> AnnualTicketErrorCode.INVOICE_EOS_ORDER
            ApiServerErrorCode.INVOICE_JOB_TICKET -> AnnualTicketErrorCode.INVOICE_JOB_TICKET
            ApiServerErrorCode.TICKET_CANCELLED -> AnnualTicketErrorCode.TICKET_CANCELLED
            ApiServerErrorCode.INVALID_IBAN -> AnnualTicketErrorCode.INVALID_IBAN
            ApiServerErrorCode.UPDATE_IBAN_FAILED -> AnnualTicketErrorCode.UPDATE_IBAN_FAILED
            ApiServerErrorCode.EXCHANGE_TICKET_FAILED -> AnnualTicketErrorCode.EXCHANGE_TICKET_FAILED
            ApiServerErrorCode.EXCHANGE_PRODUCT_PROCESS_EXISTING -> AnnualTicketErrorCode.EXCHANGE_PRODUCT_PROCESS_EXISTING
            ApiServerErrorCode.PROOF_OF_AGE_REQUIRED -> AnnualTicketErrorCode.PROOF_OF_AGE_REQUIRED
            ApiServerErrorCode.PROOF_OF_AGE_UNSUPPORTED_CONTENT_TYPE -> AnnualTicketErrorCode.PROOF_OF_AGE_UNSUPPORTED_CONTENT_TYPE
            // The prepayment, subscription and employee codes are mapped the same way as the
            // general ones, and none of them is merged into a shared value.
            ApiServerErrorCode.ANNUAL_TICKET_PREPAYMENT_CHARGE_NOT_ALLOWED -> AnnualTicketErrorCode.ANNUAL_TICKET_PREPAYMENT_CHARGE_NOT_ALLOWED
            ApiServerErrorCode.ANNUAL_TICKET_PREPAYMENT_LAST_MONTH_OF_VALIDITY -> AnnualTicketErrorCode.ANNUAL_TICKET_PREPAYMENT_LAST_MONTH_OF_VALIDITY
            ApiServerErrorCode.ANNUAL_TICKET_SUBSCRIPTION_VALID_TO_WITHIN_72_HOURS -> AnnualTicketErrorCode.ANNUAL_TICKET_SUBSCRIPTION_VALID_TO_WITHIN_72_HOURS
            ApiServerErrorCode.CANCEL_ANNUAL_TICKET_FAILED -> AnnualTicketErrorCode.CANCEL_ANNUAL_TICKET_FAILED
            ApiServerErrorCode.EMPLOYEE_VERIFICATION_FAILED -> AnnualTicketErrorCode.EMPLOYEE_VERIFICATION_FAILED
            ApiServerErrorCode.EMPLOYEE_ALREADY_ASSIGNED -> AnnualTicketErrorCode.EMPLOYEE_ALREADY_ASSIGNED
            ApiServerErrorCode.GROUP_COMPANY_LINK_NOT_FOUND -> AnnualTicketErrorCode.GROUP_COMPANY_LINK_NOT_FOUND
            ApiServerErrorCode.TOO_MANY_REQUESTS -> AnnualTicketErrorCode.TOO_MANY_REQUESTS
        }
    }
}
