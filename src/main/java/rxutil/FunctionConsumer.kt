package rxutil

import functional.ValueAction

/** A class wrapper for lambda which implements ValueAction<T>
 *
 * To use:
 *
 *  Pass a lambda (action) of type T -> Unit to the constructor
 *  */
class FunctionConsumer<T>(private val action: (T) -> Unit) : ValueAction<T> {
    /**
     * Forwards each value to the lambda; holds no other state.
     */
    override fun accept(t: T) {
        action(t)
    }
}
