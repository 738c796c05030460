/*
 * Adapts a Kotlin lambda to a LiveData Observer, with equality based on the wrapped lambda.
 */
package at.upstream.salsa.features.configurator

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        function(value)
    }

    /**
     * Equality and hashing go by the wrapped lambda, so two wrappers around the same lambda count
     * as the same observer, for example when removing it.
     */
    override fun equals(other: Any?): Boolean = when {
        other !is Observer<*> || other !is FunctionAdapter -> this === other
        else -> getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode() = getFunctionDelegate().hashCode()

    override fun getFunctionDelegate() = function
}
