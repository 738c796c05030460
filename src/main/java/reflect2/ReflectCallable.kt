package reflect2

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KType
import kotlin.reflect.KVisibility

/**
 * Shared by functions, properties and their accessors; R is what both call and callBy return. call
 * takes arguments by position, while callBy takes them as a map of keys to values.
 */
interface ReflectCallable<out R> : KAnnotatedElement {
    /**
     * The name of this callable.
     */
    public val name: String

    /**
     * Describes the list of parameters to be passed to a call of this callable.
     */
    public val parameters: List<Any>

    /**
     * The return type of this callable.
     */
    public val returnType: KType

    /**
     * Describes the list of type parameters of this callable.
     */
    public val typeParameters: List<Any>

    /**
     * The visibility of this callable.
     */
    public val visibility: KVisibility?

    /**
     * Whether this callable is `final`.
     */
    public val isFinal: Boolean

    /**
     * Whether this callable is `open`.
     */
    public val isOpen: Boolean

    /**
     * Whether this callable is `abstract`.
     */
    public val isAbstract: Boolean

    /**
     * Whether this callable is `suspend`.
     */
    public val isSuspend: Boolean

    /**
     * Performs the call to this callable with the given arguments.
     */
    public fun call(vararg args: Any?): R

    /**
     * Performs the call to this callable with the given map of arguments.
     */
    public fun callBy(args: Map<Any, Any?>): R
}
