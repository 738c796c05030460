package reflect2

// Returns the value cast to T if it is an instance of this class, otherwise null.
@Suppress("UNCHECKED_CAST")
public fun <T : Any> ReflectClass<T>.safeCast(value: Any?): T? = if (isInstance(value)) value as T else null
