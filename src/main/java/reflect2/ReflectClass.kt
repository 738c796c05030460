package reflect2

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KClassifier

/**
 * Represents a class and provides introspection capabilities.
 *
 * @param T the type of the class
 */
interface ReflectClass<T : Any> : KClassifier, KAnnotatedElement {

    /**
     * The fully qualified name of this class.
     */
    public val qualifiedName: String?

    /**
     * The simple name of this class.
     */
    public val simpleName: String?

    /**
     * Checks if the specified [value] is an instance of this class.
     */
    public fun isInstance(value: Any?): Boolean
}
