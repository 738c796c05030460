/*
 * Property delegate that holds one RxJava Disposable; assigning a new value disposes the one held
 * before.
 */
package at.upstream.core.common

import io.reactivex.rxjava3.disposables.Disposable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DisposableDelegate : ReadWriteProperty<Any, Disposable> {

    /**
     * Starts already disposed, so the first assignment's dispose call does nothing.
     */
    var disposable: Disposable = Disposable.disposed()

    override fun getValue(thisRef: Any, property: KProperty<*>): Disposable {
        return disposable
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Disposable) {
        disposable.dispose()
        disposable = value
    }
}
