package at.upstream.salsa.util

import io.reactivex.rxjava3.disposables.Disposable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
/**
 * Property delegate holding a [Disposable]; assigning a new value disposes the previous one.
 */
class DisposableDelegate : ReadWriteProperty<Any, Disposable> {
  /**
   * Starts disposed, so the first assignment has nothing live to dispose.
   */
  private var disposable: Disposable = Disposable.disposed()

  override fun getValue(thisRef: Any, property: KProperty<*>): Disposable = disposable

  override fun setValue(thisRef: Any, property: KProperty<*>, value: Disposable) {
    // The previous value is disposed first, so only the latest stays active.
    disposable.dispose()
    disposable = value
  }
}
