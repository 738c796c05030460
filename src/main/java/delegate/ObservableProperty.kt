/*
 * Keeps a delegated property's value in memory and lets subclasses veto a write in beforeChange
 * and react to an accepted one in afterChange.
 */
package delegate

import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(initialValue: V) : PreferenceDelegate<Any?, V> {

  private var currentValue: V = initialValue

  override fun getValue(thisRef: Any?, property: KProperty<*>): V = currentValue

  override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
    val oldValue = currentValue
    // If beforeChange returns false, currentValue keeps its old value and afterChange is never
    // called.
    if (beforeChange(property, oldValue, value)) {
      currentValue = value
      afterChange(property, oldValue, value)
    } else {
      return
    }
  }

  protected open fun beforeChange(
      property: KProperty<*>,
      oldValue: V,
      newValue: V
  ): Boolean = true

  protected abstract fun afterChange(property: KProperty<*>, oldValue: V, newValue: V)

  override fun toString(): String = "ObservableProperty(value=$currentValue)"
}
