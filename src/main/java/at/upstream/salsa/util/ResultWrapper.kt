/*
 * Tags a value as valid, loaded or error.
 */
package at.upstream.salsa.util

sealed class ResultWrapper<out T>(open val value: T) {
    data class ValidResult<out T>(override val value: T) : ResultWrapper<T>(value)
    /**
     * Only LoadedResult is open and not a data class, so it compares by identity.
     */
    open class LoadedResult<out T>(override val value: T) : ResultWrapper<T>(value)
    data class ErrorResult<out T>(override val value: T) : ResultWrapper<T>(value)
}
