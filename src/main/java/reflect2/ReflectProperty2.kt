package reflect2

import kotlin.jvm.functions.Function2

/**
 * Represents a property with two receivers.
 *
 * @param D the type of the first receiver
 * @param E the type of the second receiver
 * @param V the property value type
 */
interface ReflectProperty2<D, E, out V> : ReflectedProperty<V>, Function2<D, E, V> {
    /**
     * Returns the property getter, which allows to obtain the property value of two given receiver instances.
     */
    public val getter: Getter<D, E, V>

    /**
     * Returns the property value of the given two receiver instances.
     */
    public operator fun get(receiver1: D, receiver2: E): V

    /**
     * Represents the getter of this particular property. A property getter object is accessible by
     * [ReflectProperty2.getter].
     *
     * @param D the type of the first receiver
     * @param E the type of the second receiver
     * @param V the property value type
     */
    public interface Getter<D, E, out V> : ReflectedProperty.Accessor<V>, Function2<D, E, V>
}
