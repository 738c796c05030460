package at.upstream.core.common

/**
 * Any Optional that is not a ValueOptional yields null.
 */
fun <T> Optional<T>.getOrNull(): T? =
    if (this is Optional.ValueOptional) {
        value as T
    } else {
        null
    }

fun <T> Optional<T>.isSome() = this is Optional.ValueOptional

/** The held value, or null for an empty Optional. */
fun <T> Optional<T>.valueOrNull(): T? = getOrNull()

fun <T> Optional<T>.hasValue() = isSome()
