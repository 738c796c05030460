/*
 * Raw card entry fields as strings, each optional, defaulting to null.
 */
package app.payment

data class Card(
    val holder: String? = null,
    val expiryMonth: String? = null,
    val expiryYear: String? = null,
    val number: String? = null,
    val cvc: String? = null
)
