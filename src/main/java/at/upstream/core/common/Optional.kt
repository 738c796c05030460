package at.upstream.core.common

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
abstract class Optional<T> protected constructor(val value: T?) {

    @StabilityInferred(parameters = 2)
    class ValueOptional<T>(value: T) : Optional<T>(value)

    @StabilityInferred(parameters = 2)
    class EmptyOptional<T> : Optional<T>(null)

    companion object {
        /**
         * Returns EmptyOptional for null and ValueOptional otherwise, so callers can tell the two
         * apart by type.
         */
        fun <T> of(value: T?): Optional<T> {
            return if (value == null) {
                EmptyOptional()
            } else ValueOptional(value)
        }
    }
}
