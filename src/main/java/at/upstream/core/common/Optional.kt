/*
 * Wraps a possibly null value; of() returns the empty subclass exactly when the value is null, and
 * the value subclass otherwise.
 */
package at.upstream.core.common


abstract class Optional<T> protected constructor(val value: T?) {

    class ValueOptional<T>(value: T) : Optional<T>(value)

    class EmptyOptional<T> : Optional<T>(null)

    companion object {
        fun <T> of(value: T?): Optional<T> {
            return if (value == null) {
                EmptyOptional()
            } else ValueOptional(value)
        }
    }
}
