/*
 * Wraps an optional value in one of four states (success, error, empty or stale), and the
 * companion factories choose the state. Callers read the value through data whatever the state.
 * map transforms the value but keeps the state and any error.
 */
package at.upstream.salsa.models.common

sealed class Resource<T>(open val value: T?) {
    companion object {
        fun <T> empty() = EmptyResource<T>()

        /**
         * A null exception becomes an IllegalStateException, so an ErrorResource always carries a
         * non-null error.
         */
        fun <T> error(exception: Throwable?, data: T? = null): Resource<T> =
            ErrorResource<T>(exception ?: IllegalStateException("no error provided"), data)

        fun <T> stale(data: T? = null, exception: Throwable? = null): Resource<T> =
            StaleResource(data, exception)

        /**
         * ofNullable(null) gives EmptyResource, and ofNullable(5) gives SuccessResource(5).
         */
        fun <T> ofNullable(data: T?): Resource<T> = if (data == null) {
            EmptyResource()
        } else {
            SuccessResource(data)
        }

        fun <T> success(data: T): Resource<T> = SuccessResource(data)

        /** Loading keeps the previous data (if any) as a stale value. */
        fun <T> loading(data: T? = null): Resource<T> = StaleResource(data, null)
    }

    val data: T? get() = value

    data class SuccessResource<T>(override val value: T) : Resource<T>(value) {
        override fun toString() = "✔ $value"
    }

    data class ErrorResource<T>(
        val error: Throwable,
        override val value: T?
    ) : Resource<T>(value) {
        override fun toString() = "❌ $value; error=$error"
    }

    /**
     * This is not a data class, so equality is by reference and two empty() results are not equal.
     */
    class EmptyResource<T> : Resource<T>(null) {
        override fun toString() = "∅"
    }

    data class StaleResource<T>(
        override val value: T?,
        val error: Throwable?
    ) : Resource<T>(value) {
        override fun toString() = "↺ $value"
    }

    /**
     * On success, if the block returns null, the result is EmptyResource rather than a success
     * holding null.
     */
    fun <R> map(block: (T) -> R): Resource<R> {
        return when (this) {
            is SuccessResource -> value?.let { block(it) }?.let { SuccessResource<R>(it) } ?: EmptyResource()
            is ErrorResource -> ErrorResource(error, value?.let { block(it) })
            is EmptyResource -> EmptyResource()
            is StaleResource -> StaleResource(value?.let { block(it) }, error)
        }
    }

    override fun toString(): String {
        return "Resource(value=$value)"
    }
}
