/*
 * Holds the immutable screen state for entering a new credit card. It covers the brand title and
 * optional icon, four text inputs that each pair their text with a validation result, two
 * save-option flags, and the action button's label, enabled and loading flags.
 */
package at.upstream.salsa.compose.components.features.payment

import androidx.annotation.DrawableRes
import at.upstream.salsa.models.common.ValidationResult

data class AddNewCreditCardUiState(
    val brandTitle: String,
    @DrawableRes val brandIcon: Int?,
    val cardholderName: StringField,
    val expiryDate: StringField,
    val cardNumber: StringField,
    val cvc: StringField,
    val savePaymentMethodAvailable: Boolean,
    val savePaymentMethod: Boolean,
    val actionText: String,
    val isActionEnabled: Boolean,
    val isLoading: Boolean,
) {
    companion object {
        /**
         * Starting state: every field is blank and NotValidated, there is no brand icon, and
         * saving, the action and loading are all switched off.
         */
        fun empty() = AddNewCreditCardUiState(
            brandTitle = "",
            brandIcon = null,
            cardholderName = StringField.empty(),
            expiryDate = StringField.empty(),
            cardNumber = StringField.empty(),
            cvc = StringField.empty(),
            savePaymentMethodAvailable = false,
            savePaymentMethod = false,
            actionText = "",
            isActionEnabled = false,
            isLoading = false,
        )
    }

    data class StringField(val value: String, val isValid: ValidationResult) {
        companion object {
            /**
             * A blank field starts as NotValidated, so no check has been applied to it yet.
             */
            fun empty() = StringField("", ValidationResult.NotValidated)
        }
    }
}
