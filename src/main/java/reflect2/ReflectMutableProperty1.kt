package reflect2

import kotlin.jvm.functions.Function2

/**
 * Represents a mutable property with one receiver.
 *
 * @param T the type of the receiver
 * @param V the property value type
 */
interface ReflectMutableProperty1<T, V> : ReflectProperty1<T, V>, ReflectedProperty<V> {
    /**
     * Returns the property setter, which allows to change the property value of a given receiver instance.
     */
    public val setter: Setter<T, V>

    /**
     * Represents the setter function of this particular property. A setter function object is accessible by
     * [ReflectMutableProperty1.setter].
     */
    public interface Setter<T, V> : ReflectSetterFunction<V>, Function2<T, V, Unit>
}
