/*
 * Holds an optional IBAN and a mandate flag that defaults to false.
 */
package at.upstream.salsa.api.services.entities.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSepaDebit(
    val iban: String? = null,
    val useExistingSepaMandate: Boolean = false
)
