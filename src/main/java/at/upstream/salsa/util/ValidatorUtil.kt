/*
 * Stateless checks for form input: names, IBANs, phone numbers and postal codes. Each returns a
 * Boolean from a regex match or a length test.
 */
package at.upstream.salsa.util

import android.util.Patterns

object ValidatorUtil {

    /**
     * Letters, digits, whitespace and hyphens only; an empty string fails because + needs at least
     * one character.
     */
    private val ALPHANUMERIC_NAME_PATTERN = Regex("""^[a-zA-Z0-9\s-]+$""")
    /**
     * Needs at least two whitespace-separated parts of two or more characters each: "ab cd"
     * passes, "ab" fails. Because . also matches spaces, the parts may contain further spaces.
     */
    private val TWO_WORD_NAME_PATTERN = Regex("""^.{2,}(\s.{2,})+$""")

    fun isValidName(name: String): Boolean {
        return TWO_WORD_NAME_PATTERN.matches(name)
    }

    fun isValidIban(iban: String): Boolean {
        // Two capital letters, two digits, four groups of four digits with optional single spaces
        // before each, then zero to two digits. matches needs the whole string, so lowercase input
        // or extra letters fail.
        return Regex("[A-Z]{2}\\d{2} ?\\d{4} ?\\d{4} ?\\d{4} ?\\d{4} ?[\\d]{0,2}")
            .matches(iban)
    }

    fun isValidPhone(phone: String?): Boolean {
        if (phone.isNullOrEmpty()) return false
        return Patterns.PHONE.matcher(phone).matches()
    }

    /**
     * Null counts as length 0, so null passes this check.
     */
    fun isPhoneLengthValid(phone: String?): Boolean = (phone ?: "").length <= 30

    /**
     * accepts postal codes with 4 to 10 characters
     */
    fun isPostalCodeLengthValid(postalCode: String): Boolean = postalCode.length in 4 until 11

    /**
     * does not enforce a specific length but allows letters, digits, whitespace and hyphens
     */
    fun isValidPostalCode(postalCode: String): Boolean =
        ALPHANUMERIC_NAME_PATTERN.matches(postalCode)
}
