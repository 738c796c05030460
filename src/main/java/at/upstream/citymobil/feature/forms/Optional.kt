/*
 * Wraps a possibly null value: ofNullable yields Present for a non-null value, and otherwise
 * Empty, whose value is null.
 */
package at.upstream.citymobil.feature.forms

sealed class Optional<T> constructor(val value: T?) {

    companion object {
        fun <T> ofNullable(value: T?): Optional<T> {
            return value?.let {
                Present(it)
            } ?: Empty()
        }
    }

    class Empty<T> : Optional<T>(null)

    class Present<T>(value: T) : Optional<T>(value)
}
