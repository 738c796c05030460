/*
 * Form state for entering a number, a birth date and a postal code. Each checked input is kept
 * beside its ValidationResult, together with flags for the link button, a checkbox and loading.
 */
package at.upstream.salsa.compose.components.features.ralvara

import at.upstream.salsa.models.common.ValidationResult
import app.ui.components2.UserBirthDateState

data class RalvaRaUiState(
    val dalreBexNumberText: String?,
    val birthDate: UserBirthDateState,
    val postalCode: String,
    val isDalreBexNumberValid: ValidationResult,
    val isPostalCodeValid: ValidationResult,
    val isLinkButtonEnabled: Boolean,
    val isCheckboxChecked: Boolean,
    val isLoading: Boolean
) {
    companion object {
        /**
         * Starting state: the number is null rather than empty, the birth date is a default
         * UserBirthDateState, and both checks are NotValidated. The link button is disabled, the
         * checkbox is unchecked and nothing is loading.
         */
        fun placeholder() = RalvaRaUiState(
            dalreBexNumberText = null,
            birthDate = UserBirthDateState(),
            postalCode = "",
            isDalreBexNumberValid = ValidationResult.NotValidated,
            isPostalCodeValid = ValidationResult.NotValidated,
            isLinkButtonEnabled = false,
            isCheckboxChecked = false,
            isLoading = false
        )
    }
}
