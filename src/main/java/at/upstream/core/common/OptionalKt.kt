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
