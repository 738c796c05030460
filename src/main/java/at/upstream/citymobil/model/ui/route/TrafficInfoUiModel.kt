/*
 * Holds one traffic notice for display, with optional category, priority, detail object and
 * affected lines, and gives each instance a random uuid.
 */
package at.upstream.citymobil.model.ui.route

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoDetail

import java.util.UUID

/**
 * categoryId and priority default to 0 but accept null, and an explicit null is not equal to the
 * default.
 */
data class TrafficInfoUiModel(
    val id: Long = -1,
    val title: String?,
    val description: String?,
    val categoryId: Long? = 0,
    val priority: Long? = 0,
    val details: TrafficInfoDetail?,
    var lines: List<Line>? = listOf()
) {

    val uuid = UUID.randomUUID().toString()

    /**
     * Equality covers the constructor values only; the random uuid is left out.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrafficInfoUiModel) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (categoryId != other.categoryId) return false
        if (priority != other.priority) return false
        if (details != other.details) return false
        // Lists compare element by element, so null and an empty list differ.
        if (lines != other.lines) return false

        return true
    }

    /**
     * Matches equals: the random uuid is left out, so models with equal data hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (categoryId?.hashCode() ?: 0)
        result = 31 * result + (priority?.hashCode() ?: 0)
        result = 31 * result + (details?.hashCode() ?: 0)
        // lines is a var, so reassigning it changes the hash of a model already stored in a
        // hash-based set or map.
        result = 31 * result + (lines?.hashCode() ?: 0)
        return result
    }

}
