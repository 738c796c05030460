package at.upstream.salsa.utils.extensions

import app.user.Address
import at.upstream.interfaces.checkout.InvoiceAddress

object AddressExtensions {
    fun Address.formatRecipientLine(): String {
        // The addition follows a comma only when non-empty, e.g. "Ringstrasse 5, Top 3".
        val additionalLine = if (addition.isNullOrEmpty()) "" else ", $addition"
        return "$street $houseNumber$additionalLine"
    }

    fun Address.formatStreetAddress(): String = StringBuilder().apply {
        // Empty without a country code; the postal code appears only with a city, e.g. "1010 Wien,
        // AT".
        if (!countryCode.isNullOrBlank()) {
            if (!city.isNullOrEmpty()) {
                if (!postalCode.isNullOrEmpty()) {
                    append("$postalCode ")
                }
                append("$city, ")
            }
            append(countryCode)
        }
    }.toString()

    fun Address.toInvoiceAddress(): InvoiceAddress {
        return InvoiceAddress(
            id = addressId,
            firstName = firstName,
            lastName = lastName,
            postalCode = postalCode,
            city = city,
            street = street,
            houseNumber = houseNumber,
            addition = addition
        )
    }
}
