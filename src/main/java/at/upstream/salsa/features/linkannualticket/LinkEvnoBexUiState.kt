/*
 * Holds the state for a screen that links a number with a birth date: the entered values, their
 * validation results, whether linking is allowed, and loading. The two var flags can change in
 * place, while the other fields change only through copies.
 */
package at.upstream.salsa.features.linkannualticket

import at.upstream.salsa.models.common.ValidationResult
import org.threeten.bp.LocalDate

/**
 * Both var fields take part in equals and copy like the val fields.
 */
data class LinkEvnoBexUiState(
    var shouldShowMarketingAgreement: Boolean,
    var isFirstLogin: Boolean,

    val birthDate: LocalDate?,
    val birthDateAverage: LocalDate?,
    val birthDateFormattedValue: String,
    val birthDateValidationResult: ValidationResult,
    val evnoBexNumber: String,
    val evnoBexNumberValidationResult: ValidationResult,
    val isLinkButtonEnabled: Boolean,
    val isLoading: Boolean,
) {

    companion object {
        /**
         * Starts with empty, unvalidated inputs, the link button disabled, and isFirstLogin set to
         * true.
         */
        fun createDefault(): LinkEvnoBexUiState =
            LinkEvnoBexUiState(
                shouldShowMarketingAgreement = false,
                isFirstLogin = true,
                birthDate = null,
                birthDateAverage = null,
                birthDateFormattedValue = "",
                birthDateValidationResult = ValidationResult.NotValidated,
                evnoBexNumber = "",
                evnoBexNumberValidationResult = ValidationResult.NotValidated,
                isLinkButtonEnabled = false,
                isLoading = false,
            )
    }
}
