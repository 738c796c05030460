package reflect2

/**
 * Represents a function.
 *
 * @param R the return type of the function
 */
interface ReflectFunction<out R> : ReflectCallable<R>, Function<R> {
    /**
     * Whether this function is an `inline` function.
     */
    public val isInline: Boolean

    /**
     * Whether this function is an `external` function, that is, implemented not in Kotlin.
     */
    public val isExternal: Boolean

    /**
     * Whether this function is an `operator` function.
     */
    public val isOperator: Boolean

    /**
     * Whether this function is an `infix` function.
     */
    public val isInfix: Boolean

    /**
     * Whether this function is a `suspend` function.
     */
    override val isSuspend: Boolean
}
