/*
 * Forwards every changed value from the observed source into an RxJava emitter through onNext.
 */
package app.extensions

import androidx.lifecycle.Observer
import io.reactivex.rxjava3.core.ObservableEmitter

class EmitterObserver<T : Any>(
  private val emitter: ObservableEmitter<T>
) : Observer<T> {

  override fun onChanged(value: T) = emitter.onNext(value)
}
