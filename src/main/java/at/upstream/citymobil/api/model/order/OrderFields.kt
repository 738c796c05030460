/*
 * Carries a name and birth date, which must be present, plus three optional identifiers that
 * default to null.
 */
package at.upstream.citymobil.api.model.order

import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class OrderFields(
    val firstname: String,
    val lastname: String,
    val birthdate: LocalDate,
    val identityCardNumber: String? = null,
    val matriculationNumber: String? = null,
    val institutionId: String? = null
)
