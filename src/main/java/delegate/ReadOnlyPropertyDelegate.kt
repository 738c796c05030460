/*
 * Defines the getValue operator needed to back a read-only delegated property.
 */
package delegate

import kotlin.reflect.KProperty

interface ReadOnlyPropertyDelegate<in T, out V> {
    operator fun getValue(thisRef: T, property: KProperty<*>): V
}
