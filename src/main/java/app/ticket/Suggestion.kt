/*
 * Holds a suggestion's text, a backend-valid flag defaulting to true, and a code.
 */
package app.ticket

data class Suggestion(val text: String, val backendValid: Boolean = true, val code: String = "")
