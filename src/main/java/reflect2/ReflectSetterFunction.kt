package reflect2

/**
 * Represents the setter function of a mutable property.
 *
 * @param V the type of the assigned value
 * @see ReflectMutableProperty0.setter
 * @see ReflectMutableProperty1.setter
 */
interface ReflectSetterFunction<in V> : ReflectFunction<Unit>
