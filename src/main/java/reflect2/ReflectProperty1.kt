package reflect2

/**
 * Represents a property with one receiver.
 *
 * @param T the type of the receiver
 * @param V the property value type
 */
interface ReflectProperty1<T, out V> : ReflectedProperty<V>, (T) -> V {
    /**
     * Returns the property getter, which allows to obtain the property value of a given receiver instance.
     */
    public val getter: Getter<T, V>

    /**
     * Returns the delegate of this property for the given receiver.
     */
    public fun getDelegate(receiver: T): Any?

    /**
     * Returns the property value of the given receiver instance.
     */
    public operator fun get(receiver: T): V

    /**
     * Represents the getter of this particular property. A property getter object is accessible by
     * [ReflectProperty1.getter].
     *
     * @param T the type of the receiver
     * @param V the property value type
     */
    public interface Getter<T, out V> : ReflectedProperty.Accessor<V>, (T) -> V
}
