/*
 * Carries mutable scroll parameters decoded by Moshi. Absent values become type unknown, key null
 * and count 3, and type uses Moshi's standard enum handling, which matches constant names.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ScrollContext(
    var type: ScrollTypeEnum = ScrollTypeEnum.unknown,
    var key: String? = null,
    var count: Int = 3,
) : Serializable {
    @JsonClass(generateAdapter = false)
    enum class ScrollTypeEnum {
        scrollforward,
        scrollbackward,
        first,
        last,
        unknown,
    }
}
