/*
 * Holds shared regexes for phone, non-digit and alphanumeric text, and checks emails with
 * Android's address pattern.
 */
package at.upstream.citymobil.common

import android.util.Patterns

object Validator {

    val PhoneRegex = "[+/()-]*|[0-9]+".toRegex()
    val NonDigitRegex = "[\\D\\s]*".toRegex()
    val AlphanumericRegex = "[a-zA-Z0-9äöüÄÖÜß]*".toRegex()

    fun isValidEmail(email: String) = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
