package at.upstream.salsa.api.services.entities.location

import com.squareup.moshi.JsonClass

/**
 * Every field defaults to null, so any subset of keys parses, even an empty object.
 */
@JsonClass(generateAdapter = true)
data class ApiProperties(
    val id: Long? = null,
    val lines: List<ApiLine>? = null,
    val teaserLines: List<ApiLine>? = null,
    val title: String? = null,
    val distance: Int? = null
) {
    // Custom label and field names, differing from the generated data class format
    override fun toString(): String =
        "Properties(id=$id, title=$title, lineDirection=$lines, teaserLines=$teaserLines, distance=$distance)"
}
