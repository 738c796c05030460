/*
 * Converts an ApiAddress into an Address by passing its six fields by position, so the order here
 * must match Address's parameters.
 */
package app.address

import at.upstream.interfaces.auth.Address
import at.upstream.salsa.api.services.entities.user.ApiAddress

fun ApiAddress.toAddress(): Address {
    return Address(this.street, this.number, this.additional, this.city, this.zip, this.countryCode)
}
