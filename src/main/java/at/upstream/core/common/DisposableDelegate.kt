package at.upstream.core.common

import hf.c
import delegate.d_2
import qg.j_2

/**
 * Holds one value. Assigning a new one disposes the previous one first.
 */
class DisposableDelegate : d_2<Any, c> {

    var disposable: c = c.d()

    override fun getValue(thisRef: Any, property: j_2<*>): c {
        return disposable
    }

    override fun setValue(thisRef: Any, property: j_2<*>, value: c) {
        // This runs even when the same instance is assigned again, so reassigning a value disposes
        // it.
        disposable.dispose()
        disposable = value
    }
}
