package reflect2

/**
 * Represents a mutable property without receivers.
 *
 * @param V the property value type
 * @see ReflectMutableProperty1
 */
interface ReflectMutableProperty0<V> : ReflectProperty0<V>, ReflectedProperty<V> {
    /**
     * Returns the property setter, which allows to change the property value.
     */
    public val setter: Setter<V>

    /**
     * Represents the setter function of this particular property. A setter function object is accessible by
     * [ReflectMutableProperty0.setter].
     */
    public interface Setter<V> : ReflectSetterFunction<V>, (V) -> Unit
}
