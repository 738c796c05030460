package reflect2

/**
 * Represents a property and provides introspection capabilities.
 *
 * @param V the type of the property value
 */
interface ReflectedProperty<out V> : ReflectCallable<V> {
    /**
     * Whether this property has the `const` modifier.
     */
    public val isConst: Boolean

    /**
     * Whether this property has the `lateinit` modifier.
     */
    public val isLateinit: Boolean

    /**
     * Represents an accessor of this particular property.
     *
     * @param V the property value type
     */
    public interface Accessor<out V> : ReflectFunction<V>
}
