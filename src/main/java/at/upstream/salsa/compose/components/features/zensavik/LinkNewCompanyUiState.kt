/*
 * Form state for linking a company by personnel number and birth date, holding the number's
 * ValidationResult and flags for loading and the link button.
 */
package at.upstream.salsa.compose.components.features.zensavik

import at.upstream.salsa.models.common.ValidationResult
import app.ui.components2.UserBirthDateState

data class LinkNewCompanyUiState(
    val company: String?,
    val personnelNumber: String?,
    val birthDate: UserBirthDateState,
    val isPersonnelNumberValid: ValidationResult,
    val isLoading: Boolean,
    val isLinkButtonEnabled: Boolean
) {
    companion object {
        /**
         * The company is prefilled with a fixed name, while no personnel number is entered yet
         * (null) and it stays NotValidated. The link button is disabled and nothing is loading.
         */
        fun placeholder() = LinkNewCompanyUiState(
            company = "Example Transit",
            personnelNumber = null,
            birthDate = UserBirthDateState(),
            isPersonnelNumberValid = ValidationResult.NotValidated,
            isLoading = false,
            isLinkButtonEnabled = false,
        )
    }
}
