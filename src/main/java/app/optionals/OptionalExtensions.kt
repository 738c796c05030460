/*
 * Unwraps a Java Optional into a nullable value, with empty giving null.
 */
package app.optionals

import java.util.Optional

fun <T> Optional<T>.orNull() = orElse(null)
