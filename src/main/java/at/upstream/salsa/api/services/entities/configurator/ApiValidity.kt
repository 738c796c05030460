/*
 * Pairs a start and end timestamp for a validity window. label is mutable extra data that equals,
 * hashCode and toString all leave out, so two windows differing only in label compare equal.
 */
package at.upstream.salsa.api.services.entities.configurator

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
class ApiValidity(
        val validFrom: OffsetDateTime,
        val validTo: OffsetDateTime) {

    var label: String? = null

    /**
     * Joins both timestamps' string forms with no separator between them.
     */
    fun formatRange(): String = "$validFrom$validTo"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiValidity) return false

        if (validFrom != other.validFrom) return false
        if (validTo != other.validTo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = validFrom.hashCode()
        result = 31 * result + validTo.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiValidity(validFrom=$validFrom, validTo=$validTo)"
    }


}
