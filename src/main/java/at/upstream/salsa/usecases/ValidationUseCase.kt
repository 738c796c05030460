/*
 * Checks user-entered data and upload sizes, returning Valid or an ErrorResult with a message from
 * the repository. Each method returns its first failing check, so check order decides which
 * message appears.
 */
package at.upstream.salsa.usecases

import android.graphics.Bitmap
import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ValidatorUtil
import org.threeten.bp.LocalDate
import org.threeten.bp.Period
import platform.AndroidRepository
import java.io.File
import javax.inject.Inject

class ValidationUseCase @Inject constructor(
    private val androidRepository: AndroidRepository,
) {

    fun validateAge(date: LocalDate): ValidationResult {
        // Period.between counts whole years, so one day short of the 14th birthday gives 13 and
        // fails. A future date gives a negative age and fails too.
        val age = Period.between(date, LocalDate.now())
        val minimumAge = 14

        return if (age.years < minimumAge) {
            ValidationResult.ErrorResult(androidRepository.stringProvider().getString(R.string.error_minimum_age))
        } else {
            ValidationResult.Valid
        }
    }

    fun validateIban(iban: String): ValidationResult {
        // Only an uppercase "AT" or "DE" prefix that ValidatorUtil also accepts passes. Any other
        // prefix gets the invalid-IBAN message.
        if (iban.startsWith("AT") && ValidatorUtil.isValidIban(iban)) {
            return ValidationResult.Valid
        }

        if (iban.startsWith("DE") && ValidatorUtil.isValidIban(iban)) {
            return ValidationResult.Valid
        }

        return ValidationResult.ErrorResult(androidRepository.stringProvider().getString(R.string.error_invalid_iban))
    }

    fun validatePhoneNumber(phoneNumber: String): ValidationResult {
        // Length is checked before format. The label and 30 only fill the message, and the limit
        // itself is applied by ValidatorUtil.
        if (!ValidatorUtil.isPhoneLengthValid(phoneNumber)) {
            return ValidationResult.ErrorResult(
                androidRepository.stringProvider().getString(
                    R.string.error_max_length,
                    androidRepository.stringProvider().getString(R.string.label_phone_number),
                    30
                )
            )
        }

        if (!ValidatorUtil.isValidPhone(phoneNumber)) {
            return ValidationResult.ErrorResult(androidRepository.stringProvider().getString(R.string.error_invalid_input))
        }

        return ValidationResult.Valid
    }

    fun validatePostalCode(postalCode: String): ValidationResult {
        // The values 4 and 10 only fill the message, and ValidatorUtil applies the actual range.
        if (!ValidatorUtil.isPostalCodeLengthValid(postalCode)) {
            return ValidationResult.ErrorResult(
                androidRepository.stringProvider().getString(
                    R.string.error_length_range,
                    4,
                    10
                )
            )
        }

        if (!ValidatorUtil.isValidPostalCode(postalCode)) {
            return ValidationResult.ErrorResult(androidRepository.stringProvider().getString(R.string.error_invalid_input))
        }

        return ValidationResult.Valid
    }

    fun validateFileSize(
        file: File?
    ): ValidationResult {
        if (file == null) {
            return ValidationResult.ErrorResult(androidRepository.stringProvider().getString(R.string.error_no_file))
        }

        // The comparison is strict, so a size exactly at the limit passes.
        if (file.length() > MAX_FILE_SIZE_BYTES) {
            return ValidationResult.ErrorResult(androidRepository.stringProvider().getString(R.string.error_file_too_large))
        }

        return ValidationResult.Valid
    }

    fun validateBitmapSize(
        bitmap: Bitmap?
    ): ValidationResult {
        if (bitmap == null) {
            return ValidationResult.ErrorResult(androidRepository.stringProvider().getString(R.string.error_no_file))
        }

        // The bitmap is measured by the file helper and held to the same limit as files.
        if (androidRepository.fileHelper().getBitmapSize(bitmap) > MAX_FILE_SIZE_BYTES) {
            return ValidationResult.ErrorResult(androidRepository.stringProvider().getString(R.string.error_file_too_large))
        }

        return ValidationResult.Valid
    }

    companion object {

        private const val MAX_FILE_SIZE_BYTES = 3698688L
    }
}
