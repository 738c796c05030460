/*
 * Holds the server time reported alongside an error response.
 */
package at.upstream.salsa.api.services.entities.error

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
class ApiServer(
        val time : OffsetDateTime
)
