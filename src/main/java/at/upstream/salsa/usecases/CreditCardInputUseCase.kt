/*
 * Formats card-entry text as the user types and validates the finished values, returning a
 * ValidationResult whose error text comes from the repository's string provider. Each formatter
 * strips non-digits from both the previous and the new field value, caps the length and rebuilds
 * the separators. Comparing the two lengths tells typing from deleting, so callers must pass the
 * text shown before the edit first.
 */
package at.upstream.salsa.usecases

import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ValidatorUtil
import platform.AndroidRepository
import validation.isExpiryPassed
import validation.isValidCardNumber
import validation.isValidExpiryMonth
import validation.isValidExpiryYear
import validation.passesLuhnCheck
import javax.inject.Inject

class CreditCardInputUseCase @Inject constructor(
    private val androidRepository: AndroidRepository,
) {

    //region input formatting and parsing

    fun insertExpirySeparator(initial: String, toDecorate: String): String {
        // Puts a "/" after the second digit. When the new text is longer than the old, the user is
        // typing and the slash is always added: old "1", new "12" gives "12/". Otherwise the slash
        // is left out only when index 1 lies between the old length minus one and the old length.
        // So old "12", new "12" gives "12", which lets the slash be deleted, while old "1234", new
        // "123" still gives "12/3".
        val sb = StringBuilder()
        toDecorate.forEachIndexed { index, char ->
            sb.append(char)
            if (index == 1 && initial.length >= toDecorate.length && index !in initial.length - 1..initial.length) {
                sb.append("/")
            } else if (index == 1 && initial.length < toDecorate.length) {
                sb.append("/")
            }
        }
        return sb.toString()
    }

    fun formatCardNumber(oldValue: String, newValue: String): String {
        // Both values are reduced to digits so that separators already shown do not count in the
        // spacing helpers' length comparison.
        val oldValueClean = oldValue.replace("\\D".toRegex(), "").trim()
        val cleanValue = newValue.replace("\\D".toRegex(), "").trim()

        // Input beyond 16 digits is cut off.
        val spaceCharacterPosition = 16

        // Different formatting for AMEX card numbers. This is the case when the starting number is the digit "3".
        val result = if (cleanValue.getOrNull(0) == '3') {
            insertAmexSpacing(oldValueClean, cleanValue.substring(0, cleanValue.length.coerceAtMost(spaceCharacterPosition)))

        } else {
            insertCardSpacing(oldValueClean, cleanValue.substring(0, cleanValue.length.coerceAtMost(spaceCharacterPosition)))
        }

        return result
    }

    /**
     * Appends a space after the 4th and 10th digit, so typing "3123456789" gives "3123 456789 ".
     * When deleting, the space is left out if its index lies within two of the old length, so old
     * "31234", new "3123" gives "3123".
     */
    fun insertAmexSpacing(initial: CharSequence, toDecorate: CharSequence): String {
        val sb = StringBuilder()

        toDecorate.forEachIndexed { index, char ->
            sb.append(char)
            if (index == 3 || index == 9) {
                // If the previous value was at least as long and this position sits near its end, don't add the space
                // This allows the user to delete within the string.
                if (initial.length >= toDecorate.length && index !in initial.length - 2..initial.length) {
                    sb.append(" ")
                } else if (initial.length < toDecorate.length) {
                    sb.append(" ")
                }
            }
        }

        return sb.toString()
    }

    /**
     * Adds a space after every fourth digit except the sixteenth, so a full number never ends in a
     * space. Typing from "123" to "1234" gives "1234 ", while deleting from "12345" to "1234"
     * gives "1234".
     */
    fun insertCardSpacing(initial: CharSequence, toDecorate: CharSequence): String {
        val spaceCharacterStepSize = 4
        val sb = StringBuilder()
        toDecorate.forEachIndexed { index, char ->
            sb.append(char)

            // If the actual cursor position is 16 and we reach this part after inserting a space following character 16, skip the space at the end.
            // That way the user can not accidentally input an additional space.
            val actualSpaceCharacterPosition = index + 1

            if (actualSpaceCharacterPosition % spaceCharacterStepSize == 0) {
                if (initial.length >= toDecorate.length && index !in initial.length - 2..initial.length) {
                    // If not all characters have been entered yet, a space is inserted
                    if (actualSpaceCharacterPosition != 16) {
                        sb.append(" ")
                    }
                } else if (initial.length < toDecorate.length && actualSpaceCharacterPosition != 16) {
                    sb.append(" ")
                }
            }
        }

        return sb.toString()
    }

    /**
     * At most four digits are kept, so old "12/25", new "12/256" stays "12/25".
     */
    fun formatExpiry(oldValue: String, newValue: String): String {
        val oldValueClean = oldValue.replace("\\D".toRegex(), "").trim()
        val cleanValue = newValue.replace("\\D".toRegex(), "").trim()
        return insertExpirySeparator(
            oldValueClean,
            cleanValue.substring(0, cleanValue.length.coerceAtMost(4))
        )
    }

    /**
     * Drops every non-digit and keeps at most three, e.g. "1a2b34" gives "123".
     */
    fun firstThreeDigits(input: String): String {
        val threeNumbers = input.replace("\\D".toRegex(), "").trim()
        return threeNumbers.substring(0, threeNumbers.length.coerceAtMost(3))
    }

    /**
     * Null without a slash. Otherwise it returns the digits after the first slash, so "12/25"
     * gives "25" and "12/" gives an empty string.
     */
    fun extractYearDigits(input: String): String? {
        return input.substringAfter("/").takeIf { input.contains("/") }?.replace("\\D".toRegex(), "")?.trim()
    }

    /**
     * "20" is prefixed before filtering, so "12/25" gives "2025" and "12/" gives "20".
     */
    fun extractFullYear(input: String): String? {
        return input.substringAfter("/").takeIf { input.contains("/") }?.let { "20$it" }?.replace("\\D".toRegex(), "")?.trim()
    }

    fun sanitizeName(input: String): String {
        return input.replace("[^A-Za-z\\s'-]".toRegex(), "")
    }

    //endregion

    //region validation

    fun validateExpiryDate(input: String): ValidationResult {
        // Expects "MM/YY". Any parts after the second are ignored, and a one-digit month or year
        // fails on length alone. Checks run as missing part, month, year, then expiry, and the
        // first failure picks the message. The year is checked with "20" in front.
        val expiry = input.split("/")
        val month = expiry.getOrNull(0)
        val year = expiry.getOrNull(1)
        if (month == null || year == null) {
            return ValidationResult.ErrorResult(androidRepository.stringProvider().getString(R.string.error_invalid_input))
        }
        if (month.length < 2 || !month.isValidExpiryMonth()) {
            return ValidationResult.ErrorResult(androidRepository.stringProvider().getString(R.string.error_invalid_month))
        }
        if (year.length < 2 || !"20$year".isValidExpiryYear()) {
            return ValidationResult.ErrorResult(androidRepository.stringProvider().getString(R.string.error_invalid_year))
        }
        return if (month.isExpiryPassed("20$year")) {
            ValidationResult.ErrorResult(androidRepository.stringProvider().getString(R.string.error_card_expired))
        } else {
            ValidationResult.Valid
        }
    }

    fun validateCardholderName(input: String): ValidationResult {
        return if (ValidatorUtil.isValidName(input)) {
            ValidationResult.Valid
        } else {
            ValidationResult.ErrorResult(androidRepository.stringProvider().getString(R.string.error_invalid_name))
        }
    }

    fun validateCardNumber(input: String): ValidationResult {
        // Only plain spaces are removed, so the spacing added by formatCardNumber does not fail
        // the check.
        val trimmedCardNumber = input.replace(" ", "").trim()

        return if (!trimmedCardNumber.isValidCardNumber(true)) {
            ValidationResult.ErrorResult(androidRepository.stringProvider().getString(R.string.error_invalid_input))
        } else {
            ValidationResult.Valid
        }
    }

    fun validateLuhn(input: String): ValidationResult {
        return if (!input.passesLuhnCheck()) {
            ValidationResult.ErrorResult(androidRepository.stringProvider().getString(R.string.error_invalid_input))
        } else {
            ValidationResult.Valid
        }
    }

    //endregion

    companion object
}
