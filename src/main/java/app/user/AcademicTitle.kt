/*
 * Holds an academic title as an identifier paired with its display text.
 */
package app.user

data class AcademicTitle(
    val id: String,
    val title: String
)
