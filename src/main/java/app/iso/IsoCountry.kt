/*
 * Holds a country string together with its iso string as plain value data.
 */
package app.iso

data class IsoCountry(
    val country: String,
    val iso: String
)
