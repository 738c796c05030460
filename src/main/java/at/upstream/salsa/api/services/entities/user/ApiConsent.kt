package at.upstream.salsa.api.services.entities.user

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

/**
 * One marketing consent of the user: to whom it is given and whether it is granted.
 */
@JsonClass(generateAdapter = true)
data class ApiConsent(
    val subject: Subject? = null,
    val granted: Boolean = false,
    val updatedAt: OffsetDateTime? = null
) {
    enum class Subject {
        WL,
        WSTW
    }
}
