/*
 * Records whether consent for one subject is granted, and when it was last updated.
 */
package app.user

import org.threeten.bp.OffsetDateTime

data class Consent(
    val subject: ConsentSubject?,
    val granted: Boolean,
    val updatedAt: OffsetDateTime?
) {
    override fun toString(): String {
        return "Consent(subject=$subject, granted=$granted, updatedAt=$updatedAt)"
    }
}
