/*
 * Adds a setValue operator so implementations can back read-write delegated properties.
 */
package delegate

import kotlin.reflect.KProperty

interface PreferenceDelegate<in T, V> : ReadOnlyPropertyDelegate<T, V> {
    override fun getValue(thisRef: T, property: KProperty<*>): V
    operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
