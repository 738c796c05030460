/*
 * Immutable state for a screen with an IBAN field, a proof-of-age upload and an exchange button;
 * by default nothing is required, loading or enabled, and neither input is validated yet.
 */
package app.calrinix.ui

import android.graphics.Bitmap
import at.upstream.salsa.models.common.ValidationResult

data class CalriNixUiState(
    val iban: String? = null,
    val isIbanRequired: Boolean = false,
    val isProofOfAgeRequired: Boolean = false,
    val isExchangeButtonEnabled: Boolean = false,
    val isProofOfAgeValid: ValidationResult = ValidationResult.NotValidated,
    val isIbanValid: ValidationResult = ValidationResult.NotValidated,
    val isLoading: Boolean = false,
    val proofOfAgeBitmap: Bitmap? = null,
    val proofOfAgeFilename: String? = null,
    val proofOfAgeWarning: String? = null
)
