package validation

import org.threeten.bp.YearMonth

/**
 * Checks of card data as the user types it: expiry month "MM", expiry year "YYYY" and the card
 * number (digits only).
 */

/** "01" to "12". */
fun String.isValidExpiryMonth(): Boolean =
    length == 2 && all(Char::isDigit) && toInt() in 1..12

/** A four-digit year. */
fun String.isValidExpiryYear(): Boolean =
    length == 4 && all(Char::isDigit)

/** True when this month ("MM") of the given year ("YYYY") lies before the current month. */
fun String.isExpiryPassed(year: String): Boolean {
    val month = toIntOrNull() ?: return true
    val fullYear = year.toIntOrNull() ?: return true
    if (month !in 1..12) return true
    return YearMonth.of(fullYear, month).isBefore(YearMonth.now())
}

/** 12 to 19 digits; with [luhnCheck] the number must also pass the Luhn check. */
fun String.isValidCardNumber(luhnCheck: Boolean): Boolean =
    length in 12..19 && all(Char::isDigit) && (!luhnCheck || passesLuhnCheck())

/** The Luhn (mod 10) checksum of a digit string. */
fun String.passesLuhnCheck(): Boolean {
    if (isEmpty() || !all(Char::isDigit)) return false
    var sum = 0
    reversed().forEachIndexed { index, c ->
        var digit = c - '0'
        if (index % 2 == 1) {
            digit *= 2
            if (digit > 9) digit -= 9
        }
        sum += digit
    }
    return sum % 10 == 0
}
