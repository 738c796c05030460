/*
 * Extension functions that turn an Address into display strings and into the InvoiceAddress type
 * used by checkout.
 */
package at.upstream.salsa.utils.extensions

import app.user.Address
import at.upstream.interfaces.checkout.InvoiceAddress

object AddressExtensions {
    fun Address.formatRecipientLine(): String {
        // A null or empty additional adds nothing; otherwise street "S", number "5" and additional
        // "B" give "S 5, B".
        val additionalLine = if (additional.isNullOrEmpty()) "" else ", $additional"
        return "$street $number$additionalLine"
    }

    /**
     * Returns an empty string when countryCode is null or blank, and zip appears only together
     * with a city: zip "1000", city "C" and countryCode "XX" give "1000 C, XX".
     */
    fun Address.formatStreetAddress(): String = StringBuilder().apply {
        if (!countryCode.isNullOrBlank()) {
            if (!city.isNullOrEmpty()) {
                if (!zip.isNullOrEmpty()) {
                    append("$zip ")
                }
                append("$city, ")
            }
            append(countryCode)
        }
    }.toString()

    /**
     * Copies fields one by one; countryCode is not passed on.
     */
    fun Address.toInvoiceAddress(): InvoiceAddress {
        return InvoiceAddress(
            id = id,
            firstName = firstName,
            lastName = lastName,
            zip = zip,
            city = city,
            street = street,
            number = number,
            additional = additional
        )
    }
}
