package at.upstream.salsa.features.personaldata

import app.user.AcademicTitle

import at.upstream.salsa.models.common.ValidationResult

import org.threeten.bp.LocalDate

/**
 * Data class representing the state of the personal data screen.
 *
 * @property salutation The user's salutation.
 * @property firstName The user's first name.
 * @property lastName The user's last name.
 * @property phoneNumber The user's phone number.
 * @property academicTitle The user's academic title.
 * @property birthDate The user's birthdate.
 * @property isSaveEnabled Indicates whether the save button is enabled.
 * @property isLoading Indicates whether the screen is in a loading state.
 */
data class PersonalDataState(
    val salutation: String,
    val firstName: String,
    val lastName: String,
    val phoneNumber: Field<String>,
    val academicTitle: Field<AcademicTitle>,
    val birthDate: Field<LocalDate>,
    val isSaveEnabled: Boolean,
    val isLoading: Boolean,
) {
    /**
     * Form field data class used to track user's values.
     *
     * @property initialValue Initially loaded value.
     * @property value The current value of the user.
     * @property formattedValue The current value formatted for display.
     * @property validationResult The current validity of the user's input value.
     * @property isEnabled Indicates whether the field is enabled or not.
     */
    data class Field<T>(
        val initialValue: T?,
        val value: T?,
        val formattedValue: String?,
        val validationResult: ValidationResult,
        val isEnabled: Boolean = true,
    ) {
        /**
         * A property indicating whether the value of the user has been edited or not.
         */
        val hasChanged: Boolean get() = initialValue != value

        /**
         * A property indicating whether the current value of the user is null or not.
         */
        val isValueNull: Boolean get() = value == null

        /**
         * A property indicating whether the input is valid or not.
         */
        val isValid: Boolean get() = validationResult is ValidationResult.Valid
    }

    /**
     * Serves as the view model's starting state before the user has been loaded.
     */
    companion object {
        /**
         * Creates an empty [PersonalDataState].
         *
         * @return The created [PersonalDataState].
         */
        fun empty(): PersonalDataState {
            // Every field starts with null values and NotValidated, so hasChanged and isValid are
            // both false. updateValidity ignores the invalid phone and birth date while they are
            // null, but a title still NotValidated keeps save disabled until applyUser or
            // updateAcademicTitle marks it Valid.
            return PersonalDataState(
                salutation = "",
                firstName = "",
                lastName = "",
                phoneNumber = Field(null, null, null, ValidationResult.NotValidated),
                academicTitle = Field(null, null, null, ValidationResult.NotValidated),
                birthDate = Field(null, null, null, ValidationResult.NotValidated),
                isSaveEnabled = false,
                isLoading = false,
            )
        }
    }
}
