/*
 * Holds precompiled regular expressions shared for checking text input.
 */
package at.upstream.core.common


object Validator {
    val PHONE_REGEX = "[+/()-]*|[0-9]+".toRegex()
    val NON_DIGIT_REGEX = "[\\D\\s]*".toRegex()
    val ALPHANUMERIC_REGEX = "[a-zA-Z0-9äöüÄÖÜß]*".toRegex()
}
