package reflect2

/**
 * Represents a property without receivers.
 *
 * @param V the property value type
 * @see ReflectProperty1
 * @see ReflectProperty2
 */
interface ReflectProperty0<out V> : ReflectedProperty<V>, () -> V {
    /**
     * Returns the property getter, which allows to obtain the property value.
     */
    public val getter: Getter<V>

    /**
     * Returns the current value of the property.
     */
    public fun get(): V

    /**
     * The delegate of this property.
     */
    public val delegate: Any?

    /**
     * Represents the getter of this particular property. A property getter object is accessible by
     * [ReflectProperty0.getter].
     *
     * @param V the property value type
     */
    public interface Getter<out V> : ReflectedProperty.Accessor<V>, () -> V
}
