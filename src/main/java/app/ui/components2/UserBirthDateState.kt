package app.ui.components2

import at.upstream.salsa.models.common.ValidationResult

/**
 * The birth date field of a form: the chosen day (start of day in epoch milliseconds) and its
 * display text, the day the date picker opens on when nothing is chosen yet, and the result of the
 * age check.
 */
data class UserBirthDateState(
    val valueInMillis: Long? = null,
    val valueFormatted: String? = null,
    val defaultValueInMillis: Long = 0L,
    val isValid: ValidationResult = ValidationResult.NotValidated,
)
