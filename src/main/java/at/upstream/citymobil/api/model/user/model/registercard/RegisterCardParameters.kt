/*
 * Carries the text fields of a card registration request, each nullable and null by default, for
 * JSON conversion through Moshi.
 */
package at.upstream.citymobil.api.model.user.model.registercard

import at.upstream.citymobil.api.model.user.model.Customer
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterCardParameters(
    var firstname: String? = null,
    var lastname: String? = null,
    var email: String? = null,
    var username: String? = null,
    var password: String? = null,
    var address: String? = null,
    var city: String? = null,
    var zip: String? = null,
    var countrycode: String? = null,
    var type: String? = null
) {
    /**
     * Copies only the two names; the other eight fields keep their values.
     */
    fun setFieldsFromCustomer(customer: Customer) {
        this.firstname = customer.firstname
        this.lastname = customer.lastname
    }
}
