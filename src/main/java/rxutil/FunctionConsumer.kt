package rxutil

import io.reactivex.rxjava3.functions.Consumer

/** A class wrapper for lambda which implements Consumer<T>
 *
 * To use:
 *
 *  Pass a lambda (action) of type T -> Unit to the constructor
 *  */
class FunctionConsumer<T : Any>(private val action: (T) -> Unit) : Consumer<T> {
    /**
     * Forwards each value to the lambda; holds no other state.
     */
    override fun accept(t: T) {
        action(t)
    }
}
